/*
 * A two-level object cache: get looks in the shared in-memory map first, then in the disk cache,
 * and copies any disk hit into memory so later reads skip the disk. put, save and putAsync all
 * queue a CacheWriteTask on one background thread, so writes run one at a time in the order they
 * were submitted.
 */
package frame.cache;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cache<T> {

	public static Map<String, Object> memory = new ConcurrentHashMap<String, Object>();
	/**
	 * Built when the class is first loaded, so FrameApplication must already have an instance by
	 * then.
	 */
	public static DiskCache diskCache = DiskCache.getInstance(cacheDirectory());
	private static ExecutorService writer = Executors.newSingleThreadExecutor();

	public static void putAsync(String key, Object value) {
		writer.execute(new CacheWriteTask(key, value));
	}

	public static void put(String key, Object value) {
		putAsync(key, value);
	}

	public static void save(String key, Object value) {
		putAsync(key, value);
	}

	@SuppressWarnings("unchecked")
	public T get(String key) {
		// An empty or null key returns null without touching either level.
		if (TextUtils.isEmpty(key))
			return null;
		Object value = memory.get(key);
		if (value == null) {
			value = diskCache.readObject(key);
			if (value != null) {
				memory.put(key, value);
			}
		}
		return (T) value;
	}

	public T read(String key) {
		return get(key);
	}

	private static File cacheDirectory() {
		File cache = null;
		if (FrameApplication.getInstance().getExternalFilesDir(null) != null) {
			cache = new File(FrameApplication.externalPath);
		} else {
			cache = new File(FrameApplication.getInstance().getCacheDir(), StringDecoder.decode(""));
			if (!cache.exists()) {
				cache.mkdirs();
			}
		}
		return cache;
	}

	public static void remove(String key) {
		if (memory.containsKey(key)) {
			memory.remove(key);
		}
		diskCache.remove(key);
	}

}
