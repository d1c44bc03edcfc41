/*
 * Plays a video from a local cache, downloading it first when needed and showing progress in a
 * TextView. Each instance binds one URL and one tag. playVideo stops the previously playing view,
 * then either plays the cached file or submits a LoadTask to a shared thread pool. The static
 * loadingHandlers map lets one task download a given URL while later tasks wait and get message 88
 * to retry. Handler codes are 124 for progress, 111 for failure and any other code for play.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import frame.cache.FilePathHelper;
import frame.util.HashUtil;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoCacheLoader {
	/**
	 * A key is present only while a download for that URL runs; its Vector holds the handlers
	 * waiting for it.
	 */
	public  static  ConcurrentHashMap<String, Vector<Handler>> loadingHandlers = new ConcurrentHashMap<String, Vector<Handler>>();
	private Object tag;
	private String url;
	private String localFile;
	
	/**
	 * Static, so starting any new video stops the one before it.
	 */
	public static TextureVideoView currentVideoView;
	
	public static final String cacheDir = MyApplication.tempDirPath
			+ StringDecoder.decode("");
	public static final String storageDir = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
	
	private static ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * The cache path depends only on the URL hash, so all loaders for one URL share one file.
	 */
	public VideoCacheLoader(String url, Object tag) {
		super();
		this.tag = tag;
		this.url = url;
		this.localFile = cacheDir + HashUtil.hash(url);
	}
	public void playVideo(TextView textView, TextureVideoView videoView, ProgressBar progressBar){	
		if (currentVideoView != null) {
			currentVideoView.stop();
		}
		currentVideoView = null;
		currentVideoView = videoView;		
		if (textView != null) {
			// The tag records which item the TextView now shows; handlers and tasks compare
			// against it and ignore work once the view is rebound to another tag.
			textView.setTag(this.tag);
			if (isCached(url)) {
				if ((this.tag == null && textView.getTag() == null) || (this.tag != null && this.tag.equals(textView.getTag()))) {
					videoView.setDataSource(localFile);
					videoView.play();
					textView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);					
				}
			}else if (localFile != null && !"".equals(localFile)) {
				ProgressHandler handler = new ProgressHandler(textView,  currentVideoView , progressBar);
				executor.execute(new LoadTask(handler));
			}
		}
	}
	
	public class ProgressHandler extends Handler{
		TextureVideoView videoView;
		TextView textView;
		ProgressBar progressBar;
		/**
		 * Constructing it shows the text and the progress bar before the task starts.
		 */
		public ProgressHandler(TextView textView, TextureVideoView videoView, ProgressBar progressBar){
			
			textView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
			this.textView = textView;
			this.videoView = videoView;
			this.progressBar = progressBar;
		}
		
		void setProgressText(String progress){
			if (textView != null) {
				textView.setText(progress + StringDecoder.decode(""));
			}
		}
		/**
		 * Messages are dropped once the view carries another tag. 88 resubmits a LoadTask, which
		 * now finds the file cached or starts a new download. 124 shows progress and passes it on
		 * to the waiting handlers. 111 leaves the views unchanged. Any other code, such as 125,
		 * plays the cache file.
		 */
		public void handleMessage(Message msg) {
			if ((tag == null && textView.getTag() == null) || (tag != null && tag.equals(textView.getTag()))) {			
				if (msg.what == 88) {
					executor.execute(new LoadTask(this));
				}else if (msg.what == 124) {
					String progress = (String) msg.obj;
					textView.setText(progress + StringDecoder.decode(""));
					if (progress.equals(StringDecoder.decode(""))) {
						textView.setText(StringDecoder.decode(""));
					}else {
						textView.setText(progress + StringDecoder.decode(""));
						try {
							Vector<Handler> vector = loadingHandlers.get(url);
							if (vector != null) {
								// Waiting handlers get no progress messages of their own, so the
								// text is set on them here.
								for (Handler handler : vector) {
									((ProgressHandler)handler).setProgressText(progress);
								}
							}
						} catch (Exception e) {
						}
					}
				}else if (msg.what != 111) {
					videoView.setDataSource(localFile);
					videoView.play();
					textView.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}				
			}			
		}
	}

	/**
	 * 
	 * @param url
	 * @param progressHandler
	 * @return 1：已在本地缓存或下载成功，-1：下载失败
	 */
	int downloadVideo(String url, ProgressHandler progressHandler) {
		// Stages the body in a timestamped file in external storage and copies it into the cache
		// only when complete. Returns 1 on success or a cache hit, and -1 otherwise.
		int r = -1;
		
		try {
			File cacheDirFile = new File(cacheDir);
			cacheDirFile.mkdirs();
			String localPath = cacheDir + HashUtil.hash(url);
			{
				if (!new File(localPath).exists()) {
					Logger.log(StringDecoder
							.decode(""), url);
					final File storageDirFile = new File(storageDir);
					if (!storageDirFile.exists()) {
						storageDirFile.mkdirs();	
					}
					String storagePath = storageDir + HashUtil.hash(url) + System.currentTimeMillis();
					URL u = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) u
							.openConnection();
					
					Logger.log(StringDecoder
							.decode(""), "" + conn.getResponseCode());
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
							// Example: 3 MB of 10 MB gives the string "30".
							msg.obj = (100 * downloadSize / totalSize) + "";
							msg.what = 124;
							progressHandler.sendMessage(msg);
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
	 * Though it is a Thread subclass, it is only passed to the executor, which calls run on a pool
	 * thread.
	 */
	class LoadTask extends Thread{
		ProgressHandler handler;
		TextureVideoView videoView;
		TextView view;
		public LoadTask(ProgressHandler handler){
			view = handler.textView;
			this.handler = handler;
			this.videoView = handler.videoView;
		}
		public void run(){
			if ((tag == null && view.getTag() == null) || (tag != null && tag.equals(view.getTag()))) {			
				if (! isCached(url)) {
					// The first task for a URL creates the waiting list and downloads; later tasks
					// only add their handler and wait for 88.
					if (!loadingHandlers .containsKey(url)) {
						loadingHandlers.put(url, new Vector<Handler>());
						int r = downloadVideo(url, handler);
						if (r == -1) {
							//下载失败
							File df = new File(localFile);
							df.delete();
							handler.obtainMessage(111).sendToTarget();
						}else if (r == -2) {
							handler.obtainMessage(111).sendToTarget();
							File df = new File(localFile);
							df.delete();
						} else if (r == 1) {
							// 下载成功
							handler.obtainMessage(125).sendToTarget();
						}
						// The entry is removed before the waiters are notified, so each retried
						// task sees the file cached, or after a failure starts a fresh download.
						Vector<Handler> waitingHandlers = loadingHandlers.remove(url);
						if (waitingHandlers != null) {
							for (Handler waitingHandler : waitingHandlers) {
								waitingHandler.obtainMessage(88).sendToTarget();							
							}
						}
					}else {
						Vector<Handler> waitingHandlers = loadingHandlers.get(url);
						if (waitingHandlers != null) {
							waitingHandlers.add(handler);
						}
					}
				}else {
					// Already cached: 125 makes the handler start playback.
					handler.obtainMessage(125).sendToTarget();
				}
			}
		}
	}	
	
	
	/**
	 * Also creates the cache directory as a side effect.
	 */
	public Boolean isCached(String url){
		File cacheDirFile = new File(cacheDir);
		cacheDirFile.mkdirs();
		String localPath = cacheDir + HashUtil.hash(url);
		if (new File(localPath).exists()) {
			return true;		
		}
		return false;
	}
}
