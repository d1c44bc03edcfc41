/*
 * Base for the picker's list adapters: keeps the context and a data list that subclasses read in
 * getView.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有上下文和数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 更换数据并刷新
	 */
	public void update(List<T> items) {
		// Keeps the caller's list reference, then tells the attached list to redraw; a null list
		// shows as empty.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
