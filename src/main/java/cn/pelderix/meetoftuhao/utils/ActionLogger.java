/*
 * Reports user actions to the Umeng analytics service through MobclickAgent.onEvent, deciding
 * whether and what to send from MyApplication's static state. Most public methods first pass the
 * isTrackingEnabled gate, which compares umengTag with a built-in value and a saved string. They
 * then ask property to choose one of five candidate event ids from analyticsFlag, the current
 * user's type and hasPositiveCount(). They usually send that chosen id followed by a fixed id,
 * some with a single-entry attribute map, and several write a Logger line before the gate so the
 * log is written even when nothing is sent. The dispatch methods route by
 * MyApplication.secondaryActivityClass to private per-activity variants, and three count methods
 * share one private implementation.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state and is used only through static methods; apart from umengTag, everything
 * it decides on is read from MyApplication at call time, so the same method can send different ids
 * before and after the user, the analytics flag or the count changes.
 */
public class ActionLogger {
	/**
	 * Public and non-final, so other code can reassign it; isTrackingEnabled reads it on each
	 * call, so a new value affects the next event. It must stay non-null, because contains is
	 * called on it directly.
	 */
	public static String umengTag = StringDecoder.decode("");

	/** Events are only sent when the tag matches the built-in value or the saved value. */
	private static boolean isTrackingEnabled() {
		// The two tests run in opposite directions: the tag must contain the built-in value, but
		// the saved string must contain the tag. The first test short-circuits, so getSavedString4
		// is read only when it fails, and TextUtils.isEmpty keeps a null or empty saved string
		// away from contains.
		return umengTag.contains(StringDecoder.decode(""))
				|| (!TextUtils.isEmpty(MyApplication.getSavedString4()) && MyApplication.getSavedString4()
						.contains(umengTag));
	}

	/** Picks the event id for the current analytics mode, user type and count state. */
	private static String property(String vip0, String vip1, String vipYes, String dummy, String dummyVip) {
		// With the flag off there are three outcomes: an absent user or one whose type is not 1
		// gets vipYes (third argument), and a type-1 user gets vip0 or vip1 according to the
		// count. For example, a type-1 user for whom hasPositiveCount() is false gets the second
		// argument.
		if (!MyApplication.analyticsFlag) {
			// The null test comes first, so getUserType is never called on a missing user; its
			// result is unboxed with intValue, so a user with a null type would throw here.
			if (MyApplication.currentUser == null || MyApplication.currentUser.getUserType().intValue() != 1)
				return vipYes;

			if (MyApplication.hasPositiveCount())
				return vip0;
			else
				return vip1;
		} else {
			// With the flag on the count is ignored: a type-1 user gets dummy (fourth argument)
			// and anyone else, including a null user, gets dummyVip (fifth). Callers that pass
			// null as the first, third and fifth arguments therefore get a non-null id only for a
			// type-1 user, and with the flag off only while hasPositiveCount() is false.
			if (MyApplication.currentUser == null || MyApplication.currentUser.getUserType().intValue() != 1)
				return dummyVip;
			else
				return dummy;
		}
	}

	/**
	 * Sends two events per call: the id property picks from the five candidates, then a fixed id
	 * that depends on neither user nor mode. When the gate fails, neither event is sent.
	 */
	public static void trackBadgeEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		// MyApplication.getInstance() supplies the Context that each MobclickAgent.onEvent call in
		// this class is given.
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		// The fixed id is sent after the chosen one whatever property returned, so every gated
		// call produces exactly two events.
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Does not call property: the id depends only on a stored preference integer and on whether
	 * the current user is type 1, so analyticsFlag and the count play no part.
	 */
	public static void trackPreferenceEvent() {
		if (!isTrackingEnabled())
			return;

		String property;
		// Any value other than 1 or 2, including whatever PrefsUtils returns for a key that was
		// never stored, falls into the final branch.
		int pref = PrefsUtils.getInt(StringDecoder.decode(""));
		if (pref == 1) {
			// The user test is the reverse of the one in property: a non-null type-1 user takes
			// the first id, while a null user or any other type takes the second.
			if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1)
				property = StringDecoder.decode("");
			else
				property = StringDecoder.decode("");
		} else if (pref == 2) {
			if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1)
				property = StringDecoder.decode("");
			else
				property = StringDecoder.decode("");
		} else {
			if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1)
				property = StringDecoder.decode("");
			else
				property = StringDecoder.decode("");
		}
		// Exactly one event is sent, because each of the six branches assigns property exactly
		// once before this line.
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
	}

	/**
	 * Logs before the gate, so the line is written even when no event is sent. property is
	 * evaluated twice, once for the log text and once for the event, and both results agree unless
	 * MyApplication state changes in between.
	 */
	public static void logAndTrackPairedEvent() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode("")));

		// The gate sits after logging here, unlike the pure tracking methods, whose gate is their
		// first statement.
		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode("")));
		// The fixed second event follows the chosen one unconditionally once the gate has passed.
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Passes null as the first, third and fifth candidates, so property yields a real id only for
	 * a type-1 user. When it returns null, Java string concatenation puts the word null into the
	 * log text.
	 */
	public static void logAddGift() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		// Everything below this return is skipped when tracking is off, but the log line above has
		// already been written.
		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		// The follow-up event fires only while hasPositiveCount() is false, the same state in
		// which property returns the second candidate for a type-1 user with the flag off.
		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	/**
	 * Uses the same log, gate, event and count-dependent follow-up sequence as logAddGift, with
	 * its own ids.
	 */
	public static void logCreateDateRecharge() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		// When hasPositiveCount() is true the follow-up is skipped, so a call then sends at most
		// the single property event.
		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	/**
	 * Uses the same three-null candidate pattern, so with analyticsFlag on and a type-1 user the
	 * fourth candidate is logged and sent.
	 */
	public static void logCreateDateSuccess() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null));

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	/**
	 * Same sequence as logAddGift; for example, with the flag off, a type-1 user and no positive
	 * count, the second candidate is sent and then the fixed follow-up.
	 */
	public static void logForwardSent() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null));

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	/**
	 * Same sequence as logAddGift with its own ids; the hasPositiveCount() result is read once in
	 * property and again in the follow-up test.
	 */
	public static void logReplyDateRecharge() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null));

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	/**
	 * The tag is appended to the log text and also sent as the only attribute value, so the local
	 * log and each event carry the same tag.
	 */
	public static void trackLabelEvent(String tag) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null) + StringDecoder.decode("") + tag);

		if (!isTrackingEnabled())
			return;

		// A fresh map is built on each call, and the same instance goes to both onEvent calls, so
		// both events carry identical attributes.
		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), tag);

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null), map);

		// The fixed event also carries the tag map, but only while the count is not positive.
		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
		}
	}

	/**
	 * Same log, gate, attribute map and count-dependent follow-up as trackLabelEvent, with its own
	 * ids and attribute key.
	 */
	public static void trackMapValueEvent(String tag) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null) + StringDecoder.decode("") + tag);

		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), tag);

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null), map);

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
		}
	}

	/**
	 * Sends up to four events: a base id and a friendSex-suffixed id, then, while
	 * hasPositiveCount() is false, a fixed id and the same fixed id with the suffix. Both log
	 * lines are written before the gate.
	 */
	public static void trackCountedLabelEvent(String tag, int friendSex) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null) + StringDecoder.decode("") + tag);

		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null,
				StringDecoder.decode("") + friendSex, null, StringDecoder.decode("") + friendSex, null)
				+ StringDecoder.decode("") + tag);

		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), tag);

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null), map);
		// friendSex is appended as decimal text, so friendSex 2 adds the character 2 to the end of
		// both suffixed candidates; property then chooses between them exactly as for the plain
		// ones.
		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode("") + friendSex,
				null, StringDecoder.decode("") + friendSex, null), map);

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
			// The suffix is added to the fixed id too, so each friendSex value gives its own
			// follow-up id, all sharing the tag map.
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode("") + friendSex, map);
		}
	}

	/**
	 * Same four-event sequence as trackCountedLabelEvent, with its own ids; a negative friendSex
	 * such as -1 appends a minus sign and a digit.
	 */
	public static void trackCountedValueEvent(String tag, int friendSex) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null) + StringDecoder.decode("") + tag);

		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null,
				StringDecoder.decode("") + friendSex, null, StringDecoder.decode("") + friendSex, null)
				+ StringDecoder.decode("") + tag);

		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), tag);

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""), null), map);
		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode("") + friendSex,
				null, StringDecoder.decode("") + friendSex, null), map);

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode("") + friendSex, map);
		}
	}

	/**
	 * Same gate, choice and fixed follow-up as trackBadgeEvents; for instance, with analyticsFlag
	 * on and no current user, property returns its fifth candidate.
	 */
	public static void trackBlockEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern; with the flag off and a user whose type is 3, the third candidate is
	 * sent, since any type other than 1 takes that branch.
	 */
	public static void trackCallEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern; the count matters only with the flag off and a type-1 user.
	 */
	public static void trackCardEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern; both events are sent back to back with no attributes.
	 */
	public static void trackClickEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchEvents, when the secondary activity is
	 * ChatFragmentActivity.
	 */
	private static void trackChatEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchValueEvent; gid becomes the only map value,
	 * carried by both events.
	 */
	private static void trackChatEventWithId(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	/**
	 * Same two-event pattern as trackBadgeEvents, with its own ids.
	 */
	public static void trackDetailEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackDialogEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackDownloadEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackErrorEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern; nothing about the exposed item is attached, as the events carry no
	 * map.
	 */
	public static void trackExposeEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackFilterEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackFollowEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern; it is separate from trackHomeTabEvents and sends a different pair of
	 * ids.
	 */
	public static void trackHomeEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackHomeTabEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchEvents for ChargeCreateDateActivity.
	 */
	private static void trackChargeCreateDateEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchValueEvent for ChargeCreateDateActivity; both
	 * events carry gid.
	 */
	private static void trackChargeCreateDateEventWithId(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	/**
	 * dateType 1, 2 and 3 each put one entry into the map; any other value, such as 0 or 4, leaves
	 * it empty, and both events are still sent with no attributes.
	 */
	public static void trackChoiceCountEvent(int dateType) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		if (dateType == 1)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		else if (dateType == 2)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		else if (dateType == 3)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	/**
	 * Uses the three-null candidate pattern, so property can return null here; the fixed second
	 * event is sent whatever that result is.
	 */
	public static void trackInviteEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);

		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Stops before sending when property returns null: with the flag off that covers any user who
	 * is not type 1 and a type-1 user with a positive count, and with the flag on any user who is
	 * not type 1. It has no fixed second event.
	 */
	public static void trackListEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null);
		if (property == null)
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property);
	}

	/**
	 * Private and reached only through trackDispatchEvents for ReplyListActivity; it uses the same
	 * null check as trackListEvents.
	 */
	private static void trackReplyListEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null);
		if (property == null)
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property);
	}

	/**
	 * Private and reached only through trackDispatchValueEvent for ReplyListActivity; the map is
	 * built before the null check, so it is discarded when nothing is sent.
	 */
	private static void trackReplyListEventWithId(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null);
		if (property == null)
			return;

		// Only the property event carries the map, since this variant has no fixed second event.
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
	}

	/**
	 * Same two-event pattern; if no user is logged in yet, property takes the branch for an absent
	 * user.
	 */
	public static void trackLoginEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackMenuEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackMessageEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackNotifyEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Uses the same dateType mapping as trackChoiceCountEvent (1, 2 and 3, others give an empty
	 * map), with its own ids.
	 */
	public static void trackChoiceEvent(int dateType) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		if (dateType == 1)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		else if (dateType == 2)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		else if (dateType == 3)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	public static void trackPageEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackPayEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackProfileEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackRankEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchEvents for FreeReplyDateActivity.
	 */
	private static void trackFreeReplyDateEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchValueEvent for FreeReplyDateActivity; both
	 * events carry gid.
	 */
	private static void trackFreeReplyDateEventWithId(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	public static void trackRechargeEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackRegisterEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchEvents for ChargeReplyDateActivity.
	 */
	private static void trackChargeReplyDateEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Private and reached only through trackDispatchValueEvent for ChargeReplyDateActivity; both
	 * events carry gid.
	 */
	private static void trackChargeReplyDateEventWithId(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	/**
	 * The recognised dateType values here are 0, 1 and 2, not 1 to 3 as in trackChoiceEvent; a
	 * dateType of 3 leaves the map empty.
	 */
	public static void trackInviteEvent(int dateType) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();

		if (dateType == 0)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		else if (dateType == 1)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		else if (dateType == 2)
			map.put(StringDecoder.decode(""), StringDecoder.decode(""));

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	public static void trackReplyEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackReplyValueEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackReportEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackSearchEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackSettingsEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * gid is sent as the only attribute on both the chosen and the fixed event.
	 */
	public static void trackSceneValueEvent(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	public static void trackShareEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Uses the three-null candidate pattern, then always sends the fixed second event after the
	 * gate.
	 */
	public static void trackTabEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same three-null pattern as trackTabEvents, with its own ids.
	 */
	public static void trackUploadEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackValueEvent(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackUsageEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackVipEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same shape as trackSceneValueEvent: one gid attribute shared by both events.
	 */
	public static void trackTagValueEvent(String gid) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), gid);

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}

	/**
	 * Sends one fixed event and never calls property, so mode, user type and count have no effect
	 * beyond the gate.
	 */
	public static void trackVipPromptEvents() {
		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern as trackBadgeEvents, with its own ids.
	 */
	public static void trackVisitEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Same two-event pattern; this is the last of the plain gated methods before the dispatch
	 * helpers.
	 */
	public static void trackWithdrawEvents() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	/**
	 * Compares MyApplication.secondaryActivityClass by class identity with ==, so a subclass of a
	 * listed activity matches no branch. A null class or an unlisted class sends nothing, and the
	 * gate is applied inside the chosen private method.
	 */
	public static void trackDispatchEvents() {
		Class<?> c = MyApplication.secondaryActivityClass;
		if (c != null) {
			if (c == ChargeCreateDateActivity.class)
				trackChargeCreateDateEvent();
			else if (c == ReplyListActivity.class)
				trackReplyListEvent();
			else if (c == FreeReplyDateActivity.class)
				trackFreeReplyDateEvent();
			else if (c == ChargeReplyDateActivity.class)
				trackChargeReplyDateEvent();
			else if (c == ChatFragmentActivity.class)
				trackChatEvent();
		}
	}

	/**
	 * Routes exactly like trackDispatchEvents, but each target also gets gid as a map value.
	 */
	public static void trackDispatchValueEvent(String gid) {
		Class<?> c = MyApplication.secondaryActivityClass;
		if (c != null) {
			if (c == ChargeCreateDateActivity.class)
				trackChargeCreateDateEventWithId(gid);
			else if (c == ReplyListActivity.class)
				trackReplyListEventWithId(gid);
			else if (c == FreeReplyDateActivity.class)
				trackFreeReplyDateEventWithId(gid);
			else if (c == ChargeReplyDateActivity.class)
				trackChargeReplyDateEventWithId(gid);
			else if (c == ChatFragmentActivity.class)
				trackChatEventWithId(gid);
		}
	}

	/**
	 * trackChoiceEvents, trackStatusCountEvent and logReplyEntry all pass the count on unchanged,
	 * so the three send identical events for the same count.
	 */
	public static void trackChoiceEvents(int count) {
		trackCountEvent(count);
	}

	public static void trackStatusCountEvent(int count) {
		trackCountEvent(count);
	}

	public static void logReplyEntry(int count) {
		trackCountEvent(count);
	}

	/** An event that carries a count; the event names are hidden. */
	private static void trackCountEvent(int count) {
		if (!isTrackingEnabled())
			return;

		Map<String, String> map = new HashMap<String, String>();
		// The map holds strings, so the count is sent as decimal text: 12 becomes "12" and -1
		// becomes "-1".
		map.put(StringDecoder.decode(""), String.valueOf(count));

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		// Both events carry the same count map; the choice of the first id follows the usual
		// property rules.
		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""), map);
	}
}
