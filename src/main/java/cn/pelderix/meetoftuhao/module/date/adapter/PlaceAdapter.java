/*
 * Shows a paged list of places for a single theme, each row with a picture, name, address,
 * participant count and a like icon. Items and paging come from PageListAdapter. getView reads
 * each row through getPageItem, and getItemKey, getKeyPrefix and getFilterKey supply the keys that
 * base class uses together with the cache key given to the constructor. Each clickable part only
 * turns into a Handler message (what 11 to 14), so the screen that owns the Handler decides what
 * happens.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 单人主题的地点列表: 图片, 名称, 地址, 想去人数, 想去按钮, 同主题约会入口
 * 点击地点发 11 (obj: 地点id, arg1: 位置), 点击同主题约会发 12 (obj: 地点id),
 * 点击想去人数发 13 (obj: 地点), 点击想去按钮发 14 (obj: 地点, arg1: 位置)
 */
public class PlaceAdapter extends PageListAdapter<HotPlace> {

    private LayoutInflater inflater;
    private Handler handler;

    /**
     * The list, context and cache key go to the base class. The Handler and inflater are kept for
     * getView.
     */
    public PlaceAdapter(Context context, PageList<HotPlace> places, Handler handler, String cacheKey) {
        super(context, places, cacheKey);
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. A recycled view gives back
            // its holder from the tag.
            convertView = inflater.inflate(R.layout.yh_date_single_theme_item, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.date_single_theme_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.date_single_theme_item_name_tx);
            holder.addressText = (TextView) convertView.findViewById(R.id.date_single_theme_item_address_tx);
            holder.participantLayout = (LinearLayout) convertView.findViewById(R.id.date_single_theme_item_participant_ll);
            holder.countText = (TextView) convertView.findViewById(R.id.date_single_theme_item_count_tx);
            holder.likeImage = (ImageView) convertView.findViewById(R.id.date_single_theme_item_like_img);
            holder.datesText = (TextView) convertView.findViewById(R.id.date_single_theme_item_dates_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getPageItem is the base class's lookup for this position. The row and all four listeners
        // bind to this one place.
        final HotPlace place = getPageItem(position);
        holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(place.getImageUrl())));
        holder.nameText.setText(place.getName());
        holder.addressText.setText(place.getAddress());
        // The count is turned into text first, so setText does not read a number as a string
        // resource id.
        holder.countText.setText(String.valueOf(place.getParticipantCount()));
        // The icon shows the liked state as stored on the item. The adapter does not flip it on
        // click, so the item must change and the list must redraw for a new icon to appear.
        holder.likeImage.setImageResource(place.isLiked() ? R.drawable.date_theme_like_on : R.drawable.date_theme_like_off);

        // Listeners are replaced on every bind, so a recycled row never reports the place it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 11 puts the position in arg1, 0 in arg2 and the id as a string in obj.
                // For example, id 42 at row 3 gives what 11, arg1 3, obj "42".
                handler.obtainMessage(11, position, 0, place.getId() + "").sendToTarget();
            }
        });
        holder.datesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 12 sends only the id string, with no position.
                handler.obtainMessage(12, place.getId() + "").sendToTarget();
            }
        });
        holder.participantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 13 carries the whole HotPlace object.
                handler.obtainMessage(13, place).sendToTarget();
            }
        });
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 14 carries the position and the HotPlace, so the receiver can change
                // that item and redraw its row.
                handler.obtainMessage(14, position, 0, place).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Key for one item in the base class's cache: its id as text, so two items with the same id
     * share a key.
     */
    @Override
    public String getItemKey(HotPlace item) {
        return item.getId() + "";
    }

    /**
     * The prefix is read from the PageList the base class holds, the one passed to the
     * constructor.
     */
    @Override
    public String getKeyPrefix() {
        return getPageList().keyPrefix;
    }

    /**
     * 刷新时取第一页
     */
    @Override
    public String getFilterKey() {
        // A constant: no state of this adapter changes the returned string.
        return "1";
    }

    /**
     * Holds the seven child views found once at inflation.
     */
    class ViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView addressText;
        LinearLayout participantLayout;
        TextView countText;
        ImageView likeImage;
        TextView datesText;
    }
}
