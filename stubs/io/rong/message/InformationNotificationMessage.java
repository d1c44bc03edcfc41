// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): a grey notice line in a conversation; holds its text.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * No getter here; the real class has getMessage().
 */
public class InformationNotificationMessage extends MessageContent {
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notice = new InformationNotificationMessage();
        notice.message = message;
        return notice;
    }
}
