/*
 * Shows a strip of gifts, each cell one third of the screen wide, with one cell highlighted as
 * selected. getView fills recycled cells through a view holder and attaches a click listener that
 * moves the highlight and posts the tapped Goods to the handler given to the constructor. The
 * selection lives only in selectedPosition, and a change to it or to the list triggers
 * notifyDataSetChanged so every visible cell redraws its background.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GiftAdapter
 */

public class GiftAdapter extends BaseAdapter {
    private List<Goods> goods;
    private Handler handler;

    /**
     * Starts at 0, so the first gift is highlighted before any tap; setGoods does not reset it.
     */
    private int selectedPosition = 0;
    private int itemWidth;

    public GiftAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
        this.goods = goods;
        this.handler = handler;
        // Integer division: a 1080-pixel screen gives 360-pixel cells, and 1081 also gives 360, so
        // up to two pixels can be left over.
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the gift's own id, so position must be within the goods list.
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            // A freshly inflated cell gets its container width fixed to itemWidth once; recycled
            // cells keep that width from then on.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(lp);

            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_gifts_item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            holder.coinView = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final Goods item = goods.get(position);
        String unit;
        String price;
        // A nonzero coin price wins: coinPrice 30 shows 30 with the coin unit, while coinPrice 0
        // and cashPrice 50 shows 50 with the cash unit.
        if (item.getCoinPrice() != 0){
            unit = StringDecoder.decode("");
            price = CommonUtils.formatNumber(item.getCoinPrice());
        }else{
            unit = StringDecoder.decode("");
            price = CommonUtils.formatNumber(item.getCashPrice());
        }

        holder.nameView.setText(item.getName());
        holder.coinView.setText(price+unit);

        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            // Resource 0 clears the background, so a recycled cell that was highlighted earlier
            // does not keep the box.
            holder.container.setBackgroundResource(0);
        }
        holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(item.getImageUrl())));
        // A new listener is set on every bind so that it captures this bind's position and item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                // The message carries what 12 and the Goods as obj; the handler's owner decides
                // what a tap means.
                handler.obtainMessage(12, item).sendToTarget();
            }
        });
        return convertView;
    }

    private void setSelectedPosition(int i) {
        // Tapping the cell that is already selected still sends the message but skips the redraw.
        if (i != selectedPosition) {
            selectedPosition = i;
            notifyDataSetChanged();
        }
    }

    /**
     * The new list replaces the old reference and all cells are redrawn at once.
     */
    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * Caches the four views of a cell in its tag, so lookups by id happen only when a cell is
     * first inflated.
     */
    static class GiftViewHolder{
        RelativeLayout container;
        SimpleDraweeView image;
        TextView nameView;
        TextView coinView;
    }
}
