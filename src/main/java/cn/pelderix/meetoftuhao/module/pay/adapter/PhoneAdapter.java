/*
 * Displays PhoneBillName entries as rows showing a name and a description. Only the two texts are
 * bound, and the rows set no click listeners of their own.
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
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

public class PhoneAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneBillName> phones;
    private Handler handler;

    public PhoneAdapter(Context context, List<PhoneBillName> phones, Handler handler) {
        this.context = context;
        this.phones = phones;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The list must not be null, since this count has no null check.
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneViewHolder holder;
        if (convertView == null) {
            holder = new PhoneViewHolder();
            // A new row gets its holder once, recycled rows take it back from the tag, and only
            // the texts are rebound.
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_phone_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.vip_phone_item_name_tx);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.vip_phone_item_description_tx);
            convertView.setTag(holder);
        } else {
            holder = (PhoneViewHolder) convertView.getTag();
        }
        // Reads from the list at bind time, so changes made to it show up on the next redraw.
        PhoneBillName bean = phones.get(position);
        holder.nameText.setText(bean.getName());
        holder.descriptionText.setText(bean.getDescription());
        return convertView;
    }

    class PhoneViewHolder {
        private TextView nameText;
        private TextView descriptionText;
    }
}
