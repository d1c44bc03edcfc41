/*
 * Shows date themes as image cards whose height follows a fixed 300:710 ratio of the usable screen
 * width, with new and hot badges and a summary line. Tapping a card posts message 666 to the
 * Handler, with the position in arg2 and the theme as obj. The adapter keeps its own reference to
 * the PageList it passes to the superclass, and setData rewrites that list's contents in place.
 * Item keys are theme ids rendered as strings.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.util.List;

public class DateThemeAdapter extends PageListAdapter<DateTheme> {

	private Context context;
	private PageList<DateTheme> themes;
	private Handler handler;
	/**
	 * Card height in pixels, fixed at construction and applied to every row.
	 */
	private int itemHeight;
	private int topMargin;//第一个item距顶部的高度

	public DateThemeAdapter(Context context, PageList<DateTheme> themes, Handler handler, String itemKey) {
		super(context, themes, itemKey);
		this.context = context;
		this.themes = themes;
		this.handler = handler;
		int margin = dpToPx(context, 20);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		int screenW = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// Example: on a 1080-pixel screen at density 3, the margin is 60, so (1020 * 300) / 710 =
		// 430 by integer division.
		itemHeight = ((screenW - margin) * 300) / 710;
		
		topMargin = dpToPx(context, 10);
	}

	/**
	 * Clears and refills the list held by the shared PageList rather than replacing it, so every
	 * holder of that PageList sees the new items.
	 */
	public void setData(List<DateTheme> list) {
		themes.getList().clear();
		themes.getList().addAll(list);
		notifyDataSetChanged();
	}

	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel; for example,
		// 20dp at density 2.625 gives 52.5 + 0.5, which becomes 53.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the theme; getView reads themes directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ThemeHolder holder;
		final DateTheme theme = themes.get(position);
		
		if (convertView == null) {
			holder = new ThemeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, null);
			
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
			holder.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
			holder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
			holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			holder.minText= (TextView) convertView.findViewById(R.id.date_theme_min_tx);
			
			convertView.setTag(holder);
		} else {
			holder = (ThemeHolder) convertView.getTag();
		}
		
		// Fresh params are built on every bind, so a recycled row does not keep the first row's
		// extra top margin.
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if(position == 0){
			lParam.topMargin = topMargin;
		}
		holder.itemLayout.setLayoutParams(lParam);
		
		String imgUrl = CommonUtils.validOrEmpty(theme.getImageUrl()); 
		
		holder.bgImage.setImageURI(Uri.parse(imgUrl));
		
		// The max text is always hidden; only the summary line is shown.
		holder.maxText.setVisibility(View.GONE);
		holder.minText.setText(StringDecoder.decode("") + theme.getSummary());
		holder.newImage.setVisibility(theme.isNew()?View.VISIBLE:View.GONE);
		holder.hotImage.setVisibility(theme.isHot()?View.VISIBLE:View.GONE);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends 0 in arg1, the position in arg2 and the theme captured at bind time in
				// obj.
				handler.obtainMessage(666 , 0 , position , theme).sendToTarget();
			}
		});

		return convertView;
	}

	@Override
	public String getItemKey(DateTheme entityItem) {
		// The id is turned into a string by concatenation.
		return entityItem.getId() + "";
	}

	@Override
	public String getKeyPrefix() {
		return getPageList().keyPrefix;
	}

	@Override
	public String getFilterKey() {
		return StringDecoder.decode("");
	}

	class ThemeHolder {
		public SimpleDraweeView bgImage;
		public TextView maxText;
		public ImageView newImage;
		public ImageView hotImage;
		public TextView minText;
		
		public RelativeLayout itemLayout;//item 最外层layout
	}

}
