/*
 * Callback that receives upload progress as a single int value.
 */
package frame.listener;

/**
 * 上传进度回调
 */
public interface ProgressCallback {

    void onProgress(int progress);
}
