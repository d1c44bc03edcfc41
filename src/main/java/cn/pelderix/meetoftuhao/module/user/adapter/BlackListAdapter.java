/*
 * Lists blocked users with avatar, nickname and signature. A tap on the row sends message 110 to
 * the handler, and a tap on the remove button sends 1111, each with that User as the object. The
 * adapter itself never changes the list, so removing a user is left to the handler's owner, which
 * can then pass a new list to setUsers.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单列表
 * 点击一行: 110 (打开主页), 点击移出按钮: 1111 (确认移出), msg.obj 为该用户
 */
public class BlackListAdapter extends BaseAdapter {

    /**
     * Never null, because both the constructor and setUsers replace null with an empty Vector, so
     * getCount and getItem read it directly. It is public, and a change made to it from outside
     * redraws only after notifyDataSetChanged.
     */
    public Vector<User> users;
    private Context context;
    private Handler handler;

    public BlackListAdapter(Context context, Vector<User> users, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.users = users == null ? new Vector<User>() : users;
    }

    public void setUsers(Vector<User> users) {
        this.users = users == null ? new Vector<User>() : users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlackHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_blacklist_item, null);
            holder = new BlackHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.user_blacklist_item_ll);
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.user_blacklist_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_blacklist_item_name_tx);
            holder.signatureText = (TextView) convertView.findViewById(R.id.user_blacklist_item_signature_tx);
            holder.removeButton = (Button) convertView.findViewById(R.id.user_blacklist_item_remove_btn);
            convertView.setTag(holder);
        } else {
            holder = (BlackHolder) convertView.getTag();
        }

        final User user = users.get(position);
        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatar())));
        holder.nameText.setText(user.getNickname());
        holder.signatureText.setText(user.getSignature());

        // Both listeners are reset on every bind and capture the final user, so a recycled row
        // reports the user now at its position and not the one it was built for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler receives the User itself rather than a position, so a later change
                // to the list cannot shift which user is meant.
                handler.obtainMessage(110, user).sendToTarget();
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks the handler; the row stays in place until a new list is set.
                handler.obtainMessage(1111, user).sendToTarget();
            }
        });
        return convertView;
    }

    class BlackHolder {
        LinearLayout itemLayout;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView signatureText;
        Button removeButton;
    }
}
