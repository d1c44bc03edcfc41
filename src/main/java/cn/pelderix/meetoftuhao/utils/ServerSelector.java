/*
 * Finds a reachable API host in the background and stores it as the app's base host.
 * checkInBackground runs one thread that stops at the first success: the current prefix, then host
 * lists fetched from the second and third hosts, then the primary host, then a list fetched from
 * the fallback URL. Each host is judged reachable by a domain lookup. A fetched list counts only
 * if one of its entries names a known host, and that entry's replacement goes to saveServer.
 * saveServer updates Constants and ServerConfig, persists the host and analytics URL, and notifies
 * the application.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.constants.Constants;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.command.CommandRunner;
import cn.pelderix.meetoftuhao.utils.command.DomainLookup;

import frame.analytics.EventShortcuts;
import frame.analytics.config.ServerConfig;

import frame.util.HashUtil;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import frame.http.HttpHelper;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSelector {

	private static final String TAG = ServerSelector.class.getSimpleName();

	/**
	 * 后台检查可用服务器
	 */
	public static void checkInBackground() {
		// Nothing runs without a network. Probing happens on a new thread because each step
		// performs lookups or HTTP requests.
		if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance()))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The order sets priority; each step returns true only after a host has been
				// confirmed or saved.
				if (tryPrimaryHost()) {
					return;
				}
				if (tryConfiguredHosts()) {
					return;
				}
				if (tryBackupHost()) {
					return;
				}
				tryFallbackHost();
			}
		}).start();
	}

	/**
	 * 尝试默认服务器
	 */
	private static boolean tryPrimaryHost() {
		Logger.info(TAG, StringDecoder.decode(""));
		// Checks the current prefix's domain.
		if (isUrlHostValid(Constants.prefix)) {
			// 默认服务器可用
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
			return true;
		}
		// On failure, primaryHost is saved at once, so Constants.prefix already equals primaryHost
		// when the later steps send and match host lists.
		EventShortcuts.logRawEvent(StringDecoder.decode(""));
		// 默认服务器不可用
		saveServer(Constants.Defaults.primaryHost);
		return false;
	}

	/**
	 * 尝试备用服务器
	 */
	private static boolean tryBackupHost() {
		Logger.info(TAG, StringDecoder.decode(""));
		// Only a lookup is done here; nothing is saved because tryPrimaryHost already saved
		// primaryHost when it failed.
		if (isUrlHostValid(Constants.Defaults.primaryHost)) {
			// 备用服务器可用
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
			return true;
		}
		// 备用服务器不可用
		EventShortcuts.logRawEvent(StringDecoder.decode(""));
		return false;
	}

	/**
	 * 尝试已配置的服务器
	 */
	private static boolean tryConfiguredHosts() {
		// For the second and then the third host: if its domain resolves, post a signed request
		// naming firstHost, primaryHost and the current prefix, then let applyMatchingHost pick
		// from the reply. A reply without a match falls through to the next host.
		Logger.info(TAG, StringDecoder.decode(""));
		// 先尝试第二组
		if (isUrlHostValid(Constants.Defaults.secondHost)) {
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
			ApiResponse resp = buildSignedRequest(Constants.Defaults.secondHost + StringDecoder.decode(""), Constants.Defaults.firstHost, Constants.Defaults.primaryHost, Constants.prefix);
			if (applyMatchingHost(resp.getRawBody())) {
				EventShortcuts.logRawEvent(StringDecoder.decode(""));
				return true;
			} else {
				EventShortcuts.logRawEvent(StringDecoder.decode(""));
			}
		} else {
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
		}
		// 再尝试第三组
		if (isUrlHostValid(Constants.Defaults.thirdHost)) {
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
			ApiResponse resp = buildSignedRequest(Constants.Defaults.thirdHost + StringDecoder.decode(""), Constants.Defaults.firstHost, Constants.Defaults.primaryHost, Constants.prefix);
			if (applyMatchingHost(resp.getRawBody())) {
				EventShortcuts.logRawEvent(StringDecoder.decode(""));
				return true;
			} else {
				EventShortcuts.logRawEvent(StringDecoder.decode(""));
			}
		} else {
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
		}
		return false;
	}

	/**
	 * 完整地构造一个签名的请求并发送
	 */
	private static ApiResponse buildSignedRequest(String url, String... hosts) {
		// The JSON holds a decoded constant, the channel id, the number 1 and the hosts in
		// argument order. A JSONException is only printed, so a partly filled object can still be
		// sent.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObj.put(StringDecoder.decode(""), MyApplication.getChannelId());
			jsonObj.put(StringDecoder.decode(""), 1);
			JSONArray jsonArray = new JSONArray();
			for (String host : hosts) {
				jsonArray.put(host);
			}
			jsonObj.put(StringDecoder.decode(""), jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON travels inside the header map built by buildRequest, which postForm receives
		// alongside the URL.
		RequestParams rp = buildRequest(url, jsonObj.toString());
		return new HttpHelper().postForm(rp.getUrl(), rp.getHeaders());
	}

	/**
	 * 尝试引导服务器
	 */
	private static void tryFallbackHost() {
		// Last resort: an unsigned GET of the fallback URL, whose reply goes through the same
		// matching. It returns nothing because no later step follows.
		Logger.info(TAG, StringDecoder.decode(""));
		if (isUrlHostValid(Constants.Defaults.fallbackUrl)) {
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
			ApiResponse resp = new HttpHelper(false).get(Constants.Defaults.fallbackUrl, (Map) null);
			if (applyMatchingHost(resp.getRawBody())) {
				EventShortcuts.logRawEvent(StringDecoder.decode(""));
			} else {
				EventShortcuts.logRawEvent(StringDecoder.decode(""));
			}
		} else {
			EventShortcuts.logRawEvent(StringDecoder.decode(""));
		}
	}

	/**
	 * 解析可用服务器列表
	 */
	private static boolean applyMatchingHost(String json) {
		// Expects an object holding a list under a decoded key, where each entry needs two
		// non-null fields. The first entry whose first field equals a known host has its second
		// field saved, and scanning stops. Any parse error, including a null body, is logged and
		// returns false.
		try {
			Logger.info(TAG, StringDecoder.decode("") + json);
			JSONObject jsonObj = new JSONObject(json);
			if (!jsonObj.isNull(StringDecoder.decode(""))) {
				JSONArray jsonArray = jsonObj.getJSONArray(StringDecoder.decode(""));
				int length = jsonArray.length();
				// The known hosts are read once before the loop, so every entry is compared with
				// the same values.
				String firstHost = Constants.Defaults.firstHost;
				String primaryHost = Constants.Defaults.primaryHost;
				String mPrefix = Constants.prefix;
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (!jsonObject.isNull(StringDecoder.decode("")) && !jsonObject.isNull(StringDecoder.decode(""))) {
						String host = jsonObject.getString(StringDecoder.decode(""));
						// An entry is compared with firstHost, primaryHost and the current prefix.
						if (TextUtils.equals(firstHost, host) || TextUtils.equals(primaryHost, host) || TextUtils.equals(mPrefix, host)) {
							host = jsonObject.getString(StringDecoder.decode(""));
							Logger.debug(TAG, StringDecoder.decode("") + host);
							saveServer(host);
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.debug(TAG, e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Empty strings and URLs with no parsable host return false without a lookup.
	 */
	private static boolean isUrlHostValid(String urlString) {
		if (TextUtils.isEmpty(urlString)) {
			return false;
		}
		Uri uri = Uri.parse(urlString);
		String host = uri.getHost();
		return isHostValid(host);
	}

	/**
	 * 指定域名是否可访问
	 * @param host 域名
	 */
	private static boolean isHostValid(String host) {
		if (!TextUtils.isEmpty(host)) {
			// Only d.isSuccess(), read after CommandRunner.execute, decides the result; the buffer
			// is not read here.
			DomainLookup d = new DomainLookup(host, 1, 5, new StringBuffer());
			CommandRunner.execute(d);
			if (d.isSuccess()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Constants.prefix is assigned before a new Constants instance replaces the old one. The host
	 * is persisted and analytics are reconfigured before the two application notifications run.
	 */
	private static void saveServer(String host) {
		Constants.prefix = host;
		Constants.instance = new Constants();
		PrefsUtils.putString(StringDecoder.decode(""), host);
		setAnalyticsServer(host);
		MyApplication.getInstance().notifyReceiverIfLoggedIn();
		MyApplication.getInstance().notifyReceiverIfFlagged();
	}

	/**
	 * 设置统计模块的服务器地址
	 */
	private static void setAnalyticsServer(String host) {
		// Cuts out the text between the end of one decoded marker and the next occurrence of
		// another, splits the remainder, and joins its first two parts into the analytics base
		// URL.
		if (!TextUtils.isEmpty(host)) {
			int start = host.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
			// String.replace removes every occurrence of that cut text, not only the one at start.
			// A missing marker makes indexOf return -1, and substring then throws.
			String temp = host.replace(host.substring(start, host.indexOf(StringDecoder.decode(""), start)), StringDecoder.decode(""));
			String[] temp2 = temp.split(StringDecoder.decode(""));
			ServerConfig.defaultBaseUrl = temp2[0] + StringDecoder.decode("") + temp2[1];
			ServerConfig.instance = new ServerConfig();
			PrefsUtils.putString(StringDecoder.decode(""), ServerConfig.defaultBaseUrl);
		}
	}

	/**
	 * Reads a persisted string by a decoded key; saveServer and setAnalyticsServer are the writers
	 * shown here.
	 */
	public static String getStoredHost() {
		return PrefsUtils.getString(StringDecoder.decode(""));
	}

	public static String getStoredUrl() {
		return PrefsUtils.getString(StringDecoder.decode(""));
	}

	/**
	 * Everything, including the JSON body and its hash, goes into the header map; RequestParams
	 * receives only the URL.
	 */
	private static RequestParams buildRequest(String url, String body) {
		RequestParams rp = new RequestParams(url);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(StringDecoder.decode(""), body);
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		headers.put(StringDecoder.decode(""), hashPayload(body));
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		headers.put(StringDecoder.decode(""), Constants.channelId);
		headers.put(StringDecoder.decode(""), Constants.appVersion);
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		rp.setHeaders(headers);
		return rp;
	}

	/**
	 * A decoded constant is appended to the JSON, then HashUtil.hash is applied twice, the second
	 * time to the first digest. The input and the result are both logged at debug level.
	 */
	private static String hashPayload(String json) {
		Logger.debug("", StringDecoder.decode("") + json);
		String sha1 = HashUtil.hash(HashUtil.hash(json + StringDecoder.decode("")));
		Logger.debug("", StringDecoder.decode("") + sha1);
		return sha1;
	}
}
