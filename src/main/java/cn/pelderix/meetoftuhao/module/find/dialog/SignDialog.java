/*
 * A sign-in result dialog whose caller fills the public views directly after construction. Several
 * public fields are extra names for one view, so setting scoreText or amountText changes the same
 * TextView as coinText. Only the close button is wired, and it dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果对话框: 连续签到天数, 奖励的银币或奖品图片, 说明文字
 * (各个界面用不同的名字称呼同一批控件)
 */
public class SignDialog extends Dialog {
    /** 银币区域: 图标和数目 */
    public LinearLayout coinLayout, signLayout, textLayout;
    public ImageView coinIcon;
    public View tipLayout;
    public TextView coinText, scoreText, amountText;
    /** 连续签到天数 */
    public TextView daysText, countText;
    /** 奖品图片 */
    public ImageView prizeImage, photoView, signImage;
    public TextView contentText;
    public TextView messageText;
    private Button closeButton;

    /**
     * Takes the theme first and the context second, the reverse of Dialog's own order.
     */
    public SignDialog(int theme, Context context) {
        super(context, theme);
        setContentView(R.layout.yh_find_sign_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        coinLayout = (LinearLayout) findViewById(R.id.find_sign_dialog_coin_ly);
        // signLayout and textLayout are the coin layout itself; hiding either one hides that
        // layout.
        signLayout = coinLayout;
        textLayout = coinLayout;
        coinIcon = (ImageView) findViewById(R.id.find_sign_dialog_coin_img);
        // The coin icon, typed only as a View.
        tipLayout = coinIcon;
        coinText = (TextView) findViewById(R.id.find_sign_dialog_coin_tx);
        // scoreText and amountText are the coin TextView.
        scoreText = coinText;
        amountText = coinText;
        daysText = (TextView) findViewById(R.id.find_sign_dialog_days_tx);
        // Same TextView as daysText.
        countText = daysText;
        prizeImage = (ImageView) findViewById(R.id.find_sign_dialog_prize_img);
        // photoView and signImage are the prize ImageView.
        photoView = prizeImage;
        signImage = prizeImage;
        contentText = (TextView) findViewById(R.id.find_sign_dialog_content_tx);
        messageText = (TextView) findViewById(R.id.find_sign_dialog_message_tx);
        closeButton = (Button) findViewById(R.id.find_sign_dialog_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
