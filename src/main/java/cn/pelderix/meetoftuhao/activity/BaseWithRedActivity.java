package cn.pelderix.meetoftuhao.activity;

import android.view.View;

import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 带底部导航的主界面: 有聊天未读时导航上显示红点
 */
public abstract class BaseWithRedActivity extends BaseActivity {

    /** 底部导航, 由子类创建 */
    public MainTabBar mainViews;

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadBadge();
    }

    /**
     * 查询聊天未读数, 有未读时显示导航上的红点
     */
    public void refreshUnreadBadge() {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count != null && count > 0) {
                    mainViews.messageNewsText.setVisibility(View.VISIBLE);
                } else {
                    mainViews.messageNewsText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** 刷新提示 */
    public abstract void refreshBadges();

    /** 刷新界面 */
    public abstract void refreshUi();
}
