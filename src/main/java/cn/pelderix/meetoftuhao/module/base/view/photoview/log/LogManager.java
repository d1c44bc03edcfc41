/*
 * Holds a single shared logger instance for the photo view components; each message goes to
 * Android's Log at info level with the given tag.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 * 图片缩放组件的日志
 */
public final class LogManager {
    private static final LogManager logger = new LogManager();

    private LogManager() {
    }

    public static LogManager getLogger() {
        return logger;
    }

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
