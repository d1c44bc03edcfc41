/*
 * Shows the logged-in user's goods in a list fragment and lets them be sold, switched in or out of
 * use, or passed to another user's id through server requests. Requests start from button clicks,
 * or from messages that the adapter and the popup list post to handler, and each is tagged with a
 * REQID constant. onResult receives the responses, checks the status field and then branches on
 * that id. The adapter holds the goods the user has selected, while selectedGoods and currentBuyer
 * hold the item and the recipient of the handler request still in flight. Goods and coin changes
 * are written into MyApplication and saved; loadPackageList rebuilds the list after a category
 * change, a completed sale or an activity result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.PackageList;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity {

	private LinearLayout backLayout, titleLayout;
	private TextView titleText;
	/**
	 * 列表图片框
	 */
	private ListView packageGridView;
	/**
	 * 出售按钮
	 */
	private Button sellButton;
	/**
	 * Shared by every PackageAdapter built here; it is replaced by the parsed page in the
	 * REQID_MARKET_ITEMS_CHANGE branch of onResult.
	 */
	private PageList<Goods> goodsPage = new PageList<Goods>();
	private PackageAdapter adapter;
	// 当前操作的物品
	private Goods selectedGoods;
	/**
	 * Set only by a REQID_GOODS_COLLECT_OFF message, then read in its result branch and by
	 * sendRichMessage as the chat target.
	 */
	private User currentBuyer;// 接收物品的用户
	private ScreenInfo screenInfo;
	// 物品列表（物品种类划分）
	private PackageList packageList;
	// 物品种类数据
	private int[] categoryValues = {};
	private PopupWindow popupWindow;
	private ImageView titleArrow;
	// 分类名列表
	private List<String> categoryNames;
	// 列表筛选的分类，0 为全部
	private int selectedCategory = 0;
	// 当前分类
	private int currentCategory = 0;
	// 弹出窗中选中的位置
	private int selectedIndex = -1;
	/**
	 * Inflated once by createPopup and kept so later calls can find its ListView again.
	 */
	private View popupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果未登录，则调到登录界面
		if (MyApplication.getCurrentUserId() == null) {
			// Calling finish() inside onCreate makes Android skip onStart and onResume, so the
			// uninitialised adapter and packageList are never touched in onResume.
			ActivityNavigator.startActivityOrLogin(getActivity2(), this.getClass());
			finish();
		} else {
			setContentView(R.layout.yh_user_package);
			screenInfo = MyApplication.deviceInfo;
			initViews();
			// 初始化物品列表
			packageGridView = (ListView) findViewById(R.id.package_gridview);
			// This adapter is replaced right away by loadPackageList, which builds another one
			// over the same goodsPage and handler for the fragment.
			adapter = new PackageAdapter(getActivity2(), goodsPage, handler);
			packageGridView.setAdapter(adapter);
			currentCategory = 0;
			loadPackageList(currentCategory);
		}
	}

	private final static int REQID_MARKET_CATEGORY_CHANGE = 443;
	private final static int REQID_MARKET_ITEMS_CHANGE = 444;
	// 出售按钮及确认对话框的请求
	private final static int REQID_GOODS_SELL_OUT = 601;
	private final static int REQID_GOODS_SELL_OK = 602;
	private final static int REQID_GOODS_COLLECT = 661;
	private final static int REQID_GOODS_COLLECT_CANCEL = 662;
	private final static int REQID_GOODS_COLLECT_OFF = 663;

	/**
	 * Runs on the main thread and receives the messages the adapters post. Each case stores the
	 * item or user it acts on before the request starts, because onResult reads those fields when
	 * the response arrives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQID_MARKET_CATEGORY_CHANGE: // 确认选择分类大类
				// arg1 is the position clicked in the popup; the same index also picks the title
				// from categoryNames when the popup is dismissed.
				selectedIndex = msg.arg1;
				currentCategory = categoryValues[selectedIndex];
				popupWindow.dismiss();
				loadPackageList(currentCategory);
				break;
			case REQID_GOODS_COLLECT:
				selectedGoods = (Goods) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				// The flag 1 here and 0 in the next case are the only difference between the two
				// requests; their result branches set useState to 0 and to 1 respectively.
				RequestFactory.historyIdRequest(
						Long.valueOf(selectedGoods.getId()), 1)
						.execute(getActivity2(), REQID_GOODS_COLLECT,
								StringDecoder.decode(""));
				break;
			case REQID_GOODS_COLLECT_CANCEL:
				selectedGoods = (Goods) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory.historyIdRequest(
						Long.valueOf(selectedGoods.getId()), 0)
						.execute(getActivity2(), REQID_GOODS_COLLECT_CANCEL,
								StringDecoder.decode(""));
				break;
			case REQID_GOODS_COLLECT_OFF:
				// The item sent is the selectedGoods left by an earlier COLLECT or COLLECT_CANCEL
				// message, so that field must already be set; only the recipient comes from this
				// message.
				showLoadingDialog(StringDecoder.decode(""));
				currentBuyer = (User) msg.obj;
				RequestFactory.assignRequest(
						Long.valueOf(selectedGoods.getId()),
						msg.arg2, currentBuyer.getUserId())
						.execute(getActivity2(), REQID_GOODS_COLLECT_OFF,
								StringDecoder.decode(""));
				break;
			}
		}
	};

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
		titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
		titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
		titleText.setText(StringDecoder.decode(""));
		titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
		titleArrow.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		// 标题的点击事件
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// createPopup reuses one PopupWindow but rebuilds its list each time, so the
				// category names follow the current MyApplication.labelsFirst.
				createPopup().showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});

		// “返回”的点击事件
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// “销售”的点击事件
		sellButton = (Button) findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果已选择物品
				if (adapter.getSelectedGoods().size() > 0) {
					showLoadingDialog(null);
					// 从服务器获取积分比例
					RequestFactory.ratingListRequest()
							.execute(getActivity2(), REQID_GOODS_SELL_OUT,
									StringDecoder.decode(""));
				} else
					showToast2(StringDecoder.decode(""));
			}
		});

	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Without this, getIntent() in onResume would still return the first intent and miss the
		// goods id carried by the new one.
		setIntent(newIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.configHolder.setFlag(false);
		// A non-empty extra must be a decimal id, since Long.parseLong throws on anything else;
		// only the first selected item with that id is dropped.
		String goodsId = getIntent().getStringExtra(StringDecoder.decode(""));
		if (!TextUtils.isEmpty(goodsId)) {
			long gdsId = Long.parseLong(goodsId);
			for (int i = 0; i < adapter.getSelectedGoods().getList().size(); i++) {
				if (gdsId == adapter.getSelectedGoods().getList().get(i).getId()) {
					adapter.getSelectedGoods().remove(i);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			packageList.listView.triggerRefresh();
		}
	}

	protected void loadPackageList(int category) {
		// Each call replaces the adapter field, so later getSelectedGoods() calls see an empty
		// selection belonging to the new fragment.
		adapter = new PackageAdapter(getActivity2(), goodsPage, handler);
		packageList = new PackageList(adapter,
				MyApplication.getCurrentUserId(), category);
		// 加载物品列表
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.package_listview_rl, packageList);
		// The state-loss variant lets this run from a response callback after the activity has
		// saved its state, where commit() would throw.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onResult(ApiResponse res, int reqId) {
		dismissProgress();
		JSONObject obj = res.getJson();
		// Any non-zero status shows the server's message and skips every branch below, including
		// the coin update.
		if (obj.optInt(StringDecoder.decode("")) != 0)
			showToast2("" + obj.optString(StringDecoder.decode("")));
		else if (reqId == REQID_MARKET_ITEMS_CHANGE) { // 拉取物品列表
			PageList<Goods> paged = JsonBeanParser
					.parseGoodsPageWithSeller(obj);
			// Keyed by category, so only one in-use item is kept per category; if two share a
			// category, the later one in the page wins.
			ConcurrentHashMap<Integer, Goods> goods = new ConcurrentHashMap<Integer, Goods>();
			for (Goods g : paged.getList()) {
				if (g.getUseState() == 1) {
					goods.put(g.getCategory(), g);
				}
			}
			MyApplication.currentUser.setGoods(goods);
			MyApplication.saveUserData();
			goodsPage = paged;
			refreshList();
		} else if (reqId == REQID_GOODS_SELL_OUT) { // 选择物品后确认出售
			final DiscountInfo info = JsonBeanParser.parseDiscountInfo(res.getJson());
			double sum = 0;
			for (Goods g : adapter.getSelectedGoods().getList()) {
				sum += g.getPrice();
			}
			// The discount is rounded down before it is subtracted, so the user is shown the
			// larger amount: prices summing to 99 at rate 0.15 give floor(14.85)=14 and a pay
			// value of 85.
			final double payValue = sum - Math.floor((info.getRate() * sum));
			final ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
			dialog.messageText.setText(StringDecoder.decode("")
					+ new DecimalFormat(StringDecoder.decode(""))
							.format(payValue)
					+ StringDecoder.decode(""));
			dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showLoadingDialog(null);
					// The request is built from the selection as it stands when the button is
					// clicked, not when the dialog opened.
					RequestFactory.goodsListRequest(adapter.getSelectedGoods().getList()).execute(
							getActivity2(), REQID_GOODS_SELL_OK,
							StringDecoder.decode(""));
				}
			});
			dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

		} else if (reqId == REQID_GOODS_SELL_OK) { // 确认后的出售
			showToast2(StringDecoder.decode("")
					+ CommonUtils.formatNumber(obj
							.optDouble(StringDecoder.decode("")))
					+ StringDecoder.decode(""));
			MyApplication.updateLocation(null,
					obj.optDouble(StringDecoder.decode("")));
			MyApplication.saveUserData();
			// Reloading gives a fresh adapter, which also clears the goods that were just sold
			// from the selection.
			loadPackageList(currentCategory);
		} else {
			if (reqId == REQID_GOODS_COLLECT) {
				selectedGoods.setUseState(0);
				MyApplication.currentUser.goodsMap
						.remove(selectedGoods.getCategory());
				refreshList();
				showToast2(StringDecoder.decode(""));
			} else if (reqId == REQID_GOODS_COLLECT_CANCEL) {
				selectedGoods.setUseState(1);
				MyApplication.currentUser.goodsMap.put(
						selectedGoods.getCategory(), selectedGoods);
				// Switching an item into use sets every other item of the same category to 0,
				// matching the one-entry-per-category goodsMap.
				for (int i = 0; i < goodsPage.size(); i++) {
					if (selectedGoods.getCategory() == goodsPage.get(i).getCategory()
							&& selectedGoods.getId() != goodsPage
									.get(i).getId()) {
						goodsPage.get(i).setUseState(0);
					}
				}
				refreshList();
				showToast2(StringDecoder.decode(""));
			} else if (reqId == REQID_GOODS_COLLECT_OFF) {
				// Comparing longValue() avoids comparing the two Long objects by reference.
				if (currentBuyer != null
						&& MyApplication.previousUser != null
						&& currentBuyer.getUserId().longValue() == MyApplication.previousUser
								.getUserId().longValue()) {
					// Created lazily, so the first match starts a new Vector and later matches
					// append to it.
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(selectedGoods);
				}
				showToast2(StringDecoder.decode(""));
				sendRichMessage(obj.optLong(StringDecoder.decode("")),
						obj.optLong(StringDecoder.decode("")));
				int index = -1;
				for (int i = 0; i < adapter.getSelectedGoods().getList().size(); i++) {
					// The match is by id rather than by reference, because the selection may hold
					// a different Goods object for the same item.
					if (adapter.getSelectedGoods().get(i).getId() == selectedGoods
							.getId()) {
						index = i;
						break;
					}
				}
				if (index != -1)
					adapter.getSelectedGoods().remove(index);

				refreshList();
				packageList.listView.triggerRefresh();
			}

			// Reached by the three handler-started requests and by any other id not matched above;
			// a value of 0 or less leaves the coins as they are.
			int ptCoin = obj.optInt(StringDecoder.decode(""));
			if (ptCoin > 0) {
				MyApplication.currentUser.setCoins(ptCoin);
				MyApplication.saveUserData();
			}
		}
	}

	protected void sendRichMessage(long beginTime, long endTime) {
		String content = buildMessageExtra(selectedGoods, beginTime,
				endTime);
		String title = StringDecoder.decode("");
		RichContentMessage msg = RichContentMessage.obtain(
				selectedGoods.getName(), title, selectedGoods.getImageUrl());
		msg.setExtra(content);
		
		final RongIMClient.ConnectionStatusListener.ConnectionStatus currentStatus = RongIM.getInstance().getCurrentConnectionStatus();
		// When the connection is not CONNECTED or there is no recipient, nothing is sent and no
		// toast is shown.
		if (currentStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && currentBuyer != null) {
			// 单聊
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + currentBuyer.getUserId().longValue(), msg, "", "", new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Object o) {
					handleSendResult((Integer)o);
				}
				public void handleSendResult(Integer integer) {
					PackageActivity.this.showToast2(StringDecoder.decode(""));
				}
				@Override
				public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
					PackageActivity.this.showToast2(StringDecoder.decode(""));
				}
			}, null);
		}

	}

	private String buildMessageExtra(Goods g, long beginTime, long endTime) {
		JSONObject extra = new JSONObject();
		try {
			extra.put(StringDecoder.decode(""),
					StringDecoder.decode(""));
			extra.put(StringDecoder.decode(""),
					MyApplication.currentUser.getIntro());
			extra.put(StringDecoder.decode(""), beginTime);
			extra.put(StringDecoder.decode(""), endTime);
			extra.put(StringDecoder.decode(""), g.getName());
			extra.put(StringDecoder.decode(""), g.getDetail());
			extra.put(StringDecoder.decode(""), g.getImageUrl());
			// Price type 1 puts the price under the first key and 0 under the second; any other
			// type swaps them, so only one of the two carries the price.
			if (g.getPriceType() == 1) {
				extra.put(StringDecoder.decode(""),
						g.getPrice());
				extra.put(StringDecoder.decode(""), 0);
			} else {
				extra.put(StringDecoder.decode(""), 0);
				extra.put(StringDecoder.decode(""),
						g.getPrice());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra.toString();
	}

	/*
	 * 按筛选的分类刷新列表
	 */
	private void refreshList() {
		// With selectedCategory at 0, the whole page is shown; otherwise only goods whose category
		// equals it are copied into a new PageList.
		if (selectedCategory == 0)
			adapter.setData(goodsPage);
		else {
			PageList<Goods> categoried = new PageList<Goods>();
			for (Goods g : goodsPage.getList()) {
				if (g.getCategory() == selectedCategory)
					categoried.getList().add(g);
			}
			adapter.setData(categoried);
		}
	}

	// 创建弹出窗
	private PopupWindow createPopup() {
		if (popupWindow == null) {
			popupView = LayoutInflater.from(getActivity2())
					.inflate(R.layout.yh_tradingmarket_blackmarket_pop,
							null, false);
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A non-null background lets touches outside the popup and the back key dismiss it on
			// older Android releases.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		List<String> items = new ArrayList<String>();
		if (items.size() == 0)
			items = loadMarketItems();
		ListView lv = (ListView) popupView
				.findViewById(R.id.yh_market_main_pop_lv);
		lv.setAdapter(new MarketPopAdapter(getActivity2(), handler, items));
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Until a category has been picked, selectedIndex stays -1 and the default
						// title is shown.
						if (selectedIndex > -1) {
							titleText.setText(categoryNames.get(selectedIndex));
						} else if (selectedIndex == -1) {
							titleText.setText(StringDecoder.decode(""));
						}
						titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
					}
				});
		return popupWindow;
	}

	/**
	 * 加载分类名列表
	 */
	private List<String> loadMarketItems() {
		List<String> dataS = Arrays.asList(MyApplication.labelsFirst);
		// Arrays.asList is a fixed-size view of the array, so it is copied into an ArrayList that
		// can be resized independently.
		categoryNames = new ArrayList<String>(dataS);
		return categoryNames;
	}

	@Override
	protected void onActivityResult(int reqId, int resId, Intent data) {
		if (resId == RESULT_OK) {
			switch (reqId) {
			// Only this request code is handled, and the list reloads only when the result is OK
			// and the boolean extra is true.
			case 333:
				if (data.getBooleanExtra(StringDecoder.decode(""), false)) {
					loadPackageList(currentCategory);
				}
				break;
			}
		}
	}

}
