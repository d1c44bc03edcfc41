/*
 * Binds Tencent location search results to the map list, with one adapter per mode. The isAround
 * flag decides whether rows can show the check mark and which message code a click posts. A row is
 * marked only when its object is the very same one held in MapActivity's static selectedResult.
 * The Vector is shared with the caller, which must notify the adapter after changing it.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.R;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

/**
 * 地图选点页的地点列表(周边或搜索结果): 名称和地址, 周边列表标出选中的地点
 * 点击周边地点发 33, 点击搜索结果发 34, obj 为该地点
 */
public class DateListAdapter3 extends BaseAdapter {

    private LayoutInflater inflater;
    private Vector<SearchResultData> places;
    private Handler handler;
    private boolean isAround;

    public DateListAdapter3(Context context, Vector<SearchResultData> places, Handler handler, boolean isAround) {
        this.inflater = LayoutInflater.from(context);
        this.places = places;
        this.handler = handler;
        this.isAround = isAround;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child view lookups happen once per new row view and are reused through the tag when the
        // view is recycled.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_map_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.date_map_item_title_tx);
            holder.addressText = (TextView) convertView.findViewById(R.id.date_map_item_address_tx);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.date_map_item_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchResultData place = places.get(position);
        holder.titleText.setText(place.title);
        holder.addressText.setText(place.address);
        // This is an identity comparison, so an equal-looking result from another search is not
        // marked; search-result rows never show the mark.
        holder.checkImage.setVisibility(isAround && place == MapActivity.selectedResult ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 33 for a nearby place or 34 for a search result, with the place object
                // itself as obj.
                handler.obtainMessage(isAround ? 33 : 34, place).sendToTarget();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView titleText;
        TextView addressText;
        ImageView checkImage;
    }
}
