/*
 * Installs a named plugin through RePlugin. It installs from an APK already in
 * MyApplication.pluginCacheDir, or first downloads the APK there with DownloadTask and installs it
 * when the download completes. installState tracks the phase, and restoreState resets it after
 * each install attempt or failed download. A stored attempt counter rises on every installPlugin
 * call for a missing plugin. Once the counter reaches 10, restoreState gives
 * CEASE_INSTALL_TEMPORARILY instead of BEFORE_INSTALL_NOW.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import frame.analytics.EventShortcuts;
import frame.analytics.EventTracker;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.io.File;

public class PluginInstaller {

    /**
     * getInstance builds one shared instance under lock; the public constructor still allows
     * others.
     */
    private static Object lock = new Object();
    private static PluginInstaller instance = null;

    public static final int BEFORE_INSTALL_NOW = 0;
    public static final int IN_INSTALL_FROM_FILE = 1;
    public static final int IN_INSTALL_DOWNLOADING = 2;
    public static final int CEASE_INSTALL_TEMPORARILY = 3;

    /**
     * AgoraCallHelper starts an install only while this is BEFORE_INSTALL_NOW.
     */
    public int installState = BEFORE_INSTALL_NOW;


    public PluginInstaller() {
        restoreState();
    }

    public static PluginInstaller getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PluginInstaller();
            }
        }
        return instance;
    }

    private void restoreState() {
        // Example: with the counter at 9, installPlugin raises it to 10 and downloads; when the
        // download fails, restoreState here gives CEASE_INSTALL_TEMPORARILY, which blocks further
        // attempts.
        if (PrefsUtils.getInt("current_try_install_num") < 10) {
            // 尝试次数未达到阈值
            installState = BEFORE_INSTALL_NOW;
        } else {
            // 尝试次数达到 10 次后停止安装
            installState = CEASE_INSTALL_TEMPORARILY;
        }
    }

    public void installPlugin(String pluginName, String pcloudUrl) {
        if (!RePlugin.isPluginInstalled(pluginName)) {
            // The attempt is counted before its outcome is known.
            PrefsUtils.putInt("current_try_install_num", PrefsUtils.getInt("current_try_install_num") + 1);

            File cacheFile = new File(MyApplication.pluginCacheDir, pluginName + ".apk");
            if (!cacheFile.exists()) {
                // 随机选择下载地址
                String url = System.currentTimeMillis() % 2L == 0 ?
                        "https://dl.plugins.example/plugin/agora_plugin_2_3_3.apk" : pcloudUrl;
                downloadAndInstall(MyApplication.getInstance(), cacheFile.getPath(), url);
            } else {
                installFromFile(cacheFile.getPath());
            }
        }
    }

    /**
     * Installs synchronously. On success it preloads on a new thread and then starts the analytics
     * back service whether or not the preload worked. restoreState runs right after that thread is
     * started, not after it ends.
     */
    public void installFromFile(String file) {
        installState = IN_INSTALL_FROM_FILE;
        EventShortcuts.trackInstallStart();
        final PluginInfo pi = RePlugin.install(file);
        if (pi != null) {
            Logger.debug("RePluginUtils", "pi != null");
            EventShortcuts.trackInstallSuccess();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (RePlugin.preload(pi)) {
                        Logger.debug("RePluginUtils", "RePlugin.preload(pi)");
                        EventShortcuts.trackPreloadSuccess();
                    } else {
                        Logger.debug("RePluginUtils", "!RePlugin.preload(pi)");
                    }
                    EventTracker.startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);
                }
            }).start();
        } else {
            Logger.debug("RePluginUtils", "pi == null");
        }
        restoreState();
    }

    /**
     * Creates and registers a fresh DownloadTask on each call. Its observer is unregistered in
     * onCompleted and in onFailed, and a completed download goes straight to installFromFile on
     * the same path. Pending, progress and pause updates are only logged.
     */
    public void downloadAndInstall(Context context, final String objectPath, String netUrl) {
        installState = IN_INSTALL_DOWNLOADING;
        EventShortcuts.trackDownloadStart();
        final DownloadTask task = new DownloadTask();
        task.register(context);
        DownloadInfo tak = new DownloadInfo();
        tak.path = objectPath;
        tak.url = netUrl;

        task.start(tak, new DownloadListener() {
            @Override
            public void onPending(DownloadInfo info) {
                Logger.debug("RePluginUtils",
                        "pending:" + String.format("pending %d/%d %d", info.downloadedBytes, info.totalBytes, info.status));

            }

            @Override
            public void onProgress(DownloadInfo info) {
                Logger.debug("RePluginUtils",
                        String.format("progress %d/%d %d", info.downloadedBytes, info.totalBytes, info.status));
            }

            @Override
            public void onCompleted(DownloadInfo info) {
                task.unregister(context);
                Logger.debug("RePluginUtils",
                        String.format("completed %d/%d %d\n %s\n %s", info.downloadedBytes, info.totalBytes, info.status,
                                info.path, info.url));
                EventShortcuts.trackDownloadComplete();
                installFromFile(objectPath);
            }

            @Override
            public void onFailed(DownloadInfo info) {
                task.unregister(context);
                Logger.debug("RePluginUtils",
                        String.format("error %d/%d %d %s", info.downloadedBytes, info.totalBytes, info.status, info.reason));
                // Returns the state to BEFORE_INSTALL_NOW or CEASE_INSTALL_TEMPORARILY so a later
                // installPlugin call can retry while under the limit.
                restoreState();
            }

            @Override
            public void onPaused(DownloadInfo info) {
                Logger.debug("RePluginUtils",
                        "pause" + String.format("pause %d/%d %d %s", info.downloadedBytes, info.totalBytes, info.status, info.reason));
            }
        });
    }
}
