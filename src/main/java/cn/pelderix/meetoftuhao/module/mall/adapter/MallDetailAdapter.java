/*
 * Lays out goods from a paged list two per row and reports taps to a Handler supplied by the
 * caller. getCount halves the item count, rounding up. getView binds item position*2 to the left
 * cell and, when it exists, position*2+1 to the right cell, setting name, image, prices, a gender
 * mark and a tag icon. Tapping a cell's image or bottom area sends message 111 with that Goods to
 * the handler. formatPrice shortens large prices, and refresh clears selection flags and redraws.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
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
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;

import java.text.DecimalFormat;

@TargetApi(8)
public class MallDetailAdapter extends PageListAdapter<Goods>{

	private Context context;
	/**
	 * Side in pixels of each square goods image box, fixed at construction.
	 */
	private int itemSize;

	/**
	 * Receives message 111 with the tapped Goods, so the caller decides what a tap does.
	 */
	private Handler handler;

	// two goods per row
	@Override
	public int getCount() {
		// The count rounds up: 5 goods give (5+1)/2 = 3 rows, the last row with only a left cell,
		// and 0 goods give 0 rows.
		return (pageList.size() + 1)/2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself rather than a Goods, because one row holds two items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public MallDetailAdapter(Context context,PageList<Goods> pageList,Handler handler) {
		super(context, pageList);
		this.context = context;
		this.handler = handler;
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		int marginWidth = deviceInfo.dpToPx(24); 
		int superWidth = deviceInfo.screenWidth;
		// The side is half the screen width minus 24dp. If dpToPx(24) returns 72, a 1080px width
		// gives 540 - 72 = 468px.
		itemSize = superWidth / 2 - marginWidth;
		Logger.log("", StringDecoder.decode("")+itemSize);
	} 

	@TargetApi(8)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailViewHolder holder;
		// Only a fresh row is inflated and searched. The holder is stored as the tag so recycled
		// rows skip the lookups for both cells.
		if(convertView == null){
			holder = new DetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_detail_item, null);
			holder.leftBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll);
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly);
			holder.leftRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
			holder.leftHornImage = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
			holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
			holder.leftTagImage = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img);
			holder.leftNameText = (TextView) convertView.findViewById(R.id.detail_item_left_name_text);
			holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly);
			holder.leftFcoinText = (TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx);
			holder.leftCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly);
			holder.leftCoinText = (TextView) convertView.findViewById(R.id.detail_item_left_coin_tx);
			
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly);
			holder.rightBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
			holder.rightRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
			holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
			holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
			holder.rightTagImage = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img);
			holder.rightNameText = (TextView) convertView.findViewById(R.id.detail_item_right_name_text);
			holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly);
			holder.rightFcoinText = (TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx);
			holder.rightCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly);
			holder.rightCoinText = (TextView) convertView.findViewById(R.id.detail_item_right_coin_tx);
			
			convertView.setTag(holder);
		}else{
			holder = (DetailViewHolder) convertView.getTag();
		}
		// The left cell always exists, because position*2 is below the size for every position
		// under getCount. For example, row 2 binds items 4 and 5.
		final Goods leftGoods = getPageItem(position*2);
		// Both boxes are resized on every bind, even when the right cell will be hidden.
		holder.leftRelative.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
		holder.rightRelative.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

		//商品名字
		holder.leftNameText.setText(leftGoods.getName() + "");
		// Both price rows are hidden first and shown again only for a nonzero price, so a recycled
		// row never keeps a price from its previous goods.
		holder.leftCoinLayout.setVisibility(View.GONE);
		holder.leftFcoinLayout.setVisibility(View.GONE);
		//图片
		holder.leftImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(leftGoods.getImageUrl())));
		holder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message carries the goods captured in this bind. The listeners are replaced
				// on each bind, so a recycled row reports its current goods.
				handler.obtainMessage(111, leftGoods).sendToTarget();
			}
		});
		holder.leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, leftGoods).sendToTarget();
			}
		});
		// A price of exactly 0 leaves its row hidden. Otherwise formatPrice output is shown with a
		// decoded suffix.
		if(leftGoods.getCoinPrice() != 0){
			holder.leftCoinLayout.setVisibility(View.VISIBLE);
			holder.leftCoinText.setText((formatPrice(leftGoods.getCoinPrice()))+StringDecoder.decode(""));
		}
		if(leftGoods.getFcoinPrice() != 0){
			holder.leftFcoinLayout.setVisibility(View.VISIBLE);
			holder.leftFcoinText.setText((formatPrice(leftGoods.getFcoinPrice()))+StringDecoder.decode(""));
		}
		//限性别
		if(leftGoods.getForMan() != 0 && leftGoods.getForWoman() != 0 ){
			// Goods marked for both genders, or for neither in the last branch, hide the mark.
			// Only single-gender goods show the man or woman icon.
			holder.leftHornImage.setVisibility(View.GONE);
		}else if(leftGoods.getForMan() != 0){
			holder.leftHornImage.setVisibility(View.VISIBLE);
			holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
		}else if(leftGoods.getForWoman() != 0){
			holder.leftHornImage.setVisibility(View.VISIBLE);
			holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
		}else{
			holder.leftHornImage.setVisibility(View.GONE);
		}
		//特殊标志
		if(leftGoods.getTagType() != null){
			// A non-null tag first makes the icon visible. Type 1 and any value outside 0 to 7
			// hide it again, and each other type picks its own drawable.
			holder.leftTagImage.setVisibility(View.VISIBLE);
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			switch (leftGoods.getTagType()) {
			case 0:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
				break;
			case 1:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				holder.leftTagImage.setVisibility(View.GONE);
				break;
			case 2:
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
				break;
			case 3:
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
				break;
			case 4:
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
				break;
			case 5:
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
				break;
			case 6:
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
				break;
			case 7:
				holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
				break;
			default:
				holder.leftTagImage.setVisibility(View.GONE);
				break;
			}
		}else {
			// A null tag hides the icon, which also resets a recycled row.
			holder.leftTagImage.setVisibility(View.GONE);
		}
		
		
		final int index = position*2+1;
		// With an odd count, the last row's right index equals the size. For example, with 5
		// goods, row 2 has index 5 and hides the right cell. The VISIBLE branch restores a
		// recycled row that was last used as that short row.
		if(index >= pageList.size()){
			holder.rightLayout.setVisibility(View.GONE);
		}else{
			holder.rightLayout.setVisibility(View.VISIBLE);
			final Goods rightGoods = pageList.get(index);
			// The right cell uses the same tag mapping as the left one: type 1 and unknown types
			// hide the icon.
			if(rightGoods.getTagType() != null){
				holder.rightTagImage.setVisibility(View.VISIBLE);
				switch (rightGoods.getTagType()) {
				case 0:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
					break;
				case 1:
					holder.rightTagImage.setVisibility(View.GONE);
					break;
				case 2:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
					break;
				case 3:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
					break;
				case 4:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
					break;
				case 5:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
					break;
				case 6:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
					break;
				case 7:
					holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
					break;
				default:
					holder.rightTagImage.setVisibility(View.GONE);
					break;
				}
			}else {
				holder.rightTagImage.setVisibility(View.GONE);
			}
			holder.rightNameText.setText(rightGoods.getName() + "");
			// Same reset-then-show price handling as the left cell, so a recycled right cell drops
			// stale prices.
			holder.rightCoinLayout.setVisibility(View.GONE);
			holder.rightFcoinLayout.setVisibility(View.GONE);
			if(rightGoods.getCoinPrice() != 0){
				holder.rightCoinLayout.setVisibility(View.VISIBLE);
				holder.rightCoinText.setText((formatPrice(rightGoods.getCoinPrice()))+StringDecoder.decode(""));
			}
			if(rightGoods.getFcoinPrice() != 0){
				holder.rightFcoinLayout.setVisibility(View.VISIBLE);
				holder.rightFcoinText.setText((formatPrice(rightGoods.getFcoinPrice()))+StringDecoder.decode(""));
			}
			if(rightGoods.getForMan() != 0 && rightGoods.getForWoman() != 0){
				holder.rightHornImage.setVisibility(View.GONE);
			}else if(rightGoods.getForMan() != 0){
				holder.rightHornImage.setVisibility(View.VISIBLE);
				holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
			}else if(rightGoods.getForWoman() != 0){
				holder.rightHornImage.setVisibility(View.VISIBLE);
				holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
			}else{
				holder.rightHornImage.setVisibility(View.GONE);
			}
			holder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(111, rightGoods).sendToTarget();
				}
			});
			holder.rightImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(111, rightGoods).sendToTarget();
				}
			});
			holder.rightImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(rightGoods.getImageUrl())));
		}
		
		return convertView;
	}

	class DetailViewHolder{
		LinearLayout leftLayout;
		LinearLayout leftBottomLayout;
		RelativeLayout leftRelative;
		ImageView leftHornImage;
		SimpleDraweeView leftImage;
		ImageView leftTagImage;
		TextView leftNameText;
		LinearLayout leftFcoinLayout;
		TextView leftFcoinText;
		LinearLayout leftCoinLayout;
		TextView leftCoinText;
		LinearLayout rightLayout;
		LinearLayout rightBottomLayout;
		RelativeLayout rightRelative;
		ImageView rightHornImage;
		SimpleDraweeView rightImage;
		ImageView rightTagImage;
		TextView rightNameText;
		LinearLayout rightFcoinLayout;
		TextView rightFcoinText;
		LinearLayout rightCoinLayout;
		TextView rightCoinText;
	}

	/**
	 * Clears the selected flag on every goods in the page. getView does not read this flag.
	 */
	public void clearSelection() {
		for(Goods t:pageList.getList()){
			t.selected = false;
		}
	}
	
	
	/**
	 * Selections are cleared before notifyDataSetChanged, so the redraw already sees them cleared.
	 */
	public void refresh(){
		clearSelection();
		notifyDataSetChanged();
	}
	
	/**
	 * Prices of 10000 and up are divided by 10000, printed as Java's default double text and
	 * joined to a decoded suffix, so 25000 gives "2.5" and 10000 gives "1.0" before the suffix.
	 * Smaller prices are formatted with the decoded pattern in df.
	 */
	public String formatPrice(double price){
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		DecimalFormat df2 = new DecimalFormat(StringDecoder.decode(""));
		if(price >= 10000){
			return price/10000+StringDecoder.decode("");
		}else{
			return df.format(price);
		}
	}
	
	@Override
	public String getKeyPrefix() {
		return getPageList().keyPrefix;
	}

	@Override
	public String getFilterKey() {
		// The same decoded filter key is returned for every page.
		return StringDecoder.decode("");
	}

	@Override
	public String getItemKey(Goods t) {
		// The key is the goods id as text, so id 7 gives "7".
		return "" + t.getId();
	}

}
