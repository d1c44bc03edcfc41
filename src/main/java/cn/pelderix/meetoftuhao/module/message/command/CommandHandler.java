/*
 * Dispatches incoming RongIM command messages, by their name, to one of six actions: starting an
 * incoming-call screen, showing a push notification, opening a private chat, inserting a text
 * message and opening a recall screen, or caching and showing a coupon screen. handleCommand
 * parses each command's JSON data and passes it to a private helper; when the data fails to parse,
 * the error is printed and the command is dropped. Three helpers share one guard that compares the
 * top activity's name with a list of payment, call, loading and coupon screens and checks
 * ForegroundFlags.isShowing, and they launch UI only when nothing matches. Each launch uses
 * BaseActivity.currentContext when it is set, and otherwise falls back to the application instance
 * with FLAG_ACTIVITY_NEW_TASK.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.TipsHelper.ConversationRefresher;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.ForegroundFlags;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.EventShortcuts;
import frame.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields; the state it reads lives in MyApplication,
 * BaseActivity and ForegroundFlags.
 */
public class CommandHandler {
    /**
     * Compares the command name with each encoded name in turn, and only the first match runs.
     * TextUtils.equals treats a null name as unequal to a non-null one, so null names and unknown
     * names are ignored.
     */
    public static void handleCommand(io.rong.imlib.model.Message message, CommandMessage cmdMsg) {
        String cmdAction = cmdMsg.getName();
        //视频呼叫
        if (TextUtils.equals(cmdAction, StringDecoder.decode(""))) {
            // Call command. This event is logged before either path runs, whether or not the
            // plugin is ready.
            EventShortcuts.logCallCommand();
            // This if has no braces: the try is its only statement, and the else below pairs with
            // it. Both the plugin check and the positive count must pass before the call screen is
            // opened directly.
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.userDataConfig.hasPositiveCount())
                try {
                    JSONObject result = new JSONObject(cmdMsg.getData());
                    // put replaces any value the sender gave under the same key, so these fixed
                    // values (1, 0 and 22) always win over the incoming data.
                    result.put(StringDecoder.decode(""), 1);
                    // Copies fields to new keys. optLong gives 0 and optString gives an empty
                    // string when the source key is absent, so a missing field still produces an
                    // entry.
                    result.put(StringDecoder.decode(""), result.optLong(StringDecoder.decode("")));
                    result.put(StringDecoder.decode(""), result.optString(StringDecoder.decode("")));
                    result.put(StringDecoder.decode(""), 0);
                    result.put(StringDecoder.decode(""), 22);
                    result.put(StringDecoder.decode(""), result.optString(StringDecoder.decode("")));
                    // Adds the stored string from MyApplication to the payload that
                    // ChatSingleCallActivity later receives through JsonBeanParser.parseUser.
                    result.put(StringDecoder.decode(""), MyApplication.getStoredString());
                    // The sender's user id becomes the private conversation in which
                    // startCallActivity inserts the rich-content record.
                    startCallActivity(result, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            else {
                try {
                    // When the plugin is not ready or the count check fails, the unmodified data
                    // goes to handleCallPush, which may fetch a voice file before launching
                    // VideoCallActivity.
                    handleCallPush(new JSONObject(cmdMsg.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(cmdAction, StringDecoder.decode(""))) {
            // Passes the raw string without parsing it; showPushNotification parses it and still
            // sends it on even if parsing fails.
            showPushNotification(cmdMsg.getData());
        } else if (TextUtils.equals(cmdAction, StringDecoder.decode(""))) {
            try {
                // A parse failure here means no chat opens and the device does not wake or
                // vibrate.
                openPrivateChat(new JSONObject(cmdMsg.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(cmdAction, StringDecoder.decode(""))) {
            // Unlike the first branch, the data is passed exactly as sent, with no added fields.
            // Nothing happens when the plugin is not ready.
            if (AgoraCallHelper.ensurePluginReady())
                try {
                    startCallActivity(new JSONObject(cmdMsg.getData()), message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } else if (TextUtils.equals(cmdAction, StringDecoder.decode(""))) {
            // Empty data is only logged. Non-empty data that fails CommonUtils.isValidJson is
            // skipped without any log.
            if (TextUtils.isEmpty(cmdMsg.getData())) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (CommonUtils.isValidJson(cmdMsg.getData()))
                try {
                    insertTextMessage(message, new JSONObject(cmdMsg.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } else if (TextUtils.equals(cmdAction, StringDecoder.decode(""))) {
            try {
                // launchCouponActivity caches the data before it decides whether to show anything,
                // so a parsed coupon is stored even when no screen opens.
                launchCouponActivity(new JSONObject(cmdMsg.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static synchronized, so it shares the class lock with openPrivateChat and startCallActivity,
     * and only one of them runs at a time. The long condition blocks the call screen while a
     * payment, call, loading, mini-program or coupon screen is on top. It also blocks it on the
     * phone-binding screen when hasPositiveCount is true, or whenever ForegroundFlags.isShowing is
     * set.
     */
    private static synchronized void handleCallPush(final JSONObject result) {
        // The top activity name is read once, and the same value is later passed to
        // launchVideoCall or written to the log.
        final String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance());
        //如果正在支付
        if (!(TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName()))
                && !TextUtils.equals(topActivity, MyApplication.getInstance().getPackageName() + StringDecoder.decode(""))
                && !(TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VipActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName()))
                //在绑定手机界面时视情况不弹出
                && !(TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveCount())
                && !ForegroundFlags.isShowing) {

            // optInt returns 0 when the key is missing or not a number, so only an explicit 2
            // takes the voice path; every other value launches with a null voice path.
            final int media_type = result.optInt(StringDecoder.decode(""));
            if (media_type == 2) {
                EventShortcuts.logVoiceCallPush();
                // An empty voice path skips the cache entirely and launches at once with null.
                final String voicePath = result.optString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(voicePath)) {
                    launchVideoCall(topActivity, result, null);
                } else {
                    // A cached file is used straight away on this thread. Otherwise the download
                    // runs on a new thread, so this synchronized method returns right after
                    // start() and releases the lock before launchVideoCall runs.
                    final FileDownloadCache fileCache = new FileDownloadCache();
                    if (fileCache.isCached(voicePath)) {
                        launchVideoCall(topActivity, result, fileCache.getCachePath(voicePath));
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Whatever getOrDownload returns is passed on as the voice path,
                                // and launchVideoCall runs on this worker thread.
                                String voice = fileCache.getOrDownload(voicePath);
                                launchVideoCall(topActivity, result, voice);
                            }
                        }).start();
                    }
                }
            } else {
                launchVideoCall(topActivity, result, null);
            }
        } else {
            // When the guard blocks the call, only the encoded message and the top activity name
            // are logged, and the push is dropped.
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivity);
        }
    }

    /**
     * Copies three string fields and three int fields from result into extras, together with
     * voicePath, which may be null. It then opens the private conversation first and starts
     * VideoCallActivity last, so the call screen is launched after the chat. The topActivity
     * argument is not read here.
     */
    private static void launchVideoCall(String topActivity, JSONObject result, String voicePath) {
        Intent intent = new Intent().putExtra(StringDecoder.decode(""), result.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), result.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), result.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), result.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), result.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), result.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), voicePath);
        // An activity context can start activities without extra flags; the fallback branch needs
        // FLAG_ACTIVITY_NEW_TASK because it starts them from the application context.
        if (BaseActivity.currentContext != null) {
            // Wakes the screen without vibrating before any activity starts.
            wakeUpDevice(BaseActivity.currentContext, false);
            RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, result.optString(StringDecoder.decode("")), result.optString(StringDecoder.decode("")));
            intent.setClass(BaseActivity.currentContext, VideoCallActivity.class);
            BaseActivity.currentContext.startActivity(intent);
        } else {
            if (MyApplication.getInstance() != null) {
                wakeUpDevice(MyApplication.getInstance(), false);
                // Without an activity, the conversation is opened through a view URI built from an
                // encoded prefix plus the package name, an encoded path segment and the lowercased
                // private conversation type, with two result fields as query parameters. If both
                // contexts are null, nothing opens.
                MyApplication.getInstance().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringDecoder.decode("")
                                + MyApplication.getInstance().getPackageName()).buildUpon()
                                .appendPath(StringDecoder.decode(""))
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecoder.decode(""), result.optString(StringDecoder.decode("")))
                                .appendQueryParameter(StringDecoder.decode(""), result.optString(StringDecoder.decode(""))).build()));
                // setFlags replaces any flags on the intent, and this intent had none before, so
                // only FLAG_ACTIVITY_NEW_TASK is set.
                intent.setClass(MyApplication.getInstance(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }
    }

    /**
     * Does nothing unless ConversationRefresher.isEnabled() returns true. The notification carries
     * conversation type NONE, an encoded sender name, the raw pushData string, and a content text
     * taken from one field of that data.
     */
    private static void showPushNotification(String pushData) {
        if (ConversationRefresher.isEnabled()) {
            PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
            pushNotificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
            // The encoded default is kept only when parsing throws. If the JSON parses but lacks
            // the field, optString replaces the default with an empty string.
            String history = StringDecoder.decode("");
            try {
                history = new JSONObject(pushData).optString(StringDecoder.decode(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pushNotificationMessage.setPushContent(history);
            // The unparsed string is attached even when parsing failed, so the receiver always
            // gets the original payload.
            pushNotificationMessage.setPushData(pushData);
            pushNotificationMessage.setSenderName(StringDecoder.decode(""));
            // Prefers the current activity as context and falls back to the application. If both
            // are null, no notification is shown.
            if (BaseActivity.currentContext != null)
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentContext, pushNotificationMessage);
            else if (MyApplication.getInstance() != null)
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance(), pushNotificationMessage);
        }
    }

    /**
     * Wakes the screen and vibrates in both branches, even when the chat screen is already on top
     * and no new chat is started. This method does not use the payment-screen guard that the call
     * and coupon paths use.
     */
    private static synchronized void openPrivateChat(JSONObject jsonData) {
        String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance());
        if (BaseActivity.currentContext != null) {
            wakeUpDevice(BaseActivity.currentContext, true);
            // Skips starting a chat when ChatFragmentActivity is on top, whichever user that chat
            // belongs to.
            if (!TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName()))
                RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, jsonData.optString(StringDecoder.decode("")), jsonData.optString(StringDecoder.decode("")));
        } else {
            if (MyApplication.getInstance() != null) {
                // Same URI-based fallback as launchVideoCall. When both contexts are null, the
                // device is neither woken nor made to vibrate.
                wakeUpDevice(MyApplication.getInstance(), true);
                if (!TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName()))
                    MyApplication.getInstance().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance().getPackageName()).buildUpon()
                                    .appendPath(StringDecoder.decode(""))
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode("")))
                                    .appendQueryParameter(StringDecoder.decode(""), jsonData.optString(StringDecoder.decode(""))).build()));
            }
        }
    }

    /**
     * Turns the screen on only if it is off, then optionally gives one 200 ms vibration. The wake
     * lock is acquired and released at once: ACQUIRE_CAUSES_WAKEUP lights the screen at acquire
     * time, and releasing it lets the normal screen timeout take over.
     */
    private static void wakeUpDevice(Context context, boolean shouldVibrate) {
        // Casts the encoded system service directly. This only works if the decoded name resolves
        // to the power service.
        PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(""));
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, StringDecoder.decode(""));
        //wake up the screen
        if (!pm.isScreenOn()) {
            wl.acquire();// 点亮屏幕
            wl.release();
        }
        if (shouldVibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode(""));
            // hasVibrator exists only from API 11 (Honeycomb), so older devices vibrate without
            // checking for hardware.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * Records the call in the conversation with userId before it checks the guard, so the
     * rich-content message is inserted even when no call screen opens. This guard also excludes
     * VideoCallActivity, which handleCallPush's guard does not.
     */
    private static synchronized void startCallActivity(JSONObject result, String userId) {
        try {
            // Adds this field before toString so the inserted message's extra includes it.
            result.put(StringDecoder.decode(""), StringDecoder.decode(""));
            RichContentMessage content = RichContentMessage.obtain(StringDecoder.decode(""), StringDecoder.decode(""), null);
            content.setExtra(result.toString());
            // userId is used both as the conversation target and as the sender of the inserted
            // message.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, content, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance());
        //如果正在支付
        if (!(TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName()))
                && !TextUtils.equals(topActivity, MyApplication.getInstance().getPackageName() + StringDecoder.decode(""))
                && !(TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VipActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName()))
                //在绑定手机界面时视情况不弹出
                && !(TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveCount())
                && !ForegroundFlags.isShowing) {
            // Opens the private chat and then starts ChatSingleCallActivity with the user parsed
            // from result, a true flag and the request value 1002. Here NEW_TASK is set even
            // though the context is an activity.
            if (BaseActivity.currentContext != null) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, result.optString(StringDecoder.decode("")), result.optString(StringDecoder.decode("")));
                BaseActivity.currentContext.startActivity(new Intent(BaseActivity.currentContext, ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra(StringDecoder.decode(""), JsonBeanParser.parseUser(result)).
                        putExtra(StringDecoder.decode(""), true)
                        .putExtra(StringDecoder.decode(""), 1002));
            } else {
                if (MyApplication.getInstance() != null) {
                    MyApplication.getInstance().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance().getPackageName()).buildUpon()
                                    .appendPath(StringDecoder.decode(""))
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter(StringDecoder.decode(""), result.optString(StringDecoder.decode("")))
                                    .appendQueryParameter(StringDecoder.decode(""), result.optString(StringDecoder.decode(""))).build()));
                    // Without an activity, the conversation is opened by URI and then the call
                    // activity is started with the same three extras.
                    MyApplication.getInstance().startActivity(new Intent(MyApplication.getInstance(), ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            putExtra(StringDecoder.decode(""), JsonBeanParser.parseUser(result)).
                            putExtra(StringDecoder.decode(""), true)
                            .putExtra(StringDecoder.decode(""), 1002));
                }
            }
        } else {
            // Logs the encoded message and the top activity name when the guard blocks the call;
            // the inserted message stays in the conversation.
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivity);
        }
    }

    /**
     * Inserts one field of result as a text message into the sender's private conversation,
     * timestamped with the command's sent time, and then always asks launchRecallActivity to show
     * the recall screen.
     */
    private static void insertTextMessage(io.rong.imlib.model.Message message, JSONObject result) {
        String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance());
        // Read before insertion so the recall screen gets the id whichever insert branch runs. An
        // absent key yields an empty id, which launchRecallActivity ignores.
        final String recallId = result.optString(StringDecoder.decode(""));
        //正在与该用户的对话界面
        if (TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(message.getTargetId(), MyApplication.pendingKey)) {
            // Taken only when the chat screen is on top and the target id equals
            // MyApplication.pendingKey. In that case the text is inserted with insertMessage
            // rather than as an incoming message, and no status is changed afterwards.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), TextMessage.obtain(result.optString(StringDecoder.decode(""))), message.getSentTime(), null);
        } else
            //不在与该用户的对话界面
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), new io.rong.imlib.model.Message.ReceivedStatus(0),
                    TextMessage.obtain(result.optString(StringDecoder.decode(""))), message.getSentTime(), new RongIMClient.ResultCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            // The callback is raw-typed, so the inserted message arrives as an
                            // Object and is cast before its status is updated.
                            onMessageSent((io.rong.imlib.model.Message) o);
                        }

                        // Insertion errors are ignored, so the message keeps the status it was
                        // inserted with and the recall screen still launches.
                        @Override
                        public void onError(RongIMClient.ErrorCode arg0) {

                        }

                        /**
                         * 消息插入成功后触发
                         *
                         * @param message 插入的消息
                         */
                        public void onMessageSent(io.rong.imlib.model.Message message) {
                            //置为已接收
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(), io.rong.imlib.model.Message.SentStatus.RECEIVED, null);
                        }
                    });
        // Runs after the insert call in both branches, without waiting for the incoming-message
        // callback.
        launchRecallActivity(recallId, result.optString(StringDecoder.decode("")));
    }

    /**
     * 启动消息撤回界面
     *
     * @param recallId 消息撤回ID
     */
    public static void launchRecallActivity(String recallId, String content) {
        // Launches only when the keyguard is locked or MyApplication.isReady is true. The lock
        // state is also passed on as an extra so RecallActivity knows how it was opened.
        boolean keyguardLocked = CommonUtils.isKeyguardLocked(MyApplication.getInstance());
        if (keyguardLocked || MyApplication.isReady) {
            // The else below pairs with the currentContext check, not with this emptiness check,
            // so an empty recallId launches nothing in either context.
            if (!TextUtils.isEmpty(recallId))
                if (BaseActivity.currentContext != null)
                    BaseActivity.currentContext.startActivity(new Intent(BaseActivity.currentContext, RecallActivity.class)
                            .putExtra(StringDecoder.decode(""), recallId)
                            .putExtra(StringDecoder.decode(""), content)
                            .putExtra(StringDecoder.decode(""), keyguardLocked));
                else
                    if (MyApplication.getInstance() != null)
                        MyApplication.getInstance().startActivity(new Intent(MyApplication.getInstance(), RecallActivity.class)
                                .putExtra(StringDecoder.decode(""), recallId)
                                .putExtra(StringDecoder.decode(""), content)
                                .putExtra(StringDecoder.decode(""), keyguardLocked)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    /**
     * 缓存优惠券数据,并在合适的界面弹出领取优惠券界面
     */
    public static void launchCouponActivity(JSONObject jsonData) {
        // Saves the coupon JSON before the guard runs, so the coupon data is stored even when the
        // screen is suppressed.
        GainCouponActivity.saveCouponCache(jsonData.toString());
        // This guard has the same list as startCallActivity's, including VideoCallActivity and
        // GainCouponActivity, so a coupon screen already on top prevents a second one.
        String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance());
        //如果正在支付
        if (!(TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName()))
                && !TextUtils.equals(topActivity, MyApplication.getInstance().getPackageName() + StringDecoder.decode(""))
                && !(TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VipActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName()))
                && !(TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName()))
                //在绑定手机界面时视情况不弹出
                && !(TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasPositiveCount())
                && !ForegroundFlags.isShowing) {
            // With an activity context, GainCouponActivity is started explicitly. The fallback
            // instead resolves an implicit intent from an encoded action and category, with
            // NEW_TASK because the context is the application.
            if (BaseActivity.currentContext != null)
                BaseActivity.currentContext.startActivity(new Intent(BaseActivity.currentContext, GainCouponActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            else if (MyApplication.getInstance() != null)
                MyApplication.getInstance().startActivity(new Intent()
                        .setAction(StringDecoder.decode(""))
                        .addCategory(StringDecoder.decode(""))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivity);
    }
}
