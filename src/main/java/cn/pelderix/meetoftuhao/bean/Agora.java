package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String channelName;
    private String channelKey;
    private String appId;
    private String account;
    private String anchorChannelId;
    private int callState;
    private String calleeId;
    private String callerId;
    private String callerAccount;
    private String channelId;
    private String clientChannelId;
    private int status;

    public int getUid() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getToken() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccount() {
        return account;
    }

    public String getAnchorChannelId() {
        return anchorChannelId;
    }

    public int getCallState() {
        return callState;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getCallerAccount() {
        return callerAccount;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getClientChannelId() {
        return clientChannelId;
    }

    public int getStatus() {
        return status;
    }
}
