/*
 * Static wrappers over android.util.Log at info, debug, warn and error levels; each concatenates
 * the message onto an empty string, so a null msg is logged as the text "null" instead of being
 * passed as null.
 */
package frame.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
