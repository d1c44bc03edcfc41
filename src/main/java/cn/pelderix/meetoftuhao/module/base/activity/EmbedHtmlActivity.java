/*
 * Shows either a web page or an HTML string in a WebView under a title bar, configured by intent
 * extras that are read once in onCreate. setupWebView picks one of three loads: the URL with an
 * extra header when the referer extra is set, else the HTML string when it is set, else the plain
 * URL. UrlWebViewClient intercepts navigations. URLs with a certain prefix go to an external
 * activity, and URLs with a certain suffix go to handleDownload when an id extra is present. In
 * HTML-string mode, every other link passes through a PayTask interceptor. finishOnResume ties
 * these handoffs to onResume, so the screen closes when the user returns, and JsBridge lets page
 * script show toasts or close the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import frame.analytics.EventShortcuts;
import frame.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {

    private WebView webView;

    private LinearLayout backLayout;

    private TextView titleView;

    private String title = null;

    private String url = null;

    private String referer = null;

    /**
     * Set after a navigation is handed off; onResume finishes the activity and clears it.
     */
    private boolean finishOnResume = false;

    private String htmlData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_userhelp);
        // Order matters: readIntent must fill title and url before initViews sets the title text
        // and setupWebView loads content.
        readIntent();
        initViews();
        setupWebView();
    }

    private void readIntent() {
        title = getIntent().getStringExtra(StringDecoder.decode(""));
        url = getIntent().getStringExtra(StringDecoder.decode(""));
        referer = getIntent().getStringExtra(StringDecoder.decode(""));
        htmlData = getIntent().getStringExtra(StringDecoder.decode(""));
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
        webView = (WebView) findViewById(R.id.webview);
        titleView.setText(title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // Exposes JsBridge's @JavascriptInterface methods to page script under the given object
        // name.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(""));
        // Below KITKAT, images start disabled and onPageFinished turns them back on, so images are
        // deferred until the page has finished; from KITKAT on, they load immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            // Intermediate progress values are only logged; reaching 100 dismisses the progress
            // shown by BaseActivity.
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log("", newProgress + "");
                if (newProgress == 100) {
                    dismissProgress();
                }
            }
        });
        webView.setWebViewClient(new UrlWebViewClient());
        // Referer takes priority: if both referer and htmlData are set, the URL loads with the
        // header and the HTML is not shown, though htmlData still routes later links into the
        // PayTask branch.
        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put(StringDecoder.decode(""), referer);
            webView.loadUrl(url, extraHeaders);
        }
        else if (!TextUtils.isEmpty(htmlData)) {
            webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
            // A null base URL makes relative links in the HTML resolve against about:blank.
            webView.loadDataWithBaseURL(null, htmlData, StringDecoder.decode(""), StringDecoder.decode(""), null);
        }
        else {
            webView.loadUrl(url);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back first steps through WebView history; only when there is nothing to go back to does
        // the default handling, which normally closes the activity, run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.startsWith(StringDecoder.decode("")))
            {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // Closes this screen when the user comes back from the activity that handled the
                // URL.
                finishOnResume = true;
            }
            else if (url.endsWith(StringDecoder.decode("")))
            {
                // The id extra decides between the install flow and simply opening the link in
                // another activity.
                String id = getIntent().getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(id))
                {
                    handleDownload(id, url);
                }
                else {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode(""));
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
            else if (!TextUtils.isEmpty(htmlData)) // 加载本地html时
            {
                PayTask task = new PayTask(EmbedHtmlActivity.this);
                // When the interceptor accepts the URL, its callback may later supply a URL to
                // load; that load is posted with runOnUiThread because WebView calls belong on the
                // UI thread. When the interceptor rejects it, the WebView loads the URL directly.
                if (task
                        .payInterceptorWithUrl(url, true, new H5PayCallback() {
                                    @Override
                                    public void onPayResult(final H5PayResultModel result) {
                                        final String url = result.a();
                                        if (!TextUtils.isEmpty(url)) {
                                            EmbedHtmlActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.loadUrl(url);
                                                }
                                            });
                                        }
                                    }
                                })) {
                }
                else {
                    view.loadUrl(url);
                }
                // Set in both interceptor outcomes, so returning to this activity closes it.
                finishOnResume = true;
            }
            else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Restores image loading that setupWebView disabled below KITKAT; on later versions
            // the flag is already true and nothing changes.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }

    // 先检查id对应的app是否已安装，未安装则安装本地文件或下载
    private void handleDownload(String id, final String downloadUrl) {
        // There are three outcomes. If the app is installed, it is launched and removed from the
        // first list. If an APK named id plus the suffix is in Downloads and valid, it is opened
        // and added to the list. Otherwise it is downloaded when the network is available. An
        // existing but invalid file only shows a message and is never downloaded again here.
        if (AppHelper.isAppInstalled(getActivity2(), id)) {
            AppHelper.launchApp(getActivity2(), id);
            AppHelper.removeFromFirstList(id);
        }
        else {
            File f =
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), id +
                            StringDecoder.decode(""));
            if (AppHelper.fileExists(f)) {
                if (AppHelper.isApkValid(getActivity2(), f.getPath())) {
                    AppHelper.openUri(getActivity2(), Uri.fromFile(f));
                    AppHelper.addToFirstList(id);
                }
                else {
                    showMessage(StringDecoder.decode(""));
                }
            }
            else {
                if (NetworkUtils.isNetworkAvailable(getActivity2())) {
                    // Passes the same file name that the existence check above looks for, so a
                    // later call with the same id takes the file branch instead of downloading
                    // again.
                    AppHelper.downloadFile(getActivity2(), downloadUrl, f.getName());
                    AppHelper.addToFirstList(id);
                    EventShortcuts.logSanitizedEventAlt(id);
                    showMessage(StringDecoder.decode(""));
                }
                else {
                    showMessage(StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Methods here are called from page script; null or empty toast text is ignored.
     */
    class JsBridge {
        @JavascriptInterface
        public void showToast(String content) {
            if (!TextUtils.isEmpty(content)) {
                Toast.makeText(getActivity2(), content, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void webViewClose() {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing happens first; clearing the flag afterwards keeps a later resume from
        // finishing again.
        if (finishOnResume) {
            finish();
            finishOnResume = false;
        }

    }

    @Override
    public void onDestroy() {
        // The view is hidden and zoom controls enabled. destroy is delayed by the zoom-controls
        // timeout and posted to the UI thread through a Timer, and the field is nulled only after
        // destroy runs.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long time = ViewConfiguration.getZoomControlsTimeout();
            Logger.log("", StringDecoder.decode("") + time);
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.destroy();
                            webView = null;
                        }
                    });
                }
            };
            timer.schedule(task, time);
        }
        super.onDestroy();
    }
}
