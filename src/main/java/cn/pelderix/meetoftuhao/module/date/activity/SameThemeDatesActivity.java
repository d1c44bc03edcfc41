/*
 * Shows a pull-to-refresh list of dates for one place, whose id arrives as a string intent extra.
 * The first load and every refresh send request code 1, which replaces the adapter's page.
 * Load-more sends code 3 with the list's key prefix and appends. Both codes share one result
 * branch: it stops both list indicators, turns load-more on only while the page reports more, and
 * updates the empty label. Row buttons post message 36 to the handler, which opens the date detail
 * screen with ids stored in preferences.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 同一地点(同主题)的约会列表, 地点id由打开本页的界面传入
 */
public class SameThemeDatesActivity extends BaseActivity {

    private TopBarView topBar;
    private RefreshListView listView;
    private TextView emptyText;
    private PushListDateAdapter adapter;
    /**
     * The adapter is given this same list, and the empty label checks its size after each page
     * arrives.
     */
    private PageList<AppointmentMessage> dates = new PageList<AppointmentMessage>();
    private long placeId;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 约会按钮: 打开约会详情
                case 36:
                    // The Integer in obj indexes the same dates list the adapter shows.
                    AppointmentMessage message = dates.get(((Integer) msg.obj).intValue());
                    Intent intent = new Intent(getActivity2(), DetailTestActivitiy.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The ids go through preferences and are written before startActivity, so they
                    // are in place when the detail screen starts.
                    PrefsUtils.putLong(StringDecoder.decode(""), message.getUserId());
                    PrefsUtils.putLong(StringDecoder.decode(""), message.getPartner().getId());
                    PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Long.parseLong throws if the extra is missing or not numeric, so the opener must pass
        // the place id as a numeric string.
        placeId = Long.parseLong(getIntent().getStringExtra(StringDecoder.decode("8BB65E6577174A7AC68A5D0B59D38D15")));
        setContentView(R.layout.yh_date_same_theme_dates);

        topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        topBar.titleTx.setText(StringDecoder.decode(""));
        emptyText = (TextView) findViewById(R.id.same_theme_dates_null_tx);
        listView = (RefreshListView) findViewById(R.id.same_theme_dates_lv);
        adapter = new PushListDateAdapter(getActivity2(), dates, null, handler);
        // Load-more starts off and is switched on only by a response that has more pages.
        listView.init();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);

        showLoadingDialog(StringDecoder.decode(""));
        // The first load uses code 1 with a null key, which is the same request a refresh sends.
        RequestFactory.withdrawRequest(null, placeId).send(getActivity2(), 1, StringDecoder.decode(""));
    }

    @Override
    public void onResult(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 1:
            case 3:
                dismissProgress();
                // Both completions run for either code, clearing any spinner left by a refresh or
                // a load-more.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    PageList<AppointmentMessage> page = JsonBeanParser.parseAppointmentPage(json);
                    // Code 1, from the first load or a refresh, swaps in the whole page; code 3,
                    // from load-more, appends to it.
                    if (requestCode == 1) {
                        adapter.replacePage(page);
                    } else {
                        adapter.appendPage(page);
                    }
                    if (page.hasMore()) {
                        // The load listener is attached the first time a page has more. A later
                        // last page turns loading off without removing the listener.
                        listView.setOnLoadListener(loadMoreListener);
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                    emptyText.setVisibility(dates.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    showToast2(json.optString(StringDecoder.decode("")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Ends any load-more in progress so only one indicator runs. With no network, the
            // refresh closes at once and a toast is shown.
            listView.onLoadMoreComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity2())) {
                RequestFactory.withdrawRequest(null, placeId).send(getActivity2(), 1, StringDecoder.decode(""));
            } else {
                listView.onRefreshComplete();
                showCenterToast(StringDecoder.decode(""));
            }
        }
    };

    private RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity2())) {
                // The current list's keyPrefix is the paging key, and code 3 tells onResult to
                // append.
                RequestFactory.withdrawRequest(dates.keyPrefix, placeId).send(getActivity2(), 3, StringDecoder.decode(""));
            } else {
                listView.onLoadMoreComplete();
                showCenterToast(StringDecoder.decode(""));
            }
        }
    };
}
