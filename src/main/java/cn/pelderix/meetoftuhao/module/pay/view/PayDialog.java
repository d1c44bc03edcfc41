/*
 * Shows a two-button prompt about a coin payment, filled in according to a type code, and forwards
 * the button choice to a listener. The constructor inflates the layout, finds the views, then
 * fills the texts from decoded strings, the price and duration in MyApplication.userDataConfig
 * and, for type 1, the current user's balance. Either button dismisses the dialog first, then
 * calls onCancel or onConfirm on the listener if one has been set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

public class PayDialog extends Dialog implements View.OnClickListener {
	private TextView contentText;
	private TextView contentTipsText;
	private TextView tipsText;
	private Button exitButton;
	private Button stayButton;

	private PayDialogListener listener;

	public PayDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
		// Widens the window to full width after setContentView, and the height follows the
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// initViews must run before bindPrompt, which writes into the views it finds.
		initViews();
		bindPrompt(type);
	}

	private void initViews() {
		contentText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
		contentTipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
		tipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
		exitButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
		stayButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);

		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
	}

	private void bindPrompt(int type) {
		// Type 1 shows the balance line and sets the price line's colour. Type 2 hides the balance
		// line. Any other type leaves the layout's own texts.
		if (type == 1) {
			tipsText.setVisibility(View.VISIBLE);

			contentText.setText(StringDecoder.decode(""));
			contentTipsText.setTextColor(getContext().getResources().getColor(R.color.font_black));
			// The price goes through a DecimalFormat built from a decoded pattern, and the text
			// from formatDuration is appended after it.
			contentTipsText.setText(StringDecoder.decode("") + new DecimalFormat(StringDecoder.decode("")).format(MyApplication.userDataConfig.getPrice())
					+ StringDecoder.decode("") + formatDuration());

			tipsText.setText(StringDecoder.decode("") + new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getBalance()) + StringDecoder.decode(""));

			exitButton.setText(StringDecoder.decode(""));
			stayButton.setText(StringDecoder.decode(""));

		} else if (type ==2){
			tipsText.setVisibility(View.GONE);

			contentText.setText(StringDecoder.decode(""));
			contentTipsText.setText(StringDecoder.decode("") + new DecimalFormat(StringDecoder.decode("")).format(MyApplication.userDataConfig.getPrice())
					+ StringDecoder.decode("") + formatDuration());

			exitButton.setText(StringDecoder.decode(""));
			stayButton.setText(StringDecoder.decode(""));
		}
	}

	/**
	 * Builds text from userDataConfig.getDuration(). For a whole multiple of 60, the quotient is
	 * written only when it is above 1, followed by a decoded suffix. Otherwise the raw value plus
	 * another decoded suffix replaces anything added before. So 120 gives 2 plus the suffix, 60
	 * gives the suffix alone, and 150 gives 150 plus the other suffix.
	 */
	private String formatDuration() {
		String data = "";
		if (MyApplication.userDataConfig.getDuration() / 60 > 1) {
			data += MyApplication.userDataConfig.getDuration() / 60;
		}

		if (MyApplication.userDataConfig.getDuration() % 60 == 0) {
			data += StringDecoder.decode("");
		} else {
			data = MyApplication.userDataConfig.getDuration() + StringDecoder.decode("");
		}

		return data;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click only dismisses the dialog.
		switch (v.getId()) {
		case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
			this.dismiss();
			if (listener != null) {
				listener.onCancel();
			}
			break;
		case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
			this.dismiss();
			if (listener != null) {
				listener.onConfirm();
			}
			break;
		}
	}

	public void setListener(PayDialogListener listener) {
		// A later call replaces the earlier listener, and null turns the callbacks off.
		this.listener = listener;
	}

	/**
	 * onCancel follows the exit button, and onConfirm follows the stay button.
	 */
	public interface PayDialogListener {
		public void onCancel();

		public void onConfirm();
	}

}
