/*
 * A confirmation dialog that inflates its own layout at full screen width. It exposes the message
 * text and the two buttons as public fields, so callers set the text and click listeners
 * themselves. A touch outside does not close it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 确认弹框: 提示文字, 取消和确定按钮(点击由调用方处理)
 */
public class ConfirmDialog extends Dialog {

    private View contentView;

    public TextView messageText;
    public Button confirmBtn;
    public Button cancelBtn;
    public Button confirmButton;
    public Button cancelButton;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_confirm_dialog, null);
        setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full window width, height fitted to the
        // content.
        getWindow().setLayout(-1, -2);

        messageText = (TextView) contentView.findViewById(R.id.jm_main_prompt_message_tx);
        confirmBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
        cancelBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
        // confirmButton and confirmBtn hold the same Button, and so do cancelButton and cancelBtn.
        // A listener set through either name lands on the same button.
        confirmButton = confirmBtn;
        cancelButton = cancelBtn;
    }
}
