/*
 * Shows a full-width list of six tappable rows and reports the chosen one to a single listener as
 * a decoded label plus a fixed integer code. The constructor inflates the layout, finds the rows
 * in initViews, then gives each row a click handler that calls the listener and then dismisses, so
 * one tap yields one callback. The codes run from 7 to 12 in row order, which keeps them apart
 * from the 1 to 6 sent by the woman's temperament dialog in this package. Touching outside the
 * dialog closes it without any callback.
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
 * 男性气质选择对话框
 *
 */
public class ManTemperamentDialog extends Dialog {
	private View contentView;//内容view
	private Window window = null;
	private LinearLayout temperament1Layout;
	private LinearLayout temperament2Layout;
	private LinearLayout temperament3Layout;
	private LinearLayout temperament4Layout;
	private LinearLayout temperament5Layout;
	private LinearLayout temperament6Layout;
	private OnManTemperamentSelectListener listener;
	
	public ManTemperamentDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_manpiontdialog, null);
		setContentView(contentView);
		// In the layout call below, -1 fills the screen width and -2 wraps the height. initViews
		// needs the content view already set, since it searches the dialog's window, and it must
		// run before the handlers are attached to the fields it fills.
		window = getWindow();
		//设定宽度为全屏
		window.setLayout(-1,-2);
		//初始化控件
		initViews();
		//各种布局点击函数
		temperament1Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Row one sends code 7, and each later row adds one, so row six sends 12.
						listener.onSelect(StringDecoder.decode(""), 7);
						dismiss();
					}
				});
        temperament2Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 8);
						dismiss();
					}
				});
        temperament3Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 9);
						dismiss();
					}
				});
        temperament4Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 10);
						dismiss();
					}
				});
        temperament5Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 11);
						dismiss();				
					}
				});
        temperament6Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""), 12);
						dismiss();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	void initViews(){
		// These lookups go through the dialog rather than contentView; they find the rows because
		// setContentView has already placed contentView in the window.
		temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
	}
	
	/**
	 * 选择回调接口
	 *
	 */
	public interface OnManTemperamentSelectListener{
		/**
		 * type is a boxed Integer, but every call in this dialog passes a non-null literal.
		 */
		void onSelect(String temperament,Integer type);
	}
	 /**
	  * Must be called before any row is tapped, because the handlers call the listener without a
	  * null check; a later call replaces the earlier listener.
	  */
	 public void setListener(OnManTemperamentSelectListener listener) {
	        this.listener = listener;
	 }
	
}
