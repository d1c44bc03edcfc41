/*
 * Loads video thumbnails on a shared thread pool and shows them in an ImageView, caching each
 * bitmap process-wide in a soft-reference map keyed by path. load serves a cache hit at once;
 * otherwise it shows the placeholder and submits a ThumbnailTask that reports back through a
 * ThumbnailHandler created on the calling thread. When several requests for one path overlap,
 * pendingHandlers lets only the first create the thumbnail. The others wait for message 88, which
 * makes their handler rerun the task so it reads the cache. Both the task and the handler compare
 * the view's tag with this loader's tag, so a view rebound to another loader ignores late results.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import frame.image.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载类
 */
public class ThumbnailLoader {

	// 缓存图片
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	// 存储待处理的控件
	public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<String, Vector<Handler>>();
	//缩略图加载线程池
	public static ExecutorService executor = Executors.newCachedThreadPool();
	// 标识
	private Object tag;
	//文件路径
	private String url;
	//缺省图像
	private int defRes;
	//延时加载时间
	private int delayTime;
	
	/**
	 * 初始化
	 * @param url
	 * @param tag
	 */
	public ThumbnailLoader(String url, Object tag) {
		this.tag = tag;
		this.url = url;
		this.delayTime = 0;
	}
	
	/**
	 * 读取缩略图
	 * @param imageView
	 * @param defaultResource
	 */
	public void load(ImageView imageView, int defaultResource) {
		if (imageView == null) {
			return;
		}
		imageView.setTag(tag);
		// A cache entry whose bitmap has been reclaimed falls through and is loaded again.
		if (url != null && bitmapCache.containsKey(url)) {
			SoftReference<Bitmap> softRef = bitmapCache.get(url);
			if (softRef.get() != null) {
				imageView.setImageBitmap(softRef.get());
				return;
			}
		}
		showPlaceholder(imageView, defaultResource);
		// A null or empty path leaves only the placeholder and starts no task.
		if (url == null || "".equals(url))
			return;
		// Kept on the loader so the handler can fall back to it when the task delivers no bitmap.
		defRes = defaultResource;
		// Width and height of -1 fail the task's "both positive" test, so the thumbnail is not
		// scaled.
		ThumbnailHandler messageHandler = new ThumbnailHandler(imageView, -1, -1);
		executor.execute(new ThumbnailTask(messageHandler));
	}
	
	/**
	 * Same flow as load, but the thumbnail is scaled to width x height when both are positive. The
	 * cache key is the path alone, so a hit returns whatever size was stored for it.
	 */
	public void load(ImageView imageView, int defaultResource, int width, int height) {
		if (imageView == null) {
			return;
		}
		imageView.setTag(tag);
		if (url != null && bitmapCache.containsKey(url)) {
			SoftReference<Bitmap> softRef = bitmapCache.get(url);
			if (softRef.get() != null) {
				imageView.setImageBitmap(softRef.get());
				return;
			}
		}
		showPlaceholder(imageView, defaultResource);
		if (url == null || "".equals(url))
			return;
		defRes = defaultResource;
		ThumbnailHandler messageHandler = new ThumbnailHandler(imageView, width, height);
		executor.execute(new ThumbnailTask(messageHandler));
	}

	private void showPlaceholder(ImageView imageView, int defaultResource) {
		// -1 means no placeholder: the view is cleared instead.
		if (defaultResource != -1) {
			imageView.setImageResource(defaultResource);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * 加载缩略图
	 * 
	 */
	class ThumbnailTask extends Thread {
		ImageView imageView;
		ThumbnailHandler request;
		int width;
		int height;
		public ThumbnailTask(ThumbnailHandler request) {
			super();
			this.imageView = request.imageView;
			this.request = request;
			width = request.width;
			height = request.height;
		}

		@Override
		public void run() {
			try {
				if (delayTime > 0)
					sleep(delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Skips the work if the view was rebound since load; two null tags count as a match.
			if ((tag == null && imageView.getTag() == null) || (tag != null && tag.equals(imageView.getTag()))) {
				Bitmap bitmap = null;
				if (bitmapCache.get(url) != null) {
					bitmap = bitmapCache.get(url).get();
				}
				// 如果图片不存在，则进行加载
				if (bitmap == null) {
					// 如果已经存在相同的路径的请求则得到其等待集合，否则增加等待集合
					Vector<Handler> waiting = pendingHandlers.putIfAbsent(url, new Vector<Handler>());
					if (waiting != null) {
						// 把当前请求增加至对应的集合中，等待加载完成后的通知
						waiting.add(request);
						// The waiting task sends nothing now; its handler receives message 88 once
						// the generating task finishes.
						return;
					} else {
						// Without scaling, a null result from this call is cached and sent on, and
						// the handler then shows defRes.
						bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
						if(width > 0 && height > 0) {
							bitmap = BitmapUtil.scale(bitmap, width, height);
						}
						SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);
						// 加入图片缓存
						bitmapCache.put(url, softRef);
						// Removed after the cache put, so waiters that rerun their task find the
						// new entry.
						Vector<Handler> pending = pendingHandlers.remove(url); // 通知等待中的请求重新读取
						if (pending != null) {
							for (Handler handler : pending) {
								// What code 88 tells the handler to rerun its task, which now hits
								// the cache; if the soft reference has been cleared by then, that
								// task becomes a new generator.
								Message message = handler.obtainMessage(88);
								message.sendToTarget();
							}
						}
					}
				}
				// A fresh Message has what 0, so the handler treats it as a result, not a retry.
				Message message = new Message();
				message.obj = bitmap;
				request.sendMessage(message);
			}
		}
	}

	/** 显示缩略图图片 */
	public class ThumbnailHandler extends Handler {
		ImageView imageView;
		int width;
		int height;
		public ThumbnailHandler(ImageView imageView, int width, int height) {
			super();
			this.imageView = imageView;
			this.height = height;
			this.width = width;
		}

		@Override
		public void handleMessage(Message msg) {
			// Checked again on the handler's thread because the view may have been rebound while
			// the task ran.
			if ((tag == null && imageView.getTag() == null) || (tag != null && tag.equals(imageView.getTag()))) {
				if (msg.what == 88) { // 同一路径的缩略图已加载完成，重新读取
					executor.execute(new ThumbnailTask(this));
				} else if (msg.obj != null) {
					Bitmap bitmap = (Bitmap) msg.obj;
					imageView.setImageBitmap(bitmap);
				} else {
					showPlaceholder(imageView, defRes);
				}
			}
		}
	}
}
