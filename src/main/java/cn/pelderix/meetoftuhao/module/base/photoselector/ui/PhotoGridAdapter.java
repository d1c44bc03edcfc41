/*
 * Supplies square cells for a photo-picker grid. Each row reuses or creates a PhotoItemView of
 * itemSize by itemSize, binds the PhotoModel at that position, copies its selected flag into the
 * view, and passes on the shared Handler so clicks reach the owner.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.util.Logger;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter<PhotoModel> {
	private Handler handler;
	private int itemSize;
	private AbsListView.LayoutParams itemLayoutParams;

	public PhotoGridAdapter(Context context, ArrayList<PhotoModel> list, Handler handler, int itemSize) {
		super(context, list);
		this.handler = handler;
		this.itemSize = itemSize;
		Logger.log(StringDecoder.decode(""), itemSize + "");
		updateLayoutParams();
	}

	/**
	 * Rebuilds the shared square layout params from itemSize. Only views created after this call
	 * pick them up, because recycled views keep the params they were given when created.
	 */
	public void updateLayoutParams() {
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView view;
		if (convertView != null && convertView instanceof PhotoItemView) {
			view = (PhotoItemView) convertView;
		} else {
			view = new PhotoItemView(context);
			view.setLayoutParams(itemLayoutParams);
			convertView = view;
		}
		// Half the cell size is passed as the target load size. For example, an itemSize of 240
		// loads the image at 120 by 120.
		view.bind(items.get(position), itemSize / 2);
		view.setSelected(items.get(position).isSelected());
		view.setOnClick(handler);
		return convertView;
	}
}
