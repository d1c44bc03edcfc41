/*
 * Lists presents with image, name and price, keeping the selection on the Present objects
 * themselves. getView copies each object's isSelected flag onto the row's selected state, so the
 * row's selector state follows the flag. selectPosition rewrites the flags for the whole list but
 * does not refresh the views, so the caller has to call notifyDataSetChanged afterwards for the
 * change to appear.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * @ClassName: PresentAdapter
 */
public class PresentAdapter extends BaseAdapter {
    private Context context;
    private List<Present> presents;
    private Handler handler;

    /**
     * The list is held by reference, so the adapter and the caller share the same Present objects
     * and their flags.
     */
    public PresentAdapter(Context context, Handler handler, List<Present> presents) {
        this.context = context;
        this.handler = handler;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getPresent both index the list directly and throw for out-of-range
        // positions.
        return getPresent(position);
    }

    public Present getPresent(int i) {
        return presents.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresentViewHolder holder;

        if (convertView == null) {
            holder = new PresentViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv);
            holder.coinView = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv);
            convertView.setTag(holder);
        } else {
            holder = (PresentViewHolder) convertView.getTag();
        }

        Present present = getPresent(position);
        holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(present.getImageUrl())));
        holder.nameView.setText(present.getName());

        // The price is formatted first and a decoded suffix is appended to it.
        String price = CommonUtils.formatNumber(present.getPrice()) + StringDecoder.decode("");
        holder.coinView.setText(price);

        // Set on every bind so a recycled row never keeps the previous present's selected state.
        convertView.setSelected(present.isSelected());

        return convertView;
    }

    public void selectPosition(int position) {
        // Exactly one present ends up selected when position is in range; a negative or too-large
        // position clears every flag. With three presents, selectPosition(1) leaves the flags
        // false, true, false.
        for (int i = 0; i < presents.size(); i++) {
            if (position == i) {
                getPresent(i).setSelected(true);
            } else {
                getPresent(i).setSelected(false);
            }
        }
    }

    class PresentViewHolder {
        SimpleDraweeView image;
        TextView nameView;
        TextView coinView;
    }
}
