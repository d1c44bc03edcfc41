/*
 * Runs the message tab: a single-page ViewPager holding the conversation list, a bottom tab bar
 * whose news badge shows the total unread count, and a drop-down menu whose one action marks
 * conversations as read. RongIM results are not applied to views directly; they are posted to the
 * handler. what=120 carries an unread total and shows or hides the badge. what=100 carries the
 * conversation list for the mark-read pass, which ends by querying the total again. The RongIM
 * queries run only while the client reports CONNECTED, and a missing current user id sends the
 * flow to login before any view is built.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.pay.view.PromptDialog;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PauseHelper;

import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表
 *
 */
public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener {

    /**
     * getItem returns this fragment instead of building a new conversation list whenever it is
     * non-null.
     */
    private Fragment currentFragment;


    /** 消息会话ViewPager */
    private ViewPager viewPager;

    /** 会话分类adapter */
    private ConversationPagerAdapter pagerAdapter;

    /** 更多 */
    private LinearLayout titleMoreLayout;

    /**
     * One callback instance shared by every clearMessagesUnreadStatus call; it is created on the
     * first mark-read pass and reused on later ones.
     */
    private UnreadClearCallback unreadClearCallback;

    /**
     * Inflated once by showPopupMenu; it holds the mark-read item whose clicks reach onClick.
     */
    private View popupView;

    /**
     * Built on the first showPopupMenu call. onClick dismisses it from the mark-read item, which
     * can only be clicked after this window exists.
     */
    private PopupWindow popupWindow;

    /** PopupWindow只初始化一次 */
    private boolean popupCreatable = true;

    /**
     * Its visibility follows MyApplication.hasPositiveCount(), checked in initViews and again on
     * every onResume.
     */
    private RelativeLayout voiceBtnLayout;
    //接收会话ID查询数量
    private int conversationCount;

    /**
     * Applies RongIM results on the thread that created the activity. what=100 carries a
     * List<Conversation>; what=120 carries an Integer total, or null when no total could be read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The connection is checked again because this message is handled only after
                    // getConversationList has returned; if the link dropped meanwhile, nothing is
                    // cleared and the badge is not refreshed.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        List<Conversation> conversations = (List<Conversation>) msg.obj;
                        if (unreadClearCallback == null ) {
                            unreadClearCallback = new UnreadClearCallback();
                        }
                        // Only PRIVATE and SYSTEM conversations are cleared. For example, a list
                        // of private, group and system conversations yields two clear calls, and
                        // the group keeps its unread state.
                        conversationCount = conversations.size();
                        //判断会话类型并设置未读数量为0
                        for (int i = 0; i < conversationCount ; i++) {
                            Conversation conversation = conversations.get(i);
                            //判断是否为单聊会话
                            if (Conversation.ConversationType.PRIVATE == conversation.getConversationType()) {
                                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(),unreadClearCallback);
                            }
                            //判断是否为系统消息
                            else if (Conversation.ConversationType.SYSTEM == conversation.getConversationType()) {
                                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, conversation.getTargetId(),unreadClearCallback);
                            }
                        }
                        // The badge refresh is requested right after the clear calls are issued,
                        // not from their callbacks.
                        registerMessageReceiver();
                    }

                    break;
                case 120:
                    // A null obj comes from the not-connected and error paths of
                    // updateUnreadBadge, and it hides the badge the same way a total of 0 does; a
                    // total of 5 shows it.
                    Integer newsUnreadNum = (Integer) msg.obj;

                    if (newsUnreadNum != null && newsUnreadNum > 0) {
                        mainViews.messageNewsText.setVisibility(View.VISIBLE);
                    } else {
                        mainViews.messageNewsText.setVisibility(View.GONE);
                    }

                    break;

            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a user id the activity finishes before setContentView, so no view field is ever
        // assigned.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), NewsActivity.class);
            finish();
            return;
        }

        // The layout must be set before initViews looks up views, and initViews must run before
        // initViewPager, because initFirstPage uses titleMoreLayout.
        setContentView(R.layout.yh_user_news);

        initViews();
        initViewPager();
    }

    @Override
    public void onResult(ApiResponse result, int requestCode) {
        JSONObject jsonObject = result.getJson();
        // A result code of 0 means success in the branch below.
        int resultCode = jsonObject.optInt(StringDecoder.decode(""));

        switch (requestCode) {
            // For request 200 on success, the remote date string is compared by day with the one
            // stored in preferences. The remote string is then stored, so the next response is
            // compared against it.
            case 200:
                if (resultCode == 0) {
                    String remoteStr = jsonObject.optString(StringDecoder.decode(""));
                    Date storedDate = CommonUtils.parseDate(PrefsUtils.getString(StringDecoder.decode("")), StringDecoder.decode(""));
                    Date remoteDate = CommonUtils.parseDate(remoteStr, StringDecoder.decode(""));
                    boolean sameDay = CommonUtils.isSameDay(storedDate, remoteDate);
                    if (!sameDay) {
                    }

                    PrefsUtils.putString(StringDecoder.decode(""), remoteStr);
                }
                else {
                    // On failure, the server's message text is shown as a toast.
                    showToast2(jsonObject.optString(StringDecoder.decode("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the badge from the current total; the handler calls it at the end of a mark-read
     * pass.
     */
    protected void registerMessageReceiver() {
        refreshUnreadBadge();
    }

    private void initViews() {
        // mainViews is not declared in this class. It is built first because the handler and
        // onResume both use it.
        mainViews = new MainTabBar(getActivity2(), findViewById(R.id.yh_bottom));
        titleMoreLayout = (LinearLayout) findViewById(R.id.news_title_more);
        viewPager = (ViewPager) findViewById(R.id.yh_news_viewpager);
        voiceBtnLayout = (RelativeLayout) findViewById(R.id.yh_news_complaints_voice_btn);
        voiceBtnLayout.setOnClickListener(this);
        voiceBtnLayout.setVisibility(MyApplication.hasPositiveCount()? View.VISIBLE: View.GONE);
    }

    private void initViewPager() {
        // The first page is set up, and its unread count requested, before the adapter is
        // attached.
        initFirstPage();
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ConversationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initFirstPage() {
        titleMoreLayout.setVisibility(View.VISIBLE);
        loadUnreadCount(0);
        setTitleMoreListener();
    }

    private void setTitleMoreListener() {
        titleMoreLayout.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {

        // If the client is not connected, the app-wide listeners are set up again before
        // super.onResume.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            MyApplication.setupRongListeners();
        }

        super.onResume();
        // Re-selects the news tab on each resume so the tab bar matches this screen.
        mainViews.selectTab(mainViews.newsButton);
        refreshBadges();

        voiceBtnLayout.setVisibility(MyApplication.hasPositiveCount()? View.VISIBLE: View.GONE);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returning true consumes the key after handleBackPress has run.
        handleBackPress();
        return true;
    }

    @Override
    public void refreshBadges() {
        //更新未读数
        if (viewPager != null) {
            // viewPager is null if the view setup never ran, such as when onCreate left early for
            // login.
            updateUnreadBadge(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // PauseHelper is notified after the framework pause.
        PauseHelper.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // The adapter reports one page, so only page 0 ever arrives here; it shows the menu button
        // again and refreshes the badge.
        switch (page) {
            case 0:
                ActionLogger.trackHomeTabEvents();
                titleMoreLayout.setVisibility(View.VISIBLE);
                loadUnreadCount(0);
                break;

            default:
                break;
        }
    }

    /**
     * Delegates to updateUnreadBadge, whose request asks for the total across all conversations.
     */
    private void loadUnreadCount(int page) {
        updateUnreadBadge(page);
    }

    /**
     * Supplies the single conversation-list page. The FragmentPagerAdapter base class keeps the
     * fragment it creates, so getItem builds it only when the pager first needs it.
     */
    private class ConversationPagerAdapter extends FragmentPagerAdapter {

        public ConversationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            switch (position) {
                case 0:

                    /** 会话列表 */
                    if (currentFragment == null) {
                        // The list is configured by a URI made of a decoded prefix, the package
                        // name and a decoded path. Each conversation type is added as a query
                        // parameter with its own decoded value.
                        ConversationListFragment newsFragment = new ConversationListFragment();
                        Uri uri = Uri.parse(StringDecoder.decode("") + getApplicationInfo().packageName).buildUpon()
                                .appendPath(StringDecoder.decode("")).appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), StringDecoder.decode("")) //私聊
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), StringDecoder.decode("")) //群组
                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), StringDecoder.decode("")) //讨论组
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), StringDecoder.decode("")) //公共服务号
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), StringDecoder.decode("")) //订阅号
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), StringDecoder.decode("")) //系统
                                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), StringDecoder.decode("")) //客服
                                .build();
                        newsFragment.setUri(uri);
                        fragment = newsFragment;
                    } else {
                        fragment = currentFragment;
                    }
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // One page only; this matches the single case in getItem and in onPageSelected.
            return 1;
        }

    }

    @Override
    public void refreshUi() {

    }


    /**
     * 清除会话未读状态的回调
     *
     */
    class UnreadClearCallback extends RongIMClient.ResultCallback{
        @Override
        public void onSuccess(Object o) {
            // The result is cast to Boolean, so a success value of any other type would throw
            // ClassCastException here.
            onResult((Boolean) o);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }

        public void onResult(Boolean success) {

        }
    }


    /**
     * Requests the total unread count across group, private and system conversations and posts it
     * as what=120. The not-connected branch and the error callback post what=120 with no obj,
     * which hides the badge.
     */
    private void updateUnreadBadge(int index) {
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            /** 获取所有未读数，包括群组，单聊，系统消息 */
            RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {

                @Override
                public void onSuccess(Object newsUnreadNum) {
                    // The success value is cast to Integer before it is posted.
                    sendUnreadCount((Integer) newsUnreadNum);
                }

                public void sendUnreadCount(Integer newsUnreadNum) {
                    handler.obtainMessage(120, newsUnreadNum).sendToTarget();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // No count is attached, so the handler receives null and hides the badge.
                    handler.obtainMessage(120).sendToTarget();

                }

            });
        } else {
            handler.obtainMessage(120).sendToTarget();
        }


    }


    @Override
    public void onClick(View view) {
        // Three sources reach this listener: the title menu button, the voice button and the
        // mark-read item inside the popup.
        switch (view.getId()) {

            case R.id.news_title_more:
                //更多
                showPopupMenu();
                break;

            case R.id.yh_news_complaints_voice_btn://举报语音
                showDialog(StringDecoder.decode(""));
                break;

            case R.id.yh_user_news_lgnore_unread_ll://一键标为已读
                // The popup is closed before the list is fetched, so the menu disappears even if
                // the fetch never succeeds.
                popupWindow.dismiss();

                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    /** 获取会话列表 */
                    RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            List<Conversation> conversations = (List<Conversation>) result;

                            // A null or empty list posts nothing, so in that case the badge is not
                            // refreshed.
                            if (conversations != null && conversations.size() > 0) {
                                handler.obtainMessage(100, conversations).sendToTarget();
                            }

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
                break;


            default:
                break;
        }
    }

    /**
     * 显示对话框
     *
     * @param message
     */
    private void showDialog(String message) {
        PromptDialog dialog = new PromptDialog(getActivity2());
        // The message is shown in a PromptDialog with the value 20 passed alongside it and a
        // decoded button label.
        dialog.setContent(message, 20);
        dialog.setButtonText(StringDecoder.decode(""));

        dialog.show();
    }

    /**
     * 显示更多菜单
     */
    private void showPopupMenu() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // The flag is cleared on the first call, so the view is inflated and the window built only
        // once; later calls only toggle it.
        if (popupCreatable) {
            popupCreatable = false;
            popupView = LayoutInflater.from(this).inflate(R.layout.yh_user_news_pop, null);
            LinearLayout lingnoreLl = (LinearLayout) popupView.findViewById(R.id.yh_user_news_lgnore_unread_ll);
            lingnoreLl.setOnClickListener(this);

            // The last argument makes the window focusable. Together with the background set
            // below, this lets a touch outside the window close it.
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            // 设置空背景，使点击外部可以关闭
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (popupWindow == null) {
            popupCreatable = true;
            return;
        }

        // Each click toggles the menu: it closes an open menu, or else drops one below the title
        // button.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(titleMoreLayout, 0, 0);
        }
    }

}
