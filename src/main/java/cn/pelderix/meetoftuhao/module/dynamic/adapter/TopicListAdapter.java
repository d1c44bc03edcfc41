/*
 * Shows topics as rows with an icon and a name. A tapped row's Topic object goes to the Handler as
 * message 100 in obj. The list is never null: the constructor and setData both replace a null
 * argument with an empty ArrayList, so getCount and getItem need no guard.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表, 点击某个话题时通知handler(100)
 *
 */

public class TopicListAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> topics;
    private Handler handler;

    public TopicListAdapter(Context context, List<Topic> topics, Handler handler) {
        this.context = context;
        this.topics = topics != null ? topics : new ArrayList<Topic>();
        this.handler = handler;
    }

    /**
     * Keeps the caller's list by reference and redraws, so later changes to that list show on the
     * next redraw.
     */
    public void setData(List<Topic> topics) {
        this.topics = topics != null ? topics : new ArrayList<Topic>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_list_item, null);
            holder = new ViewHolder();
            holder.iconImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_list_item_icon_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_list_item_name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is set on every bind and captures this row's Topic, so a recycled row never
        // reports its old item.
        final Topic topic = topics.get(position);
        holder.iconImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(topic.getImageUrl())));
        holder.nameText.setText(topic.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A handler must be supplied, since it is called here without a null check.
                handler.obtainMessage(100, topic).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's icon and name views, so they are looked up once per inflated row.
     */
    class ViewHolder {
        SimpleDraweeView iconImage;
        TextView nameText;
    }
}
