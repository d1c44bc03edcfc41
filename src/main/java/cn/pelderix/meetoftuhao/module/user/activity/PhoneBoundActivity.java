/*
 * Lets a user enter a phone number, an SMS verification code and a password, then either binds the
 * number (request 222) or, when a User came in the launch intent, logs in (333) and follows up by
 * updating the profile (444). Button clicks check the inputs and send requests through
 * RequestFactory, and each answer comes back through onResult, keyed by request id. Asking for a
 * code starts a one-second Timer whose ticks are posted to a Handler, so the button's text and
 * background change on the UI thread. A failed code request or the activity's destruction cancels
 * that timer. Mode 2 hides the back row and swallows the back key.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 手机号绑定
 */
public class PhoneBoundActivity extends BaseActivity {

	/** 手机号编辑 */
	private EditText phoneEdit;
	/** 验证码编辑 */
	private EditText verificationEdit;
	/** 密码编辑 */
	private EditText passwordEdit;
	/** 获取验证码按钮 */
	private Button verificationButton;
	/** 手机号绑定完成按钮 */
	private Button completeButton;
	/** 填写验证码部分布局 */
	private LinearLayout verificationLayout;
	/** 返回键 */
	private LinearLayout backLayout;
	/** 手机号码 */
	private String phone;
	/** 启动下个activity */
	private Boolean launchNextAfterBind;
	/** 模式 */
	private int mode;
	/** 传入的user */
	private User user;
	/** 验证码倒计时 */
	private Timer countdownTimer = null;
	/** 倒计时 */
	private int countdownSeconds;
	/**
	 * Created with the activity on the main thread, so messages sent from the Timer thread run
	 * here on the UI thread; 144 redraws the button during the countdown and 145 makes it
	 * clickable again once the count ends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 144:
				if (countdownSeconds > 0) {
					verificationButton.setText(StringDecoder.decode("") + countdownSeconds + StringDecoder.decode(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
				} else {
					verificationButton.setText(StringDecoder.decode(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				}
				break;
			case 145:
				verificationButton.setEnabled(true);
				verificationButton.setText(StringDecoder.decode(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bound_main);
		Intent intent = getIntent();
		// The three extras decide the flow: the boolean chooses whether a successful bind opens
		// MyApplication.secondaryActivityClass, a non-null User switches the complete button from
		// binding to login, and mode 2 locks both back actions; mode defaults to 0.
		launchNextAfterBind = intent.getBooleanExtra(StringDecoder.decode(""), false);
		user = (User) intent.getSerializableExtra(StringDecoder.decode(""));
		mode = intent.getIntExtra(StringDecoder.decode(""), 0);
		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
		backLayout.setOnClickListener(clickListener);
		phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
		verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
		passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
		verificationButton = (Button) findViewById(R.id.phone_bound_verification_btn);
		verificationButton.setOnClickListener(clickListener);
		completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
		completeButton.setOnClickListener(clickListener);
		verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);
		// Accounts with login type 1 get no code row, and the complete button only checks for an
		// empty code while that row is visible.
		if (MyApplication.currentUser != null && MyApplication.currentUser.getLoginType() == 1) {
			verificationLayout.setVisibility(View.GONE);
		}
		if (mode == 2) {
			backLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResult(ApiResponse response, int requestId) {
		JSONObject obj = response.getJson();
		switch (requestId) {
		case 111:// 获取验证码
			showToast2(response.getString(StringDecoder.decode("")));
			// A nonzero status means no code is coming, so the countdown is dropped and the button
			// is made clickable at once instead of waiting out the timer.
			if (obj.optInt(StringDecoder.decode("")) != 0) {
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				verificationButton.setEnabled(true);
				verificationButton.setText(StringDecoder.decode(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			}
			break;
		case 222:// 绑定手机号
			dismissProgress();
			if (obj.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				// phone is the field set when the complete button was clicked, so the stored
				// number is the one just submitted.
				PrefsUtils.put(StringDecoder.decode(""), phone);
				// The target class is cleared after launch so a later bind does not open it again;
				// CLEAR_TOP with SINGLE_TOP brings back an existing instance in the task and
				// finishes the activities above it rather than stacking a new one.
				if (launchNextAfterBind && MyApplication.secondaryActivityClass != null) {// if there is a secondary activity to launch
					Intent next = new Intent(getActivity2(), MyApplication.secondaryActivityClass);
					next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					next.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getActivity2().startActivity(next);
					MyApplication.secondaryActivityClass = null;
				} else {
					finish();
				}
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			break;
		case 333:// 登录
			dismissProgress();
			if (obj.optInt(StringDecoder.decode("")) == 0) {
				// Avatar and nickname are read from the response and set onto the parsed user, so
				// it carries those two values.
				String avatar = obj.optString(StringDecoder.decode(""));
				String nickname = obj.optString(StringDecoder.decode(""));
				User otherUser = JsonBeanParser.parseUser2(obj);// object转换成User
				otherUser.setAvatar(avatar);
				otherUser.setNickname(nickname);
				MyApplication.currentUser = otherUser;
				MyApplication.saveUserData();// 数据持久化
				MyApplication.setupRongListeners();
				/* 登陆后发送广播 */
				Intent news = new Intent(PhoneBoundActivity.this, Receiver.class);
				news.setAction(StringDecoder.decode(""));
				sendBroadcast(news);
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				/* 发送广播 */
				Intent vip = new Intent(PhoneBoundActivity.this, Receiver.class);
				vip.setAction(StringDecoder.decode(""));
				sendBroadcast(vip);
				// otherUser stays in MyApplication until request 444 answers, because that branch
				// copies its id and avatar onto the newly parsed user and only then clears it.
				MyApplication.otherUser = otherUser;
				PrefsUtils.put(StringDecoder.decode(""), phone);
				PrefsUtils.put(StringDecoder.decode(""), true);
				saveBindState();// 保存现在时间
				showLoadingDialog(null);
				// The profile update carries the new account id and avatar plus the User from the
				// intent; its answer arrives as 444.
				RequestFactory.updateUserInfoRequest(otherUser.getUserId(), avatar, user).execute(getActivity2(),
						444);
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			break;
		/**** 更新用户信息 ****/
		case 444:
			dismissProgress();
			if (obj.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				// currentUser is replaced again from this response, then id and avatar are
				// restored from the login result, so otherUser must still be set at this point.
				MyApplication.currentUser = JsonBeanParser.parseUser2(obj);// object转换成User
				MyApplication.currentUser.setUserId(MyApplication.otherUser.getUserId());
				MyApplication.currentUser.setAvatar(MyApplication.otherUser.getAvatar());
				MyApplication.currentUser.setNickname(obj.optString(StringDecoder.decode("")));
				MyApplication.saveUserData();// 数据持久化
				MyApplication.setupRongListeners();
				MyApplication.otherUser = null;
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			// Runs after success and failure alike, so once 444 answers the flow moves on to the
			// invitation code screen.
			openActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringDecoder.decode(""), true);
			break;
		}
	}

	/** 保存绑定状态 */
	private void saveBindState() {
		// The same formatted current time is written under two keys, and the analytics flag is set
		// before the home and VIP events are tracked.
		SimpleDateFormat destFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
		String time = destFormat.format(new Date());
		PrefsUtils.put(StringDecoder.decode(""), time);
		PrefsUtils.put(StringDecoder.decode(""), time);
		MyApplication.analyticsFlag = true;
		ActionLogger.trackHomeEvents();
		ActionLogger.trackVipEvents();
	}

	/** 点击事件监听 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phone_bound_back_ly:
				finish();
				break;
			case R.id.phone_bound_verification_btn: {// 获取验证码
				// This local shadows the phone field, so asking for a code does not change the
				// number that the result handlers store.
				String phone = phoneEdit.getText().toString();// 手机号
				if (TextUtils.isEmpty(phone)) {// 手机号为空
					showToast2(StringDecoder.decode(""));
				} else if (!CommonUtils.isPhoneNumber(phone))// 手机号格式错误
				{
					showToast2(StringDecoder.decode(""));
				} else {
					RequestFactory.notifyRequest(phone).execute(getActivity2(), 111);
					// 61 because the task's first run fires at once and decrements before sending:
					// the button first shows 60 and counts down to 1, then the 61st run, about 60
					// seconds in, reaches 0 and sends 145.
					countdownSeconds = 61;
					// Stays disabled until message 145, a nonzero status in result 111, or a
					// failed request 111, so the code cannot be requested twice during a
					// countdown.
					verificationButton.setEnabled(false);
					startCountdown();// 验证码倒计时
				}
				break;
			}
			case R.id.phone_bound_complete_btn:// 完成
				phone = phoneEdit.getText().toString();// 手机号
				String code = verificationEdit.getText().toString();// 验证码
				String pwd = passwordEdit.getText().toString();
				if (phone.length() == 0) {// 手机号为空
					showToast2(StringDecoder.decode(""));
				} else if (!CommonUtils.isPhoneNumber(phone))// 手机号格式错误
				{
					showToast2(StringDecoder.decode(""));
				} else if (verificationLayout.getVisibility() == View.VISIBLE && code.length() == 0) {// 验证码为空
					showToast2(StringDecoder.decode(""));
				} else if (pwd.length() == 0) {// 密码为空
					showToast2(StringDecoder.decode(""));
				} else {
					showLoadingDialog(null);
					// With a User from the intent the form logs in (333), otherwise it binds
					// (222); the two factory methods take phone, code and password in different
					// orders.
					if (user != null) {
						RequestFactory.loginRequest(phone, pwd, code).execute(getActivity2(), 333);
					} else {
						RequestFactory.conversationRequest(phone, code, pwd).execute(getActivity2(), 222);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
		// Only the code request gets cleanup here; other failed ids are left to the base class.
		if (requestId == 111) {// 发送短信失败,重新获取验证码
			verificationButton.setEnabled(true);
			verificationButton.setText(StringDecoder.decode(""));
			verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the TimerTask from posting to the handler after the views are gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	public void startCountdown() {
		// A second live timer would decrement the same counter, so the countdown would run twice
		// as fast.
		if (countdownTimer != null) {// 防止重复
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();

		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownSeconds--;
				if (countdownSeconds < 1) {// 倒计时结束
					// Cancelling from inside the task stops later runs, but this run still posts
					// 145.
					countdownTimer.cancel();

					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			// Returning true consumes the key, so in mode 2 the back key does nothing.
			if (mode == 2) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
