/*
 * Runs the paid step of creating a date: it prices the request, lets the user offset part of the
 * cost with coins, and then either submits the order or sends the user off to recharge. bindViews
 * and onResume call refreshPrice, which runs calcDeductible and then updateAmountState. The tags
 * on deductibleRadio and payOrChargeBtn carry the UI state between these methods and the click
 * handlers. submitOrder takes the CreateDate draft and optional image loaded from Cache. It
 * uploads the image first when there is one, and onResult then chains to the create request.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.cache.Cache;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 创建约会收费页面
 */
public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {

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
	// 你有xx次免费发约会申请
	private TextView freeNumTx;
	// 你需要支付(VIP可用)xx费用
	private TextView payPromptNumTx;
	// 抵扣说明
	private TextView deductibleDescTx;
	// 余额提示
	private TextView balanceRemindTx;
	/** 抵扣复选框 */
	private ImageView deductibleRadio;

	/**
	 * Both values are read from Cache in resetDailyIfNeeded. createDate must be non-null before
	 * submitOrder writes the payment fields into it.
	 */
	private CreateDate createDate;
	private File avatarFile;

	/**
	 * Re-read from prefs on every onResume.
	 */
	private long sessionTime;
	/**
	 * totalPrice is the configured price times ten; a price of 30 gives 300.
	 */
	private long totalPrice; // 总费用
	private long deductible = 0; // 抵扣金额
	private long maxDeductible = 0; // 抵扣币数
	/**
	 * Set only by updateAmountState. If the tag matches neither branch there, payAmount keeps its
	 * previous value, which starts at 0.
	 */
	private long payAmount; // 实际支付
	/**
	 * Holds the string returned by the image upload, which is then reused as createDate.imageId.
	 */
	private String payOrderNo;

	private String[] limitLabels = { StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode("") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews already computes the prices; the cached draft is loaded only afterwards, so
		// price display does not depend on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_charge_createdate);
		initTopBar();
		bindViews();
		resetDailyIfNeeded();
	}

	private void resetDailyIfNeeded() {
		// A null avatarFile makes submitOrder skip the upload and send the create request
		// directly.
		avatarFile = (File) new Cache<>().get(StringDecoder.decode(""));
		createDate = (CreateDate) new Cache<>().get(StringDecoder.decode(""));
	}

	private void bindViews() {

		openVipRl = (RelativeLayout) this.findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payOrChargeBtn = (Button) this.findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayNumTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		balanceLowTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		deductibleCoinTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);

		freeNumTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payPromptNumTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDescTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemindTx = (TextView) this.findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		deductibleRadio = (ImageView) this.findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);

		// This initial tag decides whether the coin deduction applies until the user taps the
		// checkbox.
		deductibleRadio.setTag(StringDecoder.decode(""));
		deductibleRadio.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipTx.setOnClickListener(this);
		// The VIP layer is shown or hidden only here, not again on resume.
		if (MyApplication.isVip()) {
			openVipRl.setVisibility(View.GONE);
		} else {
			openVipRl.setVisibility(View.VISIBLE);
		}
		refreshPrice();
	}

	@Override
	protected void onResume() {
		// Re-reading here lets coin and balance changes, such as those after a recharge, show up
		// when the page returns.
		sessionTime = PrefsUtils.getLong(StringDecoder.decode(""));
		refreshPrice();
		super.onResume();
	}

	/**
	 * calcDeductible must run first, because updateAmountState at the end reads the totalPrice and
	 * deductible it sets.
	 */
	private void refreshPrice() {
		// 抵退计算
		calcDeductible();

		int numResId = MyApplication.isVip() ? R.string.free_create_date_num_vip
				: R.string.free_create_date_num_novip;
		// 你有xx次免费发约会申请
		freeNumTx.setText(
				CommonUtils.formatString(getActivity(), new String[] { "" + MyApplication.userDataConfig.getFreeCreateDateNum() },
						numResId));
		// 你需要支付(VIP可用)xx费用
		payPromptNumTx.setText(CommonUtils.formatNumber(MyApplication.userDataConfig.getCreateDatePrice()) + StringDecoder.decode(""));
		// 余额提示
		balanceRemindTx.setText(CommonUtils.formatString(getActivity(),
				new String[] { "" + CommonUtils.formatNumber(MyApplication.currentUser.getCoins()) }, R.string.reply_date_balance_remind));
		// 更新支付金额状态
		updateAmountState(deductibleRadio.getTag());
	}

	/**
	 * Example: totalPrice 300 and deductible 12 give payAmount 30 without the deduction, or 30 −
	 * 12 = 18 with it.
	 */
	private void updateAmountState(Object tag) {
		String type = (String) tag;
		if (TextUtils.equals(type, StringDecoder.decode(""))) {
			payAmount = totalPrice / 10;
		} else if (TextUtils.equals(type, StringDecoder.decode(""))) {
			payAmount = totalPrice / 10 - deductible;
		}
		// 实际支付
		actualPayNumTx.setText(payAmount + StringDecoder.decode(""));
		// This relies on formatNumber returning plain integer text, since parseLong throws
		// otherwise. The balance, not the coins, is compared with payAmount, and each branch
		// stores a button tag that onPayClick dispatches on.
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

	/**
	 * 抵退计算
	 */
	private void calcDeductible() {

		// 总费用
		totalPrice = Long.parseLong(CommonUtils.formatNumber(MyApplication.userDataConfig.getCreateDatePrice())) * 10;

		// Coins of 500 against a totalPrice of 300 give maxDeductible 300 and deductible 30. Coins
		// of 125 give deductible 125/10 = 12 (long division already floors it) and maxDeductible
		// 120.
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
		// The description shows both the coin count consumed and the money it offsets.
		deductibleDescTx.setText(CommonUtils.formatString(getActivity(),
				new String[] { "" + maxDeductible, "" + deductible }, R.string.reply_date_deductible_desc));
		deductibleCoinTx.setText(StringDecoder.decode("") + deductible + StringDecoder.decode(""));
	}

	private void initTopBar() {
		topBar = new TopBarView(getActivity(), findViewById(R.id.yh_charge_create_top));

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
		// Routes taps from the checkbox, the pay/recharge button, the VIP link and the top-bar
		// back area.
		switch (v.getId()) {
		case R.id.yh_date_charge_createdate_deductible_radio_img: // 扣币支付
			// 点击扣币图片
			String tag = (String) deductibleRadio.getTag();
			if (TextUtils.equals(tag, StringDecoder.decode(""))) {
				deductibleRadio.setImageResource(R.drawable.deduction_box_selct);
				deductibleRadio.setTag(StringDecoder.decode(""));
				deductibleCoinTx.setVisibility(View.VISIBLE);
				// 更新支付金额
				updateAmountState(StringDecoder.decode(""));
			} else if (TextUtils.equals(tag, StringDecoder.decode(""))) {
				deductibleRadio.setImageResource(R.drawable.deduction_box);
				deductibleRadio.setTag(StringDecoder.decode(""));
				deductibleCoinTx.setVisibility(View.GONE);
				// 更新支付金额
				updateAmountState(StringDecoder.decode(""));
			}
			break;
		case R.id.yh_date_charge_createdate_payorcharge_btn: // 支付/充币
			onPayClick();
			break;
		case R.id.yh_date_charge_createdate_open_vip_tx: // 开通VIP
			// The CreateDateActivity class is passed as an extra to VipActivity.
			openActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""), CreateDateActivity.class);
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
		// The tag was set by updateAmountState according to whether the balance covers payAmount.
		String type = (String) payOrChargeBtn.getTag();
		if (TextUtils.equals(type, StringDecoder.decode(""))) {
			submitOrder(1);
		} else if (TextUtils.equals(type, StringDecoder.decode(""))) {
			ActionLogger.logCreateDateRecharge();
			openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChargeCreateDateActivity.class);
		}
	}

	/**
	 * The local deductible shadows the field and holds the coin count (maxDeductible), not the
	 * money amount.
	 */
	private void submitOrder(int payTime) {
		// 是否有抵扣
		String tag = (String) deductibleRadio.getTag();
		long deductible = 0;
		if (TextUtils.equals(tag, StringDecoder.decode(""))) {
			deductible = maxDeductible;
		}
		showProgressTitle(StringDecoder.decode(""));

		// Both amounts are converted from long to double through their string form.
		createDate.payMoney = Double.parseDouble("" + payAmount);
		createDate.deductibleMoney = Double.parseDouble("" + deductible);

		// 有图片时先上传图片，再提交订单
		if (avatarFile != null) {
			// The upload uses request code 333; onResult sends the create request only after it
			// succeeds.
			try {
				RequestFactory.fileRequest(avatarFile).send(getActivity(), 333, StringDecoder.decode(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			RequestFactory.createDateRequest(createDate).send(getActivity(), 112, StringDecoder.decode(""));
		}
	}

	@Override
	public void onResult(ApiResponse result, int resultCode) {
		// Dispatches on the request code passed to send.
		JSONObject r = result.getJson();
		switch (resultCode) {
		case 333: // 约会图片上传
			// A status of 0 counts as success.
			if (r.optInt(StringDecoder.decode("")) == 0) {
				payOrderNo = result.getJson().optString(StringDecoder.decode(""));
				// The returned value becomes the draft's image id before the create request is
				// sent with code 112.
				createDate.imageId = payOrderNo;
				RequestFactory.createDateRequest(createDate).send(getActivity(), 112, StringDecoder.decode(""));
			} else {
				dismissProgress();
				showToast2(result.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 112: // 创建约会提交订单
			dismissProgress();
			if (r.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));

				// Saves the category, a value from the response, and the current user id to prefs
				// after a successful create.
				PrefsUtils.putString(StringDecoder.decode(""), "" + createDate.category);
				PrefsUtils.putLong(StringDecoder.decode(""), result.getJson().optLong(StringDecoder.decode("")));
				PrefsUtils.putLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
				PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));

				// These five prefs are reset to null once the date is created.
				PrefsUtils.putString(StringDecoder.decode(""), null);
				PrefsUtils.putString(StringDecoder.decode(""), null);
				PrefsUtils.putString(StringDecoder.decode(""), null);
				PrefsUtils.putString(StringDecoder.decode(""), null);
				PrefsUtils.putString(StringDecoder.decode(""), null);

				// CLEAR_TOP together with SINGLE_TOP returns to the existing CreateDateActivity
				// with the extra, removing everything above it.
				Intent intent = new Intent(getActivity(), CreateDateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 不创建新的Activity，而是移除CreateDateActivity之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				getActivity().startActivity(intent);

				// The local create count goes up by one per successful order.
				MyApplication.userDataConfig.setCreateDateCount(MyApplication.userDataConfig.getCreateDateCount() + 1);
				MyApplication.updateLocation(r.optDouble(StringDecoder.decode("")), r.optDouble(StringDecoder.decode("")));

				ActionLogger.logCreateDateSuccess();
				EventShortcuts.logEvent45();
				this.finish();
			} else {
				showToast2(result.getJson().optString(StringDecoder.decode("")));
			}
			break;
		// On success this updates the location, opens FreeReplyDateActivity, decrements the free
		// reply count and persists user data.
		case 901:
			dismissProgress();
			if (r.optInt(StringDecoder.decode("")) == 0) {
				MyApplication.updateLocation(r.optDouble(StringDecoder.decode("")), r.optDouble(StringDecoder.decode("")));

				openActivity(FreeReplyDateActivity.class);
				MyApplication.userDataConfig.setFreeReplyNum(MyApplication.userDataConfig.getFreeReplyNum() - 1);
				MyApplication.saveUserData();
				this.finish();
			} else {
				showToast2(r.optString(StringDecoder.decode("")));
			}
			break;
		}
	}
}
