// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): a Message as a list row sees it, with the styled text of a text message.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final Message message;
    private SpannableStringBuilder textMessageContent;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    /** Made from the text message's text on first use; kept, so the spans that providers add stay. */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null) {
            if (message.getContent() instanceof TextMessage) {
                textMessageContent = new SpannableStringBuilder(AndroidEmoji.ensure(((TextMessage) message.getContent()).getContent()));
            } else {
                textMessageContent = new SpannableStringBuilder();
            }
        }
        return textMessageContent;
    }
}
