/*
 * Shows paged topics with cover and name on the PageListAdapter base; the cache key is passed to
 * the base constructor. A tap goes to the Handler as message 666, with arg1 0, arg2 the position
 * and obj the Topics item. The key, prefix and filter overrides give the base class the topic's
 * id, the page list's prefix and a decoded filter string.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 话题列表, 点击某个话题时通知handler(666)
 *
 */

public class TopicsAdapter extends PageListAdapter<Topics> {

    private Handler handler;

    public TopicsAdapter(Context context, PageList<Topics> pageList, Handler handler, String cacheKey) {
        super(context, pageList, cacheKey);
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topics_item, null);
            holder = new ViewHolder();
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topics_item_cover_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_topics_item_name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items come from the base class by position, not from a list held here.
        final Topics topic = getPageItem(position);
        holder.coverImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(topic.getCover())));
        holder.nameText.setText(topic.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike message 100 in the other topic list, the position goes in arg2, and arg1
                // stays 0.
                handler.obtainMessage(666, 0, position, topic).sendToTarget();
            }
        });
        return convertView;
    }

    @Override
    public String getItemKey(Topics topic) {
        // The topic's id, taken as is, is its key for the base class.
        return topic.getId();
    }

    @Override
    public String getKeyPrefix() {
        return getPageList().keyPrefix;
    }

    @Override
    public String getFilterKey() {
        return StringDecoder.decode("");
    }

    class ViewHolder {
        SimpleDraweeView coverImage;
        TextView nameText;
    }
}
