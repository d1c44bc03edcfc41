/*
 * Shows one date theme in detail: a header with image and participants above a list of
 * long-content sections, plus a map button and a floating create-date button. onCreate gets the
 * theme id, builds the views, then loadData shows any cached detail at once and always sends
 * request 211. onResponseEvent parses and caches that reply into the detail field, and onResult
 * for the same tag redraws from it, so onResult relies on onResponseEvent having run first. The
 * header posts join, profile and participant events to eventHandler, which sends request 201; its
 * result updates the count and liked flag.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.LongContentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeader;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 泡汤详情页
 */
public class DateThemeDetailActivity extends BaseActivity {

	private LinearLayout backLayout; // 返回
	private RelativeLayout topClickLayout; // 点击返回顶部

	private DateThemeHeader header;

	private TextView topTitleView;
	private RelativeLayout mapButton; // 地图
	private DetailListView listView;
	private LongContentAdapter adapter; // 内容列表适配器
	/**
	 * Last action sent with request 201; eventHandler sets it and onResult reads it back to pick
	 * the count change, the liked flag and the header icon.
	 */
	private Integer likeAction; // 参与操作

	private RelativeLayout createDateLayout; // 创建约会
	/**
	 * 1 means the create button is shown, 2 means it was faded out; each of showCreateButton and
	 * hideCreateButton acts only from the other state, so repeated swipes do not restart the fade.
	 */
	private int createButtonState = 1;

	private String themeId;
	/**
	 * List position passed by the caller, or -1 when the extra is absent; after a successful
	 * request 201 it is written to prefs.
	 */
	private int fromPosition;
	private DateThemeDetail detail;

	private Cache<DateThemeDetail> detailCache;
	private int headerImageHeight;

	private int mapButtonWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 泡汤Id
		fromPosition = getIntent().getIntExtra(StringDecoder.decode(""), -1);
		themeId = getIntent().getStringExtra(StringDecoder.decode(""));
		// 场景恢复后从state取
		if (themeId == null) {
			// Falls back to the id that onSaveInstanceState wrote when the activity is recreated
			// without the extra.
			themeId = savedInstanceState.getString(StringDecoder.decode(""));
		}

		setContentView(R.layout.yh_date_theme_detail_list);

		ScreenInfo info = MyApplication.deviceInfo;
		// Keeps a 312:720 ratio to the screen width; the multiply comes before the integer divide,
		// e.g. width 1080 gives 312 * 1080 / 720 = 468 px.
		headerImageHeight = 312 * info.width / 720;
		mapButtonWidth = info.dpToPx(89);
		// bindViews applies mapButtonWidth, so it must run after that value is set; setupList
		// needs the bound list, and loadData needs the adapter that setupList creates.
		bindViews();
		setupList();
		setListeners();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated activity can recover the id without the intent extra.
		outState.putString(StringDecoder.decode(""), themeId);
	}

	// 初始化控件
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);

		topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
		topTitleView = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
		// 地图
		mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);

		// 改变宽度
		mapButton.getLayoutParams().width = mapButtonWidth;

		// 泡汤列表
		listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
		// 创建约会
		createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
	}

	// 设置列表ListView
	private void setupList() {

		// 头部列表
		header = new DateThemeHeader(this, eventHandler);
		listView.addHeaderView(header.rootView);
		// 内容列表
		adapter = new LongContentAdapter(this, new ArrayList<LongContentSection>());
		// When the user config disables the list, no adapter is attached and only the header
		// shows; the adapter still receives sections later.
		listView.setAdapter(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isListDisabled() ? null : adapter);

		// 列表配置
		listView.setCanLoadMore(false);
		// A single detail page has nothing to refresh or page through, so both gestures and their
		// listeners are off.
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.setOnLoadListener(null);

		// Compares the down Y with the last move Y on release; returning false lets the list keep
		// scrolling normally.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					moveX = event.getX();
					moveY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// E.g. down at 100 and last move at 140 gives +40, over 25, so the button
					// shows; 200 to 150 gives -50 and hides it; a movement of 25 px or less
					// changes nothing.
					if ((moveY - downY) > 0 && Math.abs(moveY - downY) > 25) { // 从上向下滑
						showCreateButton();
					} else if ((moveY - downY) < 0 && Math.abs(moveY - downY) > 25) { // 从下向上滑
						hideCreateButton();
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// refreshViews reads the create-button extra through getIntent, so the new intent must
		// replace the old one.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 重新显示按钮
	public void showCreateButton() {
		// Shows the button at once, without animation, and only if the fade has finished.
		if (createButtonState == 2 && createDateLayout != null) {

			if (createDateLayout.getVisibility() == View.GONE) {
				createButtonState = 1;
				createDateLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private float downX, downY, moveX, moveY;

	// 隐藏按钮
	private void hideCreateButton() {
		if (createButtonState == 1 && (createDateLayout != null && createDateLayout.getVisibility() == View.VISIBLE)) {

			// The view stays visible during the 300 ms fade; visibility and state change only when
			// the animation ends.
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(300);
			createDateLayout.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// An AlphaAnimation does not keep its end alpha by default, so the view is set
					// GONE to stay hidden.
					createDateLayout.setVisibility(View.GONE);
					createButtonState = 2;
				}
			});
		}
	}

	// 设置监听
	private void setListeners() {
		backLayout.setOnClickListener(clickListener);
		topClickLayout.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		createDateLayout.setOnClickListener(clickListener);
	}

	// 加载本地数据 或 网络
	private void loadData() {
		detailCache = new Cache<DateThemeDetail>();

		// The key is a fixed prefix plus themeId; a cache hit fills the screen before the network
		// reply, and the request below is sent either way.
		detail = detailCache.get(StringDecoder.decode("") + themeId);
		if (detail != null) {
			// 刷新UI
			refreshViews();
			adapter.setSections(detail.getSections());
		}
		// 网络请求
		requestDetail();
	}

	private void requestDetail() {
		showLoadingDialog(StringDecoder.decode(""));
		// Long.parseLong throws NumberFormatException if themeId is not numeric; tag 211 routes
		// the reply to the 211 cases of onResponseEvent and onResult.
		RequestFactory.checkRequest(Long.parseLong(themeId)).send(this, 211, StringDecoder.decode(""));
	}

	// 只读取控件id,无其他操作
	View.OnClickListener noOpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	// 按钮监听
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Matches against ids of the bound fields, so bindViews must have run before any
			// click.
			if (v.getId() == backLayout.getId()) { // 返回
				setResultAndReturn();
				finish();
			} else if (v.getId() == topClickLayout.getId()) { // 列表返回顶部
				listView.smoothScrollToPosition(0);
			} else if (v.getId() == mapButton.getId()) { // 导航
				// Passes the theme's latitude, longitude, address and title plus one fixed extra
				// to DateMapActivity.
				Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
				intent.putExtra(StringDecoder.decode(""), detail.getLatitude());
				intent.putExtra(StringDecoder.decode(""), detail.getLongitude());
				intent.putExtra(StringDecoder.decode(""), detail.getAddress());
				intent.putExtra(StringDecoder.decode(""), detail.getTitle());
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivity(intent);
			} else if (v.getId() == createDateLayout.getId() && detail != null) {
				// 创建约会
				PrefsUtils.put(StringDecoder.decode(""), "" + themeId); // 标记泡汤ID
				PrefsUtils.put(StringDecoder.decode(""), detail.getTitle()); // 标题
				PrefsUtils.put(StringDecoder.decode(""), detail.getLongitude() == null ? null : "" + detail.getLongitude()); // 可能为空
				PrefsUtils.put(StringDecoder.decode(""), detail.getLatitude() == null ? null : "" + detail.getLatitude());

				PrefsUtils.put(StringDecoder.decode(""), "" + detail.getImageUrl());
				PrefsUtils.put(StringDecoder.decode(""), "" + detail.getSortOrder());

				// 未登录,默认就是false
				if (MyApplication.currentUser != null && !detail.isLiked()) {
					// Per-user flag keyed by prefix plus user id; onResume sees it when this
					// screen returns and posts message 111.
					PrefsUtils.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue(), true); // 未参加走流程
				}

				openActivity(CreateDateActivity.class);
			}
		}
	};

	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10: // 发起约会
				likeAction = (Integer) msg.obj;
				int score;
				// obj 1 sends score 0 and obj 0 sends score 1; any other value also sends 1.
				if (likeAction == 1) {
					// 参与者退出申请
					score = 0;
				} else if (likeAction == 0) {
					// 非参与者马上申请
					score = 1;
				} else {
					// 状态为空
					score = 1;
				}
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory.scoreRequest(Long.parseLong(themeId), score).send(getActivity2(), 201, StringDecoder.decode(""));
				break;
			case 11: // 跳转个人页
				User user = (User) msg.obj;
				if (MyApplication.currentUser == null) {
					// Without a logged-in user the tap goes to ActivityNavigator with this
					// activity as the target instead of any profile.
					ActivityNavigator.startActivityOrLoginWithExtra(getActivity2(), DateThemeDetailActivity.class, StringDecoder.decode(""), true);

				} else if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
					// 获取本人
					openActivity(MeHomeActivity.class);
				} else {
					// The other user's id is handed to OthersHomeActivity through prefs, not an
					// intent extra.
					PrefsUtils.put(StringDecoder.decode(""), user.getUserId().longValue());
					openActivity(OthersHomeActivity.class);
				}
				break;
			case 12: // 更多参与者
				// InterestListActivity gets the theme id through prefs as well.
				PrefsUtils.put(StringDecoder.decode(""), themeId);
				openActivity(InterestListActivity.class);
				break;
			case 111: // 免费参与的申请退出约会
				// Same request as message 10 with obj 1: score 0 with likeAction 1.
				likeAction = 1;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory.scoreRequest(Long.parseLong(themeId), 0).send(getActivity2(), 201, StringDecoder.decode(""));
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		if (MyApplication.currentUser != null) {
			// Fires only when the flag from the create-date path is set and the loaded theme is
			// still not liked; the message is handled on a later pass of the main loop.
			if (PrefsUtils.getBoolean(StringDecoder.decode("") + MyApplication.getCurrentUserId(), false)) {
				DateThemeDetail detail = this.detail;
				if (detail != null && !detail.isLiked()) {
					eventHandler.obtainMessage(111).sendToTarget();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}

	@Override
	public void onResponseEvent(ApiResponse response, int requestTag) {
		switch (requestTag) {
		case 211: // 信息详情
			int errorCode = response.getJson().optInt(StringDecoder.decode(""));
			if (errorCode == 0) {
				detail = JsonBeanParser.parseDateThemeDetail(response.getJson());
				// The cache entry is what loadData reads first on the next visit to this theme.
				Cache.put(StringDecoder.decode("") + themeId, detail);

				List<LongContentSection> sections = detail.getSections();
				PrefsUtils.put(StringDecoder.decode(""), detail.getTitle());
				// Stores the title, the first section's text (null when there are no sections) and
				// the image URL for later screens.
				PrefsUtils.put(StringDecoder.decode(""), sections.size() == 0 ? null : sections.get(0).getContent()); // 可能为空
				PrefsUtils.put(StringDecoder.decode(""), detail.getImageUrl());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(ApiResponse response, int requestTag) {
		JSONObject json = response.getJson();
		switch (requestTag) {
		case 211: // 拉取详情
			int errCode = json.optInt(StringDecoder.decode(""));
			if (errCode == 0) {
				// detail here is the object onResponseEvent just parsed for this reply.
				Logger.d(StringDecoder.decode(""), "" + detail.getId());

				refreshViews();
				adapter.setSections(detail.getSections());
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}

			// The loading dialog from requestDetail closes on success and on error alike.
			dismissProgress();
			break;
		case 201: // 参与约会
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// 更新参与状态
				header.updateLikeState(likeAction, MyApplication.currentUser, 0);
				// likeAction 1 adds one participant and marks the theme liked, 0 removes one and
				// clears the liked flag; the header then shows the new count and icon.
				if (1 == likeAction) { // 1 参加
					header.participantCount += 1;

					if (detail != null) {
						detail.setLiked(true);
					}
				} else if (likeAction == 0) { // 0 退出
					header.participantCount -= 1;

					if (detail != null) {
						detail.setLiked(false);
					}

					// Clears the per-user flag so onResume does not send message 111 again.
					PrefsUtils.put(StringDecoder.decode("") + MyApplication.getCurrentUserId(), false);
				}
				header.setParticipantCount(header.participantCount);
				header.updateLikeIcon(likeAction);

				// 参加或退出
				if (likeAction == 0 && fromPosition != -1) {
					PrefsUtils.put(StringDecoder.decode(""), fromPosition);
				} else if (likeAction == 1 && fromPosition != -1) {
					PrefsUtils.put(StringDecoder.decode(""), -1); // 默认值
				}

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
	}

	/**
	 * 返回键时回传参与状态
	 */
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Sets the result before the default back handling so the caller gets the liked state.
		setResultAndReturn();
		return super.handleBackKey(keyCode, event);
	}

	// 刷新界面内容
	private void refreshViews() {
		topTitleView.setText(detail.getTitle());
		Double longitude = detail.getLongitude();
		Double latitude = detail.getLatitude();

		// Needs both coordinates non-null and not NaN, and latitude non-zero; e.g. latitude 0.0
		// hides the button even with a valid longitude.
		if (longitude != null && !longitude.isNaN() && latitude != null && latitude != 0 && !latitude.isNaN()) {
			mapButton.setVisibility(View.VISIBLE);
		} else {
			mapButton.setVisibility(View.GONE);
		}

		// The extra defaults to true, so the button shows unless the caller passes false.
		if (getIntent().getBooleanExtra(StringDecoder.decode(""), true)) {
			createDateLayout.setVisibility(View.VISIBLE); // 添加约会
		} else {
			createDateLayout.setVisibility(View.GONE); // 添加约会
		}

		// 更新头部数据
		header.headerImage.getLayoutParams().height = headerImageHeight;
		header.headerImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(detail.getImageUrl())));

		List<User> participants = detail.getParticipants();
		long total = detail.getTotal();

		if (header.participantLayout.getChildCount() > 0) {
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
			// refreshViews can run twice per load, once from the cache and once from the network,
			// so old participant views are removed before rebinding.
			header.participantLayout.removeAllViews(); // 清空旧的参与者
		}
		header.bindTheme(detail.getTitle(), participants, detail.isLiked(), total);

	}

	/**
	 * 加入,取消返回消息
	 */
	protected void setResultAndReturn() {
		// With no detail loaded the result is left unset and the caller gets the default result.
		if (detail != null) {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(""), detail.isLiked());
			this.setResult(RESULT_OK, intent);
		}
	}
}
