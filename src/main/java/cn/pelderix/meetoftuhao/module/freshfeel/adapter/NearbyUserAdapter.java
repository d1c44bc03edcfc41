/*
 * Shows each User of a paged list as one row of a nearby-people list, and sends a tap on a row to
 * a user home screen. getView inflates the row layout only for a new view and caches its child
 * views in a ViewHolder stored as the view's tag. Every call then rebinds all children from
 * getPageItem(position). A tap stores the tapped user's id in preferences, then opens the
 * signed-in user's own home or another user's home, or goes through startActivityOrLogin when no
 * one is signed in. The three key methods give the paging base its cache prefix, filter key and
 * per-item key.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

import java.text.DecimalFormat;

public class NearbyUserAdapter extends PageListAdapter<User>{

	private LayoutInflater inflater;
	
	/**
	 * The inflater comes from the same context that is also put in the inherited field, and the
	 * click handler starts activities from that field.
	 */
	public NearbyUserAdapter(Context context, PageList<User> pageList) {
		super(context, pageList);
		this.inflater = LayoutInflater.from(context);
		// inherited field
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched with findViewById. The holder is stored as the
		// tag so a recycled view skips those lookups on later calls.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yh_nearby_list_item, null);
			holder = new ViewHolder();
			holder.listItemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_list_item_ll);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.nearby_listitem_name_text);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.nearby_listitem_vip_img);
			holder.womanAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
			holder.womanAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
			holder.manAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
			holder.manAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
			holder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
			holder.signatureText = (TextView) convertView.findViewById(R.id.nearby_listitem_signature_text);
			holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener replaces the previous one on every bind, so the captured position always
		// matches the item the recycled row now shows.
		holder.listItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The id is written before the sign-in check, so it is stored even when no user is
				// signed in.
				PrefsUtils.putString(StringDecoder.decode(""),""+getPageItem(position).getUserId());
				if(MyApplication.currentUser == null){
					ActivityNavigator.startActivityOrLogin(context, HomeActivity.class);
				}else if(getPageItem(position).getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()){
					intent.setClass(context, MeHomeActivity.class);
					context.startActivity(intent);
				}else{
					PrefsUtils.putLong(StringDecoder.decode(""), getPageItem(position).getUserId().longValue());
					intent.setClass(context, OthersHomeActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// The avatar URI is taken from the item's getJob value, passed through validOrEmpty before
		// parsing, and the name text comes from getIntro.
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(getPageItem(position).getJob())));
		holder.nameText.setText(getPageItem(position).getIntro());
		// The badge shows only for a non-null level above zero. The GONE branch is needed so a
		// recycled row that showed the badge does not keep it.
		if(getPageItem(position).getVipLevel() != null && getPageItem(position).getVipLevel() > 0){
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			holder.vipImage.setVisibility(View.GONE);
		}
		
		// Login type 0 selects the woman-age box and any other value selects the man-age box. Both
		// boxes get an explicit visibility so a recycled row never shows both.
		if(getPageItem(position).getLoginType() == 0){
			holder.manAgeLayout.setVisibility(View.GONE);
			holder.womanAgeLayout.setVisibility(View.VISIBLE);
			// getVipType is shown as text, and the text is cleared when it is null so the previous
			// row's value does not stay.
			if(getPageItem(position).getVipType() != null){
				holder.womanAgeText.setText(""+getPageItem(position).getVipType());
			}else {
				holder.womanAgeText.setText("");
			}
		}else{
			holder.womanAgeLayout.setVisibility(View.GONE);
			holder.manAgeLayout.setVisibility(View.VISIBLE);
			if(getPageItem(position).getVipType() != null){
				holder.manAgeText.setText(""+getPageItem(position).getVipType());
			}else {
				holder.manAgeText.setText("");
			}
		}
		
		// A non-null, nonzero district code is used directly as an index into
		// MyApplication.labelsSecond, so it must be within that array's bounds.
		if(getPageItem(position).getDistrictCode() !=null && getPageItem(position).getDistrictCode() !=0){
			holder.pointText.setVisibility(View.VISIBLE);
			holder.pointText.setText(MyApplication.labelsSecond[getPageItem(position).getDistrictCode()]);
		}else{
			holder.pointText.setVisibility(View.GONE);
		}
		
		holder.signatureText.setText(getPageItem(position).getZodiac());
		// getAltitude is divided by 1000.0 before the decoded pattern is applied, so 2500 becomes
		// 2.5, and then a decoded suffix is appended.
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		holder.distanceText.setText(df.format(getPageItem(position).getAltitude()/1000.0)+StringDecoder.decode(""));
		// equals(1) compares the boxed value, but a null getEducation still throws here. Values 1
		// and 2 and every other value each set their own decoded text.
		if(getPageItem(position).getEducation().equals(1)){
			holder.timeText.setText(StringDecoder.decode(""));
		}else if(getPageItem(position).getEducation().equals(2)){
			holder.timeText.setText(StringDecoder.decode(""));
		}else{
			holder.timeText.setText(StringDecoder.decode(""));
		}
		
		return convertView;
	}
	
	
	/**
	 * Holds the child views of one row, found once at inflation and reused for every later bind of
	 * that view.
	 */
	public static class ViewHolder{
		public LinearLayout listItemLayout;
		public SimpleDraweeView avatarImage;
		public TextView nameText;
		public ImageView vipImage;
		public RelativeLayout womanAgeLayout;
		public TextView  womanAgeText;
		public RelativeLayout manAgeLayout;
		public TextView manAgeText;
		public TextView pointText;
		public TextView signatureText;
		public TextView distanceText;
		public TextView timeText;
	}

	@Override
	public String getKeyPrefix() {
		// The prefix comes from the page list itself, so each list instance keeps its own cache
		// keys.
		return getPageList().keyPrefix;
	}

	@Override
	public String getFilterKey() {
		// The same decoded filter key is returned for every page.
		return StringDecoder.decode("");
	}

	@Override
	public String getItemKey(User t) {
		// The key is the user id as text, so id 42 gives "42".
		return "" + t.getUserId();
	}
	

}
