/*
 * Shows and drives a phone top-up reservation screen. Each onResume sends request 111, and the
 * status value in the reply (1 to 5) decides which layouts, texts, progress bar and button states
 * appear. The submit button validates the typed phone number and asks for confirmation in a
 * DatePromptDialog. Confirming sends request 222 with that number. On success the screen shows the
 * server message, stores the number in preferences under a key that includes the user id, and
 * finishes. The VIP button opens VipRenewActivity or VipActivity, depending on
 * MyApplication.hasPositiveCount. Both requests come back through onResult, which first hides the
 * loading dialog and shows a toast with the server message if the result code is non-zero.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;
import frame.cache.PrefsUtils;

import org.json.JSONObject;

/**
 * 预约产品流话费
 * 
 */
public class PrepaidActivity extends BaseActivity {

	private LinearLayout returnLayout, aboveLayout, belowLayout, noReceiveLayout; // 返回、上层、下层、未领取层
	private RelativeLayout proportionLayout; // 进度条层
	private TextView detailsText, repeatText, statusText, // 详情、重复提示、状态文字
			priceText, timeText, proportionText; // 价格、时间、进度
	private EditText phoneEdit; // 手机号输入框
	private Button billButton, vipButton; // 流话费按钮、会员按钮
	private ImageView proportionImage; // 进度条图片
	/**
	 * Clipped progress image whose level onResult sets from the progress ratio in the status 3
	 * reply.
	 */
	ClipDrawable progressDrawable;
	/**
	 * Number captured at submit time; the confirm listener sends it and request 222's success
	 * stores it.
	 */
	private String phone;
	/**
	 * Confirmation dialog, created on the first valid submit and reused afterwards.
	 */
	private DatePromptDialog payDialog;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:
				finish();
				break;
			case R.id.prepaid_bill_btn: // 提交
				phone = getTextValue(phoneEdit);
				// Empty input and badly formed numbers each get their own toast, and no request is
				// sent.
				if (TextUtils.isEmpty(phone)) {
					showToast2(StringDecoder.decode(""));
				} else if (!CommonUtils.isPhoneNumber(phone)) {
					showToast2(StringDecoder.decode(""));
				} else {
					// The cancel listener is attached only when the dialog is created, while the
					// prompt text and confirm listener are reset on every submit.
					if (payDialog == null) {
						payDialog = new DatePromptDialog(PrepaidActivity.this, R.style.Dialog);
						payDialog.cancelButton.setText(StringDecoder.decode(""));
						payDialog.confirmButton.setText(StringDecoder.decode(""));
						payDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								payDialog.dismiss();
							}
						});
					}
					payDialog.setPromptText(phone + StringDecoder.decode(""));
					payDialog.setListener(new DatePromptDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							showLoadingDialog("");
							// Request code 222 is handled in onResult.
							RequestFactory.searchTextRequest(phone).send(PrepaidActivity.this.getActivity2(), 222);

						}
					});
					payDialog.show();
				}
				break;
			case R.id.prepaid_vip_btn: // 开通vip
				// hasPositiveCount decides whether the user goes to the renewal screen or to
				// VipActivity, with this class passed as an extra.
				if(MyApplication.hasPositiveCount()){
					openActivity(VipRenewActivity.class);
				}else{
					openActivityWithExtras(VipActivity.class, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), PrepaidActivity.class);
				}
				// Closes this screen in both branches; onResume reloads the state if the user
				// comes back.
				finish();
				break;
			
			case R.id.prepaid_below_ll:
				openActivity(GainFcionActivity.class);
				break;
			case R.id.prepaid_details_tx: // 活动细节
				openActivity(EventDetailsActivity.class);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		resetDailyIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the status on every resume so changes made on other screens show up; an open
		// confirmation dialog is also closed.
		showLoadingDialog("");
		RequestFactory.subscribeRequest().send(this.getActivity2(), 111);
		if(payDialog!=null&&payDialog.isShowing()){
			payDialog.dismiss();
		}
	}

	/**
	 * Only looks up the views and attaches the shared clickListener. It must run in onCreate,
	 * before any onResult, because onResult writes to these fields.
	 */
	private void resetDailyIfNeeded() {
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);
		// Assumes the image's drawable is a ClipDrawable; a different drawable would throw a
		// ClassCastException here.
		progressDrawable = (ClipDrawable) proportionImage.getDrawable();
	}

	@Override
	public void onResult(ApiResponse response, int requestCode) {
		super.onResult(response, requestCode);
		JSONObject result = response.getJson();
		dismissProgress();
		// This error check comes before the requestCode switch, so a failure of either request
		// only shows a toast and leaves the layout unchanged.
		if (result.optInt(StringDecoder.decode("")) != 0) {
			showToast2(result.optString(StringDecoder.decode("")));
		} else {
			switch (requestCode) {
			case 111:
				// Status 1 shows the upper and lower layouts, hides the progress bar, and builds
				// the time text from two response fields.
				if (result.optInt(StringDecoder.decode("")) == 1) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringDecoder.decode(""));
					priceText.setText(StringDecoder.decode(""));
					timeText.setText(StringDecoder.decode("") + result.optString(StringDecoder.decode("")) + StringDecoder.decode("")+result.optString(StringDecoder.decode("")));
					// The phone field is cleared when the response value equals a decoded
					// constant, and otherwise filled with the returned number.
					if(result.optString(StringDecoder.decode("")).equals(StringDecoder.decode(""))){
						phoneEdit.setText("");
					}else{
						phoneEdit.setText(result.optString(StringDecoder.decode("")));
					}					
					detailsText.setVisibility(View.VISIBLE);
				} else if (result.optInt(StringDecoder.decode("")) == 2) {
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecoder.decode(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringDecoder.decode("") + result.optString(StringDecoder.decode("")) + StringDecoder.decode("")+result.optString(StringDecoder.decode("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if(result.optString(StringDecoder.decode("")).equals(StringDecoder.decode(""))){
						phoneEdit.setText("");
					}else{
						phoneEdit.setText(result.optString(StringDecoder.decode("")));
					}			
					detailsText.setVisibility(View.VISIBLE);
				} else if (result.optInt(StringDecoder.decode("")) == 3) { // 进度
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecoder.decode(""));
					priceText.setText(StringDecoder.decode(""));
					proportionText.setText(result.optInt(StringDecoder.decode("")) + StringDecoder.decode("")+result.optInt(StringDecoder.decode("")));
					timeText.setText(StringDecoder.decode("")+ result.optString(StringDecoder.decode("")) + StringDecoder.decode("") + result.optString(StringDecoder.decode("")));
					// ClipDrawable levels run from 0 to 10000. For a progress of 3 out of 10 this
					// gives 30000/10 = 3000, so 30% of the image shows. Multiplying first matters,
					// because integer division 3/10 alone would give 0.
					progressDrawable.setLevel(10000 * result.optInt(StringDecoder.decode("")) / result.optInt(StringDecoder.decode("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (result.optString(StringDecoder.decode("")).toString().equals(StringDecoder.decode(""))){
						phoneEdit.setText("");
					} else{
						phoneEdit.setText(result.optString(StringDecoder.decode("")));
					}			
					detailsText.setVisibility(View.VISIBLE);
				} else if (result.optInt(StringDecoder.decode("")) == 4) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				} else if (result.optInt(StringDecoder.decode("")) == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 222:
				showToast2(result.optString(StringDecoder.decode("")));
				// The key is a decoded prefix followed by the current user id, so each user's
				// number is stored separately.
				PrefsUtils.putString(StringDecoder.decode("")+MyApplication.currentUser.getUserId(), phone);
				finish();
				break;
			}
		}
	}

}
