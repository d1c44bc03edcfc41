/*
 * Public fields with no checks. The id, byte counts and status stay at zero until a caller assigns
 * them.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

/**
 * 一个下载任务：地址、保存路径和 DownloadManager 查询到的进度与状态
 */
public class DownloadInfo {
    public long id;
    public String url;
    public String path;
    public boolean forceDownload;
    public int notificationVisibility;
    public long downloadedBytes;
    public long totalBytes;
    public int status;
    public String reason;
}
