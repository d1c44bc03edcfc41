/*
 * Hosts a WebView whose URL is built from decoded parts, the current user id, and a saved string
 * with its last character trimmed when it ends in a decoded suffix. IntentWebViewClient passes
 * some URLs to other apps as intents instead of loading them. The back key steps through WebView
 * history before the screen handles it. On destroy, the view is hidden and destroyed on the UI
 * thread after the zoom-controls timeout.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * VIP吃喝玩乐
 */
public class VipCityWebFragment extends BaseFragment
{
	private WebView webView;

	public static VipCityWebFragment newInstance(int index)
	{
		VipCityWebFragment fragment = new VipCityWebFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
		webView = (WebView) view.findViewById(R.id.fragment_vip_city_date_wb);

		WebSettings settings = webView.getSettings();

		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		// 低版本先不加载图片，页面加载完成后再开启
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			settings.setLoadsImagesAutomatically(true);
		}
		else
		{
			settings.setLoadsImagesAutomatically(false);
		}

		// The URL is a decoded prefix, then the user id, then a decoded middle part, then the
		// trimmed saved string.
		String url = StringDecoder.decode("") + MyApplication.getCurrentUserId() + StringDecoder.decode("") + stripTrailingSlash(MyApplication.getSavedString4());
		webView.loadUrl(url);
		webView.setWebViewClient(new IntentWebViewClient());
		webView.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only a BACK key-down with history available is consumed. Key-up events and other
				// keys return false, so the host still sees them.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
					{
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});

		return view;
	}

	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// 等缩放控件消失后再销毁 WebView
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringDecoder.decode("") + timeout);
			// 计时到时碎片已离开页面，先记下页面
			final Activity host = getActivity();

			// A Timer thread waits out the timeout, then posts destroy back to the UI thread,
			// where WebView calls must run. This path does nothing when host was null.
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					if (host != null)
					{
						host.runOnUiThread(new Runnable()
						{
							public void run()
							{
								webView.destroy();
							}
						});
					}
				}
			}, timeout);
		}

		super.onDestroy();
	}

	private String stripTrailingSlash(String url)
	{
		// Drops exactly one final character when url ends with the decoded suffix. Null or empty
		// input is returned as it is.
		if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode("")))
		{
			return url.substring(0, url.length() - 1);
		}
		return url;
	}

	private class IntentWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// URLs with a decoded prefix are sent out as an intent with a decoded action and the
			// URL as data. Returning true stops the WebView from loading them.
			if (url.startsWith(StringDecoder.decode("")))
			{
				Intent intent = new Intent();
				intent.setAction(StringDecoder.decode(""));
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
				return true;
			}

			if (isIntentUrl(url))
			{
				try
				{
					// Clearing the component and selector means the parsed intent is resolved by
					// its action, data and categories, not by a class named in the URL. A parse or
					// launch failure is printed and falls through to default handling.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(StringDecoder.decode(""));
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);

					return true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Turns image loading back on after it was disabled at setup for pre-KitKat devices.
			if (!view.getSettings().getLoadsImagesAutomatically())
			{
				view.getSettings().setLoadsImagesAutomatically(true);
			}

			super.onPageFinished(view, url);
		}
	}

	public boolean isIntentUrl(String url)
	{
		// && binds tighter than ||, so this reads A || B || ((sdk > M && C) && (D || E)). The last
		// pair of contains tests applies only to the SDK-gated third test.
		return url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")) || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains(StringDecoder.decode("")))
				&& (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")));
	}

	@Override
	protected void refreshOnVisible()
	{
	}
}
