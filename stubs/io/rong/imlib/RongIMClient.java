// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): the client's callback, listener and status types (the work is done by RongIM).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private RongIMClient() {
    }

    /**
     * One code here; the real SDK's ErrorCode has many.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Told the user id on success; an empty token is reported to onTokenIncorrect. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public void onTokenIncorrect() {
        }
    }

    /** Callers override either onSuccess(Integer) or onSuccess(Object); the first hands on to the second. */
    public static abstract class SendMessageCallback {
        public void onSuccess(Integer messageId) {
            onSuccess((Object) messageId);
        }

        public void onSuccess(Object messageId) {
        }

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }
}
