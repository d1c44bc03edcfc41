/*
 * Fetches a URL into a cache file named by the URL's hash and reports the path through
 * PathCallback. getOrFetchFile answers at once on a cache hit, or starts a thread running
 * downloadToCache. That thread's result code, 1 or -1, goes to a handler that calls back with the
 * path or with an empty string.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.HashUtil;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileCacheLoader {
	public static final String cacheDir = MyApplication.cacheDirPath
			+ StringDecoder.decode("");
	/**
	 * Cache path of the latest URL; both methods assign it and the result handler reads it.
	 */
	public String localPath= "";
	

	/**
	 * 
	 * @param url
	 * @return 1：已在本地缓存或下载成功，-1：下载失败
	 */
	int downloadToCache(String url) {
		// Returns 1 when the file is already cached or fully written, and -1 for any other reply
		// or exception.
		int r = -1;

		try {
			File cacheDirFile = new File(cacheDir);
			cacheDirFile.mkdirs();
			localPath = cacheDir + HashUtil.hash(url);
			{
				if (!new File(localPath).exists()) {
					Logger.log(StringDecoder
							.decode(""), url);
					URL u = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) u.openConnection();
					// Only the connect phase has a 10-second limit; no read timeout is set here.
					conn.setConnectTimeout(10 * 1000);
					// The cache file is created before the response code is checked, so a non-200
					// reply leaves an empty file and returns -1.
					FileOutputStream fos = new FileOutputStream(localPath);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = in.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						fos.close();
						in.close();
						return 1;
					}
				} else {
					return 1;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	
	/**
	 * Must run on a Looper thread, since it creates a Handler. It returns null on a miss, and the
	 * callback arrives later.
	 */
	public String getOrFetchFile(final String url, final PathCallback callback) {
		File cacheDirFile = new File(cacheDir);
		cacheDirFile.mkdirs();
		localPath = cacheDir + HashUtil.hash(url);
		if (new File(localPath).exists()) {
			Logger.log("", StringDecoder
					.decode(""));
			callback.onReady(localPath);
			return localPath;
		} else {
			final Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// Deleting on -1 removes an empty or partial file, which would otherwise pass
					// the exists check as a cache hit next time.
					if (msg.what == -1) {
						File df = new File(localPath);
						df.delete();
						callback.onReady("");
					} else if (msg.what == 1) {
						callback.onReady(localPath);
					}
				};
			};
			new Thread() {
				public void run() {
					int r=-1;
					try {
					r = downloadToCache(url);
					} catch (Exception e) {
					}
					Message msg = handler.obtainMessage();
					msg.obj = localPath;
					msg.what = r;
					handler.sendMessage(msg);
				}
			}.start();
		}
		return null;
	}
	
	public interface PathCallback{
		public void onReady(String localPath);
	}
}
