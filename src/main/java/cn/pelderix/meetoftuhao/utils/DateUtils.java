/*
 * Reparses a date string with one fixed input pattern and reformats it with a pattern the caller
 * supplies. formatWeekday also appends a weekday name taken from one of two seven-entry tables. A
 * ParseException is caught and gives null, but an invalid output pattern throws
 * IllegalArgumentException to the caller.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Indexed by DAY_OF_WEEK minus one, so entry 0 is Sunday.
	 */
	static String[] weekdaysSundayFirst = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

	/**
	 * Entry 0 is Monday and entry 6 is Sunday, matching the remapped index in formatWeekday.
	 */
	static String[] weekdaysMondayFirst = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

	public static String formatWeekday(String dateText, String dateFormat,
			String weekPostfix) {
		String formatedDateString = null;
		Calendar c = Calendar.getInstance();
		try {
			SimpleDateFormat f = new SimpleDateFormat(
					StringDecoder
							.decode(""));
			Date d = f.parse(dateText);
			c.setTime(d);

			int weekday = c.get(Calendar.DAY_OF_WEEK);
			String[] days = null;
			// The default-locale Calendar's first day of week picks the table. In the Monday-first
			// case, Sunday (1) maps to 7 and other days shift down by one: Wednesday, 4, becomes
			// 3, which is index 2.
			if (c.getFirstDayOfWeek() == Calendar.SUNDAY) {
				days = weekdaysSundayFirst;
			} else {
				days = weekdaysMondayFirst;
				weekday = weekday == Calendar.SUNDAY ? 7 : weekday - 1;
			}

			// A null weekPostfix appends nothing.
			f = new SimpleDateFormat(dateFormat);
			formatedDateString = f.format(d) + StringDecoder.decode("")
					+ days[weekday - 1]
					+ (weekPostfix != null ? weekPostfix : "");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatedDateString;
	}

	public static String formatDate(String dateText, String dateFormat) {
		String formatedDateString = null;
		try {
			SimpleDateFormat f = new SimpleDateFormat(
					StringDecoder
							.decode(""));
			Date d = f.parse(dateText);
			f = new SimpleDateFormat(dateFormat);
			formatedDateString = f.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatedDateString;
	}
}
