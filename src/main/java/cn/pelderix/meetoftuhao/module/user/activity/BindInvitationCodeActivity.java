/*
 * Lets the user enter an invitation code and send it to the server. On success, the code is stored
 * on the application's current user and saved. A boolean Intent extra read in onCreate picks the
 * flow. When it is set, the back control is hidden, the hardware back key is swallowed, and both
 * skipping and a successful bind open DateListActivity. Otherwise the skip control is hidden and
 * success just closes the screen. onClick sends the request with code 333, and onResult acts only
 * on that code.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;

import org.json.JSONObject;

/**
 * 绑定邀请码
 */
public class BindInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout backLayout;
	private TextView skipText;
	private EditText codeInput;
	private Button submitButton;
	/**
	 * Defaults to false, so a missing extra gives the normal back-and-close flow.
	 */
	private boolean fromStart = false;
	/**
	 * Holds the text that was submitted, so onResult stores the code that was sent even if the
	 * field is edited while the request is pending.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews because initViews uses it to decide which of back or skip stays
		// visible.
		fromStart = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		setContentView(R.layout.yh_user_bind_invitation_code);
		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
		skipText = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
		codeInput = (EditText) findViewById(R.id.bind_invitation_code_edt);
		submitButton = (Button) findViewById(R.id.bind_invitation_code_btn);
		
		backLayout.setOnClickListener(this);
		skipText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Exactly one of the back and skip controls is left visible.
		if(fromStart){
			backLayout.setVisibility(View.GONE);
		}else{
			skipText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bind_invitation_code_back_ly:
			finish();
			break;
		case R.id.bind_invitation_code_skip_tv:
			openActivity(DateListActivity.class);
			break;
		case R.id.bind_invitation_code_btn:
			code = codeInput.getText().toString();
			// Empty input only shows a toast; no request is sent.
			if (TextUtils.isEmpty(code)) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			showLoadingDialog(null);
			// Code 333 ties the reply to this request in onResult.
			RequestFactory.keywordRequest(code).send(getActivity2(), 333);
			break;
		}
	}

	@Override
	public void onResult(ApiResponse response, int what) {
		JSONObject json = response.getJson();
		String msg;
		switch (what) {
		case 333:
			dismissProgress();
			// A status of 0 means success; optInt also yields 0 when the field is absent.
			if (json.optInt(StringDecoder.decode("")) == 0) {
				MyApplication.currentUser.setInviteCode(code);
				MyApplication.saveUserData();
				if(fromStart){
					openActivity(DateListActivity.class);
				}else{
					finish();
				}
			} else {
				// On failure the server's message is shown and the screen stays open.
				msg = response.getString(StringDecoder.decode(""));
				showToast2(msg);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so a user in the start flow can leave only by
			// binding or skipping.
			if(fromStart){
				return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
