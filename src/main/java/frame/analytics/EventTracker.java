/*
 * Collects analytics event ids in a LocalMicrospot kept in Cache under one key and decides when to
 * start MyBackService. onEvent loads or creates the object, adds the id, saves it, then starts the
 * service once 30 events are counted or 30 minutes have passed since the start time kept in
 * PrefsUtils.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.Cache;
import frame.cache.PrefsUtils;
import frame.util.Logger;

public class EventTracker {
	private final static String logTag = StringDecoder.decode("");
	private final static String microspotKey = StringDecoder.decode("");
	/**
	 * Public static flag choosing which LocalMicrospot method onEvent calls, so any caller that
	 * switches it redirects all later events.
	 */
	public static boolean alternateMode = false;

	public static synchronized void onEvent(String eventId) {
		Logger.log(logTag, StringDecoder.decode("")+eventId
		    +StringDecoder.decode(""));
		LocalMicrospot microspot = getMicrospot();
		// A cache miss starts a fresh object, which is only written back if the id is non-empty.
		if (microspot == null)
			microspot = new LocalMicrospot();
		if (!TextUtils.isEmpty(eventId)) {
			if (!alternateMode)
				microspot.addEvent(eventId);
			else
				microspot.addAlternateEvent(eventId);
			saveMicrospot(microspot);
		}
		checkThresholds(microspot);
	}

	private static void checkThresholds(LocalMicrospot microspot) {
		int eventCount = microspot.getEventCount();
		Logger.log(logTag, StringDecoder.decode("")+eventCount);
		// Whole minutes since the session start, truncated by integer division: 1,799,999 ms gives
		// 29 and does not trigger, 1,800,000 ms gives 30 and does.
		int sessionLength = (int) ((System.currentTimeMillis() - getSessionStart()) / 1000 / 60);
		Logger.log(logTag, StringDecoder.decode("")+sessionLength);
		// 累计30条事件或距离记录时间超过30分钟时启动后台服务
		if (eventCount >= 30 || sessionLength >= 30)
			startBackService(MyApplication.currentUser,
			    MyApplication.analyticsFlag);
	}

	public static void startBackService(User user, boolean analyticsFlag) {
		Logger.log(logTag, StringDecoder.decode(""));
		Intent intent = new Intent(MyApplication.getInstance(),
				MyBackService.class);
		intent.setAction(StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), user);
		intent.putExtra(StringDecoder.decode(""), analyticsFlag);
		MyApplication.getInstance().startService(intent);
	}

	public static LocalMicrospot getMicrospot() {
		return (LocalMicrospot) new Cache().get(microspotKey);
	}

	private static void saveMicrospot(LocalMicrospot microspot) {
		Cache.save(microspotKey, microspot);
	}

	/**
	 * Unlike flushMicrospot, this saves even when nothing was cleared.
	 */
	public static void updateMicrospot() {
		LocalMicrospot microspot = getMicrospot();
		if (microspot == null)
			return;
		microspot.update();
		if (microspot.shouldClear())
			microspot.clear();
		saveMicrospot(microspot);
	}

	public static void flushMicrospot() {
		LocalMicrospot microspot = getMicrospot();
		if (microspot != null && microspot.shouldClear()) {
			microspot.clear();
			saveMicrospot(microspot);
		}
	}

	private static long getSessionStart() {
		long time = PrefsUtils.getLong(StringDecoder.decode(""));
		// A stored 0 means no start was recorded, so the first check stores now and reports 0
		// minutes.
		if (time == 0) {
			time = System.currentTimeMillis();
			PrefsUtils.putLong(StringDecoder.decode(""), time);
		}
		return time;
	}

	public static void markSessionStart() {
		PrefsUtils.putLong(StringDecoder.decode(""),
		    System.currentTimeMillis());
	}
}
