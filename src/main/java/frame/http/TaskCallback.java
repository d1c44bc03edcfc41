package frame.http;

import frame.upload.request.ApiResponse;

/**
 * 请求任务的回调
 */
public interface TaskCallback {

    /**
     * 成功, 主线程
     */
    void onResponse(ApiResponse response, int request);

    /**
     * 失败, 主线程
     */
    void onErrorCode(int code);

    /**
     * 已取消, 主线程
     */
    void onProgressUpdate(int request);

    /**
     * 成功, 后台线程
     */
    void onResponseEvent(ApiResponse response, int request);

    /**
     * 失败, 后台线程
     */
    void onEventCode(int request);
}
