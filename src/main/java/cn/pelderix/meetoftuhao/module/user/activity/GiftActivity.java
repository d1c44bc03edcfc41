/*
 * Gift list screen for the user whose id is read from preferences; isSelf marks whether that id is
 * the logged-in user's. A UserPackageList fragment shows the shared gifts page list through a
 * PackageAdapter, and the adapter reports taps as messages to giftHandler. Codes 661 and 662 send
 * a history request for the tapped gift with flag 1 or 0, and 663 assigns it to a chosen user.
 * Code 443 comes from the category popup and rebuilds the list for that category. onResult applies
 * each successful reply to the gift, to MyApplication.currentUser.goods and to the list, and sets
 * changed. When viewing one's own gifts, leaving through the back view or the back key returns
 * changed as the activity result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.UserPackageList;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 礼物界面
 *
 */
public class GiftActivity extends BaseActivity{
	private PackageAdapter giftAdapter;//礼物适配
	private List<String> categoryNames;//存放分类名字
	private PopupWindow categoryPopup;
	private LinearLayout backLl;//返回键
	private ImageView titleArrowIv;//向下箭头
	private LinearLayout titleLl;
	private TextView titleTv;//标题
	private UserPackageList giftFragment;//礼物列表
	private ImageView storeIv;//商场按钮
	/**
	 * Indexed by the popup's chosen position in the 443 handler.
	 */
	private int[] categoryIds = {};
	private final int maxGiftCount = 70;
	private PageList<Goods> gifts = new PageList<Goods>();//礼物列表数据
	private int page = 0;//当前页数

	private Long targetUserId; // 用户id
	private Boolean isSelf = false; // 是否为自己的礼物
	/**
	 * Set by the 661/662 messages and read again in the 663 message and in onResult, so a reply
	 * always acts on the last gift tapped.
	 */
	private Goods selectedGift; // 选中的礼物
	private User targetUser;
	private Boolean loaded = false;
	private Boolean changed = false;
	/**
	 * selectedIndex stays -1 until a category is picked; onDismiss uses -1 to show the default
	 * title.
	 */
	private int selectedId = -1;
	private int selectedIndex = -1;

	Handler giftHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case (661):
				// msg.obj carries the tapped Goods; the request code sent is the message code, so
				// onResult can branch on it.
				selectedGift = (Goods) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory.historyIdRequest(selectedGift.getId(), 1)
				.send(getActivity2(), (661),StringDecoder.decode(""));
				break;
			case (662):
				selectedGift = (Goods) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory.historyIdRequest(selectedGift.getId(), 0)
				.send(getActivity2(), (662),StringDecoder.decode(""));
				break;
			case (663):
				showLoadingDialog(StringDecoder.decode(""));
				targetUser = (User) msg.obj;
				// msg.arg2 is passed as the assign request's second argument; msg.obj is the
				// receiving user, kept in targetUser for onResult.
				RequestFactory.assignRequest(selectedGift.getId(), msg.arg2, targetUser.getUserId())
				.send(getActivity2(), (663),StringDecoder.decode(""));
				break;
			case (443):
				selectedIndex = msg.arg1;
				selectedId = categoryIds[selectedIndex];
				categoryPopup.dismiss();
				showGiftList(selectedId);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_gift);
		targetUserId = PrefsUtils.getLong(StringDecoder.decode(""));
		// Both ids are compared by long value, because Long objects compared with == would test
		// identity.
		if(MyApplication.currentUser.getUserId().longValue() == targetUserId.longValue()){
			isSelf = true;
		}else{
			isSelf = false;
		}
		setupViews();
	}

	// 显示礼物列表
	protected void showGiftList(int id){
		// A new adapter and fragment are built on each call over the same gifts list; giftAdapter
		// and giftFragment are reassigned, so later updates in onResult and onResume reach the
		// newest ones.
		giftAdapter = new PackageAdapter(getActivity2(), gifts, giftHandler);
		giftFragment = new UserPackageList(giftAdapter,targetUserId, id);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.gift_listview_rl, giftFragment);
		transaction.commit();
	}

	void setupViews() {
		titleLl = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleTv = (TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleTv.setText(StringDecoder.decode(""));
		titleArrowIv = (ImageView) findViewById(R.id.personal_gift_main_title_img);
		backLl = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
		titleTv.setVisibility(View.VISIBLE);
		titleArrowIv.setVisibility(View.VISIBLE);

		backLl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isSelf){
					setChangedResult();
				}
				finish();
			}
		});

		titleLl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupWindow pw = createCategoryPopup();
				pw.showAsDropDown(titleLl);
				titleArrowIv.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});

		storeIv = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
		// The store entry shows only when viewing another user's gifts.
		storeIv.setVisibility(isSelf ? View.GONE : View.VISIBLE);
		storeIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openActivity(MallActivity.class);
			}
		});

		// Category 0 is shown first.
		showGiftList(0);
	}

	private PopupWindow createCategoryPopup() {
		View viewPopup = LayoutInflater.from(getActivity2()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		categoryPopup = new PopupWindow(viewPopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable and has a background drawable, which lets a touch outside it or
		// the back key dismiss it.
		categoryPopup.setBackgroundDrawable(new BitmapDrawable());
		List<String> list = new ArrayList<String>();
		if (list.size() == 0) {
			// Names come from MyApplication.labelsFirst and are copied into categoryNames, which
			// onDismiss indexes with selectedIndex.
			list = loadCategoryNames();
		}
		ListView lv = (ListView) viewPopup.findViewById(R.id.yh_market_main_pop_lv);
		lv.setAdapter(new MarketPopAdapter(getActivity2(), giftHandler, list));
		categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (selectedIndex > -1) {
					titleTv.setText(categoryNames.get(selectedIndex));
				} else if (selectedIndex == -1) {
					titleTv.setText(StringDecoder.decode(""));
				}
				titleArrowIv.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});
		return categoryPopup;
	}

	private List<String> loadCategoryNames(){
		// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList.
		List<String> list = Arrays.asList(MyApplication.labelsFirst);
		categoryNames = new ArrayList<String>(list);
		return categoryNames;
	}

	@Override
	public void onResult(ApiResponse resp, int reqCode){
		// The dialog is dismissed for every reply, including failures.
		dismissProgress();
		JSONObject content = resp.getJson();
		int ret = content.optInt(StringDecoder.decode(""));
		// On a non-zero result only the server message is shown; no local state changes.
		if(ret != 0){
			showToast2(""+content.optString(StringDecoder.decode("")));
		}else{
			if(reqCode == (661)){
				// Status 0 removes the gift from the user's goods map keyed by type id; status 1
				// in the 662 branch puts it back under the same key.
				selectedGift.setStatus(0);
				MyApplication.currentUser.goods.remove(selectedGift.getTypeId());
				giftAdapter.notifyDataSetChanged();
				changed = true;
				showToast2(StringDecoder.decode(""));
			}else if(reqCode == (662)){
				selectedGift.setStatus(1);
				MyApplication.currentUser.goods.put(selectedGift.getTypeId(), selectedGift);
				giftAdapter.notifyDataSetChanged();
				changed = true;
				showToast2(StringDecoder.decode(""));
			}else if(reqCode == (663)){
				// A gift assigned to MyApplication.previousUser is also appended to the shared
				// goodsList, which is created on first use.
				if(targetUser != null && MyApplication.previousUser != null && targetUser.getUserId().longValue() == MyApplication.previousUser.getUserId().longValue()){
					if(MyApplication.goodsList == null){
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(selectedGift);
				}
				showToast2(StringDecoder.decode(""));
				gifts.remove(selectedGift);
				giftAdapter.notifyDataSetChanged();
				giftFragment.listView.triggerRefresh();
				changed = true;
			}
			// A positive value read from the reply updates the user's sex and saves the user data;
			// zero or a missing field leaves them unchanged.
			int sex = content.optInt(StringDecoder.decode(""));
			if(sex > 0){
				MyApplication.currentUser.setSex(sex);
				MyApplication.saveUserData();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read the extra from the newest launch.
		setIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The extra holds the id of a gift to drop from the list; it is parsed as a long and
		// matched by linear search. The extra stays on the intent, so later resumes search again
		// but find no match once the gift is removed.
		String idStr = intent.getStringExtra(StringDecoder.decode(""));
		Logger.log(StringDecoder.decode(""), ""+idStr);
		if(!TextUtils.isEmpty(idStr)){
			long delId = Long.parseLong(idStr);
			int index = -1;
			for(int i = 0; i < giftAdapter.getPageList().getList().size(); i++){
				if(delId == giftAdapter.getPageList().getList().get(i).getId()){
					index = i;
					break;
				}
			}
			if(-1 != index){
				giftAdapter.getPageList().remove(index);
				giftAdapter.notifyDataSetChanged();
				giftFragment.listView.triggerRefresh();
				changed = true;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// The result is set before the default key handling, so it is in place when the
			// activity finishes.
			if(isSelf){
				setChangedResult();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * RESULT_OK is set on every call; the boolean extra tells the caller whether any gift changed.
	 */
	void setChangedResult(){
		Intent data = new Intent();
		data.putExtra(StringDecoder.decode(""), changed);
		setResult(RESULT_OK, data);
	}
}
