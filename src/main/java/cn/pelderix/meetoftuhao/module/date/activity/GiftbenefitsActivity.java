/*
 * Shows a web page whose URL comes from an intent extra, under a fixed title and back bar. A
 * loading dialog opens before the page loads and closes when WebChromeClient reports progress 100.
 * Links open inside the same WebView, and the back key steps back through its history before
 * closing the activity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.util.Logger;

public class GiftbenefitsActivity extends BaseActivity {

	private WebView webView; // H5
	private LinearLayout backLayout;
	private TextView titleView; // 标题

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra(StringDecoder.decode(""));
		setContentView(R.layout.yh_setting_userhelp);

		initViews();

	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleView.setText(StringDecoder.decode(""));

		// 进入Activity开启菊花
		showLoadingDialog(null);

	

		webView = (WebView) findViewById(R.id.webview);
		// Wide viewport plus overview mode let the page fit the screen width; zoom controls allow
		// zooming in afterwards.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 设置监听
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.d(StringDecoder.decode(""), ""
						+ newProgress);

				// Only full progress closes the dialog; partial progress is just logged.
				if (newProgress == 100) {
					dismissProgress();
				}
			}

		});

		// JavaScript is enabled before the first load so the page's scripts run from the start.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new SameWindowWebClient()); // WebView从此界面开始跳转

		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// With history the back key is consumed by goBack; without it the activity finishes and
		// false is returned, and other keys also return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	};

	private class SameWindowWebClient extends WebViewClient {
		// H5事件拦截

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation loads in this WebView and returning true stops the system from
			// handing the URL to another app.
			view.loadUrl(url);
			return true;
		}

	}

}
