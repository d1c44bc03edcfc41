/*
 * Base for work that runs as a Runnable on a shared cached thread pool. A task is either started
 * directly or handed to a ResultSink under a tag so the owning screen can cancel it. Cancelling
 * only sets a volatile flag that subclasses poll. A limited synchronous rerun is available through
 * retryIfAllowed.
 */
package frame.base;

import frame.http.ResultSink;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务, 可交给ResultSink按tag执行(随界面取消), 也可直接start
 */
public abstract class BackgroundTask implements Runnable {

    /**
     * One pool shared by every task; a cached pool makes new threads as needed and reuses idle
     * ones.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Written by stop() on any thread and read by the running task, hence volatile; nothing clears
     * it, so a stopped task stays stopped.
     */
    protected volatile boolean stopped;
    /**
     * Used by RequestManager.cancel to find tasks by tag.
     */
    public String tag;
    private int retryCount;

    /**
     * 交给sink执行, 以tag登记
     */
    public void execute(ResultSink sink, String tag) {
        this.tag = tag;
        sink.executeTask(this, tag);
    }

    /**
     * 在线程池中执行
     */
    public void start() {
        executor.execute(this);
    }

    public void stop() {
        stopped = true;
    }

    /**
     * 未超过次数时重新执行一次, 返回是否已重试
     */
    public boolean retryIfAllowed(int maxCount) {
        // Example with maxCount 2: the first two calls rerun and return true, the third returns
        // false; the counter is never reset.
        if (stopped || retryCount >= maxCount) {
            return false;
        }
        retryCount++;
        // Reruns on the caller's own thread and blocks until run() returns, rather than going back
        // to the pool.
        run();
        return true;
    }
}
