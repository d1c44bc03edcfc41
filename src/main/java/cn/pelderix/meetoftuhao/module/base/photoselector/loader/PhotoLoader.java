/*
 * Loads photo lists and album folders off the UI thread. Each public load method starts a new
 * thread that runs one MediaQuery call, then posts the result through a main-looper Handler, so
 * the callback always runs on the UI thread. Calls are independent, so results of overlapping
 * loads arrive in whatever order their queries finish.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.dao.MediaQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * 在后台线程查询相册, 在主线程回调结果
 */
public class PhotoLoader {
	private MediaQuery query;
	/**
	 * Bound to the main looper rather than the constructing thread's, so callbacks land on the UI
	 * thread even if the loader is built elsewhere.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PhotoLoader(Context context) {
		query = new MediaQuery(context);
	}

	/**
	 * 加载所有图片
	 */
	public void loadAllPhotos(final PhotoSelectorActivity.PhotoCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				postPhotos(query.listAllPhotos(), callback);
			}
		}).start();
	}

	/**
	 * 加载某个目录下的图片
	 */
	public void loadPhotosInFolder(final String folder, final PhotoSelectorActivity.PhotoCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				postPhotos(query.listPhotosInFolder(folder), callback);
			}
		}).start();
	}

	/**
	 * 加载相册目录
	 */
	public void loadFolders(final PhotoSelectorActivity.FolderCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PhotoFolder> folders = query.listFolders();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFoldersLoaded(folders);
					}
				});
			}
		}).start();
	}

	/**
	 * Shared hand-off for both photo loads; the list is passed on as the query returned it.
	 */
	private void postPhotos(final List<PhotoModel> photos, final PhotoSelectorActivity.PhotoCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPhotosLoaded(photos);
			}
		});
	}
}
