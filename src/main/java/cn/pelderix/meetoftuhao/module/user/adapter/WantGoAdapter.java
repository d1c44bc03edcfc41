/*
 * Binds WantGo items to list rows and reports row taps to the given Handler. Each row's height
 * keeps a 710:300 width-to-height ratio on the screen width minus 20 dp, and only the first row
 * gets a 10 dp top margin. A row shows the item's image, title and cost, with the cost replaced by
 * a fixed text when it equals either of two fixed values. A tap sends message 111 with the row
 * position as arg2. setItems replaces the list and refreshes.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * "想去"列表
 */
public class WantGoAdapter extends BaseAdapter {

	private Vector<WantGo> items;
	private Context context;

	private int itemHeight;
	private ScreenInfo screen;

	private int topMargin;
	private Handler handler;

	public WantGoAdapter(Context context, Vector<WantGo> items,
			Handler handler) {
		super();

		// A null list becomes an empty Vector so getCount works from the start.
		this.items = items == null ? new Vector<WantGo>() : items;
		this.context = context;
		this.handler = handler;

		screen = MyApplication.deviceInfo;
		// Multiplying before dividing keeps integer precision: if the width minus dpToPx(20) is
		// 1020, the height is 1020 * 300 / 710 = 430.
		itemHeight = (screen.width - screen.dpToPx(20)) * 300
				/ 710;
		topMargin = screen.dpToPx(10);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WantGoHolder holder;

		if (convertView == null) {
			holder = new WantGoHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.want_go_item, null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.wantgo_item_rl);
			holder.bg = (SimpleDraweeView) convertView.findViewById(R.id.wantgo_bg_img);
			holder.maxText = (TextView) convertView.findViewById(R.id.wantgo_max_tx);
			holder.minText = (TextView) convertView.findViewById(R.id.wantgo_min_tx);
			convertView.setTag(holder);
		} else {
			holder = (WantGoHolder) convertView.getTag();
		}

		// This instance is replaced at once by the item at the row's position.
		WantGo w = new WantGo();

		w = items.get(position);

		// Fresh params on every bind, so a recycled row that was once first loses its top margin;
		// the width wraps content.
		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);

		if (position == 0) {
			p.topMargin = topMargin;
		}

		holder.itemLayout.setLayoutParams(p);

		holder.bg.setImageURI(Uri.parse(CommonUtils.validOrEmpty(w.getImageUrl())));
		holder.maxText.setText(w.getTitle());
		
		// Starts as the item's own cost and is swapped only when it equals one of the two fixed
		// values below.
		String cost = w.getCost();
		
		String firstValue = StringDecoder.decode("");
		String secondValue = StringDecoder.decode("");
		
		if((TextUtils.equals(w.getCost(), firstValue))||(TextUtils.equals(w.getCost(), secondValue))){
			cost = StringDecoder.decode("");
		}
		
		holder.minText.setText(cost);
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// arg1 is always 0 and the position travels in arg2, so the handler must read
				// arg2.
				handler.obtainMessage(111, 0, position).sendToTarget();
			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class WantGoHolder {
		public RelativeLayout itemLayout;
		public SimpleDraweeView bg;
		public TextView maxText;
		public TextView minText;
	}

	public void setItems(Vector<WantGo> items) {
		// Replaces the list reference as given and redraws.
		this.items = items;
		notifyDataSetChanged();
	}
}
