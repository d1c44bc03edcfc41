/*
 * Shows each PhotoFolder as an AlbumItem row, reusing recycled rows when they are AlbumItems.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 相册目录列表适配器
 */
public class FolderAdapter extends BaseListAdapter<PhotoFolder> {
	private int coverSize;

	public FolderAdapter(Context context, List<PhotoFolder> folders) {
		super(context, folders);
		// Computed once per adapter as a quarter of the screen width, e.g. a 1080 px wide screen
		// gives 270 px covers.
		coverSize = MyApplication.deviceInfo.screenWidth / 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem item;
		// Any other convertView type is ignored, and a new row is built.
		if (convertView instanceof AlbumItem) {
			item = (AlbumItem) convertView;
		} else {
			item = new AlbumItem(context);
		}
		item.bindFolder(items.get(position), coverSize);
		return item;
	}
}
