/*
 * Shows a paged list of users interested in one place, fetched from the server by place id, sex
 * filter and cursor, and cached per place. onCreate reads the place id from preferences, fills the
 * adapter from the cache if there is an entry, and sends the first-page request. onResponseEvent
 * parses and caches a successful first-page reply, and onResult then relies on that parsed list
 * when it fills the adapter. The adapter posts messages 11 and 12 to the handler, which either
 * open a user's home page or open a share dialog whose send button pushes a RongIM rich message. A
 * sliding sex-filter panel saves its choice to preferences and triggers a refresh.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InterestShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Cache;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示感兴趣列表
 *
 */
public class InterestListActivity extends BaseActivity {

    /**
     * Parsed once in onCreate and used in every request, in the cache key and in the share extra.
     */
    private long placeId;
    /**
     * Cursor sent by load-more requests, taken from the most recent parsed reply; first-page
     * requests always send 0 instead.
     */
    private long nextCursor;
    private boolean hasMore;
    /**
     * Read through this instance in onCreate but written through the static Cache.put after each
     * successful first-page reply, both times with a decoded prefix plus placeId as the key.
     */
    private Cache<InterestList> interestListCache;
    /**
     * Replaced by every successful first-page reply and extended in place by load-more replies;
     * its list is what the adapter is given.
     */
    private InterestList interestList;
    private InterestListAdapter adapter;

    private TopBarView topBar;


    /**
     * Set by handler message 12 and read by sendShareMessage, which sends nothing unless all four
     * are present.
     */
    private User targetUser;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;

    /**
     * Rebuilt on each message 12, so the click listener always acts on the most recently opened
     * dialog.
     */
    private InterestShareDialog shareDialog;

    private LinearLayout selectLayout;

    private RadioGroup sexRadioGroup;
    private RadioButton allSexRadioButton;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;

    /**
     * Outer container of the sex-filter panel; the end callback of hideAnimation sets it to GONE.
     */
    private RelativeLayout overflowFloatLayout;
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;


    /**
     * Shared by the top bar and the share dialog buttons, dispatching on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_main_left_ll: // 左上角的按钮
                    if (isFloatShowing) { // 关闭选择性别的窗体
                        dismissFloat(selectLayout);
                    } else { // 关闭页面
                        finish();
                    }
                    break;
                // Acts only while the panel is open. The choice is saved first, then
                // REFRESH_LISTVIEW is posted, so the first-page request runs later on the handler,
                // sending the current sexType.
                case R.id.top_main_finish_tx:
                    if (isFloatShowing) {
                        dismissFloat(selectLayout);

                        saveSexSelection();

                        // 发送请求，刷新列表
                        handler.obtainMessage(REFRESH_LISTVIEW).sendToTarget();
                    }
                    break;

                // 分享对话框，取消按钮

                case R.id.yh_invite_share_msg_cancle_btn:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    break;
                // 分享对话框，发送按钮
                case R.id.yh_invite_share_msg_confirm_btn:
                    // Sends the text typed into the dialog if there is any, otherwise a default
                    // string read from preferences.
                    String shareText = shareDialog != null && !TextUtils.isEmpty(shareDialog.inputEdit.getText().toString()) ? shareDialog.inputEdit.getText().toString() : PrefsUtils.getString(StringDecoder.decode(""));
                    sendShareMessage(shareText);
                    shareDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * hand message what  MessageWhat
     */
    private static final int REFRESH_LISTVIEW = 30;//刷新列表
    /**
     * Tag for first-page requests (cursor 0); onResponseEvent handles only this tag, while
     * onResult handles both.
     */
    private static final int GET_MORE_MOOD_REQUEST = 31;
    /**
     * Tag for load-more requests sent with nextCursor; their reply is parsed and merged entirely
     * inside onResult.
     */
    private static final int GET_MORE_MOOD_RESULT = 32;

    /**
     * Receives REFRESH_LISTVIEW from this class, and messages 11 and 12 from the adapter, which is
     * given this handler; both adapter messages carry a User in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LISTVIEW:
                    // If the list is scrolled down, it is reset and moved back to position 0
                    // before the refresh indicator starts.
                    if (refreshListView.getFirstVisiblePosition() > 0) {
                        CommonUtils.resetListView(refreshListView);
                        refreshListView.setSelectionFromTop(0, 0);

                    }
                    refreshListView.triggerRefresh(); // 开始刷新
                    RequestFactory.progressRequest(placeId, 0, sexType).send(getActivity2(), GET_MORE_MOOD_REQUEST, StringDecoder.decode(""));
                    break;
                case 11:
                    User user = (User) msg.obj;
                    // The current user opens MeHomeActivity; for any other user the id is first
                    // written to preferences, since openActivity is called with a class only and
                    // no id.
                    if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        openActivity(MeHomeActivity.class);
                    } else {
                        PrefsUtils.putLong(StringDecoder.decode(""), user.getUserId());
                        openActivity(OthersHomeActivity.class);
                    }
                    break;
                case 12:
                    targetUser = (User) msg.obj;
                    // Sharing with oneself only shows a toast. Otherwise the title, description
                    // and image are loaded from preferences, and a fresh dialog is built with its
                    // extra view hidden and both buttons routed to clickListener.
                    if (targetUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        shareTitle = PrefsUtils.getString(StringDecoder.decode(""));
                        shareDesc = PrefsUtils.getString(StringDecoder.decode(""));
                        shareImage = PrefsUtils.getString(StringDecoder.decode(""));
                        shareDialog = new InterestShareDialog(getActivity2(), R.style.Dialog, shareImage, shareDesc);
                        shareDialog.cancelButton.setOnClickListener(clickListener);
                        shareDialog.confirmButton.setOnClickListener(clickListener);
                        shareDialog.extraView.setVisibility(View.GONE);
                        shareDialog.confirmButton.setText(StringDecoder.decode(""));
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing, and gives no feedback, unless a target is set, the title, description and
     * image are non-empty, and RongIM reports CONNECTED. Otherwise it opens the private chat with
     * the target and then sends the message there.
     */
    protected void sendShareMessage(String msg) {
        if (targetUser != null && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(shareImage) && RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

            long sendUserId = targetUser.getUserId();
            RongIM.getInstance().startPrivateChat(getActivity2(), sendUserId + "", targetUser.getIntro() + "");
            // The description is cut only when it is longer than 60 characters: a 100-character
            // description becomes substring(0, 61), its first 61 characters, and one of 60 or
            // fewer goes out whole.
            RichContentMessage richContentMessage = RichContentMessage.obtain(StringDecoder.decode("") + msg, shareDesc.length() > 60 ? shareDesc.substring(0, 61) : shareDesc, shareImage);
            // The extra JSON carries placeId, and placeId is passed again as a string argument to
            // sendMessage.
            richContentMessage.setExtra(buildShareExtra(placeId));
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, sendUserId + "", richContentMessage, "", placeId + "", new RongIMClient.SendMessageCallback() {

                @Override
                public void onSuccess(Integer arg0) {
                    ActionLogger.trackErrorEvents();
                    showToast2(StringDecoder.decode(""));
                }

                @Override
                public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                    showToast2(StringDecoder.decode(""));
                }
            }, null);
        }
    }

    /**
     * Builds a two-key JSON object with placeId under one decoded key and a decoded constant under
     * the other. A JSONException is only printed, and whatever was put so far is still returned.
     */
    private String buildShareExtra(long placeId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), placeId);
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private RefreshListView refreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no logged-in user, this hands off to ActivityNavigator with this class and finishes
        // without inflating a layout, so no views, listeners or requests are set up.
        if (MyApplication.currentUser==null){
            ActivityNavigator.startActivityOrLogin(getActivity2(),InterestListActivity.class);
            finish();
        }else{
            // Long.parseLong throws NumberFormatException if the stored string, or the decoded
            // default, is not a number.
            placeId = Long.parseLong(PrefsUtils.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            setContentView(R.layout.yh_date_theme_interest_list);

            initTopBar();
            findListView();

            interestListCache = new Cache<InterestList>();
            // Cached data is shown at once, before any request returns; with no cache entry the
            // adapter starts with null data.
            interestList = interestListCache.get(StringDecoder.decode("") + placeId);

            if (interestList != null) {
                adapter = new InterestListAdapter(getActivity2(), interestList.getList(), handler);
            } else {
                adapter = new InterestListAdapter(getActivity2(), null, handler);
            }

            refreshListView.setAdapter(adapter);

            // Mapping: loginType 0 gives sexType 1, loginType 1 gives 0, and anything else,
            // including null, gives 2. For example, loginType 1 sends sexType 0 in every request.
            sexType=MyApplication.currentUser==null?2:MyApplication.currentUser.getLoginType();
            if (sexType !=null && sexType==0){
                sexType=1;
            } else if (sexType !=null && sexType==1) {
                sexType=0;
            }else {
                sexType=2;
            }
            // First page, cursor 0; the reply is handled in onResponseEvent and then onResult
            // under GET_MORE_MOOD_REQUEST.
            RequestFactory.progressRequest(placeId, 0, sexType).send(getActivity2(), GET_MORE_MOOD_REQUEST, StringDecoder.decode(""));

            initListView();
            initFloatViews();
        }
    }

    /**
     * Filter sent with every request; it starts at -1 and is set in onCreate. The panel's saved
     * choice goes to preferences under sexPrefKey, not into this field.
     */
    private Integer sexType = -1;
    private String sexPrefKey = StringDecoder.decode("");

    /**
     * 初始化ListView
     */
    private void initListView() {
        // Pull-to-refresh is on and load-more stays off until updateLoadState sees a reply that
        // has more pages.
        refreshListView.init();
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setCanRefresh(true);

        refreshListView.setOnLoadListener(null);
        refreshListView.setCanLoadMore(false);
    }

    private void findListView() {
        refreshListView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTopBar() {
        // The finish text and the right icon share the top bar's right side; dismissFloat hides
        // the text and shows the icon again.
        topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.rightIcon.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.finishText.setText(StringDecoder.decode(""));

        topBar.leftLayout.setOnClickListener(clickListener);
        topBar.finishText.setOnClickListener(clickListener);
    }

    @Override
    public void onResponseEvent(ApiResponse response, int ownTag) {
        switch (ownTag) {
            case GET_MORE_MOOD_REQUEST:
                // Parses and caches only when the reply's decoded status key is 0; a failed reply
                // leaves interestList and nextCursor unchanged.
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    interestList = JsonBeanParser.parseInterestList(response.getJson());

                    nextCursor = interestList.getNextCursor();
                    hasMore = interestList.isHasMore();

                    Cache.put(StringDecoder.decode("") + placeId, interestList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(ApiResponse response, int ownTag) {
        // The first-page branch assumes onResponseEvent has already parsed this same reply into
        // interestList.
        final JSONObject rs = response.getJson();
        switch (ownTag) {
            case GET_MORE_MOOD_REQUEST:
                // The refresh indicator is stopped whether the reply succeeded or failed; on
                // failure the server's message is shown.
                refreshListView.onRefreshComplete(); // 结束刷新

                if (rs.optInt(StringDecoder.decode("")) == 0) {
                    adapter.setInterests(interestList.getList());
                    updateLoadState();
                } else {
                    showToast2(rs.optString(StringDecoder.decode("")));
                }
                break;
            case GET_MORE_MOOD_RESULT:
                refreshListView.onLoadMoreComplete(); // 结束加载更多

                if (rs.optInt(StringDecoder.decode("")) == 0) {
                    // Merges into the existing list: the flag and cursor are copied and the items
                    // appended, e.g. 20 shown plus 10 returned gives 30, and the whole list is
                    // passed to the adapter again.
                    InterestList moreList = JsonBeanParser.parseInterestList(response.getJson());
                    // 更新数据
                    interestList.setHasMore(moreList.isHasMore());
                    interestList.setNextCursor(moreList.getNextCursor());
                    interestList.getList().addAll(moreList.getList());
                    adapter.setInterests(interestList.getList());

                    nextCursor = interestList.getNextCursor();
                    updateLoadState();

                } else {
                    showToast2(rs.optString(StringDecoder.decode("")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int ownTag) {
        super.onRequestFailed(ownTag);
        // Both indicators are closed because either kind of request may be the one that failed.
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
    }

    /**
     * The load-more listener is attached only when the list reports more pages; refresh is
     * re-enabled either way.
     */
    private void updateLoadState() {
        if (interestList.isHasMore()) {
            refreshListView.setOnLoadListener(loadListener);
            refreshListView.setCanLoadMore(true);
        } else {
            refreshListView.setCanLoadMore(false);
        }
        refreshListView.setCanRefresh(true);
    }

    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 刷新列表
            cancelTasks(StringDecoder.decode(""));
            refreshListView.onLoadMoreComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity2())) {
                RequestFactory.progressRequest(placeId, 0, sexType).send(getActivity2(), GET_MORE_MOOD_REQUEST, StringDecoder.decode(""));
            } else {
                // When offline, the refresh indicator is closed after 200 ms instead of at once,
                // and a toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 200L);
                showCenterToast(StringDecoder.decode(""));
            }
        }
    };

    RefreshListView.OnLoadMoreListener loadListener = new RefreshListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // 加载更多
            cancelTasks(StringDecoder.decode(""));
            refreshListView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity2())) {
                RequestFactory.progressRequest(placeId, nextCursor, sexType).send(getActivity2(), GET_MORE_MOOD_RESULT, StringDecoder.decode(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onLoadMoreComplete();
                    }
                }, 200L);
                showCenterToast(StringDecoder.decode(""));
            }
        }
    };


    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // While the panel is open, back only closes it and returns false; otherwise the base
        // handling applies.
        if (isFloatShowing) {
            dismissFloat(selectLayout);
            return false;
        }
        return super.handleBackKey(keyCode, event);
    }

    // 上面Activity的背景布局
    private RelativeLayout overflowFloatBgLayout;

    private void initFloatViews() {
        overflowFloatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        overflowFloatBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);

        sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allSexRadioButton = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleRadioButton = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleRadioButton = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);

        restoreSexSelection();

        // Tapping the background closes the panel.
        overflowFloatBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFloatShowing) {// 点击空白就隐藏
                    dismissFloat(selectLayout);
                }
            }
        });
        // Setting a click listener, even a null one, makes the panel clickable, so taps on it are
        // consumed by the panel itself.
        selectLayout.setOnClickListener(null);

        initAnimations();
    }

    private boolean isFloatShowing = false;

    // 隐藏选择性别的窗体
    public void dismissFloat(View float_view) {
        isFloatShowing = false;
        topBar.finishText.setVisibility(View.GONE);
        topBar.rightIcon.setVisibility(View.VISIBLE);

        float_view.startAnimation(hideAnimation);
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // Moves from one parent height above (Y -1.0) into place (Y 0.0) over 200 ms;
        // hideAnimation makes the reverse move over 150 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        showAnimation.setDuration(200);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        hideAnimation.setDuration(150);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                overflowFloatLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 重新获取需要显示的性别
     */
    private void restoreSexSelection() {
        // An unset preference defaults to 2 and checks "all"; 1 checks male, and any other value
        // checks female.
        int curfilterSex = PrefsUtils.getInt(sexPrefKey, 2);
        if (curfilterSex == 2) {
            allSexRadioButton.setChecked(true);
        } else if (curfilterSex == 1) {
            maleRadioButton.setChecked(true);
        } else {
            femaleRadioButton.setChecked(true);
        }
    }


    // 保存当前选择的性别：2 全部，1 男，0 女
    public void saveSexSelection() {
        // Stays 2 when "all" or no button is checked.
        int selSex = 2;
        switch (sexRadioGroup.getCheckedRadioButtonId()) {
            case R.id.interest_float_sex_male_rb:
                selSex = 1;
                break;
            case R.id.interest_float_sex_female_rb:
                selSex = 0;
                break;
            default:
                break;
        }
        PrefsUtils.putInt(sexPrefKey, selSex);

    }
}
