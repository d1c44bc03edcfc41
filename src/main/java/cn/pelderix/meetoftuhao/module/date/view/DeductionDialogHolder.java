/*
 * Dialog shown when agreeing to a date with a deduction option. It inflates its layout at full
 * screen width and exposes each part as a public field for the caller to fill in and wire up.
 * Unlike ConfirmDialog, a touch outside closes it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 同意约会时的抵扣弹框: 抵扣说明, 需付数量, 抵扣勾选框, 余额不足提示和确认按钮(由调用方填写和处理)
 */
public class DeductionDialogHolder extends Dialog {

    private View contentView;

    public TextView replyDeductibleText;
    public TextView agreeNumText;
    /**
     * The deduction checkbox image. The dialog sets no listener or state on it.
     */
    public ImageView boxImage;
    public TextView amountText;
    public View insufficientView;
    public Button confirmButton;

    public DeductionDialogHolder(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_deduction_dialog, null);
        setContentView(contentView);
        // Width matches the window and height wraps the content.
        getWindow().setLayout(-1, -2);

        replyDeductibleText = (TextView) contentView.findViewById(R.id.date_deduction_desc_tx);
        agreeNumText = (TextView) contentView.findViewById(R.id.date_deduction_agree_num_tx);
        boxImage = (ImageView) contentView.findViewById(R.id.date_deduction_box_img);
        amountText = (TextView) contentView.findViewById(R.id.date_deduction_amount_tx);
        // Typed as a plain View, so callers can toggle its visibility without a cast.
        insufficientView = contentView.findViewById(R.id.date_deduction_insufficient_tx);
        confirmButton = (Button) contentView.findViewById(R.id.date_deduction_confirm_btn);
    }
}
