/*
 * Shows the password login screen, pre-fills the last stored login name and avatar, and sends the
 * login request. A successful reply goes to handleLoginSuccess, which installs the app-wide
 * current user and switches to NearbyActivity. onCreate reads the target class from the intent and
 * sends a configuration request with transaction id 122, while the login button sends its request
 * with id 22. onResult tells the two replies apart only by checking for 122. savedLoginName and
 * savedAvatarUrl are reloaded from preferences on every onResume, and the login-name watcher reads
 * them to choose between the saved avatar and the default one.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.TipsHelper;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.upload.request.ApiResponse;
import frame.cache.PrefsUtils;
import frame.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	
	/**
	 * Only passed on to RegistActivity when the register link is tapped; it is null when the
	 * starting intent lacks the extra.
	 */
	protected Class<?> targetClass;
	
	private TextView registText, forgetText;
	private EditText loginNameEdit, passwordEdit;
	private Button loginButton;
	private ImageView headImage;
	private String savedLoginName;
	private String savedAvatarUrl;

	private LinearLayout backLayout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login);
		Intent intent = getIntent();
		targetClass= (Class<?>) intent.getSerializableExtra(StringDecoder.decode(""));
		initViews();
		// Its reply arrives in onResult under id 122, and on success it only stores one boolean
		// preference.
		RequestFactory.bareRequest().send(getActivity(), 122, StringDecoder.decode(""));
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Read in onResume rather than onCreate, so values written elsewhere since the screen was
		// last shown are picked up when it comes back to the front.
		savedLoginName = PrefsUtils.getString(StringDecoder.decode(""), "");
		savedAvatarUrl = PrefsUtils.getString(StringDecoder.decode(""), "");

		// The avatar is only changed when a login name was saved; with no saved name the image
		// from the layout stays as it is.
		if(!"".equals(savedLoginName)){
			loginNameEdit.setText(savedLoginName);
			if(!"".equals(savedAvatarUrl)){
				// Loads the saved avatar URL into headImage with login_avatar_default as the
				// placeholder.
				new frame.image.ImageLoader(savedAvatarUrl, StringDecoder.decode(""), 0).load(headImage, R.drawable.login_avatar_default, 200);
			}else{
				headImage.setImageResource(R.drawable.login_avatar_default);
			}
		}
	}
	
	void initViews()
	{
		registText = (TextView) findViewById(R.id.login_regist_tx);
		forgetText = (TextView) findViewById(R.id.login_forget_tx);
		loginNameEdit = (EditText) findViewById(R.id.login_loginName_et);
		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		headImage = (ImageView) findViewById(R.id.login_head_img);
		loginButton = (Button) findViewById(R.id.login_login_btn);

		loginNameEdit.addTextChangedListener(loginNameWatcher);
		loginButton.setOnClickListener(loginClickListener);
		
		registText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openActivityWithExtra(RegistActivity.class, StringDecoder.decode(""), targetClass);
			}
		});
		forgetText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivityClearTop(FindPassActivity.class);
			}
		});

		backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as the back key in onKeyDown: with the intent flag set it launches the
				// loading flow, otherwise it just closes this screen.
				if(getIntent().getBooleanExtra(StringDecoder.decode(""), false)){
					MyApplication.launchLoading(getActivity());
				}else{
					finish();
				}
				
			}
		});
	}

	@Override
	public void onResult(ApiResponse apiResponse, int transactionId) {
		JSONObject json = apiResponse.getJson();
		// The progress dialog is dismissed for every reply, and r is the result code, where 0
		// means success in both branches. Any id other than 122 is treated as a login reply, so a
		// new request id needs its own check before the else.
		dismissProgress();
		int r = json.optInt(StringDecoder.decode(""));
		if(transactionId==122){
			if(r==0){
				PrefsUtils.put(StringDecoder.decode(""), json.optBoolean(StringDecoder.decode("")));
			}
		}else{
			if (r != 0) {
				showToast2(""+json.optString(StringDecoder.decode("")));
			} else {
				handleLoginSuccess(transactionId, json);
			}	
		}
		
	}
	
	void handleLoginSuccess(int transactionId, JSONObject json)
	{
		// Token and extra are attached to the parsed user before it becomes
		// MyApplication.currentUser, so saveUserData and the listeners set up next see the
		// complete user.
		String token = json.optString(StringDecoder.decode(""));
		String extra =json.optString(StringDecoder.decode(""));
		
		User user = JsonBeanParser.parseUser2(json);
		user.setToken(token);
		user.setExtra(extra);
		
		MyApplication.currentUser=user;

		MyApplication.saveUserData();
		MyApplication.setupRongListeners();
		
		TipsHelper.ConversationRefresher.refresh();
		
        String userName= getTextValue(loginNameEdit);
        // The name is stored under this key only when it passes the phone-number check; the write
        // at 168 stores the typed name whatever its form.
        if(! TextUtils.isEmpty(userName) && CommonUtils.isPhoneNumber(userName)){
            PrefsUtils.put(StringDecoder.decode(""), userName);
        }


		// The server-supplied time is handed to saveLoginTime, which also decides analyticsFlag.
		saveLoginTime(json.optString(StringDecoder.decode("")));
		
		PrefsUtils.put(StringDecoder.decode(""),
                getTextValue(loginNameEdit));
		PrefsUtils.put(StringDecoder.decode(""), user.getJob());

		Intent refreshIntent = new Intent(this, Receiver.class);
		refreshIntent.setAction(StringDecoder.decode(""));
		sendBroadcast(refreshIntent);

		Intent unReadMsgCount = new Intent(this, Receiver.class);
		unReadMsgCount.setAction(StringDecoder.decode(""));

		Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));
		sendBroadcast(unReadMsgCount);

		if(MyApplication.hasPositiveCount()){
			PrefsUtils.put(StringDecoder.decode(""), 2);
		}
		
		// When the stored flag is false, the user id and token are also saved separately and the
		// flag is set to true, so this branch runs again only if the flag is cleared. Both
		// branches open NearbyActivity with clear-top and close this screen.
		if(!PrefsUtils.getBoolean(StringDecoder.decode(""))){
			MyApplication.saveUserId(user.getUserId());
			MyApplication.saveToken(token);
			openActivityClearTop(NearbyActivity.class);
			PrefsUtils.put(StringDecoder.decode(""),
					true);
			finish();
		}else{
			openActivityClearTop(NearbyActivity.class);
			finish();
		}
		
	}
	
	/**
	 * Formats the server time and today's local date, stores both, and sets analyticsFlag only
	 * when the two strings are equal. Because of that, the two patterns must yield text that can
	 * be compared.
	 */
	private void saveLoginTime(String s){
		String loginDate = DateUtils.formatDate(s, StringDecoder.decode(""));
		SimpleDateFormat df= new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
		String currDate = df.format(new Date());
		PrefsUtils.put(StringDecoder.decode(""), loginDate);
		PrefsUtils.put(StringDecoder.decode(""), currDate);

		MyApplication.analyticsFlag=currDate.equals(loginDate);
	}
	
	View.OnClickListener loginClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if (view.getId() == loginButton.getId()) {
				String loginName = loginNameEdit.getText().toString()
						.trim();
				String password = passwordEdit.getText().toString()
						.trim();
				// The empty checks run on trimmed text, so input made only of spaces counts as
				// empty; the trimmed values are the ones sent.
				if (loginName.equals("")) {
					showToast2(StringDecoder.decode(""));
				} else if (password.equals("")) {
					showToast2(StringDecoder.decode(""));
				} else if (NetworkUtils.isNetworkAvailable(getActivity())) {
					// The progress dialog shown here is dismissed in onResult when the id-22 reply
					// arrives.
					showProgressTitle(StringDecoder.decode(""));
					RequestFactory.loginRequest(loginName, password, null)
									.send(getActivity(),
											22,
											StringDecoder.decode(""));
					
				} else {
					dismissProgress();
					showToast2(StringDecoder.decode(""));
				}
			}
		}
	};

	TextWatcher loginNameWatcher = new TextWatcher() {

		// Filled by onTextChanged, which runs before afterTextChanged, so the comparison below
		// sees the current text.
		private CharSequence lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// show the saved avatar only while the saved login name is entered
			if (lastText.toString().equals(savedLoginName)&&!"".equals(savedLoginName)) {

				if(!"".equals(savedAvatarUrl)){
					new frame.image.ImageLoader(savedAvatarUrl, StringDecoder.decode(""), 0).load(headImage, R.drawable.login_avatar_default, 100);
				}

			} else {
				headImage.setImageResource(R.drawable.login_avatar_default);

			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key with the intent flag set, the loading flow is launched; super.onKeyDown
		// still runs afterwards, so the default back handling follows.
		Logger.log(StringDecoder.decode(""), "" + getIntent().getBooleanExtra(StringDecoder.decode(""), false));
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				 if(getIntent().getBooleanExtra(StringDecoder.decode(""), false)){
					  MyApplication.launchLoading(getActivity());
			 }
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
