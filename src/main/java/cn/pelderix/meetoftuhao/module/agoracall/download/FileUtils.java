/*
 * Small file helpers that tolerate null paths and are used before a download: create a path's
 * parent directory, test whether a path exists, and delete it if present.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;

public class FileUtils {
    private static final String TAG = StringDecoder.decode("");

    public static void ensureParentDir(String path) {
        if (path != null) {
            File file = new File(path);
            File parent = file.getParentFile();
            // mkdirs can return false when the directory appeared in the meantime, so isDirectory
            // is checked again before logging a failure.
            if (!parent.exists() && (!parent.mkdirs() || !parent.isDirectory())) {
                Log.e(TAG, StringDecoder.decode("") + path);
            }
        }
    }

    public static final boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Returns true for a null or absent path, so false means only that deleting an existing file
     * failed.
     */
    public static boolean deleteFile(String path) {
        boolean result = true;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                result = file.delete();
            }
        }
        return result;
    }
}
