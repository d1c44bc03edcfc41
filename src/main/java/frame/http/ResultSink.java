/*
 * Owner that runs background tasks registered under a tag for cancellation.
 */
package frame.http;

import frame.base.BackgroundTask;

/**
 * 接收并执行后台任务的一方, 任务按tag登记, 可按tag取消
 */
public interface ResultSink {

    void executeTask(BackgroundTask task, String tag);
}
