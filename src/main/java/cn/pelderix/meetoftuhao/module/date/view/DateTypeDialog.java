/*
 * Shows a full-screen picker that maps each of twelve fixed layout rows to a type name and a
 * numeric code. initViews attaches one shared ItemClickListener to every row. Its switch on the
 * view id sends that row's decoded name and code to the TypeSelectListener, then dismisses the
 * dialog. Any other view id falls through to default and does nothing. The listener must be set
 * through setListener before the user taps.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 创建约会的弹层(类型)
 *
 */
public class DateTypeDialog extends Dialog{

	private Window window = null;
	private View contentView;
	private ItemClickListener clickListener;
	
	/**
	 * One field per tappable row, each kept so the shared listener can be attached to it.
	 */
	private LinearLayout barLayout;
	private LinearLayout ktvLayout;
	private LinearLayout movieLayout;
	private LinearLayout sportLayout;
	private LinearLayout diningLayout;
	private LinearLayout showLayout;
	private LinearLayout goPlayLayout;
	private LinearLayout goStreetLayout;
	private LinearLayout holidayLayout;
	private LinearLayout cosmetologyLayout;
	private LinearLayout otherLayout;
	private LinearLayout riskLayout;
	
	private TypeSelectListener listener;
	
	public DateTypeDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.yh_date_createdate_type, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(-1, -1);
		clickListener = new ItemClickListener();
		initViews();
	}
	
	/**
	 * Every row looked up here needs a matching case in onClick, or tapping it neither reports nor
	 * dismisses.
	 */
	void initViews(){
		barLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_bar_ly);
		barLayout.setOnClickListener(clickListener);
		ktvLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_ktv_ly);
		ktvLayout.setOnClickListener(clickListener);
		movieLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_movie_ly);
		movieLayout.setOnClickListener(clickListener);
		sportLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_sport_ly);
		sportLayout.setOnClickListener(clickListener);
		diningLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_dining_ly);
		diningLayout.setOnClickListener(clickListener);
		showLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_show_ly);
		showLayout.setOnClickListener(clickListener);
		goPlayLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_goplay_ly);
		goPlayLayout.setOnClickListener(clickListener);
		goStreetLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_goStreet_ly);
		goStreetLayout.setOnClickListener(clickListener);
		holidayLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_haliday_ly);
		holidayLayout.setOnClickListener(clickListener);
		cosmetologyLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_cosmetology_ly);
		cosmetologyLayout.setOnClickListener(clickListener);
		riskLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_risk_ly);
		riskLayout.setOnClickListener(clickListener);
		otherLayout = (LinearLayout)contentView.findViewById(R.id.createdate_type_other_ly);//其他
		otherLayout.setOnClickListener(clickListener);
	}

	/**
	 * A single instance serves all twelve rows, and only the clicked view's id decides what is
	 * reported.
	 */
	public class ItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Codes are not in row order and skip numbers: dining 1, movie 2, ktv 3, sport 4, bar
			// 6, show 9, goStreet 13, goplay 14, haliday 15, cosmetology 16, risk 17, other 0.
			// Changing one changes what the listener receives.
			switch (v.getId()) {
			case R.id.createdate_type_dining_ly:
				// Each case reports before dismissing, so the listener runs while the dialog is
				// still showing.
				listener.onTypeSelected(StringDecoder.decode(""), 1);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_movie_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 2);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_goStreet_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 13);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_goplay_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 14);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_ktv_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 3);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_sport_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 4);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_bar_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 6);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_haliday_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 15);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_show_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 9);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_cosmetology_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 16);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_risk_ly:
				listener.onTypeSelected(StringDecoder.decode(""), 17);
				DateTypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_other_ly:
				// The row found under createdate_type_other_ly reports code 0, the lowest code in
				// this switch.
				listener.onTypeSelected(StringDecoder.decode(""), 0);
				DateTypeDialog.this.dismiss();
				break;
			// A click from any view without a case above leaves the dialog open.
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 数据回调
	 * @param listener
	 */
	public void setListener(TypeSelectListener listener) {
		this.listener = listener;
	}
	/**
	 * 数据回调接口
	 *
	 */
	public interface TypeSelectListener{
		/**
		 * typeCode arrives boxed, but the switch only ever passes a non-null literal.
		 */
		public void onTypeSelected(String typeName,Integer typeCode);
	}

}
