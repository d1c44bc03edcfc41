// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): the callback told when a whole Message is stored, sent or fails.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
