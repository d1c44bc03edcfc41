/*
 * Base for one step of a publish flow that runs its own request as a Target. executeTask hands
 * this object to RequestManager, so the request's callbacks come back here. Of the callbacks, only
 * onErrorCode does anything: it forwards to the abstract onError. run and onResponse are empty
 * here and left for subclasses.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.BackgroundTask;
import frame.http.RequestManager;
import frame.http.Target;
import frame.upload.request.ApiResponse;

/**
 * 发布流程中的一步: 自己执行请求并接收回调
 *
 */

public abstract class RequestTask implements Target {

    /**
     * 开始执行任务
     */
    public void run() {
    }

    /**
     * 请求失败
     */
    public abstract void onError(int requestId);

    @Override
    public void executeTask(BackgroundTask task, String tag) {
        RequestManager.execute(this, task, tag);
    }

    @Override
    public void onResponse(ApiResponse response, int requestId) {
    }

    @Override
    public void onErrorCode(int requestId) {
        // Every error code reaches the subclass through this one abstract method, together with
        // the request id.
        onError(requestId);
    }

    @Override
    public void onProgressUpdate(int requestId) {
    }

    @Override
    public void onResponseEvent(ApiResponse response, int requestId) {
    }

    @Override
    public void onEventCode(int requestId) {
    }
}
