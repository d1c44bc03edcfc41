/*
 * Submits an entered code with request code 110 and, on success, copies reply fields into the
 * application's current user. On a zero status it updates the location store with a double from
 * the reply, sets the VIP level and real name, saves, and shows either the reply's message or a
 * fixed text, then closes. Any other status shows the reply's message and stays open.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener{
	private EditText codeInput;
	private Button submitButton;
	private LinearLayout backLayout;
	/**
	 * Keeps the submitted code for the lifetime of the screen.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yh_user_exchange_code);
		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
		codeInput = (EditText) findViewById(R.id.yh_user_exchange_code_et);
		submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.yh_user_exchange_code_back:
			finish();
			break;
		case R.id.yh_user_exchange_code_btn:
			code = codeInput.getText().toString();
			// Empty input only shows a toast; no request is sent.
			if (TextUtils.isEmpty(code)) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			showLoadingDialog(StringDecoder.decode(""));
			// The reply returns as code 110 in onResult.
			RequestFactory.deleteRequest(code).send(getActivity2(), 110, StringDecoder.decode(""));
			break;
		}
	}

	@Override
	public void onResult(ApiResponse response, int what) {
		JSONObject json = response.getJson();
		String msg;
		switch (what) {
		case 110:
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// The first argument passed is null and the second a double from the reply;
				// optDouble yields NaN when the field is missing.
				MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecoder.decode(""))));
				// optInt yields 0 when the field is missing.
				MyApplication.currentUser.setVipLevel(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
				MyApplication.currentUser.setRealName(json.optString(StringDecoder.decode("")));
				// Saved after all three updates, so the stored data holds them together.
				MyApplication.saveUserData();
				// A non-empty message from the reply is preferred over the fixed success text.
				if(!TextUtils.isEmpty(json.optString(StringDecoder.decode("")))){
					showToast2(json.optString(StringDecoder.decode("")));
				}else{
					showToast2(StringDecoder.decode(""));
				}
				finish();
			}else{
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

}
