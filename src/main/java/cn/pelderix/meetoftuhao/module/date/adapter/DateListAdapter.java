/*
 * Binds a list of AppointmentMessage records to three row layouts: regular appointment rows, a
 * swipeable theme banner and an ad row, choosing the layout for each position from the message's
 * occupation field. getView inflates or reuses a row, caches its child views in a holder stored as
 * the view tag, then fills the row from the message. Regular rows split a composed theme text
 * across up to three TextViews by measuring it with the text paint. Most taps are posted to the
 * supplied Handler as messages with numeric what codes carrying the message, position or ad, while
 * avatar and address taps start activities directly. setData swaps the backing list and
 * refreshItem redraws it, both through notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the appointment list. The fields textWidth, itemHeight and breakIndex are
 * overwritten on every getView call and hold only the values of the row bound last.
 */
public class DateListAdapter extends BaseAdapter {
	/**
	 * View type ids returned by getItemViewType; they must stay below getViewTypeCount, which is
	 * 3, so that ListView can recycle rows per type.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_THEME = 1;
	private final int TYPE_AD=2;
	private final int TYPE_OTHER = 3;
	private String imageUrl;
	// 信息列表
	private List<AppointmentMessage> messages;
	/**
	 * Screen width in pixels, read once in the constructor; every width used for the theme text is
	 * derived from it.
	 */
	private int screenWidth;
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	private float textWidth;
	private int itemHeight;
	private int breakIndex;
	private int imageWidth;
	private int extraWidth;

	/**
	 * 构造方法
	 */
	public DateListAdapter(Context context, List<AppointmentMessage> messages,
			Handler handler) {
		this.handler = handler;
		// A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
		this.messages = messages == null ? new ArrayList<AppointmentMessage>()
				: messages;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Device metrics are read once at construction, so a later change in screen size is not
		// picked up by this adapter.
		screenWidth = MyApplication.deviceInfo.width;
		imageWidth =
				MyApplication.deviceInfo.height
						* (MyApplication.deviceInfo.scale(90) / 288);
		extraWidth = screenWidth * 0;

	}

	@Override
	public int getItemViewType(int position) {
		// Picks the row type by comparing the message's occupation with decoded marker strings; a
		// message matching neither is shown as a regular appointment row.
		if(StringDecoder.decode("").equals(messages.get(position).getOccupation())){
			return TYPE_THEME;

		}else if(StringDecoder.decode("").equals(messages.get(position).getOccupation())){
			return TYPE_AD;
		}else{
			return TYPE_ITEM;
		}
	}

	/**
	 * Must match the number of distinct values getItemViewType can return, or ListView may hand
	 * back a recycled view of the wrong layout.
	 */
	@Override
	public int getViewTypeCount() {
		// 返回有多少种栏目样式
		return 3;
	}

	@Override
	public int getCount() {
		// Each message maps to exactly one row, including theme and ad rows.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type decides both which layout to inflate and which holder class the tag is cast to
		// below.
		final int type = getItemViewType(position);
		ItemHolder item = null;
		ThemeHolder themeHolder = null;
		AdHolder adHolder=null;
		// With no recycled view, the layout for this type is inflated and its child views are
		// looked up once and kept in a holder on the view's tag.
		if (convertView == null) {
			switch (type) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.yh_date_list_item, null);
				item = new ItemHolder();
				item.msgLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_msg_ll);
				item.tagText= (TextView) convertView.findViewById(R.id.dateList_item_tag);
				item.outLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_out_ll);
				item.headImg = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_head_img);
				item.nickNameText = (TextView) convertView
						.findViewById(R.id.dateList_item_nickName_tx);
				item.auditText = (TextView) convertView
						.findViewById(R.id.dateList_item_audit_tv);
				item.themeOneText = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_one_tx);
				item.themeTwoText = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_two_tx);
				item.timeText = (TextView) convertView
						.findViewById(R.id.dateList_item_time_tx);
				item.addressText = (TextView) convertView
						.findViewById(R.id.dateList_item_adress_tx);
				item.doWhatText = (TextView) convertView
						.findViewById(R.id.dateList_item_doWhat_tx);
				item.goldNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_goldNum_tx);
				item.replyNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_replyNum_tx);
				item.sexImg = (ImageView) convertView
						.findViewById(R.id.dateList_item_sex_img);
				item.ageText = (TextView) convertView
						.findViewById(R.id.dateList_item_age_tx);
				item.vipImg = (ImageView) convertView
						.findViewById(R.id.dateList_item_vipLevel_img);
				item.distanceText = (TextView) convertView
						.findViewById(R.id.dateList_item_distance_tx);
				item.carImg = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_img);
				item.browseNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_browseNum);
				item.commentsNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_commentsNum);
				item.ratingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_rb);
				item.lowRatingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_low_rb);
				item.sketchBgLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_sketch_bg_fbg);
				item.goldNumBgLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_goldNum_bg_ll);
				item.hasVideoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
				item.dateImgLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
				item.dateImg = (SimpleDraweeView)convertView.findViewById(R.id.dateList_item_date_img);
				item.contentText = (TextView) convertView
						.findViewById(R.id.dateList_item_content_tx);
				item.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_content_ll);
				item.outRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_out_rl);
				item.bottomLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_bottom_rl);
				item.themeThreeText = (TextView)convertView
						.findViewById(R.id.dateList_item_theme_three_tx);
				item.carThreeImg = (ImageView)convertView
						.findViewById(R.id.dateList_item_car_three_img);
				item.themeThreeLayout = (LinearLayout)convertView
						.findViewById(R.id.date_Theme_three_global_ll);
				item.dateBtn=(LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
				item.dateBtnText=(TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
				item.carLevelIcon=(ImageView) convertView.findViewById(R.id.dateList_item_iv);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						imageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				convertView.setTag(item);
				break;

			case TYPE_THEME:
				convertView = inflater.inflate(
						R.layout.yh_date_list_theme_push_viewpager, null);
				themeHolder = new ThemeHolder();
				themeHolder.themeLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_theme_rl);
				themeHolder.viewPager = (ViewPager) convertView
						.findViewById(R.id.dateList_item_theme_viewpager);
				themeHolder.dotLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_themes_dot_ly);
				convertView.setTag(themeHolder);
				break;
			case TYPE_AD: {
				convertView = inflater.inflate(
						R.layout.yh_date_list_ad_push_item, parent, false);
				adHolder=new AdHolder();
				adHolder.headImg=(SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
				adHolder.nameText=(TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
				adHolder.descriptionText=(TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);
				convertView.setTag(adHolder);
			}
			break;
			default:
				break;
			}
		} else {
			// A recycled view arrives only from the same view type, so the tag can be cast to that
			// type's holder without checking.
			switch (type) {
			case TYPE_ITEM:
				item = (ItemHolder) convertView.getTag();
				break;
			case TYPE_THEME:
				themeHolder = (ThemeHolder) convertView.getTag();
				break;
			case TYPE_AD:
				adHolder=(AdHolder) convertView.getTag();
			default:
				break;
			}
		}

		// Declared final so the click listeners created below can capture the message bound to
		// this row.
		final AppointmentMessage message = messages.get(position);

		switch (type) {
//==========================================================约吧列表item========================================================================
		case TYPE_ITEM:
			
			// A tap on the row posts what code 35 with the whole message as obj.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(35, message).sendToTarget();
				}
			});

			//约吧列表各个约吧的按钮状态下的判断=============================================================================================
			item.dateBtn.setVisibility(View.VISIBLE);
			// A score of 1 overrides the message type, so the button always shows that state's
			// text and background regardless of messageType.
			if (message.getScore() != null && message.getScore()==1) {
				item.dateBtnText.setText(StringDecoder.decode(""));
				item.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else {
				// messageType 0 gets its own background; types 1 to 6 share the other shape with
				// their own text; any other value leaves text and background as set on the reused
				// view.
				if(message.getMessageType()!=null){
					switch(message.getMessageType()){
						case 0:
							item.dateBtnText.setText(StringDecoder.decode(""));
							item.dateBtn.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
							break;
						case 1:
							item.dateBtnText.setText(StringDecoder.decode(""));
							item.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break; 
						case 2:
							item.dateBtnText.setText(StringDecoder.decode(""));
							item.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 3:
							item.dateBtnText.setText(StringDecoder.decode(""));
							item.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 4:
						case 5:
						case 6:
							item.dateBtnText.setText(StringDecoder.decode(""));
							item.dateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						default:
							break;
					}
				}else{
					// With no message type the button is hidden; the setVisibility(VISIBLE) call
					// above brings it back when the recycled view is reused for a row that has
					// one.
					item.dateBtn.setVisibility(View.GONE);
				}
			}
			// The button posts what code 36 with the row position, not the message, so the
			// receiver must index the list it holds.
			item.dateBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
					handler.obtainMessage(36, position).sendToTarget();
				}
			});

			// A long press posts what code 10 with the position as arg1 and the message as obj,
			// and returns true so no normal click follows.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					handler.obtainMessage(10, position, 0, message)
							.sendToTarget();
					return true;
				}
			});
			// The marker layout is shown only for level 1; every other level hides it.
			if(message.getLevel() == 1){
				item.hasVideoLayout.setVisibility(View.VISIBLE);
			}else{
				item.hasVideoLayout.setVisibility(View.GONE);
			}
			// Any non-null tag shows the image layout; validOrEmpty is applied to the tag before
			// it is parsed as the image URI.
			String tag = message.getTag();
			if(tag!=null){
				item.dateImg.setImageURI(Uri.parse(CommonUtils.validOrEmpty(tag)));
				item.dateImgLayout.setVisibility(View.VISIBLE);
			}else{
				item.dateImgLayout.setVisibility(View.GONE);
			}
			
			

			item.doWhatText.setText(message.getOccupation());

			// Available widths for the three theme lines; the first line shares its row with
			// doWhatText, so its width depends on that text's measured width.
			int itemNickNameLength = 0;// 主题第一行可用宽度
			int itemContentLayoutLength = 0;// 主题第二行可用宽度
			int itemContentLayoutLengthNew = 0;// 主题换到第三行时第二行的可用宽度

			// Measured with doWhatText's own paint after its text is set, so the first-line width
			// follows the real rendered width of the occupation text.
			textWidth = measureTextWidth(item.doWhatText, item.doWhatText.getText().toString());

			// For example, with screenWidth 1080, textWidth 200 and scale(174) returning 261, the
			// first line may use 1080 - 200 - 261 = 619 pixels.
			itemNickNameLength = (int) (screenWidth -
					textWidth
					- MyApplication.deviceInfo.scale(174));

			// The second line has no neighbouring text, so it only subtracts a fixed scaled margin
			// from the screen width.
			itemContentLayoutLength = screenWidth -
					MyApplication.deviceInfo.scale(166);

			itemContentLayoutLengthNew = itemContentLayoutLength
					+ extraWidth;

			// The row height is set explicitly on every bind, so a recycled view never keeps a
			// height set elsewhere.
			itemHeight = MyApplication.deviceInfo.scale(164);

			item.outRelativeLayout.getLayoutParams().height = itemHeight;

			String theme = message.getDistrict();// 主题内容
			String userNickName = message.getName();

			// The theme text is the district, followed by a tab and the name when the name is not
			// empty.
			if (!TextUtils.isEmpty(userNickName)) {// 合成主题内容
				theme += "\t" + userNickName;
			}

			String oneLine = "";// 主题内容第一行文字
			String twoLine = "";// 主题内容第二行文字
			String threeLine="";
			Paint paint = item.themeOneText.getPaint();// 获取主题文字对象的画笔

			// breakText counts how many leading characters of the theme fit in the first-line
			// width; for a 30-character theme where 12 fit, b is 12 and oneLine is characters 0 to
			// 11.
			int b = paint.breakText(theme, true, itemNickNameLength, null);// 获取一行文字的长度

			oneLine = theme.substring(0, b);// 把主题中的一行文字赋值给第一行文字

			// The rest of the theme, the remaining 18 characters in that example, is fitted into
			// the second line next.
			String secondLine = theme.substring(b, theme.length());// 截取主题内容第二段位置开始往后的文字

			breakIndex = paint.breakText(secondLine, true, itemContentLayoutLength, null);

			// If all remaining characters fit in the second-line width, the row uses two lines and
			// the third-line layout is hidden.
			if (breakIndex == secondLine.length()) {// 剩余文字一行放得下
				item.themeThreeLayout.setVisibility(View.GONE);
				twoLine = secondLine.substring(0, breakIndex);
				item.themeTwoText.setMaxWidth(itemContentLayoutLength);
				item.themeOneText.setMaxWidth(itemNickNameLength);
				item.themeOneText.setText(oneLine);
				item.themeTwoText.setText(twoLine);
			} else if (breakIndex < secondLine.length()) {

				// Otherwise the remainder is broken again with the third-line width, and
				// everything after that break, however long, goes to the third TextView.
				item.themeThreeLayout.setVisibility(View.VISIBLE);
				breakIndex = paint.breakText(secondLine, true, itemContentLayoutLengthNew,
						null);// 获取二行文字的长度
				twoLine = secondLine.substring(0, breakIndex);
				threeLine = secondLine.substring(breakIndex,secondLine.length());
				
				item.themeTwoText.setMaxWidth(itemContentLayoutLengthNew);
				item.themeOneText.setMaxWidth(itemNickNameLength);
				item.themeThreeText.setMaxWidth(itemContentLayoutLengthNew);
				item.themeOneText.setText(oneLine);
				item.themeTwoText.setText(twoLine);
				item.themeThreeText.setText(threeLine);
			}

			item.nickNameText.setText(message.getPartner().getNickname());//用户昵称

			// 是否审核
			item.auditText.setVisibility(message.getRank() ==
					1 ? View.VISIBLE : View.GONE);

			// The partner's age is shown as a plain number.
			int age = message.getPartner().getAge();//用户年龄
			item.ageText.setText(String.valueOf(age));

			//背景颜色及性别图标
			if (message.getPartner().getGender() ==
					0) {
				// Gender 0 selects the woman background and icon; any other value selects the man
				// ones.
				item.sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
				item.sexImg.setImageResource(R.drawable.icon_sex_woman);
			} else {
				item.sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
				item.sexImg.setImageResource(R.drawable.icon_sex_man);
			}

			//VIP显示
			if (message.getPartner().getVipLevel() >
					0) {
				// Any VIP level above 0 shows the same label; the level value itself is not shown.
				item.vipImg.setVisibility(View.VISIBLE);
				item.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				item.vipImg.setVisibility(View.GONE);
			}
			
			//标签显示
			if(message.getPartner().getLabelIndex()!=null){
				// labelIndex is used directly as an index into MyApplication.labelsSecond, so it
				// must lie within that array's bounds.
				String tagStr=MyApplication.labelsSecond[message.getPartner().getLabelIndex()];
				item.tagText.setVisibility(View.VISIBLE);
				item.tagText.setText(tagStr);
			}else{
				item.tagText.setVisibility(View.GONE);
			}
			
			
			
			// time holds the formatted weekday of the message's city field; remark values 1 to 5
			// append a different decoded suffix to it.
			String time = "";
			String week = "";
			time = DateUtils.formatWeekday(
					message.getCity(),
					StringDecoder.decode(""),
					null);

			// Each remark value picks its own suffix; only remark 0 formats the weekday again with
			// a second pattern instead of a suffix.
			if (message.getRemark() ==
					1) {
				week = time + StringDecoder.decode("");
				item.timeText.setText(week);
			} else if (message.getRemark() ==
					2) {
				week = time + StringDecoder.decode("");
				item.timeText.setText(week);
			} else if (message.getRemark() ==
					3) {
				week = time + StringDecoder.decode("");
				item.timeText.setText(week);
			} else if (message.getRemark() ==
					4) {
				week = time + StringDecoder.decode("");
				item.timeText.setText(week);
			} else if (message.getRemark() ==
					5) {
				week = time + StringDecoder.decode("");
				item.timeText.setText(week);
			} else if (message.getRemark() ==
					0) {
				// Remark 0 passes a non-null third argument to formatWeekday, unlike the call that
				// built time.
				week = DateUtils.formatWeekday(
						message.getCity(),
						StringDecoder.decode(""),
						StringDecoder.decode(""));

				item.timeText.setText(week);
			}

			//把地址进行处理
			if(message.getCreateTime()!=0){
				// A non-zero createTime makes the address look like a link and makes the whole
				// user row open the theme detail screen with that value.
				item.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				item.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				// A new listener is built on every bind, so it always carries this row's
				// createTime even on a recycled view.
				AddressClickListener addressClickListener=new AddressClickListener(message.getCreateTime());
				
				item.msgLayout.setOnClickListener(addressClickListener);
			}else{
				// Resource 0 clears the background, and the null listener stops a recycled row
				// from opening the previous row's detail screen.
				item.addressText.setBackgroundResource(0);
				item.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				item.msgLayout.setOnClickListener(null);
			}
			
			item.addressText.setText(message.getPhone());

			item.doWhatText.setText(message.getOccupation());

			// A value of 0 hides the gold badge and uses the plain backgrounds; any other value
			// shows the badge and the gold backgrounds.
			if (message.getDistance() == 0) {
				item.goldNumBgLayout.setVisibility(View.GONE);
				item.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
				item.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
			} else {
				// Only the whole part is shown: a value of 150.7 gives longValue 150, which is
				// formatted into the date_goldNum string.
				String goldNum = String.format(context.getResources()
						.getString(R.string.date_goldNum), "" +
						message.getDistance().longValue());
				item.goldNumText.setText(goldNum);
				item.goldNumBgLayout.setVisibility(View.VISIBLE);
				item.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
				item.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
			}
			
			// The partner distance is divided by 1000 before formatting; for 2500 the formatter
			// receives 2.5, and a null or NaN distance shows 0.
			Double distance = message.getPartner().getDistance();
			String distanceStr = String.format(context.getResources()
							.getString(R.string.sponor_distance),
					(distance == null || Double.isNaN(distance)) ?
							0d : CommonUtils.formatNumber(distance / 1000));
			item.distanceText.setText(distanceStr);

			// The car icon appears only for car level 5.
			if (message.getPartner().getCarLevel() == 5) {
				item.carLevelIcon.setVisibility(View.VISIBLE);
			} else {
				item.carLevelIcon.setVisibility(View.GONE);
			}

			item.browseNumText.setText("" + message.getGender());


			// Counts above 10 are replaced with a fixed decoded text; for example 11 shows that
			// text while 10 shows "10".
			if(message.getReply() > 10){
				item.replyNumText.setText(StringDecoder.decode(""));
			}else{
				item.replyNumText.setText(""+message.getReply());
			}
			
			

			item.commentsNumText.setText("" + message.getEducation());
			//校验头像==================================================
			imageUrl = CommonUtils.validOrEmpty(message.getPartner()
					.getAvatarUrl());
			// validOrEmpty is applied to the avatar URL before parsing, and the result is kept in
			// the imageUrl field until the next bind overwrites it.
			item.headImg.setImageURI(Uri.parse(imageUrl));

			item.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The partner's user id is written to preferences before the activity starts;
					// the intent itself carries no extras.
					PrefsUtils.saveLong(StringDecoder.decode(""), message
							.getPartner().getUserId());
					Intent intent = new Intent(context,
							OthersHomeActivity.class);
					context.startActivity(intent);
				}
			});

			// When the stored flag is true, or absent since its default is true, binding position
			// 0 posts what code 1; this happens on every rebind of that row while the flag stays
			// true.
			if (PrefsUtils.getBoolean(StringDecoder.decode(""),
					true) && position == 0) {
				handler.obtainMessage(
						1)
						.sendToTarget();
			}
			break;
//======================================================顶部主题=====================================================================
		case TYPE_THEME:
			
			// A theme row with no themes is hidden instead of removed, so it still occupies its
			// position in the list.
			List<DateTheme> themes = message.getDateThemes();
			if (themes != null && themes.size() > 0) {
				convertView.setVisibility(View.VISIBLE);
				// The banner keeps a 672:312 ratio of the width less a margin; with width 1080 and
				// scale(20) returning 40, the height is 1040 * 312 / 672 = 482 after integer
				// division.
				themeHolder.themeLayout.getLayoutParams().height =
						(MyApplication.deviceInfo.width - MyApplication.deviceInfo
								.scale(20)) * 312 / 672;
				// A new pager adapter is built on every bind, and the pager is reset to page 0.
				ThemePagerAdapter themePagerAdapter =
						new ThemePagerAdapter(
								context, handler, themes);
				themeHolder.viewPager.setAdapter(themePagerAdapter);// 数据适配器
				themeHolder.viewPager.setCurrentItem(0);
				int size = themes.size();
				// Dots are rebuilt for more than one theme, and the new listener replaces any
				// earlier one; with a single theme the dot row is hidden and no listener is set.
				if (size > 1) {// 多于一页时显示小圆点
					themeHolder.dotLayout.setVisibility(View.VISIBLE);
					themeHolder.viewPager
							.setOnPageChangeListener(new DotPageListener(size,
									createDots(size, themeHolder.dotLayout)));
				} else {
					themeHolder.dotLayout.setVisibility(View.GONE);
				}

			} else {
				convertView.setVisibility(View.GONE);
			}
			break;
//========================================================广告部分==============================================================
			case TYPE_AD:
				
				// Declared final so the click listener can post this ad; a null ad hides the whole
				// row.
				final Ad ad=message.getAd();
				if(ad!=null){
					convertView.setVisibility(View.VISIBLE);
					// Title, link and remark are each applied only when non-empty; the title is
					// used as the image URI and the link as the name text.
					if(!TextUtils.isEmpty(ad.getTitle())){
						adHolder.headImg.setImageURI(Uri.parse(CommonUtils.validOrEmpty(ad.getTitle())));
					}
					if(!TextUtils.isEmpty(ad.getLink())){
						adHolder.nameText.setText(ad.getLink());
					}
					if(!TextUtils.isEmpty(ad.getRemark())){
						adHolder.descriptionText.setText(ad.getRemark());
					}
					
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap on the ad row posts what code 37 with the ad as obj.
							handler.obtainMessage(37,
									ad).sendToTarget();
						}
					});
				}else{
					convertView.setVisibility(View.GONE);
				}
				

			break;
			
			
			
			
		}

		return convertView;
	}

	/**
	 * Caches the child views of a regular row so getView avoids repeated findViewById calls when
	 * the view is reused.
	 */
	public static class ItemHolder {
		public SimpleDraweeView headImg;// 用户头像
		public TextView nickNameText;// 用户昵称
		private TextView auditText;//设置审核
		public TextView themeOneText;// 主题内容第一行
		public TextView themeTwoText; // 主题内容第二行
		public TextView timeText;// 时间
		public TextView addressText; // 地点
		public TextView doWhatText;
		public TextView goldNumText;
		public TextView replyNumText;
		public TextView tagText; // 标签
		private TextView ageText; // 年龄
		public TextView contentText; // 内容
		public LinearLayout contentLayout;
		private ImageView sexImg; // 性别
		private ImageView vipImg; // Vip
		private TextView distanceText; // 距离
		private ImageView carImg; // 汽车
		private TextView browseNumText; // 浏览量
		private TextView commentsNumText; // 评论量
		private RatingBar ratingBar; // 用户星级
		private RatingBar lowRatingBar; // 低排名用户星级
		private LinearLayout sketchBgLayout; // 背景
		private LinearLayout goldNumBgLayout;
		public RelativeLayout bottomLayout;
		public RelativeLayout outRelativeLayout;
		public LinearLayout outLayout;
		private LinearLayout hasVideoLayout;
		private LinearLayout msgLayout; // 整个用户行
		public ImageView carThreeImg; // 三行主题汽车
		public TextView themeThreeText; // 三行主题
		public LinearLayout themeThreeLayout;
		private LinearLayout dateBtn;//新的约按钮
		private TextView dateBtnText;//新的约内容
		private ImageView carLevelIcon;//汽车图标
		private RelativeLayout dateImgLayout;
		private SimpleDraweeView dateImg;
	}

	/**
	 * Caches the banner container, its pager and the dot container of a theme row.
	 */
	class ThemeHolder {

		private RelativeLayout themeLayout;
		private LinearLayout dotLayout;// 放小圆点的容器
		private ViewPager viewPager;
	}
	
	/**
	 * Caches the image and the two texts of an ad row.
	 */
	class AdHolder {
		private SimpleDraweeView headImg;
		private TextView nameText;
		private TextView descriptionText;
	}

	/**
	 * 动态添加小圆点
	 */
	private List<ImageView> createDots(int count, LinearLayout dotsly) {

		// Returns the dots in page order, so DotPageListener can index them with the page
		// position.
		List<ImageView> dots = new ArrayList<ImageView>();
		// Old dots are removed first, so rebinding a recycled theme row does not add a second set.
		dotsly.removeAllViews();
		int dotSize = MyApplication.deviceInfo.scale(6);
		for (int i = 0; i < count; i++) {
			ImageView dotIv = new ImageView(context);
			// The first dot starts focused to match the pager being set to page 0 in getView.
			if (i == 0) {
				dotIv.setImageResource(R.drawable.home_dot_focused);
			} else {
				dotIv.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams lp1 =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, while the dot size is scaled through deviceInfo.
			lp1.setMargins(8, 0, 8, 0);
			lp1.width = dotSize;
			lp1.height = dotSize;
			dotIv.setLayoutParams(lp1);
			dotsly.addView(dotIv);
			dots.add(dotIv);
		}
		return dots;
	}

	/**
	 * 圆点监听器
	 */
	class DotPageListener implements ViewPager.OnPageChangeListener {

		/**
		 * dotCount must not exceed the size of dots, since onPageSelected indexes the list for
		 * every value below it.
		 */
		int dotCount;
		List<ImageView> dots;

		public DotPageListener(int dotCount, List<ImageView> dots) {
			this.dotCount = dotCount;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Focuses the dot for the selected page and resets all others, so exactly one dot is
			// focused after each page change.
			dots.get(position).setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < dotCount; i++) {
				if (i != position) {
					dots.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
	}

	/**
	 * Returns the width in pixels that the text would take with the given view's paint, including
	 * its text size and typeface.
	 */
	public float measureTextWidth(TextView item, String text) {
		Paint p = item.getPaint();

		return p.measureText(text);
	}

	/**
	 * 设置数据并刷新列表
	 */
	public void setData(List<AppointmentMessage> datas) {
		// A null list keeps the current data, but the list is still redrawn.
		if (datas != null) this.messages = datas;
		notifyDataSetChanged();
	}

	/**
	 * 更新一个item
	 */
	public void refreshItem(int pos) {
		// Proceeds only when pos is within the list: with 5 messages pos 4 passes and pos 5 does
		// not; the whole list is redrawn, not just that row.
		if (messages != null && messages.size() >= pos + 1) {
			notifyDataSetChanged();

		}
	}


	class AddressClickListener implements View.OnClickListener{
		
		/**
		 * Holds the message's createTime captured at bind time; onClick passes it on as a string.
		 */
		long locationId=0L;
		public AddressClickListener(long locationId){
			this.locationId=locationId;
		}
		@Override
		public void onClick(View v) {
				// Opens DateThemeDetailActivity through ActivityNavigator, passing the id as a
				// string extra under a decoded key.
				ActivityNavigator.startActivityWithSerializable
				(context,
						DateThemeDetailActivity.class,
						StringDecoder.decode(""),
						locationId+"");
		}
		
	}
	
}
