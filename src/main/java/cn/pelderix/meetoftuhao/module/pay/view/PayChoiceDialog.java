/*
 * Asks a yes-or-no question with confirm and cancel buttons and reports the choice through a
 * PayChoiceListener. The caller supplies the theme, sets the message and the listener, and then
 * shows the dialog; either button closes it.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 显示一条消息, 让用户在确定与取消之间选择, 把选择回调给调用方
 */
public class PayChoiceDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;
    /**
     * Optional; when it is null, the buttons only close the dialog.
     */
    private PayChoiceListener listener;

    public PayChoiceDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.yh_pay_choice_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        messageText = (TextView) findViewById(R.id.yh_pay_choice_dialog_message_tv);
        Button confirmButton = (Button) findViewById(R.id.yh_pay_choice_dialog_confirm_btn);
        Button cancelButton = (Button) findViewById(R.id.yh_pay_choice_dialog_cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setListener(PayChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so the dialog is already closing whatever the listener
        // then does, including showing another dialog.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.yh_pay_choice_dialog_confirm_btn:
                listener.onConfirm();
                break;
            case R.id.yh_pay_choice_dialog_cancel_btn:
                listener.onCancel();
                break;
        }
    }

    /**
     * Exactly one of these two methods is called per button tap, after the dialog has been
     * dismissed.
     */
    public interface PayChoiceListener {
        void onConfirm();

        void onCancel();
    }
}
