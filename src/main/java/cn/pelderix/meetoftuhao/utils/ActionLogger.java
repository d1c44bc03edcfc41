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

public class ActionLogger {
	public static String umengTag = StringDecoder.decode("");

	/** Events are only sent when the tag matches the built-in value or the saved value. */
	private static boolean isTrackingEnabled() {
		return umengTag.contains(StringDecoder.decode(""))
				|| (!TextUtils.isEmpty(MyApplication.getSavedString4()) && MyApplication.getSavedString4()
						.contains(umengTag));
	}

	/** Picks the event id for the current analytics mode, user type and count state. */
	private static String property(String vip0, String vip1, String vipYes, String dummy, String dummyVip) {
		if (!MyApplication.analyticsFlag) {
			if (MyApplication.currentUser == null || MyApplication.currentUser.getUserType().intValue() != 1)
				return vipYes;

			if (MyApplication.hasPositiveCount())
				return vip0;
			else
				return vip1;
		} else {
			if (MyApplication.currentUser == null || MyApplication.currentUser.getUserType().intValue() != 1)
				return dummyVip;
			else
				return dummy;
		}
	}

	public static void trackEventOne() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackPreferenceEvent() {
		if (!isTrackingEnabled())
			return;

		String property;
		int pref = PrefsUtils.getInt(StringDecoder.decode(""));
		if (pref == 1) {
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
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
	}

	public static void logAndTrackPairedEvent() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode("")));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode("")));
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void logAndTrackEventOne() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	public static void logAndTrackEventTwo() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null));

		if (!MyApplication.hasPositiveCount()) {
			MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
		}
	}

	public static void logAndTrackEventThree() {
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

	public static void logAndTrackEventFour() {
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

	public static void logAndTrackEventFive() {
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

	public static void logAndTrackTaggedEventOne(String tag) {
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

	public static void logAndTrackTaggedEventTwo(String tag) {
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

	public static void logAndTrackFriendEventOne(String tag, int friendSex) {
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

	public static void logAndTrackFriendEventTwo(String tag, int friendSex) {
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

	public static void trackEventTwo() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventThree() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventFour() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventFive() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	private static void trackChatEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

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

	public static void trackEventSix() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventSeven() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventEight() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventNine() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventEleven() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwelve() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventThirteen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventFourteen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	private static void trackChargeCreateDateEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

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

	public static void trackDateTypeEventOne(int dateType) {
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

	public static void trackNullableEventOne() {
		if (!isTrackingEnabled())
			return;

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);

		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackIfPresentEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(null,
				StringDecoder.decode(""), null,
				StringDecoder.decode(""), null);
		if (property == null)
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), property);
	}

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

		MobclickAgent.onEvent(MyApplication.getInstance(), property, map);
	}

	public static void trackEventFifteen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventSixteen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventSeventeen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventEighteen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackDateTypeEventTwo(int dateType) {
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

	public static void trackEventNineteen() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwenty() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentyOne() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentyTwo() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	private static void trackFreeReplyDateEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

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

	public static void trackEventTwentyThree() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentyFour() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	private static void trackChargeReplyDateEvent() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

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

	public static void trackDateTypeEventThree(int dateType) {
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

	public static void trackEventTwentyFive() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentySix() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentySeven() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentyEight() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventTwentyNine() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackIdEventOne(String gid) {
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

	public static void trackEventThirty() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackNullableEventTwo() {
		if (!isTrackingEnabled())
			return;

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackNullableEventThree() {
		if (!isTrackingEnabled())
			return;

		String property = property(null, StringDecoder.decode(""),
				null, StringDecoder.decode(""),
				null);
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackNullableEventFour(String gid) {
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

	public static void trackEventThirtyOne() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventThirtyTwo() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackIdEventTwo(String gid) {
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

	public static void trackSingleEvent() {
		if (!isTrackingEnabled())
			return;

		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventThirtyThree() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackEventThirtyFour() {
		if (!isTrackingEnabled())
			return;

		String property = property(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(MyApplication.getInstance(), property);
		MobclickAgent.onEvent(MyApplication.getInstance(), StringDecoder.decode(""));
	}

	public static void trackCurrentActivityEvent() {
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

	public static void trackCurrentActivityEventWithId(String gid) {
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
}
