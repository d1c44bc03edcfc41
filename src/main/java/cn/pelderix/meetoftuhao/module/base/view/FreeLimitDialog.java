/*
 * Shows a notice dialog with one button. The constructor applies the Dialog style, sets full width
 * and wrapped height, and blocks dismissal by outside touch. showLimitPrompt fills in the message,
 * and the confirm button only dismisses.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 免费次数限制提示对话框
 */
public class FreeLimitDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private Button confirmButton;

    public FreeLimitDialog(Context context) {
        super(context, R.style.Dialog);

        setContentView(R.layout.yh_free_limit_prompt_dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
        confirmButton = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    public void showLimitPrompt(int totalNum, int redeemNum) {
        // Builds HTML from decoded fragments placed between the numbers, with totalNum appearing
        // twice and redeemNum once, and renders it through Html.fromHtml. This only sets the text;
        // the caller still has to call show.
        contentText.setText(Html.fromHtml(StringDecoder.decode("")+totalNum+StringDecoder.decode("")+ redeemNum +StringDecoder.decode("")+totalNum+StringDecoder.decode("")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
