/*
 * A dialog showing one picture and one text, with a confirm button that dismisses it. setContent
 * fills both and returns the dialog, so a call chain can end in show().
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 银币提示对话框: 一张图片和一段说明
 */
public class CoinRewardDialog extends Dialog {
    private ImageView pictureImage;
    private TextView contentText;
    private Button confirmButton;

    public CoinRewardDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_find_coin_reward_dialog);
        // Full width, with height fitting the content; it is set after setContentView so the
        // window has its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pictureImage = (ImageView) findViewById(R.id.find_coin_reward_img);
        contentText = (TextView) findViewById(R.id.find_coin_reward_tx);
        confirmButton = (Button) findViewById(R.id.find_coin_reward_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this for chaining, for example new CoinRewardDialog(context).setContent(res,
     * text).show().
     */
    public CoinRewardDialog setContent(int imageRes, CharSequence content) {
        pictureImage.setImageResource(imageRes);
        contentText.setText(content);
        return this;
    }
}
