/*
 * Lists the goods of the mall in MyApplication.pendingJumpMall, with sort tabs and a sex filter,
 * and carries purchases through to the server and, for gifts, to chat. Every change of sortType or
 * sexFilter replaces the list fragment with a new GoodsListFragment built from the shared adapter
 * and the current values. The adapter and PurchaseDialog talk back through handler. Codes 111 and
 * 112 open the dialog, 235 picks a receiver through ChoiceFollowActivity (result 222 goes back
 * into the dialog), 400 opens recharge, and 411 and 412 send a transaction. onResult then updates
 * the current user locally, may record the gift and send a rich message, and saves the user data.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.view.MallTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.PurchaseDialog;

import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {
	private TextView defaultTab, newTab, priceTab, sexTab;
	private LinearLayout defaultLayout, newLayout, priceLayout, sexLayout;
	private ImageView priceArrow, sexArrow;
	/**
	 * 0 is default order, 1 is the new tab, and 2 and 3 are the two price directions, set by the
	 * tab listeners.
	 */
	private int sortType;
	private PageList<Goods> goodsPage;
	private MallDetailAdapter goodsAdapter;
	private GoodsListFragment goodsFragment;
	private FragmentTransaction fragmentTransaction;
	private MallTopBar header;
	/**
	 * Set only when the dialog opens (codes 111 and 112). Codes 235, 411 and 412 and onResult all
	 * read it, so they need one of those first.
	 */
	private Goods selectedGoods;
	/**
	 * Holds the last receiver id other than -1, and stays null until one is chosen.
	 */
	private Long selectedUserId;
	private PurchaseDialog purchaseDialog;
	//0 女神 1男神2全部
	private   int  sexFilter = 2;
	/**
	 * Messages arrive from the adapter and the purchase dialog, and a new dialog is built each
	 * time 111 or 112 arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityOrLogin(getActivity2(), null);
					return;
				}else{
					selectedGoods = (Goods)msg.obj;
					// Codes 111 and 112 differ only in this third argument, 1 here and 0 for code
					// 112.
					purchaseDialog = new PurchaseDialog(getActivity2(), R.style.Dialog, 1,selectedGoods,handler);
					purchaseDialog.show();
				}
				break;
			case 112:
				if(MyApplication.currentUser==null){
					ActivityNavigator.startActivityOrLogin(getActivity2(), null);
					return;
				}else{
					selectedGoods = (Goods)msg.obj;
					purchaseDialog = new PurchaseDialog(getActivity2(), R.style.Dialog, 0,selectedGoods,handler);
					purchaseDialog.show();
				}
				break;
			// The chosen receiver comes back in onActivityResult under request code 222.
			case 235:
				Intent intent = new Intent();
				intent.setClass(getActivity2(), ChoiceFollowActivity.class);
                intent.putExtra(StringDecoder.decode(""), selectedGoods);
                startActivityForResult(intent, 222);
				break;
			case 400:
				// msg.obj must be an Integer here. Both branches open RechargeVoiceActivity with
				// this class passed as an extra.
				if(((Integer)msg.obj)==1){
					openActivityWithClassExtra(RechargeVoiceActivity.class,
							StringDecoder.decode(""), MallDetailActivity.class);
				}else{
					openActivityWithClassExtra(RechargeVoiceActivity.class,
							StringDecoder.decode(""), MallDetailActivity.class);
				}
				break;
			case 411:
				showLoadingDialog(StringDecoder.decode(""));
				// msg.obj is a boxed Long receiver id, where -1 marks buying for oneself, as
				// onResult's receiverId check shows. Comparing with -1L unboxes it, so a null obj
				// would throw.
				if(((Long)msg.obj)!=-1L){
					selectedUserId = (Long)msg.obj;
				}
				// Codes 411 and 412 differ only in the fifth argument, 1 or 2. Both send with tag
				// 411, so onResult handles them in one branch, with arg1 and arg2 passed through
				// unchanged.
				RequestFactory.transactionRequest(selectedGoods.getId(), msg.arg1, msg.arg2, ((Long)msg.obj).longValue(), 1, 0L).send(getActivity2(), 411, StringDecoder.decode(""));
				break;
			case 412:
				showLoadingDialog(StringDecoder.decode(""));
				if(((Long)msg.obj)!=-1L){
					selectedUserId = (Long)msg.obj;
				}
				RequestFactory.transactionRequest(selectedGoods.getId(), msg.arg1, msg.arg2, ((Long)msg.obj).longValue(),2, 0L).send(getActivity2(), 411, StringDecoder.decode(""));
				break;
			}
		}
	};
	/**
	 * Starts as the previous user when the activity is built. onActivityResult replaces it with
	 * the chosen receiver, and sendShareMessage sends to whoever it holds.
	 */
	private User  user=MyApplication.previousUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null){
			ActivityNavigator.startActivityOrLogin(getActivity2(), MallDetailActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_mall_detail);
			header = new MallTopBar(getActivity2(), findViewById(R.id.mall_head));
			defaultTab = (TextView) findViewById(R.id.mall_detail_default_tx);
			newTab = (TextView) findViewById(R.id.mall_detail_new_tx);
			priceTab = (TextView) findViewById(R.id.mall_detail_price_tx);
			sexTab = (TextView) findViewById(R.id.mall_detail_sex_tx);
			defaultLayout = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
			newLayout = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
			priceLayout = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
			sexLayout = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);
			priceArrow = (ImageView) findViewById(R.id.mall_detail_price_img);
			sexArrow = (ImageView) findViewById(R.id.mall_detail_sex_img);
			
			// pendingJumpMall must be set before this screen opens, or this line throws. A null
			// name shows the text "null".
			header.titleView.setText("" + MyApplication.pendingJumpMall.name);
			header.searchButton.setVisibility(View.GONE);
			
			defaultLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTabColors();
					defaultTab.setTextColor(Color.parseColor(StringDecoder.decode("")));
					sortType = 0;
					reloadGoodsList();
				}
			});
			
			newLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTabColors();
					newTab.setTextColor(Color.parseColor(StringDecoder.decode("")));
					sortType = 1;
					reloadGoodsList();
				}
			});
			
			// The tag on priceTab flips between 1 and 2, and a missing tag counts as 1. So clicks
			// alternate sortType 2, 3, 2 and so on.
			priceLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    int i=1;
                    if(priceTab.getTag()==null){
                        priceTab.setTag(1);
                    }else{
                        i =(Integer) priceTab.getTag();
                    }
					// The tag is read before resetTabColors sets it back to 1. Reading it
					// afterwards would give sortType 2 on every click.
					resetTabColors();
					priceTab.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    if(i==1){
                        priceArrow.setBackgroundResource(R.drawable.yh_mall_price2);
                        priceTab.setTag(2);
                        sortType = 2;
                        reloadGoodsList();
                    }else if(i==2){

                        priceArrow.setBackgroundResource(R.drawable.yh_mall_price3);
                        priceTab.setTag(1);
                        sortType = 3;
                        reloadGoodsList();
                    }


				}
			});
			
			// The tag on sexLayout mirrors sexFilter, and a missing tag counts as 2. The current
			// choice is passed so the popup can hide it.
			sexLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 性别
                    int i = 2;
                    if (sexLayout.getTag() == null) {
                        sexLayout.setTag(2);
                    } else {
                        i = (Integer) sexLayout.getTag();
                    }
					PopupWindow sexPopup = createSexPopup(i);

					sexPopup.showAsDropDown(sexLayout);
				}
			});
			
			// One page list and adapter are shared by every fragment that reloadGoodsList creates.
			goodsPage = new PageList<Goods>();
			goodsAdapter = new MallDetailAdapter(getActivity2(), goodsPage, handler);
			// The first fragment uses sortType 0 from the field default and sexFilter 2.
			goodsFragment = new GoodsListFragment(goodsAdapter, sortType,sexFilter);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
			fragmentTransaction.commit();
		}
	}



	@Override
	protected void onStart() {
		
		super.onStart();
		
		
	}

	@Override
	protected void onDestroy() {
		// The flag is read with a default of true and cleared here, so it stays false after this
		// screen is first destroyed.
		if(PrefsUtils.getBoolean(StringDecoder.decode(""), true)){
			PrefsUtils.putBoolean(StringDecoder.decode(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Builds a new fragment rather than changing the current one, so each sort or filter change
	 * redraws the list from the current sortType and sexFilter.
	 */
	private void reloadGoodsList() {
		goodsFragment = new GoodsListFragment(goodsAdapter, sortType,sexFilter);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
		fragmentTransaction.commit();
	}
	
	/**
	 * The sex tab is left alone, so the sex filter survives any sort change. Resetting the price
	 * tag to 1 makes the next price click start at sortType 2.
	 */
	private void resetTabColors() {
		defaultTab.setTextColor(Color.parseColor(StringDecoder.decode("")));
		newTab.setTextColor(Color.parseColor(StringDecoder.decode("")));
		priceTab.setTextColor(Color.parseColor(StringDecoder.decode("")));
        priceTab.setTag(1);
		priceArrow.setBackgroundResource(R.drawable.yh_mall_price1);
	}

	@Override
	public void onResult(ApiResponse response, int type) {
		// Any non-zero code shows the reply's message, whatever the tag. Only a successful 411
		// goes on to change local state.
		dismissProgress();
		JSONObject joResult = response.getJson();
		int errorCode = joResult.optInt(StringDecoder.decode(""));
		if(errorCode!=0){
			showToast2(""+joResult.optString(StringDecoder.decode("")));
		}
		//购买商品
		if(type==411&&errorCode==0){
			// The price is subtracted locally from the current user's longitude (payType 0) or
			// latitude (payType 1). Any other payType leaves both unchanged.
			if(purchaseDialog.payType==0){
				MyApplication.currentUser.setLongitude(Double.valueOf(MyApplication.currentUser.getLongitude().doubleValue() - selectedGoods.getPrimaryPrice()));
			}else if(purchaseDialog.payType==1){
				MyApplication.currentUser.setLatitude(Double.valueOf(MyApplication.currentUser.getLatitude().doubleValue() - selectedGoods.getSecondaryPrice()));
			}
			
			 if(purchaseDialog.receiverId==-1L){
				//购买给自己
				showToast2(StringDecoder.decode(""));
				goodsAdapter.refresh();
			}else{
                // The goods is saved to MyApplication.goodsList only when the receiver is the
                // previous user. The list is created on first use.
                if(selectedUserId!=null&&MyApplication.previousUser!=null&&selectedUserId.longValue()==MyApplication.previousUser.getUserId().longValue()){
                    if(MyApplication.goodsList==null){
        				MyApplication.goodsList =new Vector<Goods>();
        			}
        			MyApplication.goodsList.add(selectedGoods);
                }
				// 送给别人
				showToast2(StringDecoder.decode(""));
                // The two ids read from the reply go into the chat message's extra JSON.
                long gid = joResult.optLong(StringDecoder.decode(""));
                long sin = joResult.optLong(StringDecoder.decode(""));
                sendShareMessage(gid,sin);
				goodsAdapter.refresh();
			}
			// The sex value from the reply overwrites the current user's sex before the user data
			// is saved.
			int sex = joResult.optInt(StringDecoder.decode(""));
			MyApplication.currentUser.setSex(Integer.valueOf(sex));
			MyApplication.saveUserData();
		}
		
	}
    /**
     * Sends only while the RongIM client is connected and user is non-null. Otherwise nothing is
     * sent and no toast appears. The target is a private conversation whose id is the user's id as
     * a string.
     */
    protected void sendShareMessage(long gsn,long sin) {
        String extra = buildMessageExtra(selectedGoods,gsn,sin);
        String title = StringDecoder.decode("");
        RichContentMessage myMessage;
		myMessage = RichContentMessage.obtain(
				selectedGoods.getName(), title, selectedGoods
						.getImageUrl());
        myMessage.setExtra(extra);
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED )&&user!=null) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ""+user.getUserId().longValue(), myMessage, "", "", new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    showToast2(StringDecoder.decode(""));
                }

                @Override
                public void onSuccess(Integer integer) {
                    showToast2(StringDecoder.decode(""));
                }
            }, null);
        }
    }

    /**
     * Nine entries are written. If put throws a JSONException, the trace is printed and the JSON
     * built so far is returned. With org.json, a null value such as a missing intro removes that
     * key rather than storing it.
     */
    private String buildMessageExtra(Goods tmpGoods,long gsn,long sin) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extra.put(StringDecoder.decode(""), MyApplication.currentUser.getIntro());
            extra.put(StringDecoder.decode(""), gsn);
            extra.put(StringDecoder.decode(""), sin);
            extra.put(StringDecoder.decode(""), tmpGoods.getName());
            extra.put(StringDecoder.decode(""), tmpGoods.getDetail());
            extra.put(StringDecoder.decode(""), tmpGoods.getImageUrl());
            extra.put(StringDecoder.decode(""), tmpGoods.getSecondaryPrice());
            extra.put(StringDecoder.decode(""), tmpGoods.getPrimaryPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();

    }

    /**
     * The popup hides the option that matches type: 2 hides "all", 1 hides the man row, and 0
     * hides the woman row and its divider. Each remaining option updates the tag, tab text and
     * sexFilter, dismisses the popup and reloads.
     */
    private PopupWindow createSexPopup(int type) {
		View view = LayoutInflater.from(getActivity2()).inflate(R.layout.yh_mall_sex_pop, null, false);
		// The last argument makes the popup focusable, so it takes touches and the back key while
		// shown.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout man_rl = (LinearLayout) view.findViewById(R.id.sex_pop_man_rl);
		LinearLayout all_rl = (LinearLayout) view.findViewById(R.id.sex_pop_all_rl);
		LinearLayout woman_rl = (LinearLayout) view.findViewById(R.id.sex_pop_woman_rl);
		View man_line = view.findViewById(R.id.sex_pop_man_line);

        if (type == 2) {
            all_rl.setVisibility(View.GONE);
        } else if (type == 1) {
            man_rl.setVisibility(View.GONE);
        } else if (type == 0) {
            woman_rl.setVisibility(View.GONE);
            man_line.setVisibility(View.GONE);
        }

		// The arrow shows the closed image while the popup is up, and the dismiss listener below
		// restores the open image.
		sexArrow.setImageResource(R.drawable.yh_img_close);

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sexArrow.setImageResource(R.drawable.yh_img_open);
			}
		});
	
		man_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                sexLayout.setTag(1);
				sexTab.setText(StringDecoder.decode(""));
				popup.dismiss();
                sexFilter=1;
                reloadGoodsList();
			}
		});

		woman_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                sexLayout.setTag(0);
				sexTab.setText(StringDecoder.decode(""));
				popup.dismiss();
                sexFilter=0;
                reloadGoodsList();
			}
		});
		
		all_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                sexLayout.setTag(2);
				sexTab.setText(StringDecoder.decode(""));
				popup.dismiss();
                sexFilter=2;
                reloadGoodsList();
			}
		});

		// 控制popupwindow点击屏幕其他地方消失
		popup.setBackgroundDrawable(new BitmapDrawable());

		return popup;
	}
	
	/**
	 * Only RESULT_OK for request 222 is handled. purchaseDialog must already exist, which code 111
	 * or 112 makes sure of before 235 starts the picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 222:
			// The chosen receiver replaces the user field as well, so a later share message goes
			// to this receiver.
			user = (User)data.getSerializableExtra(StringDecoder.decode(""));
			purchaseDialog.receiverId=user.getUserId();	
			purchaseDialog.setReceiver(user);

				break;
			}
		}
	}

	/**
	 * Enter and D-pad center events, both down and up, are consumed so no view acts on them. All
	 * other keys use the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
