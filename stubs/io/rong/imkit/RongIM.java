// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): an in-process chat store; keeps messages per conversation, hands sent ones to the receive listener, and answers callbacks on the main looper.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();

    static {
        // Only text messages get a row provider here by default, whereas the RongCloud kit
        // registers providers for its other built-in message types too, so any other body class
        // needs registerMessageTemplate first or its summaries come out null.
        templates.put(TextMessage.class, new TextMessageItemProvider());
    }

    private RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    /**
     * Message ids count up from 1 in this process and, like the history and conversation maps,
     * live only in memory, so nothing survives a restart; the real SDK keeps messages in a local
     * database.
     */
    private int lastMessageId;
    /** Conversations shown in the list, by type + target id. */
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Every conversation's messages, oldest first; kept when a conversation is removed from the list. */
    private final Map<String, List<Message>> history = new HashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    /** No server can check the token here: any non-empty token connects, and stands for the user id. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        synchronized (instance) {
            instance.currentUserId = token;
        }
        instance.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /** Registers the row provider for the message body class named in its ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            synchronized (templates) {
                templates.put(tag.messageContent(), provider);
            }
        }
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        synchronized (templates) {
            return templates.get(type);
        }
    }

    public void disconnect() {
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void setStatus(final RongIMClient.ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            status = newStatus;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(newStatus);
                }
            }
        });
    }

    // ---- user info ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            synchronized (userInfoCache) {
                userInfoCache.put(userInfo.getUserId(), userInfo);
            }
        }
    }

    /** From the cache, else from the registered UserInfoProvider (cached when it was registered so). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (userInfoCache) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfo userInfo = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (userInfo != null && cacheUserInfo) {
            refreshUserInfoCache(userInfo);
        }
        return userInfo;
    }

    // ---- sending ----

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        final Message message = Message.obtain(targetId, type, content);
        if (!store(message)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(-1, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
                if (callback != null) {
                    callback.onSuccess(Integer.valueOf(message.getMessageId()));
                }
            }
        });
        // The sent message is also handed back to this process's receive listener, as if it had
        // come from the other side; the real SDK does not return a message to the listener of the
        // device that sent it.
        deliver(message);
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (!store(message)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
            }
        });
        deliver(message);
    }

    /** Keeps a message that is being sent; false when not connected. */
    private synchronized boolean store(Message message) {
        if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return false;
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(System.currentTimeMillis());
        // Here the uid and the sent time are made on this device, as a random UUID and the local
        // clock; the real service assigns them on its server.
        message.setUId(UUID.randomUUID().toString());
        add(message);
        return true;
    }

    private void deliver(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
            }
        });
    }

    // ---- inserting ----

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    /** A message whose sender is the target is a received one (stored as read); any other is one of ours. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        if (TextUtils.equals(senderUserId, targetId)) {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setReceivedStatus(new Message.ReceivedStatus(1));
        } else {
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENT);
        }
        synchronized (this) {
            add(message);
        }
        succeed(callback, message);
    }

    /** A received message with the given read state (flag 0 counts as unread). */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        synchronized (this) {
            add(message);
        }
        succeed(callback, message);
    }

    private void add(Message message) {
        message.setMessageId(++lastMessageId);
        String key = keyOf(message.getConversationType(), message.getTargetId());
        List<Message> messages = history.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            history.put(key, messages);
        }
        messages.add(message);
        if (!conversations.containsKey(key)) {
            conversations.put(key, new Conversation(message.getConversationType(), message.getTargetId()));
        }
    }

    // ---- changing stored messages ----

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        boolean deleted = false;
        synchronized (this) {
            for (List<Message> messages : history.values()) {
                for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                    Message message = it.next();
                    for (int id : messageIds) {
                        if (message.getMessageId() == id) {
                            it.remove();
                            deleted = true;
                            break;
                        }
                    }
                }
            }
        }
        succeed(callback, deleted);
    }

    /** With no other side to tell, a recalled message is simply taken out of its conversation. */
    public void recallMessage(Message message, String pushContent) {
        deleteMessages(new int[]{message.getMessageId()}, null);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            for (List<Message> messages : history.values()) {
                for (Message message : messages) {
                    if (message.getMessageId() == messageId) {
                        message.setSentStatus(sentStatus);
                        found = true;
                    }
                }
            }
        }
        succeed(callback, found);
    }

    // ---- reading ----

    /** Newest first, at most count. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<>();
        synchronized (this) {
            List<Message> messages = history.get(keyOf(type, targetId));
            if (messages != null) {
                for (int i = messages.size() - 1; i >= 0 && latest.size() < count; i--) {
                    latest.add(messages.get(i));
                }
            }
        }
        succeed(callback, latest);
    }

    /** Top ones first, then the most recent. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<>();
            for (Map.Entry<String, Conversation> entry : conversations.entrySet()) {
                Conversation conversation = entry.getValue();
                List<Message> messages = history.get(entry.getKey());
                conversation.setLatestMessage(messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1));
                conversation.setUnreadMessageCount(unreadCount(messages));
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                long ta = a.getLatestMessage() == null ? 0 : a.getLatestMessage().getSentTime();
                long tb = b.getLatestMessage() == null ? 0 : b.getLatestMessage().getSentTime();
                return ta > tb ? -1 : (ta < tb ? 1 : 0);
            }
        });
        succeed(callback, list);
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (String key : conversations.keySet()) {
                total += unreadCount(history.get(key));
            }
        }
        succeed(callback, total);
    }

    private static int unreadCount(List<Message> messages) {
        int count = 0;
        if (messages != null) {
            for (Message message : messages) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && message.getReceivedStatus() != null && !message.getReceivedStatus().isRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            List<Message> messages = history.get(keyOf(type, targetId));
            if (messages != null) {
                for (Message message : messages) {
                    if (message.getReceivedStatus() != null) {
                        message.getReceivedStatus().setRead();
                    }
                }
            }
        }
        succeed(callback, true);
    }

    // ---- conversations ----

    /** Takes the conversation off the list; its messages stay, and a new one brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(keyOf(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            String key = keyOf(type, targetId);
            Conversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new Conversation(type, targetId);
                conversations.put(key, conversation);
            }
            conversation.setTop(isTop);
        }
        succeed(callback, true);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Opens the app's chat screen by its view uri: rong://package/conversation/type?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- helpers ----

    private static String keyOf(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static <T> void succeed(final RongIMClient.ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
