/*
 * Shows a notice whose text, text size and button label can be set, and whose button only
 * dismisses the dialog.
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
 * 提示框: 一段内容和一个关闭按钮
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private Button button;

    public PromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_prompt_notice_dialog);
        // Makes the window match the screen width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentText = (TextView) findViewById(R.id.yh_pay_prompt_notice_dialog_content_tv);
        button = (Button) findViewById(R.id.yh_pay_prompt_notice_dialog_btn);
        button.setOnClickListener(this);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so passing 16 gives 16sp text.
     */
    public void setContent(String content, int textSize) {
        contentText.setText(content);
        contentText.setTextSize(textSize);
    }

    /**
     * Changes only the label; a tap on the button still just dismisses the dialog.
     */
    public void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
