/*
 * Shows mall brand categories as square image tiles sized for three across the screen, and opens
 * the mall detail screen for a tapped category. The tile side is computed once in the constructor,
 * and every bind reapplies it and loads the category image. A tap stores a JumpMall with type 2
 * and the category id in MyApplication, then starts MallDetailActivity without extras.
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
import cn.pelderix.meetoftuhao.bean.Category;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MallBrandAdapter extends BaseAdapter{

	private Context context;
	
	private List<Category> items;
	
	/**
	 * Side of each square tile in pixels, fixed at construction from the screen width at that
	 * moment.
	 */
	private int itemWidth;
	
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
	public MallBrandAdapter(Context context, List<Category> items) {
		this.context = context;
		this.items = items;
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		int hPadding = deviceInfo.dpToPx(16);
		int superWidth = deviceInfo.screenWidth;
		// The side is one third of the screen width minus 16dp. If dpToPx(16) returns 48, a 1080px
		// width gives 360 - 48 = 312px.
		itemWidth = superWidth/3 - hPadding;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_main_item, null);
			holder = new BrandViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.mall_brand_item_img);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.mall_brand_item_rl);
		    convertView.setTag(holder);
		}else{
			holder =  (BrandViewHolder) convertView.getTag();
		}
		// Width and height are both itemWidth, so every tile is square. The params are set on
		// every bind, so recycled views get the same size.
		holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		final Category c = items.get(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(c.getImageUrl())));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The jump target is passed through shared application state, not the intent, so
				// it must be set before the activity starts. c.id is boxed with Long.valueOf.
				MyApplication.setJumpMall(new JumpMall(2, "", Long.valueOf(c.id)));
				ActivityNavigator.startActivityDirect(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}
	/**
	 * Image and container of one tile, looked up once per inflated view.
	 */
	private class BrandViewHolder{
		SimpleDraweeView image;
		RelativeLayout container;
	}

}
