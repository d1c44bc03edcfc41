/*
 * Binds each User of a paged list into a recycled row showing avatar, nickname, age and city.
 * Tapping a row opens that user's home screen, and tapping its relation button posts a message to
 * the Handler given at construction. Rows reuse their child views through a UserHolder kept as the
 * row's tag, so the findViewById lookups run once per inflated row. The base PageListAdapter gets
 * the list and cache key, and the last three overrides return the list's prefix, a fixed filter
 * key and the user id as each item's key.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

/**
 * 关注/粉丝列表
 * 点击一行打开该用户的主页; 关系按钮: 未关注 (rank 为 0) 发 228, 否则发 226, msg.obj 为该用户
 */
public class UserListAdapter extends PageListAdapter<User> {

    /**
     * The same PageList passed to the base constructor, exposed publicly; getView reads rows
     * through getPageItem, not through this field.
     */
    public PageList<User> dataSource;
    private LayoutInflater inflater;
    /**
     * Receives every relation-button message; the code that owns it decides what 226 and 228 lead
     * to.
     */
    private Handler handler;

    public UserListAdapter(Context context, PageList<User> users, Handler handler, String cacheKey) {
        super(context, users, cacheKey);
        this.dataSource = users;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are cached in a holder set as the tag; otherwise the tag set here earlier gives
        // that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_user_follows_item, null);
            holder = new UserHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.user_follows_item_ll);
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.user_follows_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_follows_item_name_tx);
            holder.ageText = (TextView) convertView.findViewById(R.id.user_follows_item_age_tx);
            holder.cityText = (TextView) convertView.findViewById(R.id.user_follows_item_city_tx);
            holder.relationButton = (Button) convertView.findViewById(R.id.user_follows_item_relation_btn);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }

        // Every view is set again on every call, because a recycled row still shows the previous
        // user's values.
        final User user = getPageItem(position);
        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatar())));
        holder.nameText.setText(user.getNickname());
        // A null age shows as an empty string; otherwise concatenation turns, for example, 25 into
        // "25".
        holder.ageText.setText(user.getAge() == null ? "" : "" + user.getAge());
        holder.cityText.setText(user.getCity());
        // Only a rank of exactly 0 counts as not following, and a null rank counts as following.
        // For example, rank 0 gives false and the button posts 228, while rank 3 or null gives
        // true and it posts 226. The value is final so the listener below keeps this row's value.
        final boolean following = user.getRank() == null || user.getRank().intValue() != 0;

        // Fresh listeners replace the recycled row's old ones on each bind, so a click always acts
        // on the user bound here.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The logged-in user's own row opens MeHomeActivity. Any other row, and every row
                // when no one is logged in, opens OthersHomeActivity. The intent carries no
                // extras, so the other user's id reaches that screen only through the preference
                // saved just before.
                if (MyApplication.currentUser != null
                        && user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                } else {
                    PrefsUtils.putLong(StringDecoder.decode(""), user.getUserId().longValue());
                    intent.setClass(context, OthersHomeActivity.class);
                }
                context.startActivity(intent);
            }
        });
        holder.relationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage puts the user in msg.obj, and sendToTarget queues the message on
                // this adapter's handler.
                handler.obtainMessage(following ? 226 : 228, user).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Child views of one inflated row, stored as that row's tag.
     */
    class UserHolder {
        LinearLayout itemLayout;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView ageText;
        TextView cityText;
        Button relationButton;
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
        // The id as text, for example 1024 gives "1024"; a null id gives "null".
        return "" + user.getUserId();
    }
}
