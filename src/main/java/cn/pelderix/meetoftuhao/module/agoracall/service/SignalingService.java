/*
 * A started-only service (onBind returns null) that logs the shared agoraSignal client in and then
 * publishes it as signalingClient. The client keeps only a login status and the current channel in
 * memory. Its invite, accept, refuse and status-query calls only write debug logs.
 * channelInviteEnd is the one call that forwards to SignalingNotifier.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.helper.SignalingNotifier;

import frame.util.Logger;

/**
 * 信令服务：命令 1000（启动信道）和 1001（重新建立）都以传入的账号登录信令，
 * 登录后 signalingClient 即为可用的信令客户端
 */
public class SignalingService extends Service {
    private static final String TAG = SignalingService.class.getSimpleName();

    /** 信令接口，通话界面用它邀请、应答和进出频道 */
    public static SignalingClient agoraSignal = new SignalingClient();

    /** 已登录的信令客户端，未登录或已退出时为空 */
    public static SignalingClient signalingClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Command and account are read from extras whose keys come from StringDecoder. A null intent
     * is ignored, and a missing command reads as 0, matches no case and changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int command = intent.getIntExtra(StringDecoder.decode(""), 0);
            String account = intent.getStringExtra(StringDecoder.decode(""));
            switch (command) {
                case 1000:
                case 1001:
                    // Login sets the status before the assignment, so once signalingClient is set
                    // from here, getStatus reports 2.
                    agoraSignal.login(account);
                    signalingClient = agoraSignal;
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 信令客户端：记录登录状态（0 未登录，2 已登录）和所在频道。
     * 这里没有信令服务器，发给对方的邀请、应答无人接收；自己结束邀请时照常回调
     */
    public static class SignalingClient {
        /**
         * Starts at 0; only login (to 2) and logout (back to 0) change it.
         */
        private int status = 0;
        private String channel;

        void login(String account) {
            status = 2;
            Logger.debug(TAG, StringDecoder.decode("") + account);
        }

        public int getStatus() {
            return status;
        }

        public void logout() {
            status = 0;
            channel = null;
        }

        public void queryUserStatus(String account) {
            Logger.debug(TAG, StringDecoder.decode("") + account);
        }

        public void channelJoin(String channel) {
            this.channel = channel;
        }

        /**
         * Clears the channel only when the name equals the joined one. A null or different name
         * leaves it unchanged.
         */
        public void channelLeave(String channel) {
            if (channel != null && channel.equals(this.channel)) {
                this.channel = null;
            }
        }

        public void channelInviteUser2(String channel, String account, String extra) {
            Logger.debug(TAG, StringDecoder.decode("") + channel + account);
        }

        public void channelInviteAccept(String channel, String account, int uid, String extra) {
            Logger.debug(TAG, StringDecoder.decode("") + channel + account);
        }

        public void channelInviteRefuse(String channel, String account, int uid, String extra) {
            Logger.debug(TAG, StringDecoder.decode("") + channel + account);
        }

        /**
         * Unlike the other invite calls, this one reaches SignalingNotifier, so local listeners
         * are told of the cancellation with the same channel, account and uid.
         */
        public void channelInviteEnd(String channel, String account, int uid) {
            SignalingNotifier.getInstance().onInviteCancelled(channel, account, uid);
        }
    }
}
