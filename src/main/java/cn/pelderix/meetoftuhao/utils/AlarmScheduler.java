/*
 * Schedules and cancels one wake-up broadcast through AlarmManager. Both methods build the same
 * Intent with request code 0, so the PendingIntent that cancelAlarm passes to AlarmManager.cancel
 * matches the one that scheduleDailyAlarm registered.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecoder;

public class AlarmScheduler {
	public static final String alarmAction = StringDecoder.decode("");

	/**
	 * Fires one day after nextTriggerTime, not at it: a trigger of T schedules T + 86,400,000 ms.
	 * The alarm fires once, and nothing here sets it again.
	 */
	public static void scheduleDailyAlarm(Context context, long nextTriggerTime) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(StringDecoder.decode(""));
		Intent intent = new Intent(alarmAction);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// From KitKat on, plain set may be batched, so setWindow with a zero-length window asks
		// for delivery at the exact time; older releases deliver set exactly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setWindow(AlarmManager.RTC_WAKEUP, nextTriggerTime
					+ AlarmManager.INTERVAL_DAY, 0, pendingIntent);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, nextTriggerTime
					+ AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}

	public static void cancelAlarm(Context context) {
		Intent intent = new Intent(alarmAction);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager am = (AlarmManager) context
				.getSystemService(StringDecoder.decode(""));
		am.cancel(sender);
	}
}
