/*
 * A single process-wide instance that forwards conversation events to the one ConversationListener
 * currently registered. Each forwarding method checks the listener first, so any event raised
 * while it is null is dropped rather than queued.
 */
package cn.pelderix.meetoftuhao.chat;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.listener.ConversationListener;

/**
 * 把会话的变化告诉打开着的聊天界面
 */
public class ChatManager {

    private static ChatManager instance;

    private ConversationListener listener;

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** 聊天界面打开时设置, 关闭时设为null */
    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    /** 会话消息状态有变化 */
    public void notifyMessage(String messageKey) {
        if (listener != null) {
            listener.onMessageStateChanged(messageKey);
        }
    }

    /** 免费消息数已用完 */
    public void markLimitReached(String messageKey) {
        // Reports the limit exactly like any other state change, through notifyMessage with the
        // same key.
        notifyMessage(messageKey);
    }

    /** 在标题上显示提示, 为空时显示原标题 */
    public void showHint(String text) {
        if (listener != null) {
            listener.onTitleChanged(text);
        }
    }

    /** 回拨对方 */
    public void dialBack(User user) {
        if (listener != null) {
            listener.onCallUser(user);
        }
    }
}
