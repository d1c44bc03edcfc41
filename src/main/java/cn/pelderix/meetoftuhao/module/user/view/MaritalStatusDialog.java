/*
 * Shows a full-width list of five status rows and reports the tapped one to a listener as a
 * decoded label with an integer code from 1 to 5. The constructor inflates the layout, looks up
 * the rows in initViews, and attaches one handler per row that calls the listener and then
 * dismisses. Touching outside the dialog closes it with no callback.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 婚姻状况对话框
 *
 */
public class MaritalStatusDialog extends Dialog {
	private View contentView;//内容view
	private Window window = null;
	private LinearLayout unmarriedLayout;
	private LinearLayout loveLayout;
	private LinearLayout marriedLayout;
	private LinearLayout divorceLayout;
	private LinearLayout secretLayout;
	private OnMaritalStatusSelectListener listener;
	
	public MaritalStatusDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_maritalstatusdialog, null);
		setContentView(contentView);
		// The layout call below uses -1 for a screen-wide width and -2 for a content-high height.
		// initViews must come after setContentView and before the handlers, which use the fields
		// it sets.
		window = getWindow();
		//设定宽度为全屏
		window.setLayout(-1,-2);
		//初始化控件
		initViews();
		//各种布局点击函数
		unmarriedLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The codes follow the row fields in order: unmarried 1, love 2, married
						// 3, divorce 4, secret 5. The label from the decode call is passed on
						// unchanged.
						listener.onSelect(StringDecoder.decode(""), 1);
						dismiss();
					}
				});
        loveLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 2);
						dismiss();
					}
				});
        marriedLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 3);
						dismiss();
					}
				});
        divorceLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 4);
						dismiss();				
					}
				});
        secretLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 5);
						dismiss();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	void initViews(){
		unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
	}
	
	/**
	 * 选择回调接口
	 *
	 */
	public interface OnMaritalStatusSelectListener{
		/**
		 * Unlike the temperament dialogs, type is a primitive int here, so listeners receive no
		 * boxing.
		 */
		void onSelect(String maritalstatus,int type);
	}
	 /**
	  * Must be set before a row is tapped, since each handler calls the listener directly; a
	  * second call replaces the first listener.
	  */
	 public void setListener(OnMaritalStatusSelectListener listener) {
	        this.listener = listener;
	 }
	
}
