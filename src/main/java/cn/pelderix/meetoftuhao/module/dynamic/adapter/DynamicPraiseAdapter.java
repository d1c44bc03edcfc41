/*
 * Shows a paged list of users who liked a dynamic, each with avatar, nickname and sex icon. The
 * PageListAdapter base supplies items by position and uses the key, prefix and filter methods
 * defined here. Tapping a row opens the user's own home when the ids match. Otherwise it stores
 * the tapped user's id in preferences under a decoded key and opens the other-user home with an
 * Intent that carries no extras.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 赞过某条动态的人
 *
 */

public class DynamicPraiseAdapter extends PageListAdapter<User> {

    public DynamicPraiseAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item, null);
            holder = new ViewHolder();
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_item_avatar_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_praise_item_name_tx);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_item_sex_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User user = getPageItem(position);
        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatar())));
        holder.nameText.setText(user.getNickname());
        // Only a sex value of 0 gets the woman icon; null and every other value show the man icon.
        if (user.getSex() != null && user.getSex() == 0) {
            holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
        } else {
            holder.sexImage.setImageResource(R.drawable.icon_sex_man);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when no user is logged in.
                if (MyApplication.currentUser == null) {
                    return;
                }
                Intent intent = new Intent();
                // The ids are compared as primitive longs, not as Long object references.
                if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                } else {
                    // This is written before startActivity and is overwritten by each tap on
                    // another user.
                    PrefsUtils.putLong(StringDecoder.decode(""), user.getUserId().longValue());
                    intent.setClass(context, OthersHomeActivity.class);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public String getItemKey(User user) {
        // The user id as text is the item's key for the base class; a null id becomes the text
        // null.
        return user.getUserId() + "";
    }

    @Override
    public String getKeyPrefix() {
        // Reuses the key prefix stored on the page list.
        return getPageList().keyPrefix;
    }

    @Override
    public String getFilterKey() {
        return StringDecoder.decode("");
    }

    class ViewHolder {
        SimpleDraweeView avatarImage;
        TextView nameText;
        ImageView sexImage;
    }
}
