/*
 * Fills rows of a paged list with AppointmentMessage data, reusing each row's views through a
 * ViewHolder kept in the view tag. getView measures the occupation text to find how much width is
 * left. It then uses Paint.breakText to split the title, plus an optional name, across two
 * TextViews, and uses a third only when the rest still does not fit. The date button's text and
 * background come from the score first and then from the message type. Tapping the button sends
 * message 36 to the optional Handler. Tapping the row stores the user and partner ids in
 * preferences and opens the detail screen. Tapping the message area opens a theme detail screen
 * when the item has a nonzero create time. getKeyPrefix, getFilterKey and getItemKey give the
 * page-list base class its keys, with each item keyed by its user id.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.io.Serializable;

public class PushListDateAdapter extends PageListAdapter<AppointmentMessage> implements Serializable {
	private int screenWidth;
	private int itemHeight;
	private int imageWidth;
	/**
	 * Always 0 because it is the screen width times zero, so adding it to the second and third
	 * line widths leaves them unchanged.
	 */
	private int offset;
	private String imageUrl;
	/**
	 * Both fields are overwritten on every getView call and only describe the row bound most
	 * recently.
	 */
	private float doWhatTextWidth;
	private int charCount;
	private FrameActivity activity;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private Handler handler;
	/**
	 * Field initializers run after the superclass constructor returns, so this reads the inherited
	 * context as it stands at that point.
	 */
	private LayoutInflater inflater = LayoutInflater.from(context);
	
	
	public PushListDateAdapter(Activity _activity, PageList<AppointmentMessage> datas, String listName) {
		super(_activity, datas, listName);
		this.activity = (FrameActivity) _activity;
		this.screenWidth = MyApplication.deviceInfo.width;
		// dpToPx(90) / 288 is integer division before the multiplication. For example, 270 px
		// gives 0, so imageWidth is 0, while 576 px gives 2, so imageWidth is twice the screen
		// height.
		this.imageWidth = (MyApplication.deviceInfo.height) * (MyApplication.deviceInfo.dpToPx(90) / 288);
		this.offset = screenWidth * 0;
	}
	
	/**
	 * Same setup as the other constructor, but keeps a Handler for the date button's message 36.
	 */
	public PushListDateAdapter(Activity _activity, PageList<AppointmentMessage> datas, String listName,Handler handler) {
		super(_activity, datas, listName);
		this.activity = (FrameActivity) _activity;
		this.screenWidth = MyApplication.deviceInfo.width;
		this.imageWidth = (MyApplication.deviceInfo.height) * (MyApplication.deviceInfo.dpToPx(90) / 288);
		this.offset = screenWidth * 0;
		
		this.handler = handler;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder item;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.yh_date_list_item, null);
			item = new ViewHolder();
			item.messageLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
			
			item.tagView = (TextView) convertView.findViewById(R.id.dateList_item_tag);
			item.outLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
			item.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
			item.nickNameView = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
			item.auditView = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
			item.themeOneView = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
			item.themeTwoView = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
			item.timeView = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
			item.addressView = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
			
			item.doWhatView = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
			item.goldNumView = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
			item.replyNumView = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
			item.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
			item.ageView = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
			item.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
			item.distanceView = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
			item.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
			item.browseNumView = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
			item.commentsNumView = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
			item.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
			item.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
			item.sketchBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
			item.goldNumBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
			item.hasVideoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
			item.dateImgLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
			item.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
			item.contentView = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
			item.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
			item.outRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
			item.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
			
			item.themeThreeView = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
			item.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
			
			item.dateButtonLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
			item.dateButtonText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
			
			item.themeThreeGlobalLayout = (LinearLayout)convertView.findViewById(R.id.date_Theme_three_global_ll);
			
			new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		final AppointmentMessage message = getPageItem(position);
		
      //当为自己的约会时将约会的按钮隐藏
      item.dateButtonLayout.setVisibility(View.VISIBLE);
      // The VISIBLE reset just above matters because a recycled row may still be GONE from an
      // earlier item. This comparison unboxes the partner id and needs MyApplication.currentUser
      // to be non-null.
      if(message.getPartner().getId().longValue() == MyApplication.currentUser.getId())
      	item.dateButtonLayout.setVisibility(View.GONE);
		
		
		// A score of 1 takes precedence over the message type. A null score falls through to the
		// type switch. Types outside 0–6 leave the button's text and background as they are, and a
		// null type hides the button.
		if((message.getScore()!=null)&&(message.getScore() == 1)){
			item.dateButtonText.setText(StringDecoder.decode(""));
			item.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
		}else{
			if(message.getMessageType()!=null){
				switch (message.getMessageType()) {
				case 0:
					item.dateButtonText.setText(StringDecoder.decode(""));
					item.dateButtonLayout.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
					break;
				case 1:
					item.dateButtonText.setText(StringDecoder.decode(""));
					item.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 2:
					item.dateButtonText.setText(StringDecoder.decode(""));
					item.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 3:
					item.dateButtonText.setText(StringDecoder.decode(""));
					item.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 4:
				case 5:
				case 6:
					item.dateButtonText.setText(StringDecoder.decode(""));
					item.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				default:
					break;
				}
			}else{
				item.dateButtonLayout.setVisibility(View.GONE);
			}
		}
		
		//约会按钮
		item.dateButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				if (handler != null) // the three-argument constructor takes no handler
					handler.obtainMessage(36, Integer.valueOf(position)).sendToTarget();
			}
		});
		
		
		// The next screen gets the user and partner ids, and one more string value, through
		// preferences rather than intent extras. FLAG_ACTIVITY_CLEAR_TOP brings back an existing
		// instance of that screen and clears the activities above it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);
				PrefsUtils.putLong(StringDecoder.decode(""), message.getUserId());
				PrefsUtils.putLong(StringDecoder.decode(""), message.getPartner().getId());
				PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				context.startActivity(intent);
			}
		});
		
		// Only level 1 shows the video marker, and every other level hides it, so recycled rows do
		// not keep a stale marker.
		if (message.getLevel() == 1) {
			item.hasVideoLayout.setVisibility(View.VISIBLE);
		} else {
			item.hasVideoLayout.setVisibility(View.GONE);
		}
		
		// A non-null tag is used as the image URI for the date picture. A null tag hides the whole
		// image area.
		String tag = message.getTag();
		if (tag != null) {
			item.dateImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(tag)));
			item.dateImgLayout.setVisibility(View.VISIBLE);
		} else {
			item.dateImgLayout.setVisibility(View.GONE);
		}
		
		
		message.getWeight();
		item.doWhatView.setText(message.getOccupation());
		// The occupation's pixel width is measured with the view's own paint and subtracted from
		// the width available to the first title line.
		doWhatTextWidth = measureTextWidth(item.doWhatView, message.getOccupation());

		//第一行标题的可用宽度：屏幕宽度减去doWhatView的宽度和其余间距
		int themeOneWidth = (int) (screenWidth - doWhatTextWidth - MyApplication.deviceInfo.dpToPx(174));
		// Lines two and three share this width, which is the screen width minus 166 dp and does
		// not depend on the occupation text.
		int themeThreeWidth = screenWidth - MyApplication.deviceInfo.dpToPx(166);
		
		// Every row is forced to 164 dp, recomputed from the current density on each call.
		itemHeight = dpToPx(context,164);
		item.outRelativeLayout.getLayoutParams().height = itemHeight;
		
		String nameStr = message.getName();
		String titleOne = message.getTitle();
		// The name is joined to the title with a tab only when it is non-empty.
		if(!TextUtils.isEmpty(nameStr))
			titleOne = titleOne+"\t"+nameStr;
		
		Paint titlePaint = item.themeOneView.getPaint();  
		// breakText returns how many leading characters fit in the given width. For example, with
		// a 30-character title where 12 fit, oneTitle takes characters 0–11 and the other 18 go to
		// the later lines.
		int oneTextWidth = titlePaint.breakText(titleOne, true, themeOneWidth, null);
		String oneTitle = titleOne.substring(0, oneTextWidth);
		String oneThreeTitle = titleOne.substring(oneTextWidth, titleOne.length());
		charCount = titlePaint.breakText(oneThreeTitle, true, themeThreeWidth + offset, null);
		// breakText never returns more than the string length, so one of these two branches always
		// runs. If the rest fits on line two, the third-line container is hidden.
		if (charCount == oneThreeTitle.length()) {
			item.themeThreeGlobalLayout.setVisibility(View.GONE);
			String twoTitle = oneThreeTitle.substring(0, charCount);
			item.themeTwoView.setMaxWidth(themeThreeWidth);
			item.themeOneView.setMaxWidth(themeOneWidth);
			item.themeOneView.setText(oneTitle);
			item.themeTwoView.setText(twoTitle);
		} else if (charCount < oneThreeTitle.length()){
			item.themeThreeGlobalLayout.setVisibility(View.VISIBLE);
			charCount = titlePaint.breakText(oneThreeTitle, true, themeThreeWidth + offset, null);
			String twoTitle = oneThreeTitle.substring(0, charCount);
			String threeTitle = oneThreeTitle.substring(charCount, oneThreeTitle.length());
			
			item.themeTwoView.setMaxWidth(offset + themeThreeWidth);
			item.themeOneView.setMaxWidth(themeOneWidth);
			item.themeThreeView.setMaxWidth(themeThreeWidth+offset);
			item.themeOneView.setText(oneTitle);
			item.themeTwoView.setText(twoTitle);
			item.themeThreeView.setText(threeTitle);
		}
		
		String nickName = message.getPartner().getNickName();
		item.nickNameView.setText(nickName);
		int auditType = message.getRank();
		// The audit badge shows only for rank 1.
		item.auditView.setVisibility(auditType == 1 ? View.VISIBLE : View.GONE);
		int age = message.getPartner().getAge();
		item.ageView.setText(String.valueOf(age));
		int sex = message.getPartner().getSex();
		// Any value other than 0 gets the man drawables, including unexpected values.
		if (sex == 0) {	//女
			item.sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			item.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else {
			item.sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			item.sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		int vipLevel = message.getPartner().getVipLevel();
		if (vipLevel > 0) {
			item.vipImage.setVisibility(View.VISIBLE);
			item.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			item.vipImage.setVisibility(View.GONE);
		}
		
		if (null!=message.getPartner().getLabelIndex()) {
			// The label index is used directly as an index into labelsSecond, so it must be within
			// that array's bounds.
			String label = MyApplication.labelsSecond[message.getPartner().getLabelIndex()];
			item.tagView.setVisibility(View.VISIBLE);
			item.tagView.setText(label);
		} else {
			item.tagView.setVisibility(View.GONE);
		}
		
		
		// The weekday text is built from getCity() and then gets a suffix below that depends on
		// the count.
		String dateDay = DateUtils.formatWeekday(message.getCity(),StringDecoder.decode(""),null);
				
		// Counts 1–5 each append their own suffix, and 0 uses a different format with no suffix.
		// Any other count leaves the recycled time text unchanged.
		if (message.getCount() == 1) {
			item.timeView.setText(dateDay + StringDecoder.decode(""));
		} else if (message.getCount() == 2) {
			item.timeView.setText(dateDay + StringDecoder.decode(""));
		} else if (message.getCount() == 3) {
			item.timeView.setText(dateDay + StringDecoder.decode(""));
		} else if (message.getCount() == 4) {
			item.timeView.setText(dateDay + StringDecoder.decode(""));
		} else if (message.getCount() == 5) {
			item.timeView.setText(dateDay + StringDecoder.decode(""));
		} else if (message.getCount() == 0) {
			item.timeView.setText(DateUtils.formatWeekday(message.getCity(),StringDecoder.decode(""),StringDecoder.decode("")));
		}
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + message.getCreateTime());
		// A nonzero create time is used as the theme id for ThemeClickListener. Zero clears the
		// listener so a recycled row cannot open the previous item's theme.
		if (message.getCreateTime() != 0) {
			item.addressView.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			item.addressView.setTextColor(Color.parseColor(StringDecoder.decode("")));
			ThemeClickListener themeClickListener = new ThemeClickListener(message.getCreateTime());
			item.messageLayout.setOnClickListener(themeClickListener);
		} else {
			// Resource id 0 removes the background entirely.
			item.addressView.setBackgroundResource(0x00000000);
			item.addressView.setTextColor(Color.parseColor(StringDecoder.decode("")));
			item.messageLayout.setOnClickListener(null);
		}
		item.addressView.setText(message.getPhone());

		// getDistance() is unboxed here, so it must be non-null. Any nonzero value shows the gold
		// badge with the value's long form, for example 50.0 shown as 50, and switches the row to
		// the gold backgrounds.
		if (message.getDistance() == 0) {
			item.goldNumBgLayout.setVisibility(View.GONE);
			item.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
			item.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
		} else {
			String gold = String.format(activity.getResources().getString(R.string.date_goldNum), "" + message.getDistance().longValue());
			item.goldNumView.setText(gold);
			item.goldNumBgLayout.setVisibility(View.VISIBLE);
			item.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
			item.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}
		
		String distance = String.format(activity.getResources().getString(R.string.sponor_distance), formatDistance(message.getPartner().getDistance()));
		item.distanceView.setText(distance);
		
		// A rank of 0 is shown as 1 so at least one star appears. A positive rank fills that many
		// of 5 stars, so 3 shows 3 of 5. A negative rank uses the low bar with its absolute value
		// as both the star count and the rating, so -2 shows 2 of 2.
		int rank = message.getPartner().getRank();
		if (rank == 0) {
			rank = 1;
		}
		if (rank >= 0) {
			item.ratingBar.setVisibility(View.VISIBLE);
			item.lowRatingBar.setVisibility(View.GONE); 
			item.ratingBar.setNumStars(5);
			item.ratingBar.setRating(rank);
		} else {
			item.ratingBar.setVisibility(View.GONE);
			item.lowRatingBar.setVisibility(View.VISIBLE);
			item.lowRatingBar.setNumStars(Math.abs(rank));
			item.lowRatingBar.setRating(Math.abs(rank));
		}
		
		item.browseNumView.setText("" + message.getGender());
		// Heights above 10 show a fixed string instead of the number, and 10 or less show the
		// number itself.
		if (message.getHeight()>10) {
			item.replyNumView.setText(StringDecoder.decode("") );
		}else {
			item.replyNumView.setText("" + message.getHeight());
		}
		
		item.commentsNumView.setText("" + message.getEducation());
		
		imageUrl = CommonUtils.validOrEmpty(message.getPartner().getAvatarUrl());
		Uri uri = Uri.parse(imageUrl);
		item.headImage.setImageURI(uri);
		
        return convertView;
    }
	public static class ViewHolder {
		private LinearLayout outLayout;
		public SimpleDraweeView headImage;
		public TextView doWhatView;
	    public TextView nickNameView;
	    private TextView auditView;
	    public TextView themeOneView;
	    public TextView themeTwoView;
	    
	    public TextView timeView;
	    public TextView addressView;
	    
	    public TextView goldNumView;
	    public TextView replyNumView;
	    private ImageView sexImage;
	    private TextView ageView;
	    private ImageView vipImage;
	    private TextView distanceView;
	    private ImageView carImage;
	    private TextView browseNumView;
	    private TextView commentsNumView;
	    private RatingBar ratingBar;
	    private RatingBar lowRatingBar;
	    private LinearLayout sketchBgLayout;
	    private LinearLayout goldNumBgLayout;
	    private LinearLayout hasVideoLayout;
	    private RelativeLayout dateImgLayout;
	    private SimpleDraweeView dateImage;
	    public TextView contentView;
	    public LinearLayout contentLayout;
	    public RelativeLayout outRelativeLayout;
	    private RelativeLayout bottomLayout;
		public TextView tagView;
		public ImageView carThreeImage;
		private LinearLayout messageLayout;
		private LinearLayout dateButtonLayout;
		private TextView dateButtonText;
		
		public LinearLayout themeThreeGlobalLayout;
		
		public TextView themeThreeView;
	}
	
	/**
	 * Holds one theme id per row and passes it as a string to DateThemeDetailActivity through
	 * ActivityNavigator.
	 */
	class ThemeClickListener implements View.OnClickListener {
		long themeId = 0;
		
		public ThemeClickListener(long themeId) {
			this.themeId = themeId;
		}

		@Override
		public void onClick(View v) {
			ActivityNavigator.startActivityWithSerializable(context, DateThemeDetailActivity.class, StringDecoder.decode(""), themeId + "");
		}
	}
	
	/**
	 * Multiplies by the display density and adds 0.5 before truncating to the nearest pixel. For
	 * example, 90 dp at density 2.625 gives 236.25 + 0.5 = 236.75, which becomes 236.
	 */
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	@Override
	public String getKeyPrefix() {
		return this.getPageList().keyPrefix;
	}
	
	@Override
	public String getFilterKey() {
		return StringDecoder.decode("");
	}
	
	// 米转千米，保留两位小数
	private String formatDistance(Double input) {
        // The input is unboxed, so it must be non-null. For 1234 m, 1.234 × 100 rounds to 123,
        // giving "1.23". For 1500 m the result is "1.5", because trailing zeros are not padded.
        return String.valueOf(Math.round(input / 1000.0 * 100.0) / 100.0);
        }
	
	@Override
	public String getItemKey(AppointmentMessage obj) {
		// Keys each item by its user id, so two items with the same user id get the same key.
		return obj.getUserId() + "";
	}
	
	/**
	 * 计算指定TextView中文字的宽度
	 */
	public float measureTextWidth(TextView tv,String textViewString) {
	    // Uses the view's current paint, so the result follows that view's text size and typeface.
	    Paint paint = tv.getPaint();
	    return paint.measureText(textViewString);
	}
	
}
