/*
 * Shows a single message in the Dialog style, as wide as the screen and only as tall as its
 * content. Call setMessage before showing it; the confirm button only dismisses and gives no
 * callback.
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
 * 显示一条消息, 点确定关闭
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;

    public MessageDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_message_dialog);
        // Makes the window match the screen width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        messageText = (TextView) findViewById(R.id.yh_pay_message_dialog_message_tv);
        Button confirmButton = (Button) findViewById(R.id.yh_pay_message_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
