/*
 * Shows a message dialog with confirm and cancel buttons, and publishes through the static
 * isShowing flag whether such a dialog is on screen. Either button dismisses it; only confirm
 * reaches the listener. The flag follows the dialog's start and stop callbacks rather than the
 * show and dismiss calls.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 前台提示对话框: 显示一条消息, 确定后回调; 显示期间 isShowing 为 true, 其他弹窗据此不再弹出
 */
public class ForegroundFlags extends Dialog implements View.OnClickListener {

    /** 是否有此对话框正在显示 */
    public static boolean isShowing = false;

    private TextView messageText;
    private PhoneBoundDialogListener listener;

    public ForegroundFlags(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_base_deletevideo);
        messageText = (TextView) findViewById(R.id.date_prompt_prompt_tx);
        Button confirmButton = (Button) findViewById(R.id.date_prompt_confirm_btn);
        Button cancelButton = (Button) findViewById(R.id.date_prompt_cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setListener(PhoneBoundDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on both buttons; the listener is optional and only the confirm button calls
        // it.
        dismiss();
        if (v.getId() == R.id.date_prompt_confirm_btn && listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Static, so the flag is shared by every instance rather than tracking this one alone.
        isShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    public interface PhoneBoundDialogListener {
        void onConfirm();
    }
}
