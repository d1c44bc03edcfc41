/*
 * Shows a full-screen confirm dialog with a settable prompt, an input field, and cancel and
 * confirm buttons handled by one ClickListener. Cancel only dismisses. Confirm calls
 * ConfirmListener.onConfirm every time, but closes the dialog only when the confirm button's tag
 * does not equal a decoded string. A caller can therefore keep the dialog open by setting that
 * tag.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class DatePromptDialog extends Dialog{

	private Window window = null;
	private View contentView;
	private ClickListener clickListener;
	private ConfirmListener listener;
	
	public Button cancelButton;
	public Button confirmButton;//确定按钮
	private LinearLayout cionLayout;
	/**
	 * Public so the caller can read the entered text from its confirm callback.
	 */
	public EditText inputEdit;
	private TextView promptText;
	
	public DatePromptDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.yh_date_promptdialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(-1, -1);
		clickListener = new ClickListener();
		initViews();
	}

	void initViews(){
		promptText = (TextView)contentView.findViewById(R.id.date_top_prompt_tx);
		cancelButton = (Button)contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button)contentView.findViewById(R.id.date_prompt_confirm_btn);
		confirmButton.setOnClickListener(clickListener);
		cionLayout = (LinearLayout)contentView.findViewById(R.id.date_prompt_cion_ly);
		inputEdit = (EditText)contentView.findViewById(R.id.date_prompt_cion_et);
	}

	public class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_prompt_cancel_btn:
				DatePromptDialog.this.dismiss();
				break;
			case R.id.date_prompt_confirm_btn:
				// equals is called on the decoded string, so a null tag never matches and the
				// dialog closes.
				if (!StringDecoder.decode("").equals(confirmButton.getTag())) {
					DatePromptDialog.this.dismiss();
				}
				// Runs whether or not the dialog was dismissed, so the listener must be set before
				// confirm is tapped.
				listener.onConfirm();
				break;
			default:
				break;
			}
		}
		
	}
	
	public void setPromptText(String text){
		promptText.setText(text);
	}
	
	public void setListener(ConfirmListener l){
		listener = l;
	}
	
	public interface ConfirmListener{
		public void onConfirm();
	}
}
