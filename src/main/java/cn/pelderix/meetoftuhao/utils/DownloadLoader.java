/*
 * Downloads a URL into a cache file named by the URL's hash, reports percentage progress to a
 * Handler and honors a cancel flag. getOrFetchFile answers at once from the cache, or runs
 * downloadToCache on a new thread and posts the result code to a handler it creates, which then
 * calls DownloadCallback. Bytes go first to a timestamped file in external storage and are copied
 * into the cache only after the whole body arrives, so an existing cache file counts as finished.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.FilePathHelper;
import frame.util.HashUtil;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownloadLoader {
	public static final String cacheDir = MyApplication.tempDirPath
			+ StringDecoder.decode("");
	public static final String storageDir = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
	/**
	 * Both methods set this to the cache path for the latest URL, and the result handler reads it,
	 * so one instance serves one download at a time.
	 */
	public String localPath= "";
	/**
	 * Receives progress messages with what 124 and a percentage string as obj; the constructor
	 * replaces this default.
	 */
	private Handler handler = new Handler();
	/**
	 * Checked after each buffer write; setting it true makes downloadToCache close its streams and
	 * return -2.
	 */
	public Boolean cancelled = false;
	

	public  DownloadLoader(Handler handler){
		this.handler = handler;
	}
	/**
	 * 
	 * @param url
	 * @return 1：已在本地缓存或下载成功，-1：下载失败，-2：取消下载
	 */
	int downloadToCache(String url) {
		// Stays -1 when the reply is not HTTP 200 or when any exception is caught.
		int r = -1;
		
		try {
			File cacheDirFile = new File(cacheDir);
			cacheDirFile.mkdirs();
			localPath = cacheDir + HashUtil.hash(url);
			{
				if (!new File(localPath).exists()) {
					Logger.log(StringDecoder
							.decode(""), url);
					final File storageDirFile = new File(storageDir);
					if (!storageDirFile.exists()) {
						storageDirFile.mkdirs();	
					}
					// The timestamp in the name keeps repeated attempts for one URL from sharing a
					// staging file.
					String storagePath = storageDir + HashUtil.hash(url) + System.currentTimeMillis();
					URL u = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) u
							.openConnection();
					
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(storagePath);
						long totalSize = conn.getContentLength();
						byte[] buffer = new byte[1024];
						int len = 0;
						long downloadSize = 0;
						while ((len = in.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							downloadSize += len;
							Message msg = new Message();
							// Percentage of bytes so far: 512 of 2048 gives 100*512/2048 = 25,
							// sent as the string "25".
							msg.obj = (100 * downloadSize / totalSize) + "";
							msg.what = 124;
							handler.sendMessage(msg);
							if (cancelled) {
								Logger.log("", StringDecoder.decode(""));
								fos.close();
								in.close();								
								return -2;
							}
						}
						fos.close();
						in.close();
						FilePathHelper.copyFile(new File(storagePath), new File(localPath));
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
	 * On a cache hit it calls back synchronously and returns the path. On a miss it returns null,
	 * and the callback comes later with the path, or with an empty string on failure. A cancel
	 * (-2) deletes the cache path and gives no callback. It must run on a thread with a Looper,
	 * because it creates a Handler.
	 */
	public String getOrFetchFile(final String url, final DownloadCallback callback) {
		File cacheDirFile = new File(cacheDir);
		cacheDirFile.mkdirs();
		localPath = cacheDir + HashUtil.hash(url);
		if (new File(localPath).exists()) {
			Logger.log("", StringDecoder
					.decode(""));
			callback.onDownloaded(localPath);
			return localPath;
		} else {
			final Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == -1) {
						File df = new File(localPath);
						df.delete();
						callback.onDownloaded("");
					} else if (msg.what == -2) {
						//取消下载
						File df = new File(localPath);
						df.delete();
					} else if (msg.what == 1) {
						callback.onDownloaded(localPath);
					}
				};
			};
			// Anything downloadToCache throws is caught, so a result message with -1 is still
			// sent.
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
	
	public interface DownloadCallback{
		public void onDownloaded(String localPath);
	}
}
