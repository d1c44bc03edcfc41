/*
 * Main screen after login: it checks for a current user, builds the top bar and bottom tab bar,
 * sends an update-check request with code 112 and refreshes conversations. Each resume logs an
 * analytics event, selects the home tab, refreshes badges and calls switchContent. switchContent
 * uses pageState to swap between the home fragment and the conversation state, acting only when
 * the state changes. onResult parses the update reply and shows UpdateAppDialog when the server's
 * version is newer than the installed version code. HomeFragment reports tab changes through
 * onTabSwitch.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.TipsHelper.ConversationRefresher;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.PrefsUtils;
import frame.util.Logger;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.TabSwitchListener
{

    private LinearLayout searchLayout;

    private RelativeLayout publishButton;

    private RelativeLayout topBar;

    private UpdateInfo updateInfo;

    /**
     * switchContent treats 0 as matching either branch, so its first call always applies one of
     * the two layouts.
     */
    private int pageState = 0; // 页面状态，和子页面对应，0无状态，1是主页，2是消息

    // 消息
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The default handler ignores every code, including 7 from refreshBadges; work happens
            // only after setHandler installs another handler.
            switch (msg.what)
            {
                default:
                    break;
            }
        }
    };

    /**
     * 页面切换监听
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageSelected(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
    };

    /**
     * 绑定事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Clicks are told apart by view id; publish opens PublishDynamicActivity with one
            // extra key/value pair.
            switch (v.getId())
            {
                case R.id.yh_dynamic_main_top_left_search_ly:
                    openActivity(SearchActivity.class);
                    break;
                case R.id.yh_dynamic_main_top_right_public_btn:
                    openActivityWithExtra(PublishDynamicActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a current user it navigates away and finishes before any layout is set; finish
        // in onCreate skips onResume, so the unset views are never touched.
        if (MyApplication.currentUser == null)
        {
            ActivityNavigator.startActivityOrLogin(getActivity2(), HomeActivity.class);
            finish();
        }
        else
        {
            setContentView(R.layout.yh_base_home_yk);
            initViews();


            // Request code 112 routes the reply to the update branch of onResult.
            RequestFactory.singleFieldRequest(StringDecoder.decode("")).send(getActivity2(), 112, StringDecoder.decode(""));
            ConversationRefresher.refresh(getActivity2());
        }

    }

    /** 根据会话状态切换顶部栏和内容页 */
    public void switchContent()
    {
        // If the conversation is active while in state 0 or 1, the top bar hides and the tabs are
        // hidden via ConversationRefresher, giving state 2. If it is inactive while in state 0 or
        // 2, the top bar shows and a new HomeFragment is committed with commitAllowingStateLoss,
        // giving state 1. For example, two resumes both in state 1 with no active conversation
        // leave the fragment untouched.
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (ConversationRefresher.isActive())
        {
            if (pageState == 0 || pageState == 1)
            {
                topBar.setVisibility(View.GONE);
                ConversationRefresher.hideTabs(tx);
            }
            pageState = 2;
        }
        else
        {
            if (pageState == 0 || pageState == 2)
            {
                topBar.setVisibility(View.VISIBLE);
                tx.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commitAllowingStateLoss();
            }
            pageState = 1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
        // mainViews is the inherited tab bar set in initViews; each resume marks the home tab
        // selected.
        mainViews.selectTab(mainViews.homeButton);
        refreshBadges();
        switchContent();
    }

    /**
     * 初始化顶部栏和底部导航
     */
    private void initViews()
    {

        topBar = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
        searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
        publishButton = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);

        searchLayout.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);

        mainViews = new MainTabBar(getActivity2(), findViewById((R.id.yh_bottom)));
    }



    @Override
    public void onResult(ApiResponse resp, int reqCode)
    {
        super.onResult(resp, reqCode);
        // The reply JSON is read once here for every request code.
        JSONObject json = resp.getJson();
        switch (reqCode)
        {
            case 112: // 更新
                // Only a zero status value is parsed as an update reply; other values are ignored
                // silently.
                if (json.optInt(StringDecoder.decode("")) == 0)
                {
                    updateInfo = JsonBeanParser.parseUpdateInfo(resp.getJson());

                    // The version string must parse as an integer. For example, server 15 against
                    // installed 14 stores one preference value and shows the dialog, while 14
                    // against 14 stores the other value.
                    if (Integer.valueOf(updateInfo.getVersion()).intValue() > MyApplication.getInstance().getVersionCode())
                    {
                        PrefsUtils.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        showUpdateDialog();
                    }
                    else
                    {
                        PrefsUtils.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                }

                break;
        }
    }

    private UpdateAppDialog dialog;

    /**
     * 显示版本更新的对话框
     */
    void showUpdateDialog()
    {

        // Kept in a field so the button listeners below can dismiss it.
        dialog = new UpdateAppDialog(getActivity2(), R.style.Dialog);
        dialog.contentText.setText(updateInfo.getContent());
        dialog.titleText.setText(StringDecoder.decode(""));
        dialog.leftButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // For a forced update, the left button also relaunches the loading screen;
                // otherwise it only dismisses.
                if (updateInfo.isForce())
                {
                    MyApplication.launchLoading(getActivity2());
                    dialog.dismiss();
                }
                else
                {
                    dialog.dismiss();
                }

            }
        });
        dialog.rightButton.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Any failure to parse the URL or start the activity is swallowed, and the dialog
                // is dismissed either way.
                try
                {
                    Uri uri = Uri.parse(updateInfo.getUrl());
                    Intent intent = new Intent(StringDecoder.decode(""), uri);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                }
                dialog.dismiss();

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returning true consumes every key, back included, so a forced dialog cannot be
                // dismissed by keys; otherwise keys get their default handling.
                return updateInfo.isForce();
            }
        });
        dialog.show();
    }

    @Override
    public void refreshBadges()
    {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Sends code 7 to whichever handler is installed at the moment.
        handler.obtainMessage(7).sendToTarget();

    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The back key is always consumed here and delegated to handleBackPress.
        handleBackPress();
        return true;
    }

    /** 设置消息处理器 */
    public void setHandler(Handler handler)
    {
        // Calling refreshBadges right after the swap delivers message 7 to the new handler at
        // once.
        this.handler = handler;
        refreshBadges();
    }

    @Override
    public void onTabSwitch(int type)
    {

        switch (type)
        {
            // Negative types only log analytics events, type 1 dismisses progress, and any other
            // value is ignored.
            case -1:
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                break;
            case -2:
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                break;
            case -3:
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                break;

            case 1:
                dismissProgress();
                break;
        }
    }

    @Override
    public void refreshUi()
    {
        
    }


}
