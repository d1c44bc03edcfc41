/*
 * Shows a prompt that offers to open a WeChat mini program for the user passed in the intent. Each
 * opening increments a stored count and logs it to analytics, and that count decides whether the
 * prompt or the progress layout is shown. Tapping either launch button asks the server, with
 * request code 301, for the mini program's IDs and path. onResult then sends a WXLaunchMiniProgram
 * request through an IWXAPI created for the returned ID, and stores a boolean so later taps just
 * close the screen. Refusing, a failed request or an already-set flag also closes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private Button launchButton;
	private RelativeLayout progressLayout;
	private TextView nickText;
	private TextView contentText;
	private ImageButton proButton;
	private ImageButton refuseButton;
	private SimpleDraweeView portraitView;

	private User user;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_launch_mini_pro_layout);

        // Read-then-write increment, done before updateViews, so the value compared against 1
        // there already counts this opening.
        PrefsUtils.putInt(StringDecoder.decode(""),
				PrefsUtils.getInt(StringDecoder.decode("")) + 1);
		EventShortcuts.logIntEvent(PrefsUtils.getInt(StringDecoder.decode(
				"")));

        user = (User) getIntent().getSerializableExtra(StringDecoder.decode(""));

        initViews();
        updateViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_rl);
        launchButton = (Button) findViewById(R.id.yh_launch_mini_pro_btn);

        progressLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_pro_rl);
        nickText = (TextView) findViewById(R.id.yh_launch_mini_pro_nick_tv);
        contentText = (TextView) findViewById(R.id.yh_launch_mini_pro_content_tv);
        proButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_pro_btn);
        refuseButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_refuse_btn);

        portraitView = (SimpleDraweeView) findViewById(R.id.yh_launch_mini_pro_portrait_sdv);

        launchButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    private void updateViews() {
		if(user != null) {
			// The user's intro fills the nickname view, and its job field is used as the portrait
			// image URI.
			nickText.setText(user.getIntro());

			portraitView.setImageURI(CommonUtils.validOrEmpty(user.getJob()));
		}

		// When the stored value is anything other than 1 and a user was supplied, the progress
		// layout replaces the prompt; a missing user always shows the prompt.
		if(PrefsUtils.getInt(StringDecoder.decode("")) != 1
				&& user != null) {
			rootLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			rootLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			// Both buttons share one path: the stored value is logged, then launchMiniProgram
			// runs.
			case R.id.yh_launch_mini_pro_btn:
			case R.id.yh_launch_mini_pro_pro_btn:
				EventShortcuts.logIntEventAlt(PrefsUtils.getInt(StringDecoder.decode(
						"")));
				launchMiniProgram();
				break;
			case R.id.yh_launch_mini_pro_refuse_btn:
				finish();
				break;
		}
	}

	private void launchMiniProgram() {
		// The server is asked only while the stored boolean is false and the application's config
		// flag is set; otherwise the screen just closes. The reply arrives in onResult with
		// request code 301, or in onRequestFailed.
		if(!PrefsUtils.getBoolean(StringDecoder.decode("")) && MyApplication.isConfigFlagSet()) {
			RequestFactory.levelRequest(PayActivity1.resolveChannelCode(2), 0,
					MyApplication.userDataConfig.getUserId() ? 1 : 0).send(getActivity2(),
					301, StringDecoder.decode(""));
		} else {
			finish();
		}
	}

    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        finish();
    }

    @Override
	public void onResult(ApiResponse response, int requestCode) {
		super.onResult(response, requestCode);
		// The progress dialog is dismissed before the request code is checked, so it is cleared
		// for any result.
		dismissProgress();

		JSONObject data = response.getJson();
		switch (requestCode) {
			case 301:
				// A status other than 0 leaves the activity open with nothing launched.
				if (data.optInt(StringDecoder.decode("")) == 0) {
				String miniProId = data.optString(StringDecoder.decode(""));
				String miniProSrc = data.optString(StringDecoder.decode(""));
				String miniProPath = data.optString(StringDecoder.decode(""));

				// optString yields an empty string for a missing key, so a reply lacking the ID or
				// source skips the launch and leaves the flag unset; the screen still closes.
				if(!TextUtils.isEmpty(miniProId) && !TextUtils.isEmpty(miniProSrc)) {
					IWXAPI api = WXAPIFactory.createWXAPI(this, miniProId);

					WXLaunchMiniProgram.Req req_1 = new WXLaunchMiniProgram.Req();
					req_1.userName = miniProSrc; // 填小程序原始id
					req_1.path = miniProPath; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req_1.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
					// The return value of sendReq is not checked, so the flag below is stored
					// right after sending in every case.
					api.sendReq(req_1);

					EventShortcuts.logIntEventAlt2(PrefsUtils.getInt(StringDecoder.decode(
							"")));
					// 标记已对接小程序
					PrefsUtils.putBoolean(StringDecoder.decode(""), true);
				}

				finish();
				}
				break;
		}
	}


}
