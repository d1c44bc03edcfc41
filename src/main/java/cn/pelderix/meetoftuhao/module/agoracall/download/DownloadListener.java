/*
 * Five callbacks, one per download state, each given the DownloadInfo of the task concerned.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

/**
 * 下载任务状态变化的回调
 */
public interface DownloadListener {
    void onPending(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onFailed(DownloadInfo info);

    void onPaused(DownloadInfo info);
}
