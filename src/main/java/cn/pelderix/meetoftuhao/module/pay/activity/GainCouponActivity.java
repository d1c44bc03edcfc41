/*
 * Shows a coupon stored as a JSON string in preferences and lets the user claim or dismiss it.
 * Other classes can use the static helpers to save, check for, or clear that cached string.
 * onCreate must bind the views before resetDailyIfNeeded runs, because that method fills the text
 * views from the parsed coupon, or finishes the screen if the coupon cannot be parsed. A claim
 * sends request 100, and onJsonResult handles the reply: on success it clears the cache, opens
 * VipActivity and closes this screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ThrottleClickListener;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

/**
 * 领取优惠券
 */
public class GainCouponActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = GainCouponActivity.class.getSimpleName();
	private TextView couponMoneyText;
	private View gainView;
	private TextView messageText;
	/**
	 * Parsed cached coupon; stays null when the cache is missing or unparsable, which makes
	 * resetDailyIfNeeded finish the activity.
	 */
	private JSONObject couponInfo;
	private ImageView closeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);
		initViews();
		bindListeners();
		resetDailyIfNeeded();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports every touch that reaches the activity itself as handled.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the cache on back as well as on close, so a dismissed coupon is not shown again.
		clearCouponCache();
	}


	void resetDailyIfNeeded() {
		
		String strCoupon = loadCouponCache();
		// A parse failure is only logged, and the null check below then closes the screen.
		try {
			couponInfo = new JSONObject(strCoupon);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		if (couponInfo == null) {
			finish();
		} else {
			couponMoneyText.setText(couponInfo.optString(StringDecoder.decode("")));
			messageText.setText(couponInfo.optString(StringDecoder.decode("")));
		}
	}

	void initViews() {
		couponMoneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeImage = (ImageView) findViewById(R.id.yh_pay_coupon_close);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int x = CommonUtils.dipToPx(this, 5);
		int y = CommonUtils.dipToPx(this, 19);
		// Shifts the window 5dp along x and 19dp the opposite way along y, relative to its gravity
		// position.
		lp.x = x; // 新位置X坐标
		lp.y = -y; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
	}

	void bindListeners() {
		// The claim view goes through ThrottleClickListener wrapping this activity; the close
		// image calls onClick directly.
		gainView.setOnClickListener(new ThrottleClickListener(this));
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yh_pay_coupon_close:
			clearCouponCache();
			finish();
			break;
		case R.id.yh_pay_coupon_gain:
			showLoadingDialog(null);
			// Sends the coupon's integer id with 1 under request code 100, which onJsonResult
			// matches.
			RequestFactory.moderationRequest(couponInfo.optInt(StringDecoder.decode("")), 1).send(this, 100, StringDecoder.decode(""));
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onJsonResult(JSONObject jsonDetails, int code, int requestCode) {
		switch (requestCode) {
		case 100:
			dismissProgress();
			// Code 0 means success; otherwise the server message is shown and the coupon stays
			// cached for another try.
			if (code == 0) {
				showToast2(StringDecoder.decode(""));
				clearCouponCache();
				// Chooses between opening VipActivity with MineActivity passed along, or clearing
				// MyApplication.secondaryActivityClass first.
				if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
					openActivityWithExtras(VipActivity.class, StringDecoder.decode(""), MineActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
				} else {
					MyApplication.secondaryActivityClass = null;
					openActivityWithExtra(VipActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
				}
				finish();
			} else {
				showToast2(jsonDetails.optString(StringDecoder.decode("")));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int code) {
		super.onRequestError(code);
	}

	private String loadCouponCache() {
		return PrefsUtils.getString(StringDecoder.decode(""));
	}

	/**
	 * Static so other screens can queue a coupon under the same preference key before starting
	 * this activity.
	 */
	public static void saveCouponCache(String coupon) {
		PrefsUtils.putString(StringDecoder.decode(""), coupon);
	}

	public static boolean hasCouponCache() {
		return PrefsUtils.contains(StringDecoder.decode(""));
	}

	public static void clearCouponCache() {
		PrefsUtils.remove(StringDecoder.decode(""));
	}
}
