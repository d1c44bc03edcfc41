/*
 * Shows VIP purchase options, one VipTag per row. Each row has a buy button priced from the tag
 * and, when a UserCashCoupon is set, reduced by the coupon's amount. Which labels and buy text
 * appear depends on the tag's label flag, label text and label type. Tapping a row posts its
 * position to the Handler as what 123. setCoupon replaces the coupon and rebinds the rows, so
 * prices and the coupon badge update together.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {
    private Context context;
    private List<VipTag> tags;
    /**
     * Null means no coupon: rows show full prices and hide the coupon badge.
     */
    private UserCashCoupon coupon;
    private Handler handler;

    public VipTagAdapter(Context context, List<VipTag> tags, Handler handler) {
        this.context = context;
        this.tags = tags;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public UserCashCoupon getCoupon() {
        return coupon;
    }

    /**
     * Passing null removes the discount. notifyDataSetChanged makes the visible rows recompute
     * their prices and badge visibility.
     */
    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VipTagViewHolder holder;
        if (convertView == null) {
            holder = new VipTagViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.vip_tag_item, null);
            holder.univalentText = (TextView) convertView
                    .findViewById(R.id.vip_tag_item_univalent_tx);
            holder.buyButton = (Button) convertView
                    .findViewById(R.id.vip_tag_item_buy_btn);
            holder.vipTypeDescText = (TextView) convertView
                    .findViewById(R.id.vip_tag_item_vip_type_desc);
            holder.vipDescText = (TextView) convertView
                    .findViewById(R.id.vip_tag_item_vip_desc);
            holder.labelOneImg = (ImageView) convertView
                    .findViewById(R.id.vip_tag_item_label_one_img);
            holder.labelTwoImg = (ImageView) convertView
                    .findViewById(R.id.vip_tag_item_label_two_img);
            holder.labelThreeText = (TextView) convertView
                    .findViewById(R.id.vip_tag_item_label_three_tv);
            holder.youhuiImg = (ImageView) convertView
                    .findViewById(R.id.vip_tag_item_label_youhui_img);
            holder.buyText = (TextView) convertView
                    .findViewById(R.id.vip_tag_item_buy_tx);
            convertView.setTag(holder);
        } else {
            holder = (VipTagViewHolder) convertView.getTag();
        }
        VipTag bean = tags.get(position);
        holder.vipTypeDescText.setText(bean.getVipTypeDesc());
        // Set on every bind, so the random-number text that label type 1 writes further down does
        // not stay on a recycled row showing another tag.
        holder.vipDescText.setText(bean.getVipDesc());
        holder.univalentText.setText(bean.getUnivalent());
        // One formatter per bind, built from a decoded pattern, formats all three price cases
        // below.
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        if (this.coupon != null) {
            // Price after the coupon, never below zero
            double price = bean.getPrice() - coupon.getAmount();
            // For example, a price of 30 with a coupon of 10 shows 20. A coupon of 40 gives -10,
            // so the button shows the formatted 0.0 instead.
            if (price > 0) {
                holder.buyButton.setText(StringDecoder.decode("") + df.format(price));
            } else {
                holder.buyButton.setText(StringDecoder.decode("") + df.format(0.0));
            }
        } else {
            holder.buyButton.setText(StringDecoder.decode("") + df.format(bean.getPrice()));
        }
        // Label flag 0 hides all labels and the buy text. Every path below sets the visibility of
        // all four label and buy views, so a recycled row does not keep another tag's labels.
        if (bean.getLabelFlag() == 0) {
            holder.labelOneImg.setVisibility(View.GONE);
            holder.labelTwoImg.setVisibility(View.GONE);
            holder.labelThreeText.setVisibility(View.GONE);
            holder.buyText.setVisibility(View.GONE);
        } else {
            holder.buyText.setVisibility(View.VISIBLE);
            // Empty buy text falls back to a decoded default.
            if (!TextUtils.isEmpty(bean.getBuyText())) {
                holder.buyText.setText(bean.getBuyText());
            } else {
                holder.buyText.setText(StringDecoder.decode(""));
            }

            // Non-empty label text takes priority over the image labels and is shown as the text
            // label alone.
            if (!TextUtils.isEmpty(bean.getLabelText())) {
                holder.labelOneImg.setVisibility(View.GONE);
                holder.labelTwoImg.setVisibility(View.GONE);
                holder.labelThreeText.setVisibility(View.VISIBLE);
                holder.labelThreeText.setText(bean.getLabelText());
            } else {
                holder.labelTwoImg.setVisibility(View.VISIBLE);
                holder.labelThreeText.setVisibility(View.GONE);
                // Type 1 shows both images and rewrites the description using buildRandomNum. Type
                // 3 shows only the calculate image. Any other type shows only vip_label_2.
                if (bean.getLabelType() == 1) {
                    holder.labelOneImg.setVisibility(View.VISIBLE);
                    holder.labelOneImg.setImageResource(R.drawable.vip_label_1);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                    holder.vipDescText.setText(CommonUtils.formatString(context, new String[]{buildRandomNum()}, R.string.buy_vip_random_num));
                } else if (bean.getLabelType() == 3) {
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_calculate);
                } else {
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                }
            }
        }
        if (this.coupon != null) {
            holder.youhuiImg.setVisibility(View.VISIBLE);
        } else {
            holder.youhuiImg.setVisibility(View.GONE);
        }
        // A new listener on each bind captures the final position, so a recycled row reports the
        // position it now shows. The position reaches the message boxed as an Integer.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(123, position).sendToTarget();
            }
        });
        return convertView;
    }

    // Scales 50 down by the hours left in the day, with a minimum of 5
    private String buildRandomNum() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so num runs from 24 down to 1. The division by 24.0 makes
        // the quotient a double before Math.round. For example, hour 12 gives 25, hour 21 gives
        // 6.25 rounded to 6, and hour 22 gives about 4.17, rounded to 4 and then raised to 5.
        int num = 24 - hour;
        long resultNum = Math.round(50 * num / 24.0);
        if (resultNum < 5) {
            resultNum = 5;
        }
        return resultNum + "";
    }

    /**
     * Views of one VIP row, stored in the row's tag so recycled rows skip findViewById.
     */
    class VipTagViewHolder {
        private TextView univalentText;
        private TextView vipTypeDescText;
        private TextView vipDescText;
        private TextView buyText;
        private ImageView labelOneImg;
        private ImageView labelTwoImg;
        private ImageView youhuiImg;
        private TextView labelThreeText;
        private Button buyButton;
    }
}
