/*
 * Password recovery screen where the user enters a phone number, requests a verification code and
 * then submits the phone number and code for checking. Requests are sent with codes 110 (tips
 * text), 123 (send code) and 101 (check code), and their answers come back through onJsonResult or
 * onRequestFailed keyed on those codes. While a code request is pending, a Timer thread counts
 * down once per second and posts messages to the handler, which updates sendCodeView on the main
 * thread. The countdown field is shared between the timer thread, onClick and the handler. A
 * successful check stores the phone number and code in preferences and opens ResetPassActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.ProfileBean;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefsUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码的界面
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener{

	private Button nextButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView sendCodeView;
	private TextView tipsView;
	public Timer timer = null;
	public int countdown;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so timer
	 * ticks posted here touch views on that thread; 144 shows the remaining seconds, or a fixed
	 * label once countdown hits 0, and 145 re-enables the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 144:
				if(countdown > 0){
					sendCodeView.setText(StringDecoder.decode("") + countdown + StringDecoder.decode(""));
				}else{
					sendCodeView.setText(StringDecoder.decode(""));
				}
				break;
			case 145:
				sendCodeView.setEnabled(true);
				sendCodeView.setText(StringDecoder.decode(""));
				break;
			}
		}
	};

	/**
	 * Any running timer is cancelled first so only one ever ticks. With countdown set to 61 by
	 * onClick, the first tick runs at once and gives 60; the tick that reaches 0 posts 144 and
	 * shows the fixed label; the next gives -1, stops the timer and posts 145, about 61 seconds in
	 * all.
	 */
	public void startCountdown() {
        if ( timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if(countdown < 0 ){
                    // Cancelling from inside the task stops further runs after this one.
                    timer.cancel();
                    handler.sendEmptyMessage(145);
                }else{
                	handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_findpass);
		initViews();
		TitleBar t = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
		
		t.setBackAndTitle(R.drawable.x_yh_top_back, StringDecoder.decode(""));
		t.backView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				FindPassActivity.this.finish();
			}      
		});
		loadTips();
	}
	
	private void initViews() {
		
		phoneEdit = (EditText) findViewById(R.id.yh_find_pass_phone_number_edt);
		codeEdit = (EditText) findViewById(R.id.yh_find_pass_verification_code_edt);
		sendCodeView = (TextView) findViewById(R.id.yh_find_pass_verification_code_tv);		
		tipsView = (TextView) findViewById(R.id.yh_find_pass_tips_tv);	
		nextButton = (Button) findViewById(R.id.yh_find_pass_next_btn);

		sendCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * The reply arrives in onJsonResult under request code 110 and fills tipsView.
	 */
	private void loadTips(){
		RequestFactory.sortRequest(10, 5)
		.send(getActivity2(), (110),StringDecoder.decode(""));
	}


	public void onClick(View v){
		switch(v.getId()){
		case R.id.yh_find_pass_verification_code_tv:
			String phone = phoneEdit.getText().toString();
			if(TextUtils.isEmpty(phone)){
				showToast2(StringDecoder.decode(""));
				return;
			}else if(!CommonUtils.isPhoneNumber(phone)){
				showToast2(StringDecoder.decode(""));
				return;
			}
			// The view is disabled and the countdown started without waiting for the reply;
			// onRequestFailed or a non-zero result under code 123 undoes both.
			RequestFactory.stringRequest(phone)
			.send(getActivity2(), (123));
			countdown = 61;
			sendCodeView.setEnabled(false);
			startCountdown();
			break;
		case R.id.yh_find_pass_next_btn:
			String tel = getTextValue(phoneEdit);
			if(tel.length() == 0){
				showToast2(StringDecoder.decode(""));
				return;
			}
			String code = getTextValue(codeEdit);
			if(code.length() == 0){
				showToast2(StringDecoder.decode(""));
				return;
			}
			// The dialog is dismissed in onJsonResult case 101.
			showLoadingDialog(StringDecoder.decode(""));
			RequestFactory.keyValueRequest(tel, code)
			.send(getActivity2(), (101),StringDecoder.decode(""));
			break;
		}
	}

	@Override
	public void onRequestFailed(int reqCode) {
		super.onRequestFailed(reqCode);
		switch(reqCode){
		// Only the code request is rolled back on failure; a failed check (101) is left to the
		// base class.
		case 123:
			sendCodeView.setEnabled(true);
			sendCodeView.setText(StringDecoder.decode(""));
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject content, int result, int request) {
		switch(request){
		case (101):
			dismissProgress();
			if(result==0){
				// Both values are saved before ResetPassActivity opens.
				PrefsUtils.putString(StringDecoder.decode(""), getTextValue(phoneEdit));
				PrefsUtils.putString(StringDecoder.decode(""),  getTextValue(codeEdit));
				openActivity(ResetPassActivity.class);
			}else{
				showToast2(content.optString(StringDecoder.decode("")));
			}
			break;
		case (110):
			if(result == 0){
				ProfileBean i = JsonBeanParser.parse(content);
				// An empty tips text leaves the view's existing text in place.
				if(!TextUtils.isEmpty(i.getContent())){
					tipsView.setText(i.getContent());
				}
			}
			break;
		case (123):
			// The server message is shown whether or not sending succeeded; only a non-zero result
			// stops the countdown and restores the view.
			showToast2(content.optString(StringDecoder.decode("")));
			int ret = content.optInt(StringDecoder.decode(""));
			if(ret != 0){
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				sendCodeView.setEnabled(true);
				sendCodeView.setText(StringDecoder.decode(""));
			}
			break;
		}
	}
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
