/*
 * Shows a full-screen action dialog with two choice rows and a back row. initViews wires all three
 * rows to one ClickListener that dispatches by view id. The first row calls FirstClickListener and
 * the second calls SecondClickListener, each before dismissing, while the back row only dismisses.
 * Callers set the labels and colour through the setters, and each choice needs its listener set
 * before it is tapped.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class DateListDialog extends Dialog{

	private Window window = null;
	private View contentView;
	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	private LinearLayout backLayout;
	private TextView customText;
	private TextView custom2Text;
	private TextView stringCustom2Text;
	private FirstClickListener firstListener;
	private SecondClickListener secondListener;
	private ClickListener clickListener;
	
	public DateListDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.yh_date_listdialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(-1, -1);
		clickListener = new ClickListener();
		initViews();
	}

	void initViews(){
		customLayout = (LinearLayout)contentView.findViewById(R.id.date_listdialog_custom_ly);
		customLayout.setOnClickListener(clickListener);
		custom2Layout = (LinearLayout)contentView.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickListener);
		customText = (TextView)contentView.findViewById(R.id.date_listdialog_custom_tx);
		custom2Text = (TextView)contentView.findViewById(R.id.date_listdialog_custom2_tx);
		stringCustom2Text = (TextView)contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
		backLayout = (LinearLayout)contentView.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * One instance serves all three rows, and the switch on getId chooses the action.
	 */
	public class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_listdialog_custom_ly:
				// The callback runs first and dismiss second, so the caller acts while the dialog
				// is still showing.
				firstListener.onFirstClick();
				DateListDialog.this.dismiss();
				break;
			case R.id.date_listdialog_custom2_ly:
				secondListener.onSecondClick();
				DateListDialog.this.dismiss();
				break;
			case R.id.date_listdialog__back_ly:       //取消
				DateListDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	}
	public void setCustomText(String text){
		customText.setText(text);
	}
	
	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	public void setCustomTextColor(String color){
		customText.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Also sets the second row and its companion label to VISIBLE, so the second choice shows
	 * after this call whatever visibility the layout gave it.
	 */
	public void setCustom2Text(String text){
		custom2Text.setText(text);
		custom2Layout.setVisibility(View.VISIBLE);
		stringCustom2Text.setVisibility(View.VISIBLE);
	}
	
	/**
	 * onClick calls this listener without a null check, so it must be set before the first row can
	 * be tapped.
	 */
	public void setFirstListener(FirstClickListener l){
		firstListener = l;
	}
	
	public void setSecondListener(SecondClickListener l){
		secondListener = l;
	}
	
	public interface FirstClickListener{
		public void onFirstClick();
	}
	
	public interface SecondClickListener{
		public void onSecondClick();
	}
	
}
