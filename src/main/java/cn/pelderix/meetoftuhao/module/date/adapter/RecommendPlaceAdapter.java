/*
 * Backs a horizontal list of recommended places on the create-date screen, one item per
 * RecommendPlace with a picture, a name and a checkbox image. The checkbox image shows isSelected,
 * and tapping it sends Handler message 111 with the position in arg1 and the place in obj. The
 * adapter itself never changes the selection. Before the message is queued, a host context that
 * implements Callback is told to ignore the item click that goes with the tap.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发起约会页的推荐地点(横向列表): 图片, 名称, 选中标记
 * 点击选中标记发 111 (obj: 地点, arg1: 位置), 并让界面忽略随后的整项点击
 */
public class RecommendPlaceAdapter extends BaseAdapter {

    /**
     * 由界面实现: 点了项内的按钮后, 忽略这次的整项点击
     */
    public interface Callback {
        /**
         * The checkbox listener passes true for both flags. What each flag does is left to the
         * implementer.
         */
        void setIgnoreFlags(boolean ignoreNext, boolean ignoreItem);
    }

    private LayoutInflater inflater;
    private Handler handler;
    private List<RecommendPlace> places;
    private Callback callback;

    /**
     * The Callback is found only by checking whether the given Context implements it. Any other
     * context leaves callback null, and a checkbox tap then only sends the message.
     */
    public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.places = places;
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    /**
     * Replaces the backing list reference and redraws the list.
     */
    public void setPlaces(List<RecommendPlace> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    /**
     * Ids are row positions and shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_recommend_place_item, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.recommend_place_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.recommend_place_item_name_tx);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.recommend_place_item_select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RecommendPlace place = places.get(position);
        holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(place.getImageUrl())));
        holder.nameText.setText(place.getName());
        // Picks the checked or unchecked drawable from the item's current state. It is set on
        // every bind, so recycled views show the right state.
        holder.selectImage.setImageResource(place.isSelected() ? R.drawable.yh_default_checkbox2 : R.drawable.yh_default_checkbox1);
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are set synchronously during the tap, while message 111 is only queued
                // for the Handler's looper and handled later.
                if (callback != null) {
                    callback.setIgnoreFlags(true, true);
                }
                handler.obtainMessage(111, position, 0, place).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Holds the three child views found once at inflation.
     */
    class ViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        ImageView selectImage;
    }
}
