/*
 * Controls the bottom radio-button tab bar. It binds five tab buttons and three badge text views
 * from the given root view, and sends each click to a screen through BaseController's showActivity
 * or restartActivity. selectedId holds the active tab's id. A click on that same id calls the
 * reselect listener instead of navigating, and selectTab keeps the radio check and selectedId in
 * step when a screen sets its own tab. Each click on a new tab logs, may record an analytics
 * event, and then opens that tab's activity.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.TipsHelper.ConversationRefresher;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.ActionLogger;

import frame.analytics.EventShortcuts;
import frame.base.BaseController;
import frame.util.Logger;
import frame.cache.PrefsUtils;

public class MainTabBar extends BaseController {
    public View rootView; // 在哪个View上操作

    public RadioGroup radioGroup;
    public RadioButton dateButton; // 约会
    public RadioButton newsButton; // 消息
    public RadioButton homeButton; // 首頁
    public RadioButton mineButton; // 我的
    public RadioButton cityButton; // 同城
    public TextView messageNewsText; //聊天新消息提示
    public TextView findNewsText;  //发现里面好友新消息提示
    public TextView miniNewsText;  //小视频好友新消息
    /**
     * -1 matches none of the button ids, so no click counts as a reselect until a tab has been
     * chosen.
     */
    public int selectedId = -1;

    /**
     * Optional; when it is null, reselect clicks do nothing.
     */
    OnTabReselectListener listener;

    public MainTabBar(final Context context, View view) {
        super(context);

        rootView = view;
        initViews();
    }

    void initViews() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
        cityButton = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn); // 发现
        dateButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1); // 约会
        newsButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2); // 消息
        homeButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3); // 首页
        mineButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4); // 我的
        messageNewsText = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx); // 聊天消息提示
        findNewsText = (TextView) rootView.findViewById(R.id.main_bottom_find_news_tx); // 发现里面的小红点
        miniNewsText = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx); // 小视频好友消息
        // Only the five buttons use this controller as their click listener; the radio group and
        // the badge views get no listener.
        cityButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);
    }

    public void selectTab(RadioButton button) {
        // Checks the button without going through onClick, so no navigation or tracking happens.
        // The home label is reset on every call from ConversationRefresher.isActive(), which picks
        // one of two decoded texts.
        radioGroup.check(button.getId());
        selectedId = button.getId();
        homeButton.setText(ConversationRefresher.isActive() ? StringDecoder.decode("") : StringDecoder.decode(""));
    }

    @Override
    public void onClick(View v) {
        // Tapping the active tab only notifies the listener. For example, if selectedId equals
        // main_bottom_btn3 and home is tapped again, no activity is opened.
        if (selectedId == v.getId()) {
            if (listener != null) listener.onTabReselected();
            return;
        }
        if (v.getId() == R.id.main_bottom_btn1) { // 切换到约会
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            selectedId = v.getId();
            EventShortcuts.trackDateTab();
            showActivity(DateListActivity.class);
        } else if (v.getId() == R.id.main_bottom_btn2) { // 切换到信息
            selectedId = v.getId();
            ActionLogger.trackReportEvents();
            EventShortcuts.trackNewsTab();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // A stored boolean, read under a decoded key, makes the news tab restart its activity
            // once. The flag is cleared before restartActivity, so later clicks take the plain
            // showActivity path.
            if(PrefsUtils.getBoolean(StringDecoder.decode(""))) {
                PrefsUtils.putBoolean(StringDecoder.decode(""), false);
                restartActivity(NewsActivity.class);
            } else {
                showActivity(NewsActivity.class);
            }

        } else if (v.getId() == R.id.main_bottom_btn3) { // 切换到首页
            selectedId = v.getId();
            EventShortcuts.trackHomeTab();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            showActivity(HomeActivity.class);

        } else if (v.getId() == R.id.main_bottom_btn4) { // 切换到我的
            // The mine tab sets selectedId and opens its screen without any EventShortcuts call.
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            selectedId = v.getId();
            showActivity(MineActivity.class);
        } else if (v.getId() == R.id.main_bottom_city_btn) {// 切换到发现
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            selectedId = v.getId();
            EventShortcuts.trackNearbyTab();
            showActivity(NearbyActivity.class);

        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        this.listener = listener;
    }

    public interface OnTabReselectListener {
        public void onTabReselected();
    }
}
