/*
 * Offers four fixed entries in a full-screen list dialog, built in initViews from decoded strings.
 * TimeAdapter shows them with the same holder-based row layout as the day dialog and hides topText
 * on the first row. A tap dismisses the dialog and then gives the DateSelectListener the entry
 * text and an index one lower than the row position. That listener must be set through setListener
 * before any tap.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建约会的弹层(时间段)
 *
 */
public class DateTimeDialog extends Dialog{
	private Window window = null;
	private View contentView;
	private ListView listView;
	private List<String> items;
	private LayoutInflater inflater;
	public DateSelectListener listener;
	
	public DateTimeDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.yh_date_createdate_time, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(-1, -1);
		initViews();
	}
	
	void initViews(){
		listView = (ListView) findViewById(R.id.date_createdate_time_item_listview);
		// The list always holds four entries in this order, and both getCount and the reported
		// index depend on it.
		items = new ArrayList<String>();
		items.add(StringDecoder.decode(""));
		items.add(StringDecoder.decode(""));
		items.add(StringDecoder.decode(""));
		items.add(StringDecoder.decode(""));
		TimeAdapter adapter = new TimeAdapter();
		listView.setAdapter(adapter);
	}

	class TimeAdapter extends BaseAdapter {
		
		/**
		 * 获取item的size
		 */
		@Override
		public int getCount() {
			return items.size();
		}
		/**
		 * 获取item
		 */
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		/**
		 * 获取item position
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * 获取每个item的view
		 */
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
				ViewHolder holder;
				// Child views are inflated and cached only for a fresh row, and recycled rows
				// reuse the holder kept in the tag.
				if (view == null) {
					view = inflater.inflate(R.layout.yh_date_createdate_time_item,
							null);
					holder = new ViewHolder();
					holder.timeText = (TextView) view.findViewById(R.id.createdate_item_time_tx);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.createdate_item_time_ly);
					holder.topText = (TextView) view.findViewById(R.id.createdate_item_top_tx);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				holder.timeText.setText(items.get(position));
				// Row 0 hides topText and later rows show it, so visibility is set both ways for
				// recycled views.
				if (position == 0) {
					holder.topText.setVisibility(View.GONE);
				} else {
					holder.topText.setVisibility(View.VISIBLE);
				}
				// A new listener is attached on every bind so a recycled row captures its current
				// position.
				holder.timeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DateTimeDialog.this.dismiss();
						// Reports position minus one: the first row passes -1, the second 0 and
						// the fourth 2.
						listener.onDateSelected(items.get(position), position -1);
					}
				});
			return view;
		}
		public class ViewHolder {
			public TextView timeText,topText;
			public LinearLayout timeLayout;
		}
	}

	
	/**
	 * 数据回调
	 * @param listener
	 */
	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}
	/**
	 * 数据回调接口
	 *
	 */
	public interface DateSelectListener{
		public void onDateSelected(String name,Integer index);
	}

}
