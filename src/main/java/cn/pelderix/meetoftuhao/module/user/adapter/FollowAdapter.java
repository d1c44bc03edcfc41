/*
 * Lists followed users from a PageList so that one can be picked, each row showing avatar,
 * nickname and fan count. A tap stores the user in selectedUser and then sends message 111 with
 * that user, so the field is already set when the handler runs. The PageListAdapter hooks at the
 * end give the key prefix from the page list, a filter key, and each user's id as the item key.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 选择我的关注: 点击一行记下该用户 (selectedUser) 并发 111, msg.obj 为该用户
 */
public class FollowAdapter extends PageListAdapter<User> {

    /**
     * Null until the first tap; each later tap overwrites it, so only the latest pick is kept.
     */
    public User selectedUser;
    private LayoutInflater inflater;
    private Handler handler;

    public FollowAdapter(Context context, PageList<User> users, Handler handler) {
        super(context, users);
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_user_choice_follow_item, null);
            holder = new FollowHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.user_choice_follow_item_ll);
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.user_choice_follow_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_choice_follow_item_name_tx);
            holder.fansText = (TextView) convertView.findViewById(R.id.user_choice_follow_item_fans_tx);
            convertView.setTag(holder);
        } else {
            holder = (FollowHolder) convertView.getTag();
        }

        final User user = getPageItem(position);
        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatar())));
        holder.nameText.setText(user.getNickname());
        // A null fan count shows as empty text; otherwise the number is turned into a string, so
        // 12 becomes "12".
        holder.fansText.setText(user.getFansNum() == null ? "" : "" + user.getFansNum());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the message is sent, so a handler that reads selectedUser sees this
                // pick.
                selectedUser = user;
                handler.obtainMessage(111, user).sendToTarget();
            }
        });
        return convertView;
    }

    class FollowHolder {
        LinearLayout itemLayout;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView fansText;
    }

    @Override
    public String getKeyPrefix() {
        return getPageList().keyPrefix;
    }

    @Override
    public String getFilterKey() {
        return StringDecoder.decode("");
    }

    @Override
    public String getItemKey(User user) {
        // The user id as a string, so id 42 gives "42"; rows with the same id share one key.
        return "" + user.getUserId();
    }
}
