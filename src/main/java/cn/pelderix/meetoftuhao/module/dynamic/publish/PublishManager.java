/*
 * Keeps the process-wide list of posts that are not yet published and starts publishing each post
 * as it is submitted.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布管理
 *
 */

public class PublishManager {

    public static final String TAG = StringDecoder.decode("");

    public static List<PublishStateBean> pendingList = new ArrayList<>();//待发布集合

    public static void submit(PublishStateBean bean) {
        // 加入待发布队列
        pendingList.add(0, bean);
        // Newest posts go first, and only success removes a bean, so failed posts stay listed; run
        // is called directly on the caller's thread.
        new PublishTask(bean).run();
    }

}
