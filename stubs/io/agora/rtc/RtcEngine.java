// Stand-in for the voice/video engine: creating it, joining and leaving a channel succeed (return 0) and are reported to the handler; no media flows.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinTime;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Join success is reported at once, on the calling thread, with elapsed 0, and the token and
     * app id are never checked; the Agora SDK joins asynchronously and reports from its own
     * thread.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        joinTime = System.currentTimeMillis();
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
            channel = null;
            if (handler != null) {
                handler.onLeaveChannel(stats);
            }
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }
}
