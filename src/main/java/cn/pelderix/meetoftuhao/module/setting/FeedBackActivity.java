/*
 * A feedback screen for the logged-in user, guarded like the other settings screens so that it
 * finishes at once when there is no current user. On creation it shows a default tip and sends
 * request 110, whose reply may replace that tip. Submitting non-empty text shows a loading dialog
 * and sends request 111. onJsonResult routes each reply by its request code.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.ProfileBean;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLy;
	private LinearLayout submitLy;
	private EditText suggestionEt;
	private TextView tipsTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityOrLogin(getActivity2(), FeedBackActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_feedback);
			initViews();
			requestFeedbackInfo();
		}
	}

    private void initViews() {
		backLy = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		submitLy = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
		suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		tipsTv = (TextView) findViewById(R.id.setting_feedback_tips_tv);
		backLy.setOnClickListener(this);
		submitLy.setOnClickListener(this);
		// The default tip has three parts, and the middle part is chosen by hasPositiveCount(). It
		// stays on screen until request 110 returns usable text.
		tipsTv.setText(StringDecoder.decode("")
				+ (MyApplication.hasPositiveCount() ? StringDecoder.decode("") : StringDecoder.decode(""))
				+ StringDecoder.decode(""));
	}

	private void requestFeedbackInfo() {
        // The second argument is 1 or 2, chosen by the same hasPositiveCount() flag that picks the
        // default tip.
        RequestFactory.sortRequest(10, MyApplication.hasPositiveCount() ? 1 : 2).send(getActivity2(), 110, StringDecoder.decode(""));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.setting_feedback_back_ly:
				finish();
				break;
			case R.id.setting_feedback_submit_ly:
			    // The check runs on the raw text, so input made only of spaces passes it. Trimming
			    // happens only when the text is sent.
			    if (TextUtils.isEmpty(suggestionEt.getText())) {
			        showToast2(StringDecoder.decode(""));
			    } else {
			        showLoadingDialog(StringDecoder.decode(""));
			        RequestFactory.textRequest(suggestionEt.getText().toString().trim()).send(getActivity2(), 111, StringDecoder.decode(""));
			    }
			    break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int ret, int requestCode) {
		switch (requestCode) {
			case 110:
				// The tip is replaced only when ret is 0 and the parsed text is not empty;
				// otherwise the default tip stays.
				if (ret == 0) {
					ProfileBean bean = JsonBeanParser.parse(json);
					if (!TextUtils.isEmpty(bean.getText())) {
						tipsTv.setText(bean.getText());
					}
				}
				break;
			case 111:
				// For 111, progress is hidden whatever ret is. Success shows a toast and closes
				// the screen; failure shows the reply's message field.
				dismissProgress();
				if (ret == 0) {
				    showToast2(StringDecoder.decode(""));
					finish();
				} else {
					showToast2(json.optString(StringDecoder.decode("")));
				}
				break;
		}
	}
}
