/*
 * Builds a tappable option list at run time from two parallel arrays, labels and values. initViews
 * pairs options[i] with values[i] and adds one centred 48dp row per pair, with a 1dp divider
 * between rows. Each row's click handler reports its label and value to the OptionSelectListener
 * and then dismisses. Touching outside the dialog closes it without a callback.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DateOptionDialog extends Dialog{
	
	private Window window = null;
	private View contentView;
	private LinearLayout listLayout;
	private OptionSelectListener listener;
	
	public String[] options;
	public int[]  values;
	
	public DateOptionDialog(Context context, int theme, String []  options,int [] values) {
		super(context, theme);
		this.options = options;
		this.values = values;
		this.setCanceledOnTouchOutside(true);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.yh_datalist_typedialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(-1, -2);
		initViews();
	}
	
	void initViews(){
		listLayout = (LinearLayout)findViewById(R.id.date_typedialog_ll);
		int length;
		// The shorter array sets the row count so both indexes stay in range: 4 options with 3
		// values give 3 rows and 2 dividers.
		if(options.length <= values.length){
			length = options.length;
		}else{
			length = values.length;
		}
		for (int i = 0; i < length; i ++) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setGravity(Gravity.CENTER);
			TextView view = new TextView(getContext());
			view.setText(options[i]);
			view.setTextColor(Color.parseColor(StringDecoder.decode("")));
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			layout.addView(view, new LinearLayout.LayoutParams(-2, -2));
			listLayout.addView(
					layout,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							MyApplication.deviceInfo.dpToPx(48)));
			// Adds a divider after every row except the last.
			if (i < length - 1) {
				View grayView = new View(getContext());
				grayView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
				listLayout.addView(
						grayView,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								MyApplication.deviceInfo.dpToPx(1)));
			}
			// Copied into a final local so the click handler keeps this row's index after the loop
			// moves on.
			final int index = i;
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called before dismiss and must be set through setListener
					// before the first tap.
					listener.onOptionSelected(options[index], values[index]);
					DateOptionDialog.this.dismiss();
				}
			});
		}
	}
	
	/**
	 * 数据回调
	 * @param listener
	 */
	public void setListener(OptionSelectListener listener) {
		this.listener = listener;
	}
	/**
	 * 数据回调接口
	 *
	 */
	public interface OptionSelectListener{
		public void onOptionSelected(String option, int optionValue);
	}

}
