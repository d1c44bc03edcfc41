/*
 * Lists PayTag recharge options, and each row shows the tag's number text, price and description.
 * Tapping a row sends message 33 to the supplied Handler with that PayTag as the object, leaving
 * the purchase to the handler's owner. setPayTags swaps the whole list and redraws.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

public class PayTagAdapter2 extends BaseAdapter {
    private Context context;
    private Vector<PayTag> payTags;
    private Handler handler;

    public PayTagAdapter2(Context context, Vector<PayTag> payTags, Handler handler) {
        this.context = context;
        this.payTags = payTags;
        this.handler = handler;
    }

    /**
     * The Vector is kept as given, not copied, and null is allowed and shows as an empty list.
     */
    public void setPayTags(Vector<PayTag> payTags) {
        this.payTags = payTags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, so the adapter can be built before any data arrives.
        return payTags == null ? 0 : payTags.size();
    }

    @Override
    public Object getItem(int position) {
        return payTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTagViewHolder holder;
        if (convertView == null) {
            holder = new PayTagViewHolder();
            // Inflated once per new row; the holder kept in the tag saves the view lookups when a
            // row is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_voice_recharge_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.yh_pay_voice_recharge_item_name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.yh_pay_voice_recharge_item_price_tv);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.yh_pay_voice_recharge_item_description_tv);
            convertView.setTag(holder);
        } else {
            holder = (PayTagViewHolder) convertView.getTag();
        }
        final PayTag payTag = payTags.get(position);
        holder.nameText.setText(payTag.getNumText());
        holder.priceText.setText(payTag.getPrice());
        holder.descriptionText.setText(payTag.getDescription());
        // Set on every bind, so a recycled row reports the tag now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(33, payTag).sendToTarget();
            }
        });
        return convertView;
    }

    class PayTagViewHolder {
        private TextView nameText;
        private TextView priceText;
        private TextView descriptionText;
    }
}
