/*
 * Maps three broadcast action strings to refresh calls on the current screen. It does nothing when
 * that screen is not a BaseWithRedActivity; a null currentContext fails instanceof too. Any other
 * action is ignored.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;

/**
 * 登录(注册, 绑定手机)后及用户状态有变化后的广播: 让当前的主界面刷新
 */
public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(BaseActivity.currentContext instanceof BaseWithRedActivity)) {
            return;
        }
        BaseWithRedActivity activity = (BaseWithRedActivity) BaseActivity.currentContext;
        String action = intent.getAction();
        if ("startNewsService".equals(action)) {
            // 消息: 刷新聊天未读
            activity.refreshUnreadBadge();
        } else if ("startDataConfigService".equals(action)) {
            // 配置数据: 刷新提示
            activity.refreshBadges();
        } else if ("startShowDialogTimer".equals(action)) {
            // 定时弹窗
            activity.refreshUi();
        }
    }
}
