/*
 * Lists the mall's garment categories, each row showing the icon and label of a
 * MallActivity.GarmentItem. Tapping a row stores a JumpMall for that category on MyApplication and
 * then starts MallDetailActivity, so the jump is already in place when the next screen is started.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城的物品分类: 图标和名字, 点击进入该分类的商品列表
 */
public class GarmentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Row data in display order; it must not be null, because getCount reads its size directly.
     */
    private List<MallActivity.GarmentItem> items;

    public GarmentAdapter(Context context, List<MallActivity.GarmentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GarmentViewHolder holder = null;
        if (convertView == null) {
            // A new row builds its holder once, and recycled rows take it back from the view tag
            // instead of searching for the views again.
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_garment_item, null);
            holder = new GarmentViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.mall_garment_item_img);
            holder.label = (TextView) convertView.findViewById(R.id.mall_garment_item_tx);
            convertView.setTag(holder);
        } else {
            holder = (GarmentViewHolder) convertView.getTag();
        }
        final MallActivity.GarmentItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.label.setText(item.label);
        // The listener is replaced on every bind, so a recycled row always jumps to the item now
        // at this position and not to the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump type is always 1 here, and the category label and type id go along as
                // name and target id.
                MyApplication.setJumpMall(new JumpMall(1, item.label, Long.valueOf(item.typeId)));
                ActivityNavigator.startActivityDirect(context, MallDetailActivity.class);
            }
        });
        return convertView;
    }

    private class GarmentViewHolder {
        ImageView icon;
        TextView label;
    }
}
