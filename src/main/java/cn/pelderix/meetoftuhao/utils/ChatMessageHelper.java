/*
 * Keeps per-conversation state for private chat messages on top of the RongIM client, and routes
 * notification payloads to screens. Incoming messages enter through onMessageReceived, which reads
 * the extra string attached to the message content and parses it as JSON. That JSON goes either to
 * handleExtraMessage, which stores typed extras and notifies the chat screen, or to applyUserInfo,
 * which updates the signed-in user's profile. Per-peer state is a ConcurrentHashMap keyed by a
 * decoded prefix, the current user id and the peer id; each helper loads it into the shared static
 * sessionCache field, changes some entries and writes it back through Cache.put.
 * handleNotificationJson opens activities from notification JSON, and the two send helpers post
 * text or rich content messages and signal a Handler on success.
 */
package cn.pelderix.meetoftuhao.utils;

import static cn.pelderix.meetoftuhao.StringDecoder.decode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;

import frame.analytics.EventShortcuts;
import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all state here is process-wide and separated only by the current user
 * id and peer id inside the keys.
 */
public class ChatMessageHelper {

    /**
     * Read side of the per-peer state: each helper calls get on this instance with a prefix + user
     * id + peer id key, while writes go through the static Cache.put with a key built the same
     * way.
     */
    private static Cache<ConcurrentHashMap<String, Object>> sessionStore = new Cache<ConcurrentHashMap<String, Object>>();

    /**
     * Scratch reference that each helper reassigns from sessionStore before using it, so between
     * calls it holds whichever peer's map was touched last and carries no meaning of its own.
     */
    private static ConcurrentHashMap<String, Object> sessionCache;

    /**
     * Reads the stored message key for this peer from preferences and loads the peer's state map.
     * When the map's autoReplied entry is true, it sets the flag to false through
     * setConversationFlag and, if the chat screen is in front, re-sends the stored key to
     * ChatManager. handleExtraMessage writes a key of the same shape into preferences.
     */
    public static synchronized void clearUnread(String customerId) {
        // Ids are joined with no separator, so user 42 and peer "7" produce the prefix followed by
        // "427".
        String sessionKey = decode("") + MyApplication.getCurrentUserId().longValue() + customerId;
        String sessionCacheKey = PrefsUtils.getString(sessionKey);
        sessionCache = sessionStore.get(decode("") + MyApplication.getCurrentUserId().longValue() + customerId);
        // A missing map and a missing entry both give null, so the branch below runs only for a
        // stored Boolean true, and the null check guards the unboxing.
        Boolean autoReplied = sessionCache == null ? null
                : (Boolean) sessionCache.get(decode(""));
        if (autoReplied != null && autoReplied) {
            setConversationFlag(customerId, false);
            String curActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance());
            // getCanonicalName gives the fully qualified class name, which matches the form
            // returned for the top activity. ChatManager is only notified while the chat screen is
            // the foreground activity.
            if (TextUtils.equals(curActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                ChatManager.getInstance().notifyMessage(sessionCacheKey);
            }
        }
    }

    /**
     * Always runs clearUnread for the sender first, then looks at the extra. An empty extra is
     * only logged. For a valid JSON extra whose first checked field is absent, a present second
     * field sends it to handleExtraMessage, and otherwise a present third field sends it to
     * applyUserInfo. Every other shape is ignored.
     */
    public static synchronized void onMessageReceived(Message message) {
        String customerId = message.getSenderUserId();
        clearUnread(customerId);

        // handle extra
        String extra = getMessageExtra(message);
        // TextUtils.isEmpty treats null and "" alike, so content types without an extra also take
        // this logging path.
        if (TextUtils.isEmpty(extra)) {
            Logger.log(decode(""), decode(""));
        } else if (CommonUtils.isValidJson(extra)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // JSONObject.isNull is true both for a missing key and for an explicit JSON null, so
            // either case lets routing continue.
            if (jsonObject.isNull(decode(""))) {
                if (!jsonObject.isNull(decode(""))) {
                    Logger.log(decode("") + customerId + decode(""), jsonObject.toString());
                    handleExtraMessage(jsonObject, customerId);
                } else if (!jsonObject.isNull(decode(""))) {
                    applyUserInfo(jsonObject);
                }
            }
        }
    }

    /**
     * Parses the extra into a MessageExtra and chooses a cache-key prefix from its type, running
     * per-type side effects on the way. It then stores the extra under prefix + user id + peer id
     * and records that key in preferences. If the chat screen is in front it hands the key to
     * ChatManager, and finally it updates badge tracking. An unrecognised type returns before
     * anything is stored or notified.
     */
    private synchronized static void handleExtraMessage(JSONObject jsonObject, String customerId) {
        MessageExtra messageExtra = JsonBeanParser.parseMessageExtra(jsonObject);
        String extraType = messageExtra.getType();
        String messageExtraKey;
        // Types are compared with TextUtils.equals, which treats two nulls as equal and a null
        // against a string as unequal, so the first matching branch wins.
        if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
            // setConversationDefault only writes when the peer has no value yet, so the first
            // message of this kind fixes the state at 0 and later ones leave it alone.
            setConversationDefault(customerId, 0);
            // A reply mode of 2 additionally fires the special-reply event; other modes fire
            // nothing extra.
            if (messageExtra.getReplyMode() == 2) {
                EventShortcuts.trackSpecialReply();
            }
            ActionLogger.trackUsageEvents();
        } else if (TextUtils.equals(extraType, decode(""))) {
            // playNotification does nothing when the peer has no state map and records its flag
            // after the first effective call, so repeats of this type do not fire its event again.
            playNotification(customerId);
            messageExtraKey = decode("");
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
            Logger.log(decode(""), decode(""));
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
            // Sets autoReplied to true and followBtnVisible to false. The null arguments leave the
            // peer's other entries unchanged, and the peer is then passed to playNotification.
            saveConversationFlags(customerId, null, true, false, null);
            playNotification(customerId);
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
            setConversationDefault(customerId, 0);
            if (messageExtra.getReplyMode() == 2) {
                EventShortcuts.trackSpecialReply();
            }
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
        } else if (TextUtils.equals(extraType, decode(""))) {
            messageExtraKey = decode("");
        } else {
            // Unknown types leave no stored extra, no preference entry, no chat notification and
            // no badge update.
            return; // unknown type
        }
        // save session
        String messageKey = messageExtraKey + MyApplication.currentUser.getUserId().longValue() + customerId;
        Cache.put(messageKey, messageExtra);
        // send to talk
        String curActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance());
        Logger.log(decode(""), "" + curActivityName);

        // Only the latest typed extra per peer is remembered, because each call overwrites this
        // preference entry. clearUnread later reads it back to re-notify the chat screen.
        PrefsUtils.putString(decode("") + MyApplication.currentUser.getUserId().longValue() + customerId, messageKey);

        Logger.log(decode("") + customerId + decode(""), messageKey);

        if (TextUtils.equals(curActivityName, ChatFragmentActivity.class.getCanonicalName())) {
            ChatManager.getInstance().notifyMessage(messageKey);
        }

        // Runs after the extra is stored, so badge tracking never sees an extra that was dropped
        // as an unknown type.
        updateMessageBadge(messageExtra, extraType);
    }

    /**
     * Fires the list-tracking event only for users who are not VIP, and only for two extra types.
     * The first type also requires that the extra has no source id. The second type requires an
     * option value that differs from the decoded default.
     */
    private static void updateMessageBadge(MessageExtra messageExtra, String extraType) {
        if (messageExtra == null) {
            return;
        }

        if (TextUtils.equals(extraType, decode(""))) {
            if (messageExtra.getSourceId() == null
                    && !MyApplication.isVip()) {
                ActionLogger.trackListEvents();
            }
        } else if (TextUtils.equals(extraType, decode(""))) {
            // twoCase starts at the default. If the option or its value is missing it stays there,
            // the comparison below is equal, and no event fires.
            String twoCase = decode("");
            if (messageExtra.getOption() != null && messageExtra.getOptionValue() != null) {
                // The value is truncated to an int and turned into text, so an option value of 3
                // becomes "3" before the comparison.
                twoCase = "" + messageExtra.getOptionValue().intValue();
            }
            if (!MyApplication.isVip()
                    && !TextUtils.equals(twoCase, decode(""))) {
                ActionLogger.trackListEvents();
            }
        }
    }


    /**
     * Reads a key field that selects one of two profile updates: an avatar URL with the image
     * state set to 1, or a latitude and longitude. Each update is followed by saveUserData, and
     * any other key changes nothing.
     */
    private static void applyUserInfo(JSONObject jsonObject) {
        String key = jsonObject.optString(decode(""));
        if (TextUtils.equals(key, decode(""))) {
            String avatarImgUrl = jsonObject.optString(decode(""));
            MyApplication.currentUser.setImageState(1);
            MyApplication.currentUser.setImageUrl(avatarImgUrl);
            // save user data
            MyApplication.saveUserData();
        } else if (TextUtils.equals(key, decode(""))) {
            // optDouble returns NaN when the field is missing or not numeric. The checks below
            // skip NaN and also 0, so a missing coordinate keeps the previously stored value.
            Double lat = jsonObject.optDouble(decode(""));
            Double lng = jsonObject.optDouble(decode(""));
            if (!Double.isNaN(lat) && lat != 0) {
                MyApplication.currentUser.setLatitude(lat);
            }
            if (!Double.isNaN(lng) && lng != 0) {
                MyApplication.currentUser.setLongitude(lng);
            }
            MyApplication.saveUserData();
        }
    }

    /**
     * Merges values into the peer's state map. Only non-empty strings and non-null Booleans
     * overwrite entries, and nothing here removes one. For example, passing only pushType changes
     * that single entry and keeps every other entry as it was. A peer without a map gets a fresh
     * one.
     */
    public static void saveConversationState(String peerId, String pagerRoute, String pushType,
                                             Boolean notified, String exactMatch, String hasUploadPicRoute,
                                             Boolean autoReplied, Boolean followBtnVisible, String serverRnd) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + peerId);
        if (sessionCache == null) {
            sessionCache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(pagerRoute)) {
            sessionCache.put(decode(""), pagerRoute);
        }
        if (!TextUtils.isEmpty(pushType)) {
            sessionCache.put(decode(""), pushType);
        }
        if (notified != null) {
            sessionCache.put(decode(""), notified);
        }
        if (!TextUtils.isEmpty(exactMatch)) {
            sessionCache.put(decode(""), exactMatch);
        }
        if (!TextUtils.isEmpty(hasUploadPicRoute)) {
            sessionCache.put(decode(""), hasUploadPicRoute);
        }
        if (autoReplied != null) {
            sessionCache.put(decode(""), autoReplied);
        }
        if (followBtnVisible != null) {
            sessionCache.put(decode(""), followBtnVisible);
        }
        if (!TextUtils.isEmpty(serverRnd)) {
            sessionCache.put(decode(""), serverRnd);
        }
        // Writes the map back even when no argument was set, which creates an empty entry for a
        // peer seen for the first time.
        Cache.put(decode("") + myId + peerId, sessionCache);
    }

    public static void saveConversationFlags(String peerId, String pushType, Boolean autoReplied,
                                             Boolean followBtnVisible, String serverRnd) {
        // The pushType argument is forwarded into the pagerRoute position of
        // saveConversationState. The next four slots are null, so those entries stay untouched.
        saveConversationState(peerId, pushType, null, null, null, null, autoReplied,
                followBtnVisible, serverRnd);
    }

    /**
     * Same merge rule as saveConversationState, limited to three fields: empty strings and null
     * Booleans are skipped, and the map is written back regardless.
     */
    public static void saveConversationExtra(String peerId, String pushType, String serverRnd, Boolean followBtnVisible) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + peerId);
        if (sessionCache == null) {
            sessionCache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(serverRnd)) {
            sessionCache.put(decode(""), serverRnd);
        }
        if (followBtnVisible != null) {
            sessionCache.put(decode(""), followBtnVisible);
        }
        if (!TextUtils.isEmpty(pushType)) {
            sessionCache.put(decode(""), pushType);
        }
        Cache.put(decode("") + myId + peerId, sessionCache);
    }

    /**
     * A null visible leaves the stored flag unchanged, but the map is still written back, so a
     * first call for a new peer creates its state map.
     */
    public static void setConversationFlag(String peerId, Boolean visible) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + peerId);
        if (sessionCache == null) {
            sessionCache = new ConcurrentHashMap<String, Object>();
        }
        if (visible != null) {
            sessionCache.put(decode(""), visible);
        }
        Cache.put(decode("") + myId + peerId, sessionCache);
    }

    /**
     * For the first message type, the message and its count are stored together, or both are
     * removed when message is null. The second type stores or removes only the message, and any
     * other type changes nothing before the write-back. count must be non-null whenever message
     * is, because ConcurrentHashMap rejects null values with a NullPointerException.
     */
    public static void updateLastMessage(String customerId,
                                         Message message, String messageType, Integer count) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + customerId);
        if (sessionCache == null) {
            sessionCache = new ConcurrentHashMap<String, Object>();
        }
        if (TextUtils.equals(messageType, decode(""))) {
            if (message != null) {
                sessionCache.put(decode(""), message);
                sessionCache.put(decode(""), count);
            } else {
                sessionCache.remove(decode(""));
                sessionCache.remove(decode(""));
            }
        } else if (TextUtils.equals(messageType, decode(""))) {
            if (message != null) {
                sessionCache.put(decode(""), message);
            } else {
                sessionCache.remove(decode(""));
            }
        }

        Cache.put(decode("") + myId + customerId, sessionCache);
    }

    /**
     * The first value written wins: once an entry exists, later calls with another state leave it
     * as it is. state must be non-null for a new entry, since ConcurrentHashMap rejects null
     * values.
     */
    public static void setConversationDefault(String customerId, Integer state) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + customerId);
        if (sessionCache == null) {
            sessionCache = new ConcurrentHashMap<String, Object>();
        }
        Object conversationDefault = sessionCache.get(decode(""));
        if (conversationDefault == null) {
            sessionCache.put(decode(""), state);
        }
        Cache.put(decode("") + myId + customerId, sessionCache);
    }

    /**
     * Unlike the setters, this returns without creating a map when the peer has none. Once its
     * flag is stored true, later calls return early. A stored state of 0 or 1 fires the matching
     * reply event before the flag is set. Any other number sets the flag without an event, and a
     * missing state returns without setting it.
     */
    public static void playNotification(String customerId) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + customerId);
        if (sessionCache == null) {
            return;
        }
        Boolean buzzed = (Boolean) sessionCache.get(decode(""));
        if (buzzed != null && buzzed) {
            return;
        }

        Integer gender = (Integer) sessionCache.get(decode(""));
        if (gender == null) {
            return;
        } else if (gender == 0) {
            EventShortcuts.trackReplyStateZero();
        } else if (gender == 1) {
            EventShortcuts.trackReplyStateOne();
        }

        // Setting the flag only after the event means a missing state leaves the flag unset, so a
        // later call can still fire once a state is recorded.
        sessionCache.put(decode(""), true);
        Cache.put(decode("") + myId + customerId, sessionCache);
    }

    /**
     * Uses the same guard as playNotification: no map means nothing happens, and a stored true
     * flag stops it. Otherwise it fires the handled event once and records its own flag.
     */
    public static void markConversationHandled(String customerId) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + customerId);
        if (sessionCache == null) {
            return;
        }

        Boolean buzzed = (Boolean) sessionCache.get(decode(""));
        if (buzzed != null && buzzed) {
            return;
        }

        EventShortcuts.trackConversationHandled();
        sessionCache.put(decode(""), true);
        Cache.put(decode("") + myId + customerId, sessionCache);
    }

    /**
     * Returns null when no state exists for the peer. Changes a caller wants kept should be passed
     * back through putConversationState.
     */
    public static ConcurrentHashMap<String, Object> getConversationState(String customerId) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        sessionCache = sessionStore.get(decode("") + myId + customerId);
        if (sessionCache == null) {
            return null;
        }
        return sessionCache;
    }

    /**
     * The parameter shadows the static field, so this writes the caller's map under the peer key
     * without touching the shared sessionCache reference.
     */
    public static void putConversationState(String customerId, ConcurrentHashMap<String, Object> sessionCache) {
        String myId = MyApplication.getCurrentUserId().longValue() + "";
        Cache.put(decode("") + myId + customerId, sessionCache);
    }

    /**
     * Returns false for empty input, unparsable JSON, or when neither routing field is present.
     * Otherwise it returns whatever the chosen router reports. The broad catch also turns runtime
     * failures inside the routers into false, such as Long.parseLong on a bad id or startActivity
     * with no matching activity. In that case handled keeps its false value even if a page was
     * already opened.
     */
    public static boolean handleNotificationJson(Context context, String json, Message message) {
        boolean handled = false;
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                if (jsonObject != null) {
                    if (!jsonObject.isNull(decode(""))) {
                        handled = routeJsonAction(context, jsonObject);
                    } else if (!jsonObject.isNull(decode(""))) {
                        handled = routeMessageAction(context, jsonObject, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    /**
     * Maps an action string to a screen. Ids go through preferences or intent extras, and
     * parameter comes from optLong, so a missing or non-numeric value becomes 0. Some actions open
     * nothing on purpose. handled is never set to false after the first check, so an unknown
     * action shows a toast and still reports true.
     */
    private static boolean routeJsonAction(Context mContext, JSONObject jsonObject) {
        boolean handled = true;
        if (jsonObject == null || jsonObject.isNull(decode(""))) {
            return false;
        }
        Intent intent = new Intent();
        String action = jsonObject.optString(decode(""));
        long parameter = jsonObject.optLong(decode(""));
        if (TextUtils.equals(action, decode(""))) {
            // handled without opening a page
        } else if (TextUtils.equals(action, decode(""))) {
            // This branch stores the current user's own id and ignores parameter.
            PrefsUtils.putLong(decode(""),
                    MyApplication.getCurrentUserId().longValue());
            intent.setClass(mContext, GiftActivity.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            PrefsUtils.putLong(decode(""), parameter);
            // The id is paired with an empty string under a second preference key. The other
            // branches that open DetailTestActivitiy store the same pair.
            PrefsUtils.putString(decode(""), "");
            intent.setClass(mContext, DetailTestActivitiy.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            // handled without opening a page
        } else if (TextUtils.equals(action, decode(""))) {
            intent.setClass(mContext, DynamicDetailActivity.class);
            // The detail screen gets a one-element Vector holding a placeholder Dynamic that
            // carries only the id, plus index 0 into that list. Vector is Serializable, so
            // putExtra takes the Serializable overload.
            Vector<Dynamic> currentDyData = new Vector<>();
            Dynamic dynamic = new Dynamic();
            dynamic.setDynamicId(parameter);
            currentDyData.add(dynamic);
            intent.putExtra(decode(""), currentDyData);
            intent.putExtra(decode(""), 0);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            PrefsUtils.putLong(decode(""),
                    parameter);
            intent.setClass(mContext, ReplyListActivity.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            String arTypeValue = decode("");
            Logger.log(decode(""), arTypeValue);
            intent.setClass(mContext, MyFollowsActivity.class);
            intent.putExtra(decode(""), true);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            intent.setClass(mContext, MeHomeActivity.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            // Compares the two ids as text. With the current user 42, a parameter of 42 opens the
            // user's own home page. Any other value, including 0 from a missing field, is stored
            // and opens OthersHomeActivity.
            if (TextUtils.equals("" + parameter, "" + MyApplication.getCurrentUserId().longValue())) {
                intent.setClass(mContext, MeHomeActivity.class);
                mContext.startActivity(intent);
            } else {
                PrefsUtils.putLong(decode(""), parameter);
                intent.setClass(mContext, OthersHomeActivity.class);
                mContext.startActivity(intent);
            }
        } else if (TextUtils.equals(action, decode(""))
                || TextUtils.equals(action, decode(""))) {
            // handled without opening a page
        } else if (TextUtils.equals(action, decode(""))) {
            PrefsUtils.putLong(decode(""),
                    parameter);
            PrefsUtils.putString(decode(""), "");
            intent.setClass(mContext, DetailTestActivitiy.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            // The shared index on configHolder is reset to 0 before the list screen opens; the
            // next branch does the same.
            MyApplication.configHolder.setIndex(0);
            intent.setClass(mContext, ReplyDateListActivity.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            MyApplication.configHolder.setIndex(0);
            intent.setClass(mContext, CreateDateListActivity.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            // A missing or zero parameter opens nothing, but the action still counts as handled.
            if (parameter != 0) {
                PrefsUtils.putString(decode(""), "" + parameter);
                intent.setClass(mContext, InterestListActivity.class);
                mContext.startActivity(intent);
            }
        } else if (TextUtils.equals(action, decode(""))) {
            intent.setClass(mContext, PersonalDetailsEditorActivity.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(action, decode(""))) {
            intent.setClass(mContext, VipH5DateListActivity.class);
            mContext.startActivity(intent);
        } else {
            // This toast is the only feedback for an unrecognised action, and the method still
            // returns true.
            Toast.makeText(mContext, decode(""),
                    Toast.LENGTH_LONG).show();
        }

        return handled;
    }

    /**
     * Routes on a message-extra type field. Several branches parse ids with Long.parseLong, so an
     * empty or non-numeric id throws NumberFormatException, which handleNotificationJson catches
     * and reports as false. Branches that check for an empty id first return true instead, and a
     * type matching no branch also returns true.
     */
    private static boolean routeMessageAction(Context mContext, JSONObject jsonObject, Message message) {
        // any recognised payload counts as handled, even when nothing is opened
        boolean handled = true;
        if (jsonObject == null || jsonObject.isNull(decode(""))) {
            return false;
        }
        String messageExtra = jsonObject.optString(decode(""));
        if (TextUtils.equals(messageExtra, decode(""))) {
            String aid = jsonObject.optString(decode(""));
            // An empty id ends routing here as handled, without touching preferences or opening a
            // page.
            if (TextUtils.isEmpty(aid)) {
                return true;
            }
            PrefsUtils.putLong(decode(""), Long
                    .parseLong(aid));
            Intent Intent_acatideitles = new Intent(
                    mContext, DetailTestActivitiy.class);
            mContext.startActivity(Intent_acatideitles);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            String aid = jsonObject.optString(decode(""));
            jsonObject.optString(decode(""));
            // This branch has no empty check, so a missing id makes parseLong throw and the whole
            // call report false.
            PrefsUtils.putLong(decode(""), Long
                    .parseLong(aid));
            PrefsUtils.putString(decode(""), "");
            Intent Intent_acatideitles = new Intent(
                    mContext, DetailTestActivitiy.class);
            mContext.startActivity(Intent_acatideitles);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            String userId = jsonObject.optString(decode(""));
            String reply_id = jsonObject.optString(decode(""));
            // Stops without opening the reply list when userId is empty or when reply_id equals
            // the current user's id.
            if (TextUtils.isEmpty(userId)) {
                return true;
            } else if (TextUtils.equals(reply_id, ""
                    + MyApplication.getCurrentUserId().longValue())) {
                return true;
            }
            PrefsUtils.putLong(decode(""), Long
                    .parseLong(userId));
            Intent Intent_acatideitles = new Intent(
                    mContext, ReplyListActivity.class);
            mContext.startActivity(Intent_acatideitles);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            String id = jsonObject.optString(decode(""));
            if (TextUtils.isEmpty(id)) {
                return true;
            }
            Intent Intent_acitivity_details = new Intent(
                    mContext, DateThemeDetailActivity.class);
            // The id goes into the intent as a string and is not parsed, so any non-empty value
            // opens the detail screen.
            Intent_acitivity_details.putExtra(decode(""), id);
            mContext.startActivity(Intent_acitivity_details);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            String aid = jsonObject.optString(decode(""));
            message.getSenderUserId();
            PrefsUtils.putLong(decode(""), Long
                    .parseLong(aid));
            PrefsUtils.putString(decode(""), "");
            Intent Intent_acatideitles = new Intent(
                    mContext, DetailTestActivitiy.class);
            mContext.startActivity(Intent_acatideitles);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            String aid = jsonObject.optString(decode(""));
            if (TextUtils.isEmpty(aid)) {
                return true;
            }
            PrefsUtils.putLong(decode(""), Long
                    .parseLong(aid));
            PrefsUtils.putString(decode(""), "");
            Intent Intent_acatideitles = new Intent(
                    mContext, DetailTestActivitiy.class);
            mContext.startActivity(Intent_acatideitles);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            // Builds the payment tag from the payload using defaults for missing fields: 0 for the
            // id and type, "NaN" for a missing price, and "" for a missing name. A price of 6 is
            // read by optDouble as 6.0 and stored as the text "6.0".
            PayTag payTag = new PayTag();
            payTag.setProductId(jsonObject
                    .optLong(decode("")));
            payTag.setPayType(Integer.valueOf(jsonObject
                    .optInt(decode(""))));
            payTag.setPrice(""
                    + jsonObject.optDouble(decode("")));
            payTag.setProductName(""
                    + jsonObject.optString(decode("")));
            payTag.setSource(decode(""));
            ActionLogger.trackNotifyEvents();
            Intent rechargeIntent = new Intent(mContext,
                    PayActivity1.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(decode(""), payTag);
            rechargeIntent.putExtras(mBundle);
            mContext.startActivity(rechargeIntent);
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            // Only a RichContentMessage whose URL is http or https opens an intent with the
            // decoded action and the URL as data. Other content opens nothing but is still
            // reported as handled.
            if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage richMessage = (RichContentMessage) (message
                        .getContent());
                String url = richMessage.getUrl();
                if (isWebUrl(url)) {
                    Intent Intent_acatideitles = new Intent();
                    Intent_acatideitles.setAction(decode(""));
                    Uri content_url = Uri.parse(url);
                    Intent_acatideitles.setData(content_url);
                    mContext.startActivity(Intent_acatideitles);
                }
            }
            handled = true;
        } else if (TextUtils.equals(messageExtra, decode(""))) {
            // Same URL check as the branch above. A match opens EmbedHtmlActivity with the URL and
            // a payload string as extras, and the result is true either way.
            if (message.getContent() instanceof RichContentMessage
                    && isWebUrl(((RichContentMessage) (message.getContent())).getUrl())) {
                Intent Intent_acatideitles = new Intent(mContext, EmbedHtmlActivity.class);
                Intent_acatideitles.putExtra(decode(""), ((RichContentMessage) (message.getContent())).getUrl());
                Intent_acatideitles.putExtra(decode(""), jsonObject.optString(decode("")));
                mContext.startActivity(Intent_acatideitles);
                handled = true;
            }
            handled = true;
        }
        return handled;
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Asks the client for at most two recent messages in the private conversation with
     * newMessage's target and inspects them asynchronously in the callback. Element 0 is treated
     * as the latest content and element 1 as the one before it. Errors are ignored, so nothing is
     * tracked when the query fails.
     */
    public static void checkRecentMessages(final Message newMessage) {
        Logger.log(decode(""),
                decode("") + newMessage.getTargetId());
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, newMessage.getTargetId(), 2, new RongIMClient.ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                // The result arrives as Object and is cast unchecked to List<Message>.
                handleMessages((List<Message>) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }

            public void handleMessages(List<Message> messages) {
                Logger.log(decode(""), decode(""));
                if (messages != null && messages.size() > 0) {
                    String lastContent = getMessageExtra(messages.get(0));
                    // With two messages, the withdraw event fires when the earlier one has no
                    // extra and element 0 was not sent by the current user.
                    if (messages.size() > 1) {
                        String beforeContent = getMessageExtra(messages.get(1));
                        if (TextUtils.isEmpty(beforeContent)
                                && !TextUtils.equals(
                                messages.get(0).getSenderUserId(),
                                ""
                                        + MyApplication.currentUser.getUserId()
                                        .longValue())) {
                            ActionLogger.trackWithdrawEvents();
                            Logger.log(decode(""),
                                    decode(""));
                        }
                    }
                    // parseJsonSafe returns null for empty or invalid text, so an extra that is
                    // absent or not JSON skips both checks below.
                    if (parseJsonSafe(lastContent) != null) {
                        JSONObject jsonObject = parseJsonSafe(lastContent);
                        if (jsonObject != null
                                && TextUtils.equals(
                                jsonObject.optString(decode("")),
                                decode(""))) {
                            // The filter event needs the type to match, a second field to be null
                            // or absent, and element 0 to come from someone other than the current
                            // user.
                            if (jsonObject.isNull(decode(""))
                                    && !TextUtils.equals(messages.get(0)
                                    .getSenderUserId(),
                                    ""
                                            + MyApplication.currentUser
                                            .getUserId().longValue())) {
                                ActionLogger.trackFilterEvents();
                                Logger.log(decode(""),
                                        decode(""));
                            }
                        }

                        // The recharge event uses the same not-from-current-user condition with a
                        // different type value, and does not require the null-field check.
                        if (jsonObject != null
                                && TextUtils.equals(
                                jsonObject.optString(decode("")),
                                decode(""))
                                && !TextUtils.equals(
                                messages.get(0).getSenderUserId(),
                                ""
                                        + MyApplication.currentUser.getUserId()
                                        .longValue())) {
                            ActionLogger.trackRechargeEvents();
                            Logger.log(decode(""),
                                    decode(""));
                        }
                    }
                } else {
                    Logger.log(decode(""), decode(""));
                }
            }
        });
    }

    /**
     * Never throws a JSONException: it returns null for empty text or text that fails to parse,
     * after printing the stack trace.
     */
    protected static JSONObject parseJsonSafe(String jsonString) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Only text, image, voice and rich content messages carry an extra here. Any other content
     * type, or null content, returns null because instanceof is false for both. The message itself
     * must be non-null.
     */
    public static String getMessageExtra(Message message) {
        MessageContent content = message.getContent();
        String extra = null;
        if (content instanceof TextMessage) {
            TextMessage m = (TextMessage) content;
            extra = m.getExtra();
            Logger.log(decode(""),
                    decode("") + m.getContent());
            Logger.log(decode("") + message.getSenderUserId(),
                    decode("") + m.getContent() + decode("") + extra);
        } else if (content instanceof ImageMessage) {
            extra = ((ImageMessage) content).getExtra();
            Logger.log(decode(""), decode(""));
        } else if (content instanceof VoiceMessage) {
            extra = ((VoiceMessage) content).getExtra();
        } else if (content instanceof RichContentMessage) {
            extra = ((RichContentMessage) content).getExtra();
            Logger.log(decode(""), decode(""));
        }
        return extra;
    }


    /**
     * Does nothing unless user is non-null and the client reports CONNECTED. The message is sent
     * only when extra contains the decoded marker, or when title, content and pushUrl are all
     * non-empty. When nothing is sent, msgHandler receives nothing.
     */
    public static void sendRichContentMessage(final Context mContext, String title,
                                              String content, String pushUrl, User user, String extra,
                                              boolean jumpTalkActivity, final Handler msgHandler, final int msgWhat) {

        if (user != null
                && RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // Example: with title "a", content "b", an empty pushUrl and a null extra, the
            // condition is false, so no chat opens and no message is sent.
            boolean autoReply = ((extra != null && extra.contains(decode(""))) || (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(pushUrl)));
            if (autoReply) {
                long customerId = user.getUserId();
                if (jumpTalkActivity) {
                    // When requested, the private chat screen is opened before sendMessage is
                    // called.
                    RongIM.getInstance().startPrivateChat(mContext, "" + customerId, "" + user.getNickname());
                }

                // A null or empty content becomes "", while title and pushUrl are passed through
                // unchanged.
                RichContentMessage messageContent = RichContentMessage.obtain(title, TextUtils.isEmpty(content) ? "" : content, pushUrl);
                if (!TextUtils.isEmpty(extra)) {
                    messageContent.setExtra(extra);
                }
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + customerId, messageContent, "", "", new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // The Integer id from onSuccess is passed on to onSent, which does not use
                        // it.
                        onSent((Integer) o);
                    }

                    public void onSent(Integer messageId) {
                        if (msgHandler != null) {
                            // The handler receives a bare Message carrying only what = msgWhat,
                            // with no id or payload. A null handler skips the signal.
                            msgHandler.obtainMessage(msgWhat).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(Integer messageId,
                                        RongIMClient.ErrorCode e) {
                        // A failed send is only logged, and the handler gets no message for
                        // msgWhat.
                        Logger.log(decode(""),
                        		decode("") + e.toString());
                    }
                }, null);
            }

        }

    }

    /**
     * Unlike sendRichContentMessage, this checks neither the connection state nor the peer and
     * sends straight away. An empty extra is simply not attached.
     */
    public static void sendTextMessage(final String content, final String peerId, final String extra, final Handler msgHandler, final int msgWhat) {
        TextMessage textMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra)) {
            textMessage.setExtra(extra);
            Logger.log(decode(""), decode(""));
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, peerId, textMessage, "", "", new RongIMClient.SendMessageCallback() {

            @Override
            public void onSuccess(Object o) {
                onSent((Integer) o);
            }

            public void onSent(Integer messageId) {
                if (msgHandler != null) {
                    // The handler gets the same bare msgWhat signal as the rich content path.
                    // Nothing is signalled when the send fails.
                    msgHandler.obtainMessage(msgWhat).sendToTarget();
                }
            }

            @Override
            public void onError(Integer messageId,
            					RongIMClient.ErrorCode e) {
                Logger.log(decode(""),
                		decode("") + e.toString());
            }
        }, null);
    }

}
