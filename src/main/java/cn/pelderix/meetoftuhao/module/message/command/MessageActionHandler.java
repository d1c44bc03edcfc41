/*
 * Handles the action in a received message's extra JSON. handleMessageAction reads the action and
 * sends it down one of two paths. notifyMessage leads to recallAfterDelay, and deleteAndNotify
 * leads to reinsertAfterDelay, which can chain back into notifyMessage. When the matching chat is
 * not in front, the pending work is kept through ChatMessageHelper.updateLastMessage, and
 * handleStoredMessages replays it later. Every delayed step runs on a one-shot java.util.Timer, so
 * the callbacks run off the main thread.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import cn.pelderix.meetoftuhao.chat.ChatManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver-side handling of the action carried in a message's extra JSON:
 * <ul>
 *     <li>actionRecallLater: notify now, recall the message after a delay
 *         (at once if its chat is open, otherwise when it is opened)</li>
 *     <li>actionDeleteAfter: delete the message now and insert its content
 *         again after a delay</li>
 *     <li>actionRetainLatest: like actionDeleteAfter, then recall the
 *         inserted message after a further delay</li>
 * </ul>
 */
public class MessageActionHandler {

    /**
     * The three action values are compared with the action string read from the extra JSON; the
     * same values also serve as tags for the per-conversation state written through
     * updateLastMessage.
     */
    public static final String actionRecallLater = StringDecoder.decode("");
    public static final String actionDeleteAfter = StringDecoder.decode("");
    public static final String actionRetainLatest = StringDecoder.decode("");

    /**
     * Returns true if the message carries a recognized action and should
     * bypass normal notification. Unrecognized or absent actions are
     * ignored here.
     */
    public static boolean handleMessageAction(Message message, int nId) {
        // The method returns true only for the branches that take over the message; any other
        // action value, a missing action or bad JSON leaves it false.
        boolean blocked = false;

        String extra = ChatMessageHelper.getMessageExtra(message);
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jObj = new JSONObject(extra);
                // isNull is true both for a missing key and for a JSON null, so either one skips
                // all action handling.
                if (!jObj.isNull(StringDecoder.decode(""))) {
                    String value = jObj.optString(StringDecoder.decode(""));
                    if (TextUtils.equals(value, actionRecallLater)) {
                        int delaySecond = jObj.optInt(StringDecoder.decode(""), 3);
                        // The start delay of -1 makes notifyMessage notify at once, and the recall
                        // follows after delaySecond (3 when the JSON has none).
                        notifyMessage(message, nId, -1, delaySecond);

                        blocked = true;
                    } else if (TextUtils.equals(value, actionDeleteAfter)) {
                        int time = jObj.optInt(StringDecoder.decode(""), 5);
                        // A recall delay of -1 means the re-inserted copy is never recalled; it
                        // stays after the reinsert delay (5 s by default).
                        deleteAndNotify(message, nId, time, -1);

                        blocked = true;
                    } else if (TextUtils.equals(value, actionRetainLatest)) {
                        int time = jObj.optInt(StringDecoder.decode(""), 5);
                        int delaySecond = jObj.optInt(StringDecoder.decode(""), 3);
                        // With the defaults the message is deleted now, re-inserted and notified
                        // at 5 s, and recalled 3 s after that (or when its chat is next opened).
                        deleteAfterDelay(message, nId, time, delaySecond);

                        blocked = true;
                    } else if (TextUtils.equals(value, StringDecoder.decode(""))) {
                        // This branch removes the message only when the filter flag is on and the
                        // channel id appears in Constants.labels; otherwise blocked stays false
                        // and the message goes through as normal.
                        if (MyApplication.userDataConfig != null
                                && MyApplication.userDataConfig.isFilterEnabled() && Arrays.asList(Constants.labels).contains(Constants.channelId)) {
                            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                            blocked = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return blocked;
    }

    private static void deleteAfterDelay(final Message message, final int nId, final int startDelaySecond, final int delaySecond) {
        deleteAndNotify(message, nId, startDelaySecond, delaySecond);
    }

    private static void notifyMessage(final Message message, int nId, int startDelaySecond, final int delaySecond) {
        // The reinsert path passes its positive reinsert delay here, so this block is skipped
        // there, because reinsertAfterDelay has already notified.
        if (startDelaySecond <= 0) {
            ChatMessageHelper.clearUnread(message.getSenderUserId());

            //show notification bar if needed
            if (MyApplication.userDataConfig != null
                    && MyApplication.userDataConfig.isCustomNotifyEnabled()
                    && message.getContent() instanceof TextMessage) {
                // When custom notification is on, a text message opens the recall screen with its
                // text; any other case uses the standard IM notification.
                CommandHandler.launchRecallActivity(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, nId);
            }
        }

        boolean bRecall = false;
        // The recall is scheduled at once only when the chat screen is on top and the sender is
        // the conversation in MyApplication.pendingKey. Otherwise the message and its delay are
        // stored, so that handleStoredMessages can start the recall when that chat is opened.
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getSenderUserId(), MyApplication.pendingKey)) {
            bRecall = true;
        }
        if (bRecall) {
            recallAfterDelay(message, delaySecond);
        } else {
            ChatMessageHelper.updateLastMessage(message.getSenderUserId(), message, actionRecallLater, delaySecond);
        }
    }

    private static void recallAfterDelay(final Message message, final int delaySecond) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A message with a server UId can be recalled through the IM service; a message
                // without one is deleted locally and replaced by a notice inserted at the original
                // sent time.
                if (!TextUtils.isEmpty(message.getUId())) {
                    RongIM.getInstance().recallMessage(message, StringDecoder.decode(""));
                } else {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);

                    InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                            message.getTargetId(), MyApplication.getCurrentUserId() + "", informationNotificationMessage, message.getSentTime(),
                            new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(final Object o) {
                            final Message msg = (Message) o;
                            // Up to the 5 latest messages are fetched so that messages sent after
                            // the original can be placed again after the notice.
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, msg.getTargetId(), 5, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(final Object messages) {
                                    // oldest first
                                    Collections.sort((List<Message>) messages, new Comparator() {
                                        @Override
                                        public int compare(Object o, Object o2) {
                                            Message message = (Message) o;
                                            Message message2 = (Message) o2;
                                            // Comparing the long timestamps directly, rather than
                                            // casting their difference to int, keeps the order
                                            // right for any spread of times.
                                            int result;
                                            if (message.getSentTime() < message2.getSentTime()) {
                                                result = -1;
                                            } else if (message.getSentTime() > message2.getSentTime()) {
                                                result = 1;
                                            } else {
                                                result = 0;
                                            }
                                            return result;
                                        }
                                    });

                                    List<Message> list = (List<Message>) messages;
                                    if (list != null && !list.isEmpty()) {
                                        // Re-insert messages newer than the notice so they follow it
                                        for (final Message m : list) {
                                            if (m.getMessageId() != msg.getMessageId() && m.getSentTime() > msg.getSentTime() && m.getSentTime() > msg.getSentTime()) {

                                                RongIM.getInstance().deleteMessages(new int[]{m.getMessageId()}, null);
                                                // A received message is inserted again with its
                                                // conversation id as sender, and a sent one with the
                                                // current user id, so each copy keeps its direction.
                                                if (m.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                                                            m.getTargetId(), m.getTargetId(), m.getContent(), m.getSentTime(), null);
                                                } else {
                                                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                                                            m.getTargetId(), MyApplication.getCurrentUserId() + "", m.getContent(), m.getSentTime(), null);
                                                }

                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });

                }

                // Cancelling the task and the timer ends the timer's thread once this single run
                // is done.
                this.cancel();
                timer.cancel();
            }
        }, delaySecond * 1000);
    }

    private static void deleteAndNotify(final Message message, final int nId, final int reinsertDelaySecond, int recallDelaySecond) {
        // The original is removed at once; only its content object is kept, and the reinsert timer
        // uses that later.
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);

        boolean bDelete = false;
        // The same rule as in notifyMessage applies: the hint is shown now only if this sender's
        // chat is on top, and otherwise the deletion is stored with the recall delay for
        // handleStoredMessages.
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getSenderUserId(), MyApplication.pendingKey)) {
            bDelete = true;
        }

        if (bDelete) {
            String showText = StringDecoder.decode("");
            // Voice messages get a different hint text from the other content types.
            if (message.getContent() instanceof VoiceMessage) {
                showText = StringDecoder.decode("");
            }
            ChatManager.getInstance().showHint(showText);
        } else {
            ChatMessageHelper.updateLastMessage(message.getSenderUserId(), message, actionDeleteAfter, recallDelaySecond);
        }

        reinsertAfterDelay(message.getSenderUserId(), message.getContent(), nId, reinsertDelaySecond, recallDelaySecond);
    }

    private static void reinsertAfterDelay(final String userId, final MessageContent content, final int nId, final int reinsertDelaySecond, final int recallDelaySecond) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The extra is cleared on the same content object before it is inserted again, so
                // the copy no longer carries the action JSON.
                if (content instanceof TextMessage) {
                    ((TextMessage) content).setExtra(null);
                } else if (content instanceof VoiceMessage) {
                    ((VoiceMessage) content).setExtra(null);
                } else if (content instanceof ImageMessage) {
                    ((ImageMessage) content).setExtra(null);
                } else if (content instanceof RichContentMessage) {
                    ((RichContentMessage) content).setExtra(null);
                }
                // The copy is inserted with userId as both conversation and sender, so it shows as
                // a received message at insertion time and not at the original time.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, content, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Message message = (Message) o;
                        ChatMessageHelper.clearUnread(userId);

                        //show notification bar if needed
                        if (MyApplication.userDataConfig != null
                                && MyApplication.userDataConfig.isCustomNotifyEnabled()
                                && content instanceof TextMessage) {
                            CommandHandler.launchRecallActivity(userId, ((TextMessage) content).getContent());
                        } else {
                            MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, nId);
                        }

                        // A positive recall delay (the actionRetainLatest path) chains into
                        // notifyMessage. Because the reinsert delay is passed as its start delay,
                        // that call skips a second notification whenever the reinsert delay is
                        // above 0.
                        if (recallDelaySecond > 0) {
                            notifyMessage(message, nId, reinsertDelaySecond, recallDelaySecond);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

                // The insert above is asynchronous, so this hint call and the state reset below
                // can run before onSuccess does.
                if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())
                        && TextUtils.equals(userId, MyApplication.pendingKey)) {
                    String showText = null;
                    ChatManager.getInstance().showHint(showText);
                }

                // The stored state for this user is reset with a null message and -1, so a later
                // handleStoredMessages does not act on the deletion again.
                ChatMessageHelper.updateLastMessage(userId, null, StringDecoder.decode(""), -1);

                this.cancel();
                timer.cancel();
            }
        }, reinsertDelaySecond * 1000);
    }

    public static void handleStoredMessages(String userId) {
        // A user with no stored state gets an empty map, and then neither branch below runs.
        ConcurrentHashMap<String, Object> map = ChatMessageHelper.getConversationState(userId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        Message messageLater = (Message) map.get(StringDecoder.decode(""));
        if (messageLater != null) {
            Integer delaySecond = (Integer) map.get(StringDecoder.decode(""));
            // A missing or negative stored delay falls back to 3 seconds, which matches the
            // default in handleMessageAction.
            if (delaySecond == null || delaySecond < 0) {
                delaySecond = 3;
            }
            recallAfterDelay(messageLater, delaySecond);

            // The stored recall entry is cleared right after the recall is scheduled, so opening
            // the chat again does not schedule a second recall.
            ChatMessageHelper.updateLastMessage(userId, null, actionRecallLater, -1);
        }

        Message messageDelete = (Message) map.get(StringDecoder.decode(""));
        if (messageDelete != null) {
            // The hint for the stored deletion is chosen the same way as in deleteAndNotify, and
            // the entry is then cleared so the hint is shown only once.
            String showText = StringDecoder.decode("");
            if (messageDelete.getContent() instanceof VoiceMessage) {
                showText = StringDecoder.decode("");
            }
            ChatManager.getInstance().showHint(showText);

            ChatMessageHelper.updateLastMessage(userId, null, actionDeleteAfter, -1);
        }
    }


}
