/*
 * Keeps a registry of running background tasks for each owner so a screen can cancel its own work.
 * execute records the tag, adds the task to the owner's list and starts it on the shared pool.
 * cancel and cancelAll set each matching task's stop flag and drop it from the registry. All three
 * methods lock the class, so the registry is changed by only one thread at a time.
 */
package frame.http;

import frame.base.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按界面登记并执行后台任务, 界面可按tag或全部取消
 */
public class RequestManager {

    /**
     * Owner to tasks map; an owner's list exists from its first execute until cancelAll removes
     * it.
     */
    private static Map<ResultSink, List<BackgroundTask>> tasks = new HashMap<ResultSink, List<BackgroundTask>>();

    public static synchronized void execute(ResultSink owner, BackgroundTask task, String tag) {
        // The tag is set before the task is registered so cancel can match it at once.
        task.tag = tag;
        List<BackgroundTask> list = tasks.get(owner);
        if (list == null) {
            list = new ArrayList<BackgroundTask>();
            tasks.put(owner, list);
        }
        list.add(task);
        task.start();
    }

    /**
     * 取消任务: task不为空时取消该任务, 否则取消tag相同的任务
     */
    public static synchronized void cancel(ResultSink owner, BackgroundTask task, String tag) {
        List<BackgroundTask> list = tasks.get(owner);
        if (list == null) {
            return;
        }
        // Walks backwards so removing an entry does not shift the entries not yet checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            BackgroundTask t = list.get(i);
            // A given task is matched by identity; otherwise tags are compared with equals, and a
            // null tag matches only tasks whose tag is null.
            boolean match = task != null ? t == task : (tag == null ? t.tag == null : tag.equals(t.tag));
            if (match) {
                t.stop();
                list.remove(i);
            }
        }
    }

    public static synchronized void cancelAll(ResultSink owner) {
        // Removes the owner's whole entry, so its later execute calls start a new list.
        List<BackgroundTask> list = tasks.remove(owner);
        if (list == null) {
            return;
        }
        for (BackgroundTask t : list) {
            t.stop();
        }
    }
}
