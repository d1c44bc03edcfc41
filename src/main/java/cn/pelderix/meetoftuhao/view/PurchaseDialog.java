/*
 * Shows a goods item's name and its price in the chosen currency, and turns button taps into
 * Handler messages; no purchase is carried out here. The receiver button asks the handler's owner
 * to choose a recipient, confirm checks the current user's balance for payType against the price,
 * and both confirm and cancel close the dialog. receiverId and setReceiver are public for the
 * owner to fill in.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 商城购买对话框：买给自己或送给选定的人
 */
public class PurchaseDialog extends Dialog implements View.OnClickListener {
    /** 0、1：两种币种，对应商品的两种价格 */
    public int payType;
    /** 收礼人id，-1为买给自己 */
    public Long receiverId = Long.valueOf(-1L);
    private Goods goods;
    private Handler handler;
    private Button receiverButton;

    public PurchaseDialog(Context context, int theme, int payType, Goods goods, Handler handler) {
        super(context, theme);
        this.payType = payType;
        this.goods = goods;
        this.handler = handler;
        setContentView(R.layout.yh_mall_purchase_dialog);
        // Stretches the dialog window to full width; its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView nameText = (TextView) findViewById(R.id.yh_purchase_dialog_name_tv);
        TextView priceText = (TextView) findViewById(R.id.yh_purchase_dialog_price_tv);
        receiverButton = (Button) findViewById(R.id.yh_purchase_dialog_receiver_btn);
        Button confirmButton = (Button) findViewById(R.id.yh_purchase_dialog_confirm_btn);
        Button cancelButton = (Button) findViewById(R.id.yh_purchase_dialog_cancel_btn);

        nameText.setText(goods.getName());
        priceText.setText(CommonUtils.formatNumber(getPrice()));
        receiverButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /** 选好收礼人后显示其昵称 */
    public void setReceiver(User user) {
        // Only the label changes; receiverId has to be set separately.
        receiverButton.setText(user.getNickname());
    }

    private double getPrice() {
        return payType == 0 ? goods.getPrimaryPrice() : goods.getSecondaryPrice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yh_purchase_dialog_receiver_btn) {
            // Only the message code is sent, with no arguments.
            handler.obtainMessage(235).sendToTarget();
        } else if (id == R.id.yh_purchase_dialog_confirm_btn) {
            // Currency 0 reads the balance from getLongitude and currency 1 from getLatitude,
            // matching the price chosen in getPrice.
            Double balance = payType == 0 ? MyApplication.currentUser.getLongitude() : MyApplication.currentUser.getLatitude();
            // A missing balance counts as too little.
            if (balance == null || balance.doubleValue() < getPrice()) {
                // 余额不足，去充值
                handler.obtainMessage(400, Integer.valueOf(payType)).sendToTarget();
            } else {
                // Code 411 when buying for oneself (receiverId -1), 412 for a gift; arg1 carries
                // payType and obj the receiver id.
                handler.obtainMessage(receiverId.longValue() == -1L ? 411 : 412, payType, 0, receiverId).sendToTarget();
            }
            // Closes whether the top-up or the purchase message was sent.
            dismiss();
        } else if (id == R.id.yh_purchase_dialog_cancel_btn) {
            dismiss();
        }
    }
}
