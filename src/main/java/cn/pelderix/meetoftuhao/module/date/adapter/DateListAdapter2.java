/*
 * Renders each appointment order in a paged list as a row whose background, status icon position,
 * status text and right-hand button depend on the order's total value (0, 2 or 3). It then fills
 * the fields all rows share: time label, address styling and theme text width. Clicks and long
 * presses are not handled here; they are posted to the Handler given to the constructor, using
 * codes 33, 36, 37, 50, 51 or 52, with the order as the message object. Because rows are recycled
 * through the holder stored in the view's tag, a property set in one branch stays on a reused row
 * unless the new branch sets it again. Orders whose total is not 0, 2 or 3 get none of the
 * branch-specific settings.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateListAdapter2 extends PageListAdapter<AppointmentOrder> {
	
	private LayoutInflater inflater;
	private Handler handler;
	private Context context;
	/**
	 * Pixel width of the default display, read once at construction and used only to cap the theme
	 * text width.
	 */
	int screenWidth;
	
	/**
	 * View references looked up once per inflated row and stored as that row's tag, so recycled
	 * rows skip findViewById.
	 */
	public class ItemHolder{
		RelativeLayout container , buttonLayout;//items的外层RelativeLayout
		LinearLayout statusLayout;//items的文字 信息显示ly
		ImageView statusImage;//items左侧状态图标
		TextView statusText;//items左侧状态文字
		TextView themeText;
		TextView timeText;//时间
		TextView addressText;//地址
		TextView buttonText , messageText;//右侧按钮文字、消息数
	}

	public DateListAdapter2(Handler handler , Context cxt, PageList<AppointmentOrder> pageItems) {
		super(cxt,pageItems);
		this.handler = handler;
		this.context = cxt;
		this.inflater = LayoutInflater.from(cxt);
		// The service name comes from StringDecoder; the cast assumes the returned service is a
		// WindowManager.
		WindowManager wm = (WindowManager) cxt.getSystemService(StringDecoder.decode(""));
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_createdatelist_item, null);
			holder = new ItemHolder();
			holder.container = (RelativeLayout)convertView.findViewById(R.id.createDateList_item_outer_rl);
			holder.statusLayout = (LinearLayout)convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			holder.statusImage = (ImageView)convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
			holder.statusText = (TextView)convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
			holder.themeText = (TextView)convertView.findViewById(R.id.createDateList_item_theme_tx);
			holder.timeText = (TextView)convertView.findViewById(R.id.createDateList_item_time_tx);
			holder.addressText = (TextView)convertView.findViewById(R.id.createDateList_item_address_tx);
			holder.buttonText = (TextView)convertView.findViewById(R.id.createDateList_item_btn_Tx);
			holder.buttonLayout = (RelativeLayout)convertView.findViewById(R.id.createDateList_item_btn_rl);
			holder.messageText = (TextView)convertView.findViewById(R.id.createDateList_item_msg_Tx);
			convertView.setTag(holder);
		}
		else
			holder = (ItemHolder)convertView.getTag();
		// Resets the status colour on every bind, because the state-1 case of total 0 and the
		// total 3 branch override it and a recycled row would otherwise keep that colour.
		holder.statusText.setTextColor(context.getResources().getColor(R.color.subject_color));
		if(getPageItem(position).getTotal() == 0){
			holder.container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
			//调整状态图标和文字的位置
			RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(-2, -2);
			linearParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.statusLayout.setLayoutParams(linearParams);
			//设置状态图标
			holder.statusImage.setImageResource(MyApplication.categoryIconAltMap.get(getPageItem(position).getMessage().getCategory()));
			//设置状态信息
			if(getPageItem(position).getMessage().getState()==1){
				holder.statusText.setText(StringDecoder.decode(""));
				holder.statusText.setTextColor(context.getResources().getColor(R.color.default_yellow));
			}else{
				holder.statusText.setText(StringDecoder.decode(""));
			}
			//响应右侧按钮
			holder.messageText.setVisibility(View.GONE);	//消息总数
			// A positive status is shown as a count badge, for example status 4 shows "4", and the
			// button becomes visible and posts code 33.
			if(getPageItem(position).getStatus()>0){
				holder.messageText.setVisibility(View.VISIBLE);
				holder.messageText.setText(getPageItem(position).getStatus()+"");
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(StringDecoder.decode(""));
				holder.buttonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
				holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured as final, and getPageItem runs at click time, so
						// the message carries whatever order sits at that position when the click
						// happens.
						handler.obtainMessage(33 , getPageItem(position)).sendToTarget();
					}
				});
			}else{
				holder.buttonLayout.setVisibility(View.GONE);
				holder.messageText.setVisibility(View.GONE);
			}
			holder.container.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					handler.obtainMessage(37 , getPageItem(position)).sendToTarget();
					return true;
				}
			});
		}
		else if(getPageItem(position).getTotal() == 2){
			// Total 2 uses the pressed icon map and keeps the count badge hidden; the button
			// depends on the rating below.
			holder.container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
			//调整状态图标和文字的位置
			RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(-2, -2);
			linearParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.statusLayout.setLayoutParams(linearParams);
			//设置状态图标
			holder.statusImage.setImageResource(MyApplication.categoryPressedIconMap.get(getPageItem(position).getMessage().getCategory()));
			//设置状态信息
			holder.statusText.setText(StringDecoder.decode(""));
			//设置事件响应
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.messageText.setVisibility(View.GONE);
			// A rating of 1 hides the button; any other rating shows it with a click that posts
			// code 51.
			if(getPageItem(position).getRating()==1){
				holder.buttonLayout.setVisibility(View.GONE);
			}else{
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(StringDecoder.decode(""));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
				//设置点击监听
				holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(51 , getPageItem(position)).sendToTarget();
					}
				});
			}
		}
		else if(getPageItem(position).getTotal() == 3){
			// Total 3 always shows the button and overrides the status text colour with a decoded
			// value.
			holder.container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
			//调整状态图标和文字的位置
			RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(-2, -2);
			linearParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.statusLayout.setLayoutParams(linearParams);
			//设置状态图标
			holder.statusImage.setImageResource(MyApplication.categoryPressedIconMap.get(getPageItem(position).getMessage().getCategory()));
			//设置状态信息
			holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			holder.statusText.setText(StringDecoder.decode(""));
			//设置事件响应
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.buttonText.setText(StringDecoder.decode(""));
			holder.buttonText.setTextColor(context.getResources().getColor(R.color.subject_color));
			holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
			//设置点击监听
			holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(StringDecoder.decode(""),StringDecoder.decode(""));
					// Uses obtainMessage(what, arg1, arg2, obj), so the receiver gets the position
					// in arg1, 0 in arg2 and the order in obj, unlike codes 33 and 51, which carry
					// only the order.
					handler.obtainMessage(52 , position, 0 ,getPageItem(position)).sendToTarget();
				}
			});
			holder.messageText.setVisibility(View.GONE);
		}
		
		// 其他项
		String dateWeeks = DateUtils.formatWeekday(getPageItem(position).getMessage().getDateTime(),StringDecoder.decode(""),null);
		// Periods 1 to 5 append a decoded suffix to the weekday-formatted date. Period 0 formats
		// the date with a second decoded pattern argument instead. Any other period leaves the
		// time text as it was, which on a recycled row is the previous order's time.
		if(getPageItem(position).getMessage().getTimePeriod() == 1){
			holder.timeText.setText(dateWeeks+StringDecoder.decode(""));
		}else if(getPageItem(position).getMessage().getTimePeriod() == 2){
			holder.timeText.setText(dateWeeks+ StringDecoder.decode(""));
		}else if(getPageItem(position).getMessage().getTimePeriod() == 3){
			holder.timeText.setText(dateWeeks+StringDecoder.decode(""));
		}else if(getPageItem(position).getMessage().getTimePeriod() == 4){
			holder.timeText.setText(dateWeeks+StringDecoder.decode(""));
		}else if(getPageItem(position).getMessage().getTimePeriod() == 5){
			holder.timeText.setText(dateWeeks+StringDecoder.decode(""));
		}
		else if(getPageItem(position).getMessage().getTimePeriod() == 0){
			holder.timeText.setText(DateUtils.formatWeekday(getPageItem(position).getMessage().getDateTime(),StringDecoder.decode(""),StringDecoder.decode("")));
		}

		//设置地点文字的背景图
		if (getPageItem(position).getMessage().getPlaceId() != 0){
			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		}
		else{
			// Resource id 0 removes the background, so a recycled row that previously had a place
			// does not keep the address badge.
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		}
		holder.addressText.setText(getPageItem(position).getMessage().getAddress());
		holder.themeText.setText(getPageItem(position).getMessage().getTheme());
		// For example, if dpToPx(195) gives 585 on a 1080-pixel-wide screen, the theme text is
		// capped at 495 pixels.
		holder.themeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));
		//设置点击监听
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts code 36 with the order for a normal tap on any row, whatever its total.
				handler.obtainMessage(36 , getPageItem(position)).sendToTarget();
			}
		});
		//设置长按事件
		holder.container.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(getPageItem(position).getTotal() == 0 || getPageItem(position).getTotal() == 3) {
					handler.obtainMessage(50 , getPageItem(position)).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}

	@Override
	public String getKeyPrefix() {
		// The key prefix comes from the backing PageList.
		return getPageList().keyPrefix;
	}

	@Override
	public String getItemKey(AppointmentOrder entityItem) {
		// Returns null for every order.
		return null;
	}

	@Override
	public String getFilterKey() {
		return StringDecoder.decode("");
	}
}
