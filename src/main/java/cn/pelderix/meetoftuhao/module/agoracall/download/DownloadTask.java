/*
 * Wraps the platform DownloadManager so a caller can download a URL to a fixed path and get
 * callbacks as its status changes. register() must run first: it gets the DownloadManager and
 * installs a ContentObserver on downloadsUri. The observer's onChange reads a numeric id off the
 * changed URI and calls dispatchStatus, which reloads the row through queryTask and passes the
 * status to the listeners stored for that id. Three maps hold the shared state: listeners by id,
 * id by URL, and the caller's DownloadInfo by id. All three entries for a download are dropped
 * once it is seen as successful or failed.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTask {
    private static final String TAG = StringDecoder.decode("");

    private static final Uri downloadsUri = Uri.parse(StringDecoder.decode(""));

    /**
     * Column positions in the DownloadManager cursor, filled once by cacheColumnIndexes; idColumn
     * at -1 marks them as not yet read.
     */
    private int idColumn = -1;
    private int bytesColumn;
    private int statusColumn;
    private int localUriColumn;
    private int uriColumn;
    private int reasonColumn;

    private DownloadManager downloadManager;
    private DownloadObserver observer;
    /**
     * All keyed by the enqueue id except taskIdsByUrl, which maps a URL back to that id so start
     * can detect repeats and dispatchStatus can clean up.
     */
    private Map<Long, List<DownloadListener>> listenersByTask = new ConcurrentHashMap<>();
    private Map<String, Long> taskIdsByUrl = new ConcurrentHashMap<>();
    private Map<Long, DownloadInfo> tasksById = new ConcurrentHashMap<>();

    /**
     * Returns -1 when not registered, when url or path is empty, or when enqueue throws. If the
     * URL is still pending, running or paused and forceDownload is false, the earlier id comes
     * back and lin is not added. Otherwise any old file at path is deleted, the request is
     * enqueued, and the id, task and listener are recorded.
     */
    public long start(DownloadInfo tak, DownloadListener lin) {
        long id = -1;
        // 未注册时 downloadManager 为空
        if (downloadManager == null) {
            Logger.debug(TAG, StringDecoder.decode(""));
            return id;
        }
        // 必填参数
        if (tak == null || TextUtils.isEmpty(tak.url) || TextUtils.isEmpty(tak.path)) {
            Logger.debug(TAG, StringDecoder.decode(""));
            return id;
        }
        // 下载去重
        if (isDownloading(tak.url) && !tak.forceDownload) {
            Logger.debug(TAG, StringDecoder.decode(""));
            id = taskIdsByUrl.get(tak.url);
            return id;
        }
        // 下载配置
        FileUtils.ensureParentDir(tak.path);
        // Clears a leftover file so the new download starts from an empty path.
        if (FileUtils.fileExists(tak.path)) {
            // 删除已存在的旧文件后重新下载
            FileUtils.deleteFile(tak.path);
        }

        // 下载实现
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(tak.url));
            request.setDestinationUri(Uri.fromFile(new File(tak.path)));
            // notificationVisibility applies only from Honeycomb up; older devices just hide the
            // running notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(tak.notificationVisibility);
            } else {
                request.setShowRunningNotification(false);
            }
            id = downloadManager.enqueue(request);

            // The maps are filled only after enqueue returns, so a throwing request leaves no
            // entries and the method returns -1.
            putTaskId(tak.url, id);
            putTask(id, tak);
            addListener(id, lin);

        } catch (IllegalArgumentException e) {
            Logger.debug(TAG, e.getMessage());
        } catch (SecurityException e) {
            Logger.debug(TAG, e.getMessage());
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
        return id;
    }

    /**
     * 注册
     */
    public void register(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(StringDecoder.decode(""));
        observer = new DownloadObserver(null);
        // notifyForDescendants is true, so changes on per-download URIs below downloadsUri are
        // reported too.
        context.getContentResolver().registerContentObserver(downloadsUri, true, observer);
    }

    /**
     * 注销
     */
    public void unregister(Context context) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Reuses the stored DownloadInfo for id when there is one, so callers holding it see the
     * updates. Returns null only when not registered. If no row matches, only id is set. reason is
     * read for paused or failed rows and is empty otherwise.
     */
    public DownloadInfo queryTask(long id) {
        Cursor cursor = null;
        DownloadInfo task = null;
        if (downloadManager == null) {
            Logger.warn(TAG, StringDecoder.decode(""));
            return task;
        }

        if (tasksById.containsKey(id)) {
            task = tasksById.get(id);
        } else {
            task = new DownloadInfo();
        }
        task.id = id;

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        try {
            cursor = downloadManager.query(query);
            // Column positions come from the first cursor seen and are reused for every later
            // query.
            cacheColumnIndexes(cursor);
            if (cursor != null && cursor.moveToFirst()) {
                task.downloadedBytes = cursor.getInt(idColumn);
                task.totalBytes = cursor.getInt(bytesColumn);
                task.status = cursor.getInt(statusColumn);
                task.path = cursor.getString(localUriColumn);
                task.url = cursor.getString(uriColumn);
                if (task.status == DownloadManager.STATUS_PAUSED || task.status == DownloadManager.STATUS_FAILED) {
                    task.reason = cursor.getString(reasonColumn);
                } else {
                    task.reason = "";
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return task;
    }

    /**
     * The list is created on first use; adding the same listener twice makes it fire twice.
     */
    public void addListener(Long id, DownloadListener lener) {
        if (!listenersByTask.containsKey(id)) {
            listenersByTask.put(id, new LinkedList<DownloadListener>());
        }
        listenersByTask.get(id).add(lener);
    }

    public void removeListeners(Long id) {
        if (listenersByTask.containsKey(id)) {
            listenersByTask.remove(id);
        }
    }

    public void putTaskId(String url, Long id) {
        taskIdsByUrl.put(url, id);
    }

    public void removeTaskId(String url) {
        if (taskIdsByUrl.containsKey(url)) {
            taskIdsByUrl.remove(url);
        }
    }

    public void putTask(Long id, DownloadInfo tak) {
        tasksById.put(id, tak);
    }

    public void removeTask(long id) {
        if (tasksById.containsKey(id)) {
            tasksById.remove(id);
        }
    }

    /**
     * return 是否正在下载；下载成功或失败时清理记录并返回 false
     */
    public boolean isDownloading(String url) {
        if (!taskIdsByUrl.containsKey(url)) {
            return false;
        }

        Long taskId = taskIdsByUrl.get(url);
        if (taskId == null) {
            return false;
        }

        // Checks the live DownloadManager status, so an entry whose download already ended is
        // removed here even if no notification cleared it.
        DownloadInfo task = queryTask(taskId);
        if (task == null) {
            return false;
        }

        if (task.status == DownloadManager.STATUS_FAILED
                || task.status == DownloadManager.STATUS_SUCCESSFUL) {
            // 已结束的任务，清理监听和记录
            removeListeners(taskId);
            removeTaskId(url);
            removeTask(taskId);
            return false;
        }
        // 等待、下载中或暂停的任务都还未结束
        return true;
    }


    private void cacheColumnIndexes(Cursor cursor) {
        if (idColumn == -1) {
            idColumn = cursor.getColumnIndex(StringDecoder.decode(""));
            bytesColumn = cursor.getColumnIndex(StringDecoder.decode(""));
            statusColumn = cursor.getColumnIndex(StringDecoder.decode(""));
            localUriColumn = cursor.getColumnIndex(StringDecoder.decode(""));
            uriColumn = cursor.getColumnIndex(StringDecoder.decode(""));
            reasonColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        }
    }


    /**
     * Called from the observer with the id parsed from the changed URI. Each non-null listener
     * gets the callback that matches the status. After a success or failure, the listener list,
     * the URL mapping and the stored task are all removed, so later notifications for that id
     * reach no one.
     */
    private void dispatchStatus(long id) {
        DownloadInfo tak = queryTask(id);

        // Skips rows whose total size is not yet known unless they failed. For example, totalBytes
        // 0 with STATUS_RUNNING returns here, while totalBytes 0 with STATUS_FAILED still reaches
        // onFailed.
        if (tak == null || tak.totalBytes <= 0 && tak.status != DownloadManager.STATUS_FAILED) {
            return;
        }

        // 标记任务是否结束
        boolean completed = false;
        if (listenersByTask.containsKey(tak.id)) {
            List<DownloadListener> linList = listenersByTask.get(tak.id);
            if (linList != null) {
                for (DownloadListener lin : linList) {
                    if (lin == null) continue;

                    switch (tak.status) {
                        case DownloadManager.STATUS_PENDING:
                            lin.onPending(tak);
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            lin.onProgress(tak);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            lin.onCompleted(tak);
                            completed = true;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            lin.onFailed(tak);
                            completed = true;
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            lin.onPaused(tak);
                            break;

                    }
                }
                // Cleanup waits until after the loop so every listener sees the final status.
                if (completed) {
                    removeListeners(tak.id);
                    removeTaskId(tak.url);
                    removeTask(id);
                }
            }
        }
    }

    class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override public void onChange(boolean selfChange, Uri uri) {
            String uriString = uri.toString();
            // A URI no longer than downloadsUri itself is skipped because it has no id segment
            // after it.
            if (uriString == null || uriString.length() <= downloadsUri.toString().length()) {
                return;
            }

            // Takes the text after the last File.separator. A URI ending in /42 dispatches id 42;
            // a non-numeric tail ends in the NumberFormatException log.
            String id = uriString.substring(uriString.lastIndexOf(File.separator) + 1);
            if (!TextUtils.isEmpty(id)) {
                try {
                    dispatchStatus(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    Logger.debug(StringDecoder.decode(""), e.getMessage());
                }
            }
        }
    }
}
