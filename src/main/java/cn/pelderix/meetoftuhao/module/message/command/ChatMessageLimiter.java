package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Cache;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Enforces the free-messaging limit: a user may message only a limited
 * number of targets, each only a limited number of times. The per-target
 * counts are stored per user in {@link Cache}.
 */
public class ChatMessageLimiter {

    public static final String limitStorePrefix = StringDecoder.decode("");
    public static final String limitKeyPrefix = StringDecoder.decode("");

    /**
     * A target id is exempt from the limit if it equals a fixed id or does
     * not parse to a number greater than 10000.
     */
    public static boolean isWithinLimit(String targetId) {
        boolean exempt = true;
        if (!TextUtils.equals(targetId, StringDecoder.decode("")) ){
            long id = 0;
            try {
                id = Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (id > 10000) {
                exempt = false;
            }
        }
        return exempt;
    }

    /**
     * Whether the free-messaging limit is currently enforced for this
     * user/target pair. Disabled if either quota is not positive, the current
     * user's flags don't call for it, or the target is exempt.
     */
    public static boolean isLimitEnabled(String targetId) {
        return MyApplication.userDataConfig.getFreeTargetLimit() > 0
                && MyApplication.userDataConfig.getFreeMessageLimit() > 0
                && MyApplication.currentUser.getLimitStatus().intValue() == 1
                && !MyApplication.hasPositiveCount()
                && !isWithinLimit(targetId);
    }

    /**
     * Whether the user can still send to this target. A target already
     * counted can be messaged again only while its count is under the
     * per-target message quota; a new target needs a free slot in the
     * target quota.
     */
    public static boolean canSendMore(String targetId) {
        boolean allowed = false;
        if (isLimitEnabled(targetId)) {
            Map<String, Integer> mLimitMap = (Map<String, Integer>) new Cache<>().read(limitStorePrefix + MyApplication.getCurrentUserId());
            if (mLimitMap == null) {
                mLimitMap = new HashMap<>();
            }
            String key = limitKeyPrefix + MyApplication.getCurrentUserId() + targetId;
            if ((mLimitMap.containsKey(key) && mLimitMap.get(key) < MyApplication.userDataConfig.getFreeMessageLimit())
                    || (!mLimitMap.containsKey(key) && MyApplication.userDataConfig.getFreeTargetLimit() - mLimitMap.size() > 0)) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Counts one more send to the message's target. Returns null if the
     * message carries an extra already, the limit isn't enforced, or the
     * quotas are used up.
     * <p>
     * When the target's count reaches the per-target quota while a chat
     * screen is open, the chat is told about it (for images the chat screen
     * is reopened).
     * <p>
     * Also stamps a JSON extra on the outgoing message.
     */
    public static Message applyLimit(Message message) {
        Message result = null;
        if (TextUtils.isEmpty(ChatMessageHelper.getMessageExtra(message)) && isLimitEnabled(message.getTargetId())) {
            MessageContent content = message.getContent();

            Map<String, Integer> mLimitMap = (Map<String, Integer>) new Cache<>().read(limitStorePrefix + MyApplication.getCurrentUserId());
            if (mLimitMap == null) {
                mLimitMap = new HashMap<>();
            }
            String key = limitKeyPrefix + MyApplication.getCurrentUserId() + message.getTargetId();
            if (mLimitMap.containsKey(key) && mLimitMap.get(key) < MyApplication.userDataConfig.getFreeMessageLimit()) {
                mLimitMap.put(key, mLimitMap.get(key) + 1);
            } else if (!mLimitMap.containsKey(key) && MyApplication.userDataConfig.getFreeTargetLimit() - mLimitMap.size() > 0) {
                mLimitMap.put(key, 1);
            } else {
                return null;
            }
            Cache.save(limitStorePrefix + MyApplication.getCurrentUserId(), mLimitMap);

            String keyLimit = PrefsUtils.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + message.getTargetId());
            if (new Cache<>().read(keyLimit) != null) {
                Cache.remove(keyLimit);
            }

            if (mLimitMap.get(key) >= MyApplication.userDataConfig.getFreeMessageLimit()) {
                if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName())
                        || BaseActivity.currentContext instanceof ChatFragmentActivity) {
                    if (content instanceof TextMessage) {
                        //隐藏键盘
                        hideKeyboard((Activity) ChatFragmentActivity.currentContext);
                        ChatManager.getInstance().markLimitReached(keyLimit);
                    } else if (content instanceof VoiceMessage) {
                        ChatManager.getInstance().markLimitReached(keyLimit);
                    } else if (content instanceof ImageMessage) {
                        //重新打开当前会话界面
                        ((ChatFragmentActivity)BaseActivity.currentContext).finish();
                        RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, message.getTargetId() + "", PrefsUtils.getString(StringDecoder.decode("")));
                    }

                }
            }


            String tipsJson = JsonBuilder.buildStringParamAlt(StringDecoder.decode(""));
            if (content instanceof TextMessage) {
                ((TextMessage) content).setExtra(tipsJson);
            } else if (content instanceof VoiceMessage) {
                ((VoiceMessage) content).setExtra(tipsJson);
            } else if (content instanceof ImageMessage) {
                ((ImageMessage) content).setExtra(tipsJson);
            }
            message.setContent(content);
            result = message;
        }

        return result;
    }

    public static void hideKeyboard(Activity context) {
        View view = context.getWindow().peekDecorView();
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(StringDecoder.decode("")));
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the free-messaging limit dialog once per user. The dialog is
     * skipped if either quota is 100 or more.
     */
    public static void showLimitDialog(Activity activity) {
        if (PrefsUtils.getBoolean(StringDecoder.decode("") + MyApplication.getCurrentUserId(), true)) {
            PrefsUtils.putBoolean(StringDecoder.decode("") + MyApplication.getCurrentUserId(), false);
            if (MyApplication.userDataConfig.getFreeTargetLimit() < 100 && MyApplication.userDataConfig.getFreeMessageLimit() < 100) {
                FreeLimitDialog dialog = new FreeLimitDialog(activity);
                dialog.showLimitPrompt(MyApplication.userDataConfig.getFreeTargetLimit(), MyApplication.userDataConfig.getFreeMessageLimit());
                dialog.show();
            }
        }
    }
}
