/*
 * Backs a list of gift goods in which each cell is a third of the screen wide and shows an image,
 * a name and a price. getView reuses cells through a ViewHolder stored as the view tag, chooses
 * which of two prices to show, and highlights the single selected position. A tap toggles that
 * selection through selectPosition and then posts message 12 to the supplied Handler with the new
 * selected index and the tapped Goods.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftsAdapter extends BaseAdapter {
	private List<Goods> goods;
	private int itemWidth;
	/**
	 * Holds -1 when nothing is selected, so at most one cell is highlighted at a time.
	 */
	private int selectedPosition = -1;
	private Handler handler;

	public AdditionalGiftsAdapter(Context context, Handler handler,ArrayList<Goods> goods) {
		super();
		this.goods = goods;
		this.handler = handler;
		// three items fit across the screen
		this.itemWidth = MyApplication.deviceInfo.screenWidth / 3;
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + itemWidth);
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return goods.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
			// The fixed width is set only when the cell is inflated, and recycled cells keep it.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			holder.itemLayout.setLayoutParams(lp);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
			holder.coinNumText = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods item = goods.get(position);
		String giftPriceUnit;
		String price;
		int priceColor;
		// A nonzero primary price is shown with its own unit and color; only when it is exactly
		// 0.0 does the cell fall back to the secondary price.
		if (item.getPrimaryPrice() != 0.0){
			giftPriceUnit = StringDecoder.decode("");
			price = CommonUtils.formatNumber(item.getPrimaryPrice());
			priceColor = Color.parseColor(StringDecoder.decode(""));
		}else{
			giftPriceUnit = StringDecoder.decode("");
			price = CommonUtils.formatNumber(item.getSecondaryPrice());
			priceColor = Color.parseColor(StringDecoder.decode(""));
		}
		holder.nameText.setText(item.getName());
		holder.coinNumText.setTextColor(priceColor);
		holder.coinNumText.setText(price + giftPriceUnit);
		// Both branches set the background because a recycled cell may still carry the highlight
		// from another row.
		if(selectedPosition == position) {
			holder.itemLayout.setBackgroundResource(R.drawable.gift_select_box);
		} else {
			holder.itemLayout.setBackgroundResource(0);
		}
		holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(item.getImage())));

		// The listener is set again on every bind so that the captured position and item match the
		// row now shown.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the selected cell clears the selection, and tapping another moves it.
				// For example, with 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
				selectPosition((position == selectedPosition) ? (-1) : position);
				// Sent on deselect too, with arg1 -1, so the receiver sees both choosing and
				// clearing.
				handler.obtainMessage(12, selectedPosition, 0, item).sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView coinNumText;
		RelativeLayout itemLayout;
	}

	/**
	 * Redraws only on a real change, which clears the old highlight and draws the new one.
	 */
	private void selectPosition(int position) {
		if(position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}
}
