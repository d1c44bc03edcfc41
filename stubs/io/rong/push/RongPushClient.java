// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): the push client; only its conversation type names are used.
package io.rong.push;

public class RongPushClient {

    /**
     * Only NONE exists in this stub; the SDK enum also lists PRIVATE, GROUP and others.
     */
    public enum ConversationType {
        NONE
    }
}
