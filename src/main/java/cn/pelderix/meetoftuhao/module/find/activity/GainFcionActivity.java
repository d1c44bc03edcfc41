/*
 * Shows the current user's getLongitude value and sends at most one automatic sign-in request per
 * user per day, the first time this screen opens. A preference string made of the formatted date
 * followed by the user id records that today's sign-in is done. It is written when the reply's
 * code is 0 or 2, and checkNeedSign compares against it. A successful reply fills SignDialog,
 * choosing its parts by Sign status. Buttons lead to the sign, exchange-bill and recharge screens,
 * and the exchange button is guarded by a threshold of 10000 and hasPositiveCount.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinRewardDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.upload.request.ApiResponse;
import frame.cache.PrefsUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GainFcionActivity extends BaseActivity
{
	private LinearLayout backLy;
	private RelativeLayout signRl;
	private TextView fcoinTv;
	private Button rechargeBtn;
	private RelativeLayout exchangeBtn;
	private Sign sign;
	private SignDialog resultDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With no logged-in user, the login flow takes over and the activity finishes. Android
		// skips onResume when finish is called inside onCreate, so onResume's use of currentUser
		// is not reached.
		if(MyApplication.currentUser==null)
		{
			ActivityNavigator.startActivityOrLogin(getActivityContext(), GainFcionActivity.class);
			finish();
		} else
		{
			setContentView(R.layout.yh_find_silver_coin);
			
			initViews();
			// The dialog must exist before a reply can arrive, because onResult fills and shows
			// it.
			resultDialog = new SignDialog(R.style.Dialog, this);
			//判断当天有没签到，如果没签到，则自动签到
			Boolean needSign = checkNeedSign();
			// The automatic request is sent only when today's key is not yet stored, a user
			// exists, and hasPositiveCount is false.
			if(needSign&&MyApplication.currentUser!=null&&!MyApplication.hasPositiveCount())
			{
				showLoadingDialog(StringDecoder.decode(""));
				// Flag 88 routes the reply to the sign-in case in onResult.
				RequestFactory.syncRequest().send(getActivityContext(), 88);
			}
		}
	}
	
	/**
	 * Builds the same date-plus-user-id key that onResult stores. For a formatted date D and user
	 * id 42 the key is D42. It returns false when that matches the stored value or when no user
	 * exists.
	 */
	private Boolean checkNeedSign() {
		if(MyApplication.currentUser!=null){
			String df = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
			String result=null;  
				result = df + MyApplication.currentUser.getUserId();
					// One preference slot holds the key. Another user on the same device produces
					// a different key, so that user still gets the automatic request.
					if(result.equals(PrefsUtils.getString(StringDecoder.decode("")))){
						return false;
					}else{
						return true;
					}
		}
		return false;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so a value changed on another screen, for example by
		// ExchangeBillActivity, appears when the user comes back.
		fcoinTv.setText(""+new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getLongitude()));
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest launch intent when the existing instance is
		// reused.
		setIntent(intent);
	}
	
	@Override
	public void onResult(ApiResponse response, int flag)
	{
		switch (flag)
		{
		case 88://签到
			dismissProgress();
			// optInt gives 0 for a missing code, so such a reply is handled as a success.
			int code = response.getJsonObject().optInt(StringDecoder.decode(""));
			if(code==0)
			{
				// The dialog's views are configured from the parsed Sign before show is called.
				sign = JsonBeanParser.parseSign(response.getJsonObject());
				showSignResult(sign,response.getJsonObject().optString(StringDecoder.decode("")));
				resultDialog.show();
				if(!MyApplication.configHolder.isSignedToday())
				{
					MyApplication.configHolder.setSignedToday(true);
				}
				//签到成功以后，将日期及此用户的id写入本地记录
				String df = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
				String result=null;  
				result = df + MyApplication.currentUser.getUserId();
				PrefsUtils.putString(StringDecoder.decode(""), result);
			}
			else if(code==2)//如果今天已签到
			{
				//在本地记录中说明已签到
				String df = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
				// Code 2 stores the same key without showing the dialog, so the screen stops
				// asking for today.
				String result=null;  
				result = df + MyApplication.currentUser.getUserId();
				PrefsUtils.putString(StringDecoder.decode(""), result);
			}
			else
			{
				// Any other code stores no key, so the next time the screen is created it sends
				// the request again.
				String msg = response.getJsonObject().optString(StringDecoder.decode(""));
				showToast(msg);
			}
			break;
		}
	}
	
	/**
	 * 显示签到结果
	 * @param sign
	 */
	protected void showSignResult(Sign sign,String msg) {
		// Status -1 shows coins and day count. Status 0 shows coins only and adds them to the
		// user's value. Any other status hides the coins and loads a prize image.
		if(sign.getStatus()==-1)
		{
			resultDialog.coinLayout.setVisibility(View.VISIBLE);
			resultDialog.daysText.setVisibility(View.VISIBLE);
			resultDialog.coinText.setText(((int)sign.getCoins())+StringDecoder.decode(""));
			resultDialog.daysText.setText(""+sign.getSignDays());
			resultDialog.coinIcon.setVisibility(View.VISIBLE);
			resultDialog.prizeImage.setVisibility(View.GONE);
		}
		else if(sign.getStatus()==0)
		{
			resultDialog.coinLayout.setVisibility(View.VISIBLE);
			resultDialog.daysText.setVisibility(View.GONE);
			resultDialog.coinText.setText(((int)sign.getCoins())+StringDecoder.decode(""));
			resultDialog.coinIcon.setVisibility(View.VISIBLE);
			resultDialog.prizeImage.setVisibility(View.GONE);
			// Only a positive coin amount changes the value. For example, 9500 plus 500 gives
			// 10000, which passes the exchange button's threshold check.
			if(sign.getCoins()>0)
			{
				MyApplication.updateLocation(null, MyApplication.currentUser.getLongitude()+sign.getCoins());
				fcoinTv.setText(""+new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getLongitude()));
			}
			
			// The dialog's message is replaced only when hasPositiveCount is false and the server
			// sent a non-empty message.
			if(!MyApplication.hasPositiveCount()&&!TextUtils.isEmpty(msg)){
				resultDialog.messageText.setText(msg);
			}
			
		}
		else
		{
			resultDialog.coinLayout.setVisibility(View.GONE);
			resultDialog.daysText.setVisibility(View.VISIBLE);
			resultDialog.daysText.setText(""+sign.getSignDays());
			resultDialog.coinIcon.setVisibility(View.GONE);
			resultDialog.prizeImage.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).load(resultDialog.prizeImage,300);
		}
		
	}
	
	private void initViews()
	{
		backLy = (LinearLayout)findViewById(R.id.find_gainficon_back_ly);
		backLy.setOnClickListener(clickListener);
		signRl = (RelativeLayout)findViewById(R.id.task_statu_sign);
		signRl.setOnClickListener(clickListener);
		fcoinTv = (TextView)findViewById(R.id.task_fcoin_tv);
		rechargeBtn = (Button)findViewById(R.id.task_recharge_silver_btn);
		// The recharge button is hidden only when hasPositiveCount is false and a userDataConfig
		// exists with recharge state 0. In every other case it is shown and wired.
		if(MyApplication.hasPositiveCount()||MyApplication.userDataConfig==null||MyApplication.userDataConfig.getRechargeState()!=0)
		{
			rechargeBtn.setVisibility(View.VISIBLE);
			rechargeBtn.setOnClickListener(clickListener);
		} else
		{
			rechargeBtn.setVisibility(View.GONE);
		}
		exchangeBtn = (RelativeLayout)findViewById(R.id.task_exchange_bill_btn);
		exchangeBtn.setOnClickListener(clickListener);
	}
	
	/**
	 * 改变ListView高度
	 */
	public static void setListViewHeight(ListView listView) 
	{
	    // 获取ListView对应的Adapter
	    ListAdapter listAdapter = listView.getAdapter(); 
	    // A ListView without an adapter keeps its current layout params.
	    if (listAdapter == null)
	    {
	        return;
	    }
	    int totalHeight = 0;
	    for (int i = 0; i < listAdapter.getCount(); i++)
	    { // listAdapter.getCount()返回数据项的数目
	    	// measure(0, 0) passes an unspecified spec in both directions, so each row reports its
	    	// natural height.
	    	View listItem = listAdapter.getView(i, null, listView);
	        // 计算子项View 的宽高
	        listItem.measure(0, 0);  
	        // 统计所有子项的总高度
	        totalHeight += listItem.getMeasuredHeight();  
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Row heights plus one divider between each pair of rows. For example, 3 rows of 100px
	    // with 2px dividers give 300 + 2 × 2 = 304.
	    params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    // listView.getDividerHeight()获取子项间分隔符占用的高度
	    // params.height最后得到整个ListView完整显示需要的高度
	    listView.setLayoutParams(params);
	}
	
	 /**
	  * A single listener serves the back, sign, exchange and recharge views, telling them apart by
	  * view id.
	  */
	 View.OnClickListener clickListener=new View.OnClickListener()
	 {
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case(R.id.find_gainficon_back_ly):
					finish();
					break;
				case(R.id.task_statu_sign):
					openActivity(SignActivity.class);	 
					break;
				case(R.id.task_exchange_bill_btn):
					// Values below 10000 show a dialog. The span colors the two characters at
					// indices 9 and 10, because setSpan's end index is exclusive.
					if(MyApplication.currentUser.getLongitude()<10000){//余额小于一万不能兑换
						SpannableStringBuilder builder = new SpannableStringBuilder(StringDecoder.decode(""));
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.subject_color));
						builder.setSpan(colorSpan, 9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						new CoinRewardDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1, builder).show();
					}else{
						// A value of exactly 10000 reaches this branch, since 10000 < 10000 is
						// false. ExchangeBillActivity still opens only when hasPositiveCount is
						// true. Otherwise a dialog colors index ranges 4–5 and 9–10.
						if(!MyApplication.hasPositiveCount())
						{
							SpannableStringBuilder builder = new SpannableStringBuilder(StringDecoder.decode(""));
							ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.subject_color));
							builder.setSpan(colorSpan1, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.subject_color));
							builder.setSpan(colorSpan2, 9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							new CoinRewardDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1, builder).show();
						}else{
							openActivity(ExchangeBillActivity.class);
						}
					}
					break;
				case(R.id.task_recharge_silver_btn):
					// Opens the recharge screen with an extra whose value is 2.
					openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 2);
					break;
			}
		}
	 };
}
