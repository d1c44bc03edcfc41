/*
 * Lists the users interested in a place, one row per Interest, showing each user's avatar,
 * nickname and an online marker. getView reuses rows through a ViewHolder kept in the row's tag.
 * On every bind it sets all fields and both click listeners again, so a recycled row never keeps
 * the previous user. Clicks are not handled here. They become Handler messages carrying the User
 * (what 11 for the whole row, 12 for the share text), and whoever owns the Handler acts on them.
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
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对地点感兴趣的人: 头像, 昵称, 在线状态, 分享按钮
 * 点击一行发 11 (obj: 用户), 点击分享发 12 (obj: 用户)
 */
public class InterestListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Interest> interests;
    private Handler handler;

    public InterestListAdapter(Context context, List<Interest> interests, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty list, so getCount returns 0 instead of throwing on the
        // first layout.
        this.interests = interests != null ? interests : new ArrayList<Interest>();
        this.handler = handler;
    }

    /**
     * 换成新的列表
     */
    public void setInterests(List<Interest> interests) {
        // The adapter keeps the caller's list object rather than a copy. notifyDataSetChanged
        // makes the attached list view redraw from it.
        this.interests = interests;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return interests.size();
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    /**
     * Ids are just row positions, so an id points to a different item once the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when there is none to recycle. Otherwise the holder saved in the
        // tag gives the child views without another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_interest_item, null);
            holder = new ViewHolder();
            holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.interest_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.interest_item_name_tx);
            holder.onlineImage = (ImageView) convertView.findViewById(R.id.interest_item_online_img);
            holder.shareText = (TextView) convertView.findViewById(R.id.interest_item_share_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The user is captured as final for the listeners below. Because the listeners are set
        // again on every bind, a click always reports the user this row currently shows.
        final User user = interests.get(position).getUser();
        // The avatar URL passes through CommonUtils.validOrEmpty before Uri.parse, and the image
        // view loads from the resulting Uri.
        holder.headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatarUrl())));
        holder.nameText.setText(user.getNickname());
        // The marker shows only for online state 1 or 2. Null or any other value hides it with
        // GONE, which also removes its space from the row.
        Integer online = user.getOnlineState();
        holder.onlineImage.setVisibility(online != null && (online == 1 || online == 2) ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(11, user).sendToTarget();
            }
        });
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(12, user).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Holds the four child views found once at inflation, so rebinding skips the lookups.
     */
    class ViewHolder {
        SimpleDraweeView headImage;
        TextView nameText;
        ImageView onlineImage;
        TextView shareText;
    }
}
