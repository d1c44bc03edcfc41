/*
 * Shows a full-width two-wheel picker of a province and its cities, and reports the chosen pair to
 * a listener set by the caller. The constructor inflates the layout, finds the widgets in
 * initViews, then wires the two buttons. The province wheel's item-click callback records the
 * province and swaps the city wheel's adapter to that province's array from the application asset
 * map. Confirming passes the recorded province and the city wheel's current value to the listener
 * and dismisses; cancelling or touching outside only dismisses.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 故乡选择对话框
 *
 */
public class HometownDialog extends Dialog {
	private View contentView;//内容view
	private Window window = null;
	private Button cancelButton;
	private Button sureButton;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * Set by the same decode call that picks the city wheel's first map entry in initViews, and
	 * changed only by a province-wheel item click, so confirming before any click reports this
	 * starting value.
	 */
	private String selectedProvince = StringDecoder.decode("");
	private OnHometownSelectListener listener;
	
	public HometownDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(contentView);
		// In the layout call below, -1 means match parent for the width and -2 means wrap content
		// for the height. initViews must run after setContentView, because it looks up widgets
		// through the dialog's window, and before the button wiring, which uses the fields it
		// fills.
		window = getWindow();
		//设定宽度为全屏
		window.setLayout(-1,-2);
		//初始化控件
		initViews();
		//给取消按钮设定监听函数
		cancelButton.setOnClickListener(new View.OnClickListener() {	
		
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		//给确定按钮设定监听函数
		sureButton.setOnClickListener(new View.OnClickListener() {
		
			// The city is read from the wheel at tap time, but the province comes from the last
			// item-click callback, not from the province wheel's current position.
			@Override
			public void onClick(View v) {
				//得到省市数据
				listener.onSelect(selectedProvince, cityWheel.getCurrentItemValue());
				//消失
				dismiss();				
			}
		});
	}

	/**
	 * 初始化控件
	 */
	void initViews(){
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
		//省份设定
		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.labelsFifth));
		provinceWheel.setCurrentItem(MyApplication.labelsFifth.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		//省份点击监听函数
		provinceWheel.setNowitemClickListener(new WheelView.NowItemClickListener() {
		
			// Each click re-reads that province's city array from the asset map and installs a
			// fresh adapter, so the city wheel lists the cities of the most recently clicked
			// province.
			@Override
			public void onNowItemClick(String nowItem) {
				//设定选择省份
				selectedProvince = nowItem;
				//设定省份下城市们
				cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.loadPrimaryAssetMap().get(nowItem)));
				//设定当前城市项
				cityWheel.setCurrentItem(((String[]) MyApplication.loadPrimaryAssetMap().get(nowItem)).length);
			}
		});
		//城市设定
		cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.loadPrimaryAssetMap().get(StringDecoder.decode(""))));
		// The map is queried again here rather than reused from the line above, so the adapter and
		// the starting index both come from the same key's array.
		cityWheel.setCurrentItem(((String[]) MyApplication.loadPrimaryAssetMap().get(StringDecoder.decode(""))).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	/**
	 * 选择回调接口
	 *
	 */
	public interface OnHometownSelectListener{
		void onSelect(String provice,String city);
	}
	 /**
	  * Must be called before the confirm button is tapped, since its handler calls the listener
	  * without a check; a later call replaces the earlier listener.
	  */
	 public void setListener(OnHometownSelectListener listener) {
	        this.listener = listener;
	 }
	
}
