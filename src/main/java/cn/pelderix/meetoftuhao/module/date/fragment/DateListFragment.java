/*
 * Shows a pull-to-refresh list of appointment messages and handles the actions its rows raise.
 * Cached data is shown first. loadFirstPage then requests page one (method 0x15) and loadNextPage
 * requests later pages by cursor (0x16); onResponse parses each result, splices in pushed theme
 * entries, updates the adapter, and turns load-more on or off from hasMore. Row events reach the
 * Handler given to DateListAdapter and lead to a dislike request (0x04), an apply request
 * (0x01bc), a theme or detail screen, or an app open or download. pendingPosition, pendingMessage
 * and selectedMessage hold the chosen item between the event and its later response or activity
 * result.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventShortcuts;
import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述:吱口令列表
 */
public class DateListFragment extends BaseFragment {
    /**
     * Inflated once and reused by later onCreateView calls, so views and data are set up only on
     * the first call.
     */
    private View rootView;

    private TextView emptyTextView;
    public RefreshListView listView;
    /**
     * Host activity; its scrollListener is attached to the list in initListView.
     */
    private DateListActivity activity;
    //吱口令适配器
    private DateListAdapter adapter;

    //吱口令Bean
    private CityDate cityDate;
    //列表数据缓存
    private Cache<CityDate> cityDateCache;
    //拒绝的位置
    private int pendingPosition;
    //打开详情的消息和点击报名的消息
    private AppointmentMessage pendingMessage, selectedMessage;
    //回调
    private OnDateCountListener listener;
    //拒绝弹框
    private DateListDialog dialog;
    /**
     * Request code used to start the detail screen for message 35; onActivityResult matches it to
     * update pendingMessage.
     */
    private final int detailRequestCode = 150;

    /**
     * Starts with an empty CityDate so initViews can give its list to the adapter before any data
     * arrives.
     */
    public DateListFragment() {
        cityDate = new CityDate();
    }

    /**
     * Implemented by the host activity, which onAttach checks; opening a detail screen reports -1
     * through it.
     */
    public interface OnDateCountListener {
        public void onCountChanged(int num);
    }

    /**
     * 处理列表项事件
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes sent by the adapter: 10 dislike with the row position in arg1, 34 theme tap,
            // 35 open detail, 36 apply by row index, 37 ad tap.
            switch (msg.what) {
                //吱口令拒绝
                case 10:
                    final AppointmentMessage message = (AppointmentMessage) msg.obj;
                    pendingPosition = msg.arg1;
                    // A new dialog is built only when none is on screen, so repeated taps do not
                    // stack dialogs; pendingPosition is still updated on every message 10.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new DateListDialog(getActivity(), R.style.Dialog);
                        dialog.setCustomText(StringDecoder.decode(""));
                        dialog.setFirstListener(new DateListDialog.FirstClickListener() {
                            @Override
                            public void onFirstClick() {
                                // Without a signed-in user, the confirm button opens login
                                // instead; otherwise the request's response comes back as method
                                // 0x04, which removes the row at pendingPosition.
                                if (MyApplication.currentUser == null) {
                                    ActivityNavigator.startActivityOrLoginWithExtra(getActivity(), getActivity().getClass(), StringDecoder.decode(""), true);
                                } else {
                                    //此时表示点击了不喜欢
                                    RequestFactory.moderationRequest(message.getUserId(), 0)
                                            .send(self(), 0x04, StringDecoder.decode(""));
                                }
                            }

                        });
                        dialog.show();
                    }
                    break;
                case 34:
                    DateTheme theme = (DateTheme) msg.obj;
                    // Active themes of type 3 open SingleThemeActivity; every other theme opens
                    // DateThemeDetailActivity. Both receive the theme id as a string.
                    if (theme.getType() == 3 && theme.isActive()) {
                        ActivityNavigator.startActivityWithSerializable(getActivity(), SingleThemeActivity.class, StringDecoder.decode(""), "" + theme.getId());
                    } else {
                        ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class, StringDecoder.decode(""), "" + theme.getId());
                    }
                    break;
                case 35:
                    ActionLogger.trackMenuEvents();
                    // The host is told the count changed by -1 before the detail screen opens.
                    listener.onCountChanged(-1);
                    pendingMessage = (AppointmentMessage) msg.obj;
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), DetailTestActivitiy.class);
                    // The user and partner ids are handed on through preferences, not intent
                    // extras; the message stays in pendingMessage so onActivityResult can set its
                    // score.
                    PrefsUtils.putLong(StringDecoder.decode(""), pendingMessage.getUserId());
                    PrefsUtils.putLong(StringDecoder.decode(""), pendingMessage.getPartner().getId());
                    PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivityForResult(intent, detailRequestCode);
                    break;
                case 36:
                    int position = (Integer) msg.obj;
                    // msg.obj is a row index into the current list; the message is kept in
                    // selectedMessage because the 0x01bc response needs its user and partner ids.
                    selectedMessage = cityDate.getList().get(position);
                    onItemClick(selectedMessage);
                    break;
                case 37://打开或下载app
                    Ad ad = (Ad) msg.obj;
                    EventShortcuts.logSanitizedEvent(ad.getContent());
                    // The ad's content serves as both the package name and the file name base, and
                    // its image URL serves as the download source.
                    openOrDownloadFile(ad.getContent(), ad.getImageUrl());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 打开或下载文件
     */
    private void openOrDownloadFile(String apkName, String apkUrl) {

        // Checked in order: an installed package is launched; otherwise a valid local file is
        // opened for install; otherwise the file is downloaded if the network is available.
        if (AppHelper.isAppInstalled(getActivity(), apkName)) {
            // 应用已安装，直接打开
            AppHelper.launchApp(getActivity(), apkName);
            // Launching removes the name from the first list, while opening or downloading the
            // package adds it.
            AppHelper.removeFromFirstList(apkName);
        } else {
            // 应用未安装，检查本地文件
            File downloadDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, apkName+StringDecoder.decode(""));
            // The canonical-path check stops a name containing path steps such as ".." from
            // resolving outside the downloads folder; such a name returns without a toast.
            if (!isInsideDirectory(downloadDir, file)) {
                return;
            }

            if (AppHelper.fileExists(file)) {
                // 本地文件存在
                if (AppHelper.isApkValid(getActivity(),file.getPath())) {
                    // 安装包有效，调用安装
                    AppHelper.openUri(getActivity(), Uri.fromFile(file));
                   AppHelper.addToFirstList(apkName);
                } else {
                    showToast(StringDecoder.decode(""));

                }
            } else {
                // 本地文件不存在，检查网络后下载
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The download is saved under file.getName(), which is the same name the
                    // existence check looks for on the next tap.
                    AppHelper.downloadFile(getActivity(), apkUrl, file.getName());
                   AppHelper.addToFirstList(apkName);
                    EventShortcuts.logSanitizedEventAlt(apkName);
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Appending the separator keeps a sibling folder from matching the prefix: with dir
     * /sdcard/Download, /sdcard/Download/a.apk passes, but /sdcard/Download2/a.apk fails. An
     * IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stores the position in the arguments bundle; this class never reads it back.
     */
    public static DateListFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(""), position);
        DateListFragment fragment = new DateListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DateListActivity that implements OnDateCountListener; a failed
        // listener cast is rethrown with the activity's toString at the start of the message.
        this.activity = (DateListActivity) activity;
        try {
            listener = (OnDateCountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringDecoder.decode(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and data are created only on the first call; later calls return the same tree
        // after it is detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            initData();
        }
        //缓存的rootview需要判断是否已经被加过parent
        //如果已经加过parent需要从parent中删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyTextView = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyTextView.setText(StringDecoder.decode(""));
        // The list is configured before the adapter is attached; the adapter shares cityDate's
        // list object until setData replaces it.
        initListView();
        adapter = new DateListAdapter(getActivity(), cityDate.getList(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        listView.init();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        // Load-more stays off and has no listener until a first-page response reports more data.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    protected void initData() {
        cityDateCache = new Cache<CityDate>();
        // Any cached page is shown at once, and page one is then requested over the network on
        // every first call.
        cityDate = cityDateCache.read(StringDecoder.decode(""));
        if (cityDate != null) {
            adapter.setData(cityDate.getList());
        }
        loadFirstPage();
    }

    /**
     * 请求结果处理
     */
    @Override
    public void onResponse(ApiResponse rep, int method) {
        super.onResponse(rep, method);
        // Each branch treats an int field equal to 0 as success and otherwise shows the server's
        // message text.
        JSONObject json = rep.getJson();
        switch (method) {
            case 0x15:
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    cityDate = JsonBeanParser.parseCityDate(rep.getJson());
                    // The empty view is decided before push entries are inserted, so a page with
                    // no rows but some pushes still shows the empty text.
                    emptyTextView.setVisibility(cityDate.getList().isEmpty() ? View.VISIBLE : View.GONE);
                    insertPushMessages(cityDate.getList(), rep.getJson());
                    onRefreshSuccess();
                    // Only first pages are cached; pages appended later are not saved.
                    Cache.save(StringDecoder.decode(""), cityDate);
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            case 0x16:
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    CityDate moreCityDate = JsonBeanParser.parseCityDate(rep.getJson());
                    insertPushMessages(moreCityDate.getList(), rep.getJson());
                    // The next page is appended to the existing list, and hasMore and the cursor
                    // are taken from the new page so the following loadNextPage continues from it.
                    cityDate.getList().addAll(moreCityDate.getList());
                    cityDate.setHasMore(moreCityDate.hasMore());
                    cityDate.setCursor(moreCityDate.getCursor());
                    onLoadSuccess();
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            case 0x04:
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    // Removes the row whose dislike was confirmed, using the position saved from
                    // message 10.
                    removeItem(pendingPosition);
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            case 0x01bc:
                dismissLoadingDialog();
                if (json.optInt(StringDecoder.decode("")) == 0) {

                    // For non-VIP users, the local apply count goes up by one on each successful
                    // apply.
                    if (!MyApplication.isVip()) {
                        MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userDataConfig.getApplyCount());
                    }

                    // After a successful apply, the partner conversation is flagged, a text
                    // message is sent to the partner id, the conversation default is set, and a
                    // notification is played.
                    ChatMessageHelper.saveConversationFlags(selectedMessage.getPartner().getId().longValue() + "", null, true, false, selectedMessage.getUserId().longValue() + "");
                    String content = StringDecoder.decode("");
                    // The id from the response is parsed with Long.parseLong, so that field must
                    // hold a decimal number.
                    String baseMessage = JsonBuilder.buildRequestWithOptionalId(StringDecoder.decode(""), selectedMessage.getUserId(), Long.parseLong(json.optString(StringDecoder.decode(""))), MyApplication.currentUser.getId(), StringDecoder.decode(""));
                    String to = selectedMessage.getPartner().getId().longValue() + "";
                    ChatMessageHelper.sendTextMessage(content, to, baseMessage, null, 0);
                    ChatMessageHelper.setConversationDefault(selectedMessage.getPartner().getId().longValue() + "", 1);
                    ChatMessageHelper.playNotification(selectedMessage.getPartner().getId().longValue() + "");
                    EventShortcuts.logEvent46();
                    // Score 1 marks the row as applied, so a later tap on it shows a toast instead
                    // of applying again.
                    selectedMessage.setScore(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 插入推送的主题消息
     */
    private void insertPushMessages(List<AppointmentMessage> appointmentMessages, JSONObject jsonObject) {
        // Example with rows A(userId 5) and B(userId 7): a push with a null anchor is appended at
        // the end; anchor -1 is put at index 0; anchor 5 goes to index 1, right after A; anchor 9
        // matches no row and is dropped. Pushes are handled in order, so two anchor -1 pushes end
        // with the later one first.
        List<DateThemePush> pushList = JsonBeanParser.parseDateThemePushes(jsonObject);
        for (int i = 0; i < pushList.size(); i++) {
            final DateThemePush push = pushList.get(i);
            AppointmentMessage appointmentMsg = new AppointmentMessage();
            appointmentMsg.setOccupation(StringDecoder.decode(""));
            appointmentMsg.setPartner(push.getPartner());

            if (push.getAnchorId() == null) {
                appointmentMessages.add(appointmentMsg);
            } else {
                if (push.getAnchorId() == -1) {
                    appointmentMessages.add(0, appointmentMsg);
                } else {
                    for (int j = 0; j < appointmentMessages.size(); j++) {
                        // Rows with a null userId are skipped, and only the first matching row
                        // gets the push after it.
                        if (appointmentMessages.get(j).getUserId() != null && appointmentMessages.get(j).getUserId().equals(push.getAnchorId())) {
                            appointmentMessages.add(j + 1, appointmentMsg);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void removeItem(int position) {
        // The list is changed before the adapter is told, so the adapter refreshes from the
        // shortened list.
        cityDate.getList().remove(position);
        adapter.refreshItem(position);
    }

    @Override
    public void onErrorCode(int method) {
        super.onErrorCode(method);
        // Both the refresh and load-more indicators are stopped, since the failed request may have
        // been either one.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * 加载更多监听器
     */
    RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Pending tasks are cancelled and the refresh indicator is closed so that only the
            // load-more request is in flight.
            cancelTasks(StringDecoder.decode(""));
            listView.onRefreshComplete();
            MobclickAgent.onEvent(getActivity(), StringDecoder.decode(""));
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadNextPage();
            } else {
                // When offline, the footer is closed after 200 ms on the current thread's looper,
                // and a centred toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();
                    }
                }, 200);
                showCenteredToast(StringDecoder.decode(""));
            }
        }
    };

    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Mirrors load-more: pending tasks are cancelled, the footer is closed, and page one
            // is reloaded only when the network is up.
            cancelTasks(StringDecoder.decode(""));
            listView.onLoadMoreComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadFirstPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        listView.onRefreshComplete();
                    }
                }, 200);
                showCenteredToast(StringDecoder.decode(""));
            }
        }
    };

    private void onLoadSuccess() {
        adapter.setData(cityDate.getList());
        listView.onLoadMoreComplete();
        // When more pages remain, the listener is attached again; otherwise load-more is turned
        // off.
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * A refresh enables load-more only when the server reports more pages, and always leaves
     * pull-to-refresh enabled.
     */
    private void onRefreshSuccess() {
        adapter.setData(cityDate.getList());
        listView.onRefreshComplete();
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);

        } else {
            listView.setCanLoadMore(false);

        }
        listView.setCanRefresh(true);


    }

    /**
     * Does nothing, so becoming visible does not reload the list.
     */
    @Override
    protected void refreshOnVisible() {

    }

    /**
     * 刷新第一页
     */
    protected void loadFirstPage() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Gender mapping: user gender 0 sends 1, 1 sends 0, and no user or any other value sends
        // 2.
        Integer gender = null;
        if (MyApplication.currentUser == null) {
            gender = 2;
        } else {
            gender = MyApplication.currentUser.getGender().intValue();
        }
        if (gender != null && gender.intValue() == 0) {
            gender = 1;
        } else if (gender != null && gender.intValue() == 1) {
            gender = 0;
        } else {
            gender = 2;
        }
        // Page one uses a fixed cursor string, and the other filters come from preferences with
        // defaults 0, 0 and -1; the response arrives as method 0x15.
        RequestFactory.profileRequest(StringDecoder.decode(""), gender, PrefsUtils.getInt(StringDecoder.decode(""), 0), PrefsUtils.getInt(StringDecoder.decode(""), 0), PrefsUtils.getInt(StringDecoder.decode(""), -1), PrefsUtils.getString(StringDecoder.decode(""), StringDecoder.decode("")), PrefsUtils.getString(StringDecoder.decode("")), PrefsUtils.getString(StringDecoder.decode("")))
                .send(self(), 0x15, StringDecoder.decode(""));
    }


    /**
     * 加载下页数据
     */
    protected void loadNextPage() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        Integer gender = null;
        if (MyApplication.currentUser == null) {
            gender = 2;
        } else {
            gender = MyApplication.currentUser.getGender().intValue();
        }
        if (gender != null && gender.intValue() == 0) {
            gender = 1;
        } else if (gender != null && gender.intValue() == 1) {
            gender = 0;
        } else {
            gender = 2;
        }
        // Same as loadFirstPage, except that the cursor comes from the last response and the reply
        // arrives as 0x16.
        RequestFactory.profileRequest(cityDate.getCursor() + "", gender, PrefsUtils.getInt(StringDecoder.decode(""), 0), PrefsUtils.getInt(StringDecoder.decode(""), 0), PrefsUtils.getInt(StringDecoder.decode(""), -1), PrefsUtils.getString(StringDecoder.decode(""), StringDecoder.decode("")), PrefsUtils.getString(StringDecoder.decode("")), PrefsUtils.getString(StringDecoder.decode("")))
                .send(self(), 0x16, StringDecoder.decode(""));
    }

    /**
     * 列表点击
     *
     * @param message 被点击的消息
     */
    private void onItemClick(AppointmentMessage message) {
        final int messageType = message.getMessageType();
        // Tapping a message whose partner id equals the current user's id only shows a toast.
        if (message.getPartner().getId().longValue() == MyApplication.getCurrentUserId().longValue()) {//自己不能给自己发
            showToast(StringDecoder.decode(""));
        } else {
            switch (messageType) {
                case 0:
                    // Score 0 sends an apply request and score 1 shows a toast; any other score
                    // does nothing.
                    if (message.getScore() == 0) {//执行报名
                        applyAppointment(message);
                    } else if (message.getScore() == 1) {
                        showToast(StringDecoder.decode(""));
                    }
                    break;
                case 1:
                    showToast(StringDecoder.decode(""));
                    break;
                case 2:
                    showToast(StringDecoder.decode(""));
                    break;
                case 3:
                    showToast(StringDecoder.decode(""));
                    break;
                case 4:
                // Types 4, 5 and 6 share one toast; unknown types do nothing.
                case 5:
                case 6:
                    showToast(StringDecoder.decode(""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 报名吱口令
     */
    protected void applyAppointment(AppointmentMessage message) {
        Double budget = message.getBudget();
        // Example: a non-VIP user with budget 50.0 is sent to VipActivity; a budget of 0.4
        // truncates to 0 and a null budget passes, so both apply.
        if (!MyApplication.isVip() && budget != null && budget.intValue() != 0) {
            openActivity(VipActivity.class);
            return;
        }
        // 付费用户或预算为0时才执行报名
        showLoadingDialog(StringDecoder.decode(""));
        // The loading dialog shown here is dismissed when the 0x01bc response arrives in
        // onResponse.
        RequestFactory.searchRequest(message.getUserId(), null, null, null, 0L, 0).send(self(), 0x01bc, StringDecoder.decode(""));
    }

    /**
     * 返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks pendingMessage as applied and 507 clears it; any other result leaves its
        // score unchanged.
        if (requestCode == detailRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                pendingMessage.setScore(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                pendingMessage.setScore(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
