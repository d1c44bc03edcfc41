// Stand-in for the voice/video engine's event handler: overridable hooks with empty bodies; the stand-in engine reports joins and leaves to it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }
}
