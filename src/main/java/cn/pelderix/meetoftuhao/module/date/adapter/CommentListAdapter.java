/*
 * Adapts a list of Comments for the date detail comment list; the caller owns the list and can
 * swap it through setComments. Each row shows the commenter, a sponsor tag when the commenter's id
 * equals sponsorId, a floor label, the text, and a like toggle. Clicks go back to the host through
 * its Handler: a row click and a like click each post a message. A like click also flips the
 * comment's like state in place and redraws. A logged-out user who taps like is sent through
 * startActivityOrLoginWithFlag with the host's activity class.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.image.ImageLoader;

import java.util.List;

/**
 * 约会详情页的全部评论列表
 * 点击评论发 125 (arg1: 位置, arg2: 该行高度), 点赞发 100 (arg1: 位置, arg2: 点赞数, obj: 评论)
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The activity class passed to the login flow when a logged-out user taps like.
     */
    private Class activityClass;
    private List<Comments> comments;
    private Handler handler;
    /**
     * Compared with each commenter's id to decide on the sponsor tag; when it is null, no row
     * shows the tag.
     */
    private Long sponsorId;

    public CommentListAdapter(Context context, Class activityClass, List<Comments> comments, Handler handler, Long sponsorId) {
        this.context = context;
        this.activityClass = activityClass;
        this.comments = comments;
        this.handler = handler;
        this.sponsorId = sponsorId;
        this.inflater = LayoutInflater.from(context);
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_detail_comment_item, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.detail_comment_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.detail_comment_item_name_tx);
            holder.sponsorText = (TextView) convertView.findViewById(R.id.detail_comment_item_sponsor_tx);
            holder.floorText = (TextView) convertView.findViewById(R.id.detail_comment_item_floor_tx);
            holder.contentText = (TextView) convertView.findViewById(R.id.detail_comment_item_content_tx);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.detail_comment_item_praise_ll);
            holder.praiseImage = (ImageView) convertView.findViewById(R.id.detail_comment_item_praise_img);
            holder.praiseText = (TextView) convertView.findViewById(R.id.detail_comment_item_praise_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Comments comment = comments.get(position);
        final Long userId = comment.getUser().getId();
        holder.nameText.setText(comment.getUser().getNickName());
        holder.sponsorText.setVisibility(userId != null && userId.equals(sponsorId) ? View.VISIBLE : View.GONE);
        // The floor number shown is the comment's status value, formatted into the comment_floor
        // string resource.
        holder.floorText.setText(String.format(context.getResources().getString(R.string.comment_floor), comment.getStatus() + ""));
        // A replyToId of -1 marks a top-level comment. Any other value puts decoded text and the
        // comment's detail field in front of its content.
        if (comment.getReplyToId() != -1) {
            holder.contentText.setText(StringDecoder.decode("") + comment.getDetail() + StringDecoder.decode("") + comment.getContent());
        } else {
            holder.contentText.setText(comment.getContent());
        }
        // The like count is held in replyCount, while likeCount works as a 0 or 1 flag for whether
        // the current user has liked the comment.
        holder.praiseText.setText(comment.getReplyCount() + "");
        holder.praiseImage.setImageResource(comment.getLikeCount() == 1 ? R.drawable.x_yh_dynamic_item_zan2 : R.drawable.x_yh_dynamic_item_zan1);

        // The image cache key joins the comment id with the row position.
        new ImageLoader(comment.getUser().getAvatarUrl(), comment.getId() + "" + position, 100)
                .load(holder.headImage, R.drawable.login_avatar_default, 100);

        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the commenter has no id, tapping the avatar does nothing.
                if (userId == null) {
                    return;
                }
                if (userId.equals(MyApplication.getCurrentUserId())) {
                    context.startActivity(new Intent(context, MeHomeActivity.class));
                } else {
                    // Another user's id goes into preferences before OthersHomeActivity starts.
                    PrefsUtils.putLong(StringDecoder.decode(""), userId);
                    context.startActivity(new Intent(context, OthersHomeActivity.class));
                }
            }
        });

        // The row view is captured so its height is read when it is clicked, after layout, rather
        // than at bind time.
        final View rowView = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(125, position, rowView.getHeight()).sendToTarget();
            }
        });

        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithFlag(context, activityClass);
                    return;
                }
                // Toggles the like state. For example, a count of 5 that is not liked becomes 6
                // and liked, and a second tap returns it to 5 and not liked. The change is made on
                // the shared Comments object before the host is told.
                if (comment.getLikeCount() == 0) {
                    comment.setReplyCount(comment.getReplyCount() + 1);
                    comment.setLikeCount(1);
                } else {
                    comment.setReplyCount(comment.getReplyCount() - 1);
                    comment.setLikeCount(0);
                }
                // Message 100 carries the position, the new count and the comment, plus a Bundle
                // that holds the new like flag.
                Message msg = handler.obtainMessage(100);
                msg.arg1 = position;
                msg.arg2 = comment.getReplyCount();
                msg.obj = comment;
                Bundle data = new Bundle();
                data.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                data.putInt(StringDecoder.decode(""), comment.getLikeCount());
                msg.setData(data);
                handler.sendMessage(msg);
                // Redraws at once so the icon and count show the toggle without waiting for the
                // host.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView sponsorText;
        TextView floorText;
        TextView contentText;
        LinearLayout praiseLayout;
        ImageView praiseImage;
        TextView praiseText;
    }
}
