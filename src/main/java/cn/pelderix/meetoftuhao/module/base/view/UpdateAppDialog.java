/*
 * Shows a full-size update prompt whose title, content and two buttons are public fields looked up
 * after inflation. The caller sets their texts and listeners directly, since the dialog attaches
 * none itself.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class UpdateAppDialog extends Dialog {
	private Window window = null;
	private View contentView;
	public TextView titleText;
	public Button leftButton;
	public Button rightButton;
	public TextView contentText;
	public UpdateAppDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		// The layout is inflated without a parent, and the window is then forced to match its
		// parent in both directions.
		contentView = ((LayoutInflater) context.getSystemService (StringDecoder.decode("")))
		.inflate(R.layout.yh_base_updateappdialog, null);
		setContentView(contentView);

		window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initViews();
	}
	
	void initViews() {
		titleText = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);
		leftButton = (Button)contentView.findViewById(R.id.base_updateapp_left_btn);
		rightButton = (Button)contentView.findViewById(R.id.base_updateapp_right_btn);
		contentText = (TextView)contentView.findViewById(R.id.base_updateapp_cont_tx);
	}
	
}
