/*
 * Feeds a list of PayTag entries to an AdapterView, one row per tag showing its coin type, price
 * and an optional discount. The row whose index equals selectedPosition gets the pressed
 * background, and every other row gets the normal one. Callers move the highlight with
 * setSelectedPosition, which stores the index and asks the view to rebind its rows.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class PayTagAdapter extends BaseAdapter {
    private Context context;
    private List<PayTag> tags;
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another index. An index
     * outside the list, such as -1, matches no row and highlights nothing.
     */
    private int selectedPosition;

    public PayTagAdapter(Context context, List<PayTag> tags) {
        this.context = context;
        this.tags = tags;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTagViewHolder holder;
        // Always inflates a fresh row instead of recycling convertView
        if (true) {
            holder = new PayTagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);
            holder.typeText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_type_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_price_tv);
            holder.discountText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_discount_tv);
            convertView.setTag(holder);
        } else {
            holder = (PayTagViewHolder) convertView.getTag();
        }
        PayTag payTag = tags.get(position);
        holder.typeText.setText(payTag.getFcoinType() + StringDecoder.decode(""));
        holder.priceText.setText(payTag.getPrice() + StringDecoder.decode(""));
        // A null or empty discount blanks the discount text instead of showing the decoded prefix
        // and suffix around nothing.
        if (!TextUtils.isEmpty(payTag.getDiscount())) {
            holder.discountText.setText(StringDecoder.decode("") + payTag.getDiscount() + StringDecoder.decode(""));
        } else {
            holder.discountText.setText("");
        }
        // Both backgrounds are set explicitly, so a row that lost the selection goes back to the
        // normal look when it is rebound.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
        } else {
            convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);
        }
        return convertView;
    }

    class PayTagViewHolder {
        private TextView typeText;
        private TextView priceText;
        private TextView discountText;
    }

    /**
     * notifyDataSetChanged makes the view call getView again for its rows, and that is what moves
     * the highlight off the previously selected row.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        super.notifyDataSetChanged();
    }
}
