// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): one conversation (type + target id) with its unread count, latest message and top flag.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * Unlike the SDK's enum, this one has no CHATROOM type and no numeric value per type;
         * getName here just lowercases the constant name, so CUSTOMER_SERVICE gives
         * customer_service.
         */
        PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE, APP_PUBLIC_SERVICE, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private Message latestMessage;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
