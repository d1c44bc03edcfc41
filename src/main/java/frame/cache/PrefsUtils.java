package frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.FrameApplication;

/**
 * preference 相关工具类
 */
public class PrefsUtils {

	private static String prefsName = StringDecoder.decode(""); // 存放在preference中的名字

	/**
	 * preference 存储工具方法
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * preference 存储工具方法
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}
	/**
	 * preference 读取工具方法
	 *
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static long getLong(Context context, String key, long defaultValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
	}

	/**
	 * preference 存储工具方法
	 *
	 * @param key
	 * @param value
	 */
	public static void setString(String key, String value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * preference 存储工具方法
	 *
	 * @param key
	 * @param value
	 */
	public static void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * preference 存储工具方法
	 *
	 * @param key
	 * @param value
	 */
	public static void setInt(String key, int value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * preference 存储工具方法
	 *
	 * @param key
	 * @param value
	 */
	public static void setLong(String key, long value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @return
	 */
	public static int getInt(String key) {
		return getInt(key, 0);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int getInt(String key, int defaultValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		return getString(key, null);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getString(String key, String defaultValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @return
	 */
	public static long getLong(String key) {
		return getLong(key, 0L);
	}

	/**
	 * preference 读取工具方法
	 *
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static long getLong(String key, long defaultValue) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
	}

	/**
	 * preference 是否包含该键
	 *
	 * @param key
	 * @return
	 */
	public static boolean contains(String key) {
		return FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
	}

	/**
	 * preference 删除工具方法
	 *
	 * @param key
	 */
	public static void remove(String key) {
		FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	// 调用方使用的其他写法
	public static void putString(String key, String value) {
		setString(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		setBoolean(key, value);
	}

	public static void putInt(String key, int value) {
		setInt(key, value);
	}

	public static void putLong(String key, long value) {
		setLong(key, value);
	}

	public static void saveLong(String key, long value) {
		setLong(key, value);
	}

	public static void put(String key, String value) {
		setString(key, value);
	}

	public static void put(String key, boolean value) {
		setBoolean(key, value);
	}

	public static void put(String key, int value) {
		setInt(key, value);
	}

	public static void put(String key, long value) {
		setLong(key, value);
	}
}
