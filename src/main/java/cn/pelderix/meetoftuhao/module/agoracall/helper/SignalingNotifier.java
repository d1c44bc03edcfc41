/*
 * Relays signaling events to at most one SignalingListener through a single shared instance
 * created on first use. Code that receives events from the signaling layer calls the forwarding
 * methods here. Each method passes its arguments unchanged to the current listener, or drops the
 * event when none is set. Callbacks run synchronously on the caller's thread. A new listener
 * replaces the old one, so only the last one set receives events.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import cn.pelderix.meetoftuhao.StringDecoder;

public class SignalingNotifier {
    private static final String key = StringDecoder.decode("");

    private SignalingListener listener;
    private SignalingNotifier() {}

    /**
     * Checked twice: the unlocked check avoids the lock once the instance exists, and the inner
     * check stops two threads that both saw null from each creating one.
     */
    public static SignalingNotifier instance;
    public static SignalingNotifier getInstance() {
        if (instance == null) {
            synchronized (SignalingNotifier.class) {
                if (instance == null) {
                    instance = new SignalingNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Implementers must handle every event below. There are two onInviteCancelled overloads, with
     * and without a trailing reason string, and each has its own forwarding method.
     */
    public interface SignalingListener {
        void onNetworkChanged(int state);
        void onTokenExpired(int err);
        void onDisconnected(int code);
        void onLogout(String reason);
        void onPeerStatus(int mode, int err);
        void onVolumeChanged(int volume);
        void onSpeakingChanged(String uid, int volume);
        void onCallEvent(String uid, String channel, int mode, int event, String reason);
        void onCallBusy(String uid, String channel, int mode, String reason);

        void onMemberJoined(String key, int stmp);
        void onMemberLeft(String key, int stmp);
        void onRoomEvent(String tag, int type);
        void onRoomError(String key, int err);

        void onChannelEvent(String key, int type, int stmp);
        void onInviteReceived(String uid, String channel, int mode, String key);
        void onInviteAccepted(String uid, String channel, int mode);
        void onInviteCancelled(String uid, String channel, int mode, String resas);
        void onInviteTimeout(String uid, String channel, int mode, String resas);
        void onCallRinging(String uid, String channel, int mode, String resas);
        void onCallEnded(String uid, String channel, int mode, String resas, String mark, String extra);
        void onRefused(String uid);
        void onPeerLeft(String uid);
        void onPeerMessage(String uid, int err, String desc);

        void onInvite(String uid, String key);
        void onInviteCancelled(String uid, String channel, int mode);
    }
    /**
     * Returns this so it can be chained after getInstance; passing null stops all forwarding.
     */
    public SignalingNotifier setListener(SignalingListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Each forwarding method reads the field at call time, so a listener set or cleared between
     * events takes effect on the next event.
     */
    public void onNetworkChanged(int state) {
        if (listener != null) {
            listener.onNetworkChanged(state);
        }
    }

    public void onTokenExpired(int err) {
        if (listener != null) {
            listener.onTokenExpired(err);
        }
    }

    public void onDisconnected(int code) {
        if (listener != null) {
            listener.onDisconnected(code);
        }
    }

    public void onLogout(String reason) {
        if (listener != null) {
            listener.onLogout(reason);
        }
    }

    public void onPeerStatus(int mode, int err) {
        if (listener != null) {
            listener.onPeerStatus(mode, err);
        }
    }

    public void onVolumeChanged(int volume) {
        if (listener != null) {
            listener.onVolumeChanged(volume);
        }
    }

    public void onSpeakingChanged(String uid, int volume) {
        if (listener != null) {
            listener.onSpeakingChanged(uid, volume);
        }
    }

    public void onCallEvent(String uid, String channel, int mode, int event, String reason) {
        if (listener != null) {
            listener.onCallEvent(uid, channel, mode, event, reason);
        }
    }

    public void onCallBusy(String uid, String channel, int mode, String reason) {
        if (listener != null) {
            listener.onCallBusy(uid, channel, mode, reason);
        }
    }


    public void onMemberJoined(String key, int stmp) {
        if (listener != null) {
            listener.onMemberJoined(key, stmp);
        }
    }

    public void onMemberLeft(String key, int stmp) {
        if (listener != null) {
            listener.onMemberLeft(key, stmp);
        }
    }

    public void onRoomEvent(String tag, int type) {
        if (listener != null) {
            listener.onRoomEvent(tag, type);
        }
    }

    public void onUsersUpdated(String[] key, int[] mode) {}

    public void onRoomError(String key, int err) {
        if (listener != null) {
            listener.onRoomError(key, err);
        }
    }

    public void onChannelEvent(String key, int type, int stmp) {
        if (listener != null) {
            listener.onChannelEvent(key, type, stmp);
        }
    }

    public void onPeerInfo(String uid, String purl, String prom, String hued) {
    }

    /**
     * The notifier's extra argument reaches the listener as its last parameter, named key in the
     * interface.
     */
    public void onInviteReceived(String uid, String channel, int mode, String extra) {
        if (listener != null) {
            listener.onInviteReceived(uid, channel, mode, extra);
        }
    }

    public void onInviteAccepted(String uid, String channel, int mode) {
        if (listener != null) {
            listener.onInviteAccepted(uid, channel, mode);
        }
    }

    public void onInviteCancelled(String uid, String channel, int mode, String resas) {
        if (listener != null) {
            listener.onInviteCancelled(uid, channel, mode, resas);
        }
    }

    public void onInviteTimeout(String uid, String channel, int mode, String resas) {
        if (listener != null) {
            listener.onInviteTimeout(uid, channel, mode, resas);
        }
    }

    public void onCallRinging(String uid, String channel, int mode, String resas) {
        if (listener != null) {
            listener.onCallRinging(uid, channel, mode, resas);
        }
    }

    /**
     * Three-argument variant, sent to the matching listener overload rather than the one that
     * takes a reason.
     */
    public void onInviteCancelled(String uid, String channel, int mode) {
        if (listener != null) {
            listener.onInviteCancelled(uid, channel, mode);
        }
    }

    /**
     * All six values, mark and extra included, pass through in the same order.
     */
    public void onCallEnded(String uid, String channel, int mode, String resas, String mark, String extra) {
        if (listener != null) {
            listener.onCallEnded(uid, channel, mode, resas, mark, extra);
        }
    }

    public void onRefused(String uid) {
        if (listener != null) {
            listener.onRefused(uid);
        }
    }

    public void onPeerLeft(String uid) {
        if (listener != null) {
            listener.onPeerLeft(uid);
        }
    }

    public void onPeerMessage(String uid, int err, String desc) {
        if (listener != null) {
            listener.onPeerMessage(uid, err, desc);
        }
    }

    /**
     * The second argument, named channel here, is passed as the listener's key parameter.
     */
    public void onInvite(String uid, String channel) {
        if (listener != null) {
            listener.onInvite(uid, channel);
        }
    }

}
