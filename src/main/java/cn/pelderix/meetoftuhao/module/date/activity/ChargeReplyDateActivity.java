/*
 * Runs the paid step of replying to a date. VIP users are redirected to FreeReplyDateActivity from
 * onCreate and onNewIntent. resetDailyIfNeeded binds views, and refreshView, run there and again
 * on resume, recomputes the price, the coin deduction and the amount due. The deductibleRadio tag
 * holds the deduction choice, and the payOrChargeBtn tag decides between submitting and
 * recharging. submitOrder sends a request with code 901 that carries sessionTime, and onResult
 * records the outcome in prefs keyed by that session.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

/**
 * 回复约会收费页面
 */
public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;

	/** 会员弹层 **/
	private RelativeLayout openVipRl;
	private TextView openVipTx;

	/** 支付/充值 **/
	private Button payOrChargeBtn;
	/** 约费或充币 */
	private TextView actualPayNumTx;
	/** 余额不足 **/
	private TextView balanceLowTx;
	private TextView deductibleCoinTx;

	// 回复次数限制
	private TextView freeNumTx;
	// 你需要支付(VIP可用)xx费用
	private TextView payPromptNumTx;
	// 抵扣说明
	private TextView deductibleDescTx;
	// 余额提示
	private TextView balanceRemindTx;
	/** 抵币复选框 */
	private ImageView deductibleRadio;

	/**
	 * Read from prefs on resume. It is sent with the order and used as the suffix of the pref keys
	 * written on success.
	 */
	private long sessionTime;

	private long totalPrice; // 总费用
	private long deductible = 0; // 抵扣金额
	private long maxDeductible = 0; // 抵扣币数
	private long payAmount; // 实际支付
	/**
	 * Indexed by the reply limit level minus one, so with nine entries the level must be 1 to 9;
	 * level 3 reads index 2.
	 */
	private String[] limitLabels = { StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode("") };
	/**
	 * Kept as a field so onResult can see, after the asynchronous reply, whether coins were used.
	 */
	private long deductibleUsed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so the layout and views are still set up for a VIP user.
		if (MyApplication.isVip()) {
			openActivity(FreeReplyDateActivity.class);
			finish();
		}
		setContentView(R.layout.yh_date_charge_replydate);
		initTopBar();
		resetDailyIfNeeded();
	}

	/**
	 * Binds every view, sets the initial deduction tag, and fills the page through refreshView.
	 */
	private void resetDailyIfNeeded() {
		openVipRl = (RelativeLayout) this.findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payOrChargeBtn = (Button) this.findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayNumTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		balanceLowTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		deductibleCoinTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);

		freeNumTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		payPromptNumTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDescTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemindTx = (TextView) this.findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		deductibleRadio = (ImageView) this.findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);

		deductibleRadio.setTag(StringDecoder.decode(""));
		deductibleRadio.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipTx.setOnClickListener(this);

		refreshView();
	}

	@Override
	protected void onResume() {
		// Recomputes the prices each time the page returns, for example after a recharge.
		super.onResume();
		sessionTime = PrefsUtils.getLong(StringDecoder.decode(""));
		refreshView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Applies the same VIP redirect when the running activity receives a new intent.
		if (MyApplication.isVip()) {
			openActivity(FreeReplyDateActivity.class);
			finish();
		}
	}

	private void refreshView() {
		if (MyApplication.isVip()) {
			openVipRl.setVisibility(View.GONE);
		} else {
			openVipRl.setVisibility(View.VISIBLE);
		}
		// Runs before the texts below because updateAmountState reads the totalPrice and
		// deductible computed here.
		refreshPrice();
		// 回复次数限制
		freeNumTx.setText(CommonUtils.formatString(getActivity(), new String[] { limitLabels[MyApplication.userDataConfig.getReplyLimitLevel() - 1] },
				R.string.charge_reply_date_limit_num));
		// 你需要支付(VIP可用)xx费用
		payPromptNumTx.setText(CommonUtils.formatNumber(MyApplication.userDataConfig.getReplyDatePrice()) + StringDecoder.decode(""));
		// 余额提示
		balanceRemindTx.setText(CommonUtils.formatString(getActivity(),
				new String[] { "" + CommonUtils.formatNumber(MyApplication.currentUser.getCoins()) }, R.string.reply_date_balance_remind));
		// 更新支付金额状态
		updateAmountState(deductibleRadio.getTag());
	}

	/**
	 * Unlike the create page, this method sets the checkbox image and the coin label here.
	 * Example: a totalPrice of 200 with deductible 5 gives 20, or 15 with the deduction.
	 */
	private void updateAmountState(Object tag) {
		String type = (String) tag;
		if (TextUtils.equals(type, StringDecoder.decode(""))) {
			deductibleRadio.setImageResource(R.drawable.deduction_box);
			payAmount = totalPrice / 10;
			deductibleCoinTx.setVisibility(View.GONE);
		} else if (TextUtils.equals(type, StringDecoder.decode(""))) {
			deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
			payAmount = totalPrice / 10 - deductible;
			deductibleCoinTx.setVisibility(View.VISIBLE);
		}
		// 实际支付
		actualPayNumTx.setText(payAmount + StringDecoder.decode(""));
		// The balance is compared with payAmount, and the button tag stored here drives
		// onPayClick.
		if (Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getBalance())) >= payAmount) {
			balanceLowTx.setVisibility(View.GONE);
			payOrChargeBtn.setText(StringDecoder.decode(""));
			payOrChargeBtn.setTag(StringDecoder.decode(""));
		} else {
			balanceLowTx.setVisibility(View.VISIBLE);
			payOrChargeBtn.setText(StringDecoder.decode(""));
			payOrChargeBtn.setTag(StringDecoder.decode(""));
		}
	}

	private void refreshPrice() {
		Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.currentUser.getCoins());
		// 总费用
		totalPrice = Long.parseLong(CommonUtils.formatNumber(MyApplication.userDataConfig.getReplyDatePrice())) * 10;

		// Coins at or above totalPrice deduct the full price; otherwise deductible is coins/10
		// with long division, so 57 coins give 5, and 50 coins are used.
		long vipMoney = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoins()));
		// 我有充值币
		if (vipMoney >= totalPrice) {
			// 抵扣币数
			maxDeductible = totalPrice;
			// 抵扣金额
			deductible = totalPrice / 10;
		} else {
			// 抵扣金额
			deductible = Long.parseLong(CommonUtils.formatNumber(Math.floor(Double.parseDouble("" + vipMoney / 10))));
			// 抵扣币数
			maxDeductible = deductible * 10;
		}
		deductibleDescTx.setText(CommonUtils.formatString(getActivity(),
				new String[] { "" + maxDeductible, "" + deductible }, R.string.reply_date_deductible_desc));
		deductibleCoinTx.setText(StringDecoder.decode("") + deductible + StringDecoder.decode(""));
	}

	private void initTopBar() {
		topBar = new TopBarView(getActivity(), findViewById(R.id.yh_charge_reply_top));

		// 初始化顶部栏的UI
		topBar.leftLl.setVisibility(View.VISIBLE);
		topBar.titleTx.setVisibility(View.VISIBLE);
		topBar.rightLl.setVisibility(View.GONE);

		// 返回点击事件
		topBar.leftLl.setOnClickListener(this);
		topBar.titleTx.setText(StringDecoder.decode(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_date_charge_replydate_deductible_radio_img: // 扣币支付
			// 点击扣币图片
			String tag = (String) deductibleRadio.getTag();
			// The two taps toggle the tag, and updateAmountState then swaps the image and the
			// amount.
			if (TextUtils.equals(tag, StringDecoder.decode(""))) {
				deductibleRadio.setTag(StringDecoder.decode(""));
				deductibleCoinTx.setVisibility(View.VISIBLE);
				// 更新图标
				updateAmountState(StringDecoder.decode(""));
			} else if (TextUtils.equals(tag, StringDecoder.decode(""))) {
				deductibleRadio.setTag(StringDecoder.decode(""));
				deductibleCoinTx.setVisibility(View.GONE);
				// 更新图标
				updateAmountState(StringDecoder.decode(""));
			}
			break;
		case R.id.yh_date_charge_replydate_payorcharge_btn: // 支付/充币
			onPayClick();
			break;
		case R.id.yh_date_charge_replydate_open_vip_tx: // 开通VIP
			// Passes FreeReplyDateActivity as the extra to VipActivity.
			openActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""), FreeReplyDateActivity.class);
			break;
		case R.id.top_main_left_ll:
			this.finish();
			break;
		}
	}

	/**
	 * 约费与充币回调
	 */
	private void onPayClick() {
		// Submits the order or opens RechargeVoiceActivity, depending on the tag set by
		// updateAmountState.
		String type = (String) payOrChargeBtn.getTag();
		if (TextUtils.equals(type, StringDecoder.decode(""))) {
			submitOrder(1);
		} else if (TextUtils.equals(type, StringDecoder.decode(""))) {
			ActionLogger.logReplyDateRecharge();
			openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChargeReplyDateActivity.class);
		}
	}

	private void submitOrder(int payTime) {
		// 是否有抵扣
		String tag = (String) deductibleRadio.getTag();
		// Reset on each submit so a previous attempt's value does not carry over.
		deductibleUsed = 0;
		if (TextUtils.equals(tag, StringDecoder.decode(""))) {
			deductibleUsed = maxDeductible;
		}
		showLoadingDialog(StringDecoder.decode(""));
		// Sends payTime, sessionTime, the amount due and the coins used, all as doubles, with
		// request code 901.
		RequestFactory.geoRequest(payTime, sessionTime, Double.parseDouble("" + payAmount), Double.parseDouble("" + deductibleUsed))
				.send(getActivity(), 901, StringDecoder.decode(""));
	}

	@Override
	public void onResult(ApiResponse result, int resultCode) {
		JSONObject r = result.getJson();
		switch (resultCode) {
		case 901: // 回复约会提交订单
			dismissProgress();
			// A status of 0 counts as success.
			if (r.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				MyApplication.updateLocation(r.optDouble(StringDecoder.decode("")), r.optDouble(StringDecoder.decode("")));

				// Both prefs are keyed by sessionTime. The second stores "1" when no coins were
				// deducted and "2" when they were.
				PrefsUtils.putString(StringDecoder.decode("") + sessionTime, StringDecoder.decode(""));
				PrefsUtils.putString(StringDecoder.decode("") + sessionTime, deductibleUsed == 0 ? "1" : "2");
				openActivity(FreeReplyDateActivity.class);
				this.finish();
			} else {
				showToast2(r.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

}
