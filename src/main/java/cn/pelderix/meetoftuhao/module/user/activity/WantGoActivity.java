/*
 * Shows one user's WantGo items in a pull-to-refresh, load-more list, with the title picked by
 * whose list it is and by the mode extra. If no user is logged in, onCreate routes to the login
 * flow and finishes. Otherwise it builds the list and title bar, reads the intent extras, and
 * shows cached items for the current user. It then requests page 1 after a 500 ms delay. onResult
 * uses the request flag to decide whether to replace the list and cache it, or append a page. Item
 * clicks arrive as handler message 111 and open the detail screen. onResume drops a stored
 * position from the list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Cache;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;
import frame.view.RefreshListView.OnLoadMoreListener;
import frame.view.RefreshListView.OnRefreshListener;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {
	// 点击哪个位置
	private int clickedPosition;
	private LinearLayout backLayout;
	private TextView titleView;
	private RefreshListView listView;
	private TextView emptyView;
	private long userId;
	/**
	 * Read from the intent with default 1; used only for another user's list, where 0 picks one
	 * title and any other value the other.
	 */
	private int mode;
	// WantGo缓存
	private Cache<Vector<WantGo>> cache;
	// 请求网路内容
	private static final int wantListAction = 0x1BC;
	// 分页请求网路内容
	private static final int wantListPageAction = 0x1BD;
	/**
	 * Shared with the adapter through setItems; replaced whole on a first or refresh result and
	 * extended on a paged result.
	 */
	private Vector<WantGo> wantGoList = new Vector<WantGo>();
	/**
	 * Next page to request; handlePageInfo sets it to the server's page number plus one.
	 */
	private int pageIndex = 1;
	private WantGoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_wantgo_main);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityOrLogin(getActivityContext(), WantGoActivity.class);
			finish();
		} else {
			// 清空点击存储位置
			PrefsUtils.putInt(StringDecoder.decode(""), -1);
			// Must run before the cache read below, which calls adapter.setItems; initTitleViews
			// must run before the setText calls.
			initListView();
			initTitleViews();
			// 传递过来的参数
			Intent intent = getIntent();
			// Defaults to the current user, so a missing extra shows the viewer's own list.
			userId = intent.getLongExtra(StringDecoder.decode(""),
					MyApplication.getCurrentUserId());
			mode = intent.getIntExtra(StringDecoder.decode(""), 1);
			// 当前用户页面
			if (userId == MyApplication.getCurrentUserId()) {
				titleView.setText(StringDecoder.decode(""));
				// 读取缓存WantGo
				cache = new Cache<Vector<WantGo>>();
				// The key is a prefix plus userId, built the same way as the key used for
				// Cache.save in onResult.
				wantGoList = cache.get(StringDecoder.decode("") + userId);
				// 设置缓存数据
				if (wantGoList != null && !wantGoList.isEmpty()) {
					adapter.setItems(wantGoList);
				}
			} else {
				if (mode == 0) {
					titleView.setText(StringDecoder.decode(""));
				} else {
					titleView.setText(StringDecoder.decode(""));
				}
			}
			// handler is a field initialised before onCreate, so it can post here; page 1 is
			// fetched with the replace flag.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadWantGo(userId, 1, wantListAction);
				}
			}, 500);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when a position has been stored and the list is the current user's own.
		if (PrefsUtils.getInt(StringDecoder.decode("")) != -1
				&& userId == MyApplication.getCurrentUserId()) {
			// PrefsUtils.getInt returns an int, so Vector.remove(int) removes by index; a stored 2
			// drops the third row.
			wantGoList.remove(PrefsUtils.getInt(StringDecoder.decode("")));
			adapter.setItems(wantGoList);
			// Reset so the same row is not removed again on the next resume.
			PrefsUtils.putInt(StringDecoder.decode(""), -1);
		}
	}

	// 初始化下拉列表
	private void initListView() {
		listView = (RefreshListView) findViewById(R.id.wantgo_listview);
		listView.init();
		// 设置下拉刷新
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		// 初始化列表
		adapter = new WantGoAdapter(getActivityContext(), wantGoList, handler);
		listView.setAdapter(adapter);
	}

	/**
	 * 读取网络请求
	 */
	private void loadWantGo(long userId, int pageIndex, int flag) {
		// The flag is passed through so onResult can tell a refresh from a page load; it is also
		// appended to the task tag.
		RequestFactory.rechargeRequest(userId, pageIndex).execute(getActivityContext(), flag,
				StringDecoder.decode("") + flag);
	}

	/**
	 * 页面数据
	 */
	private void handlePageInfo(JSONObject object) {
		// A missing flag counts as no next page. If the reply holds page 2 with a next page,
		// pageIndex becomes 3.
		boolean hasnext = object.optBoolean(StringDecoder.decode(""), false);
		if (hasnext) {
			pageIndex = object.optInt(StringDecoder.decode("")) + 1;
			listView.setOnLoadListener(loadListener);
		} else {
			// Turns off pull-up loading.
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void onResult(ApiResponse response, int flag) {
		// 隐藏对话框
		dismissProgress();
		JSONObject object = response.getJson();
		// A non-zero error shows the server message and leaves the list and cache untouched.
		int error = object.optInt(StringDecoder.decode(""));
		if (error != 0) {
			String errorMsg = object.optString(StringDecoder.decode(""));
			showToast(errorMsg + "");
		} else {
			// 首次或刷新请求数据
			if (flag == wantListAction) {
				// 页数处理
				handlePageInfo(object);
				listView.onRefreshComplete();
				// 解析json数据
				wantGoList = JsonBeanParser.parseWantGoList(object);
				adapter.setItems(wantGoList);
				// 无数据时显示emptyview
				updateEmptyView(wantGoList);
				// 更新缓存
				if (userId == MyApplication.getCurrentUserId()) {
					// Only the viewer's own list is cached, under the same key that onCreate
					// reads.
					Cache.save(StringDecoder.decode("") + userId, wantGoList);
				}
				// 分页加载内容
			} else if (flag == wantListPageAction) {
				handlePageInfo(object);
				listView.onLoadMoreComplete();
				Vector<WantGo> tlist = JsonBeanParser.parseWantGoList(object);
				// Appends in place to the Vector the adapter already holds.
				wantGoList.addAll(tlist);
				adapter.setItems(wantGoList);
			}
		}
	}

	/**
	 * 初始化emptyview根据请求内容设置视图样式
	 */
	private void updateEmptyView(Vector<WantGo> wantGoList) {
		if (wantGoList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setText(StringDecoder.decode(""));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	// 标题栏
	private void initTitleViews() {
		titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
		backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		emptyView = (TextView) findViewById(R.id.wantgo_lv_nullTx);
	}

	/**
	 * 列表点击事件监听
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// 点击内容
				clickedPosition = msg.arg2;
				openActivityWithExtras(DateThemeDetailActivity.class,
						StringDecoder.decode(""), wantGoList.get(clickedPosition).getId() + "",
						StringDecoder.decode(""), clickedPosition);
				break;
			default:
				break;
			}
		}
	};

	// 下拉刷新
	public OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Cancels pending tasks and ends any load-more indicator, so only the page-1 request
			// is running.
			cancelTasks(StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			loadWantGo(userId, 1, wantListAction);
		}
	};
	// 上拉加载
	OnLoadMoreListener loadListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Mirrors the refresh listener: it cancels tasks and ends the refresh indicator before
			// asking for pageIndex.
			cancelTasks(StringDecoder.decode(""));
			listView.onRefreshComplete();
			loadWantGo(userId, pageIndex, wantListPageAction);
		}
	};

	@Override
	public void onRequestFailed(int flag) {
		super.onRequestFailed(flag);
		// Both indicators are stopped because the failed flag is not checked.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
