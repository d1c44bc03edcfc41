package cn.pelderix.meetoftuhao.listener;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 聊天界面接收会话变化的回调
 */
public interface ConversationListener {

    /** 会话消息状态有变化 */
    void onMessageStateChanged(String messageKey);

    /** 呼叫对方 */
    void onCallUser(User remoteUser);

    /** 会话标题有变化 */
    void onTitleChanged(String title);

    /** 重发未发出的消息 */
    void resendPendingMessages();
}
