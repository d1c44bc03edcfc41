/*
 * Feeds the list on a dynamic's detail page. Each DynamicComment becomes one of three row kinds: a
 * long-content section with optional image, a row with the dynamic's like and comment counts
 * (entry with null userId), or an ordinary comment. Rows are recycled through a ViewHolder, so
 * every bind first hides all three layouts and clears the click listener. Taps on ordinary
 * comments become Handler messages 511 (reply), 512 (delete own) or 513, carrying the row index
 * and measured row height.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情的评论列表; 长动态的段落和段落后的赞/评论数也在其中
 *
 */

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private Dynamic dynamic;
    private Handler handler;
    private Long authorId; // 动态发布者
    /**
     * Starts as the dynamic's own list and is replaced wholesale by setComments. When it is null
     * the list shows no rows.
     */
    private List<DynamicComment> comments;

    public CommentAdapter(Context context, Dynamic dynamic, Handler handler, Long authorId) {
        this.context = context;
        this.dynamic = dynamic;
        this.handler = handler;
        this.authorId = authorId;
        this.comments = dynamic.getComments();
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_comment_item, null);
            holder = new ViewHolder();
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_comment_item_ly);
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_avatar_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_name_tx);
            holder.timeText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_time_tx);
            holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_content_tx);
            holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_comment_item_section_ly);
            holder.sectionText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_section_tx);
            holder.sectionImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_section_img);
            holder.countLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_comment_item_count_ly);
            holder.likeCountText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_like_count_tx);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_comment_count_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DynamicComment comment = comments.get(position);
        // Resets whatever a recycled row still shows from its previous item. Without this, a
        // section row reused for a comment would show both layouts and keep the old click handler.
        holder.commentLayout.setVisibility(View.GONE);
        holder.sectionLayout.setVisibility(View.GONE);
        holder.countLayout.setVisibility(View.GONE);
        convertView.setOnClickListener(null);

        // 长动态的段落
        if (comment.getSection() != null) {
            LongContentSection section = comment.getSection();
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionText.setText(section.getText());
            if (TextUtils.isEmpty(section.getImageUrl())) {
                holder.sectionImage.setVisibility(View.GONE);
            } else {
                holder.sectionImage.setVisibility(View.VISIBLE);
                int width = MyApplication.deviceInfo.screenWidth;
                // Keeps the image's aspect ratio at full screen width, using integer arithmetic.
                // For example, a 1080 screen and a 600x400 image give 1080*400/600 = 720. A width
                // of zero or less falls back to a square.
                int height = section.getWidth() > 0 ? width * section.getHeight() / section.getWidth() : width;
                holder.sectionImage.getLayoutParams().height = height;
                holder.sectionImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(section.getImageUrl())));
            }
            return convertView;
        }

        // 段落之后: 赞和评论数
        if (comment.getUserId() == null) {
            // An entry with no user id stands for the counts row. Its numbers come from the
            // dynamic, not from the entry.
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.likeCountText.setText(dynamic.getLikeCount() + "");
            holder.commentCountText.setText(dynamic.getCommentCount() + "");
            return convertView;
        }

        holder.commentLayout.setVisibility(View.VISIBLE);
        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(comment.getAvatar())));
        holder.nameText.setText(comment.getUserName());
        holder.timeText.setText(comment.getTime());

        String content = comment.getContent() == null ? "" : comment.getContent();
        // 动态作者、评论者和被回复者以外的人看不到内容
        String myId = "" + MyApplication.getCurrentUserId();
        // The ids are compared as text, so the numeric current-user id and authorId are turned
        // into strings first. A null authorId skips the check, and the content is always shown.
        if (authorId != null && !TextUtils.equals(myId, "" + authorId)
                && !TextUtils.equals(myId, comment.getUserId())
                && !TextUtils.equals(myId, comment.getExtra())) {
            content = StringDecoder.decode("");
        }
        // A non-empty extra puts a prefix before the content. The prefix is built from decoded
        // text and the comment's getImageUrl value, and is added after any hiding above.
        if (!TextUtils.isEmpty(comment.getExtra())) {
            content = StringDecoder.decode("") + comment.getImageUrl() + StringDecoder.decode("") + content;
        }
        holder.contentText.setText(content);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no user is logged in or no handler was given.
                if (MyApplication.currentUser == null || handler == null) {
                    return;
                }
                // For the user's own comment, a delete request is sent only if it has a comment
                // id; arg1 is the plain list position.
                if (TextUtils.equals(comment.getUserId(), "" + MyApplication.getCurrentUserId())) {
                    // 自己的评论: 删除
                    if (comment.getCommentId() != null) {
                        handler.obtainMessage(512, position, v.getMeasuredHeight(), comment).sendToTarget();
                    }
                } else if (authorId != null && authorId.longValue() != MyApplication.getCurrentUserId().longValue()
                        && !MyApplication.hasPositiveCount()) {
                    handler.obtainMessage(513).sendToTarget();
                } else {
                    // 回复评论, 列表头占第一位
                    handler.obtainMessage(511, position + 1, v.getMeasuredHeight(), comment).sendToTarget();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views, so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        LinearLayout commentLayout;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        LinearLayout sectionLayout;
        TextView sectionText;
        SimpleDraweeView sectionImage;
        LinearLayout countLayout;
        TextView likeCountText;
        TextView commentCountText;
    }
}
