/*
 * Shows mall special entries as wide image banners sized for two across the screen, and opens the
 * mall detail screen for the tapped entry. The banner size is computed once in the constructor,
 * and every bind reapplies it and loads the entry's image. A tap stores a JumpMall with type 3 and
 * the entry id in MyApplication, then starts MallDetailActivity without extras.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.IdNamePair;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MallSpecialAdapter extends BaseAdapter{

	private Context context;
	
	private List<IdNamePair> items;
	
	private int itemWidth;
	
	/**
	 * Banner height in pixels, derived from itemWidth so every banner keeps the same ratio.
	 */
	private int itemHeight;
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	public MallSpecialAdapter(Context context, List<IdNamePair> items) {
		this.context = context;
		this.items = items;
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		int hPadding = deviceInfo.dpToPx(18);
		int superWidth = deviceInfo.screenWidth;
		itemWidth = superWidth/2 - hPadding;
		// The width is half the screen width minus 18dp, and the height is 4/9 of the width using
		// integer division. If dpToPx(18) returns 54, a 1080px width gives 486 by 216px.
		itemHeight = itemWidth*4/9;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		SpecialViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_special_item, null);
			holder = new SpecialViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.mall_special_item_img);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.mall_special_item_rl);
		    convertView.setTag(holder);
		}else{
			holder =  (SpecialViewHolder) convertView.getTag();
		}
		// The size is applied on every bind, so recycled views keep the same banner ratio.
		holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));
		final IdNamePair t = items.get(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(t.getImageUrl())));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 3 here differs from the 2 used for brand tiles. The target is set in shared
				// application state before the activity starts, and t.id is boxed as a Long.
				MyApplication.setJumpMall(new JumpMall(3,"",Long.valueOf(t.id)));
				ActivityNavigator.startActivityDirect(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}
	
	/**
	 * Image and container of one banner, looked up once per inflated view.
	 */
	private class SpecialViewHolder{
		SimpleDraweeView image;
		RelativeLayout container;
	}

}
