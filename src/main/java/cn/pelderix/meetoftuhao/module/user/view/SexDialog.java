/*
 * Shows a full-width choice between two rows and reports the tapped one to a listener as a single
 * decoded string, with no numeric code. The constructor inflates the layout, finds both rows in
 * initViews, and attaches handlers that call the listener and then dismiss; touching outside
 * closes the dialog silently.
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
 * 性别对话框
 *
 */
public class SexDialog extends Dialog {
	private View contentView;//内容view
	private Window window = null;
	private LinearLayout manLayout;
	private LinearLayout womanLayout;
	private OnSexSelectListener listener;
	
	public SexDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_sexdialog, null);
		setContentView(contentView);
		// The layout call below makes the dialog screen-wide (-1) and content-high (-2). initViews
		// must follow setContentView, since it searches the window, and must precede the handler
		// wiring.
		window = getWindow();
		//设定宽度为全屏
		window.setLayout(-1,-2);
		//初始化控件
		initViews();
		//各种布局点击函数
		manLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""));
						dismiss();
					}
				});
        womanLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onSelect(StringDecoder.decode(""));
						dismiss();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	void initViews(){
		manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
		womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
	}
	
	/**
	 * 选择回调接口
	 *
	 */
	public interface OnSexSelectListener{
		void onSelect(String sex);
	}
	 /**
	  * Required before either row is tapped, because the handlers call the listener without
	  * checking it; the last call wins.
	  */
	 public void setListener(OnSexSelectListener listener) {
	        this.listener = listener;
	 }
	
}
