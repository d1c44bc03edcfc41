/*
 * Builds and updates the header of a theme detail page: header image, title, participant count, a
 * row of participant avatars and a like icon. bindTheme fills it from loaded data. Later,
 * updateLikeState adds or removes one avatar, setParticipantCount changes the shown number and
 * updateLikeIcon changes the icon and the liked flag. Clicks never change this state directly.
 * They send Handler messages (10 with Integer 1 to join or 0 to leave, 11 with a User, 12 for
 * more), and the owner calls the update methods. Each avatar is tagged with its user id so it can
 * be found again for removal.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 泡汤详情页的头部: 头图, 标题, 参与人数, 参与者头像, 参与按钮
 * 点击参与按钮发 10 (obj: 1 参加, 0 退出), 点击头像发 11 (obj: 用户), 点击更多发 12
 */
public class DateThemeHeader {

    public View rootView;
    public SimpleDraweeView headerImage;
    public LinearLayout participantLayout;
    /**
     * Holds the last count shown. Read it to work out the next one, for example 5, then
     * setParticipantCount(6) after a join.
     */
    public int participantCount;

    private Context context;
    private Handler handler;
    private TextView titleText;
    private TextView countText;
    private ImageView likeImage;
    private TextView moreText;
    /**
     * Last state set by updateLikeIcon. The like click reads it to choose the action, so it must
     * be updated before the next click can send the opposite value.
     */
    private boolean liked;

    public DateThemeHeader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        rootView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_header, null);
        headerImage = (SimpleDraweeView) rootView.findViewById(R.id.date_theme_header_img);
        titleText = (TextView) rootView.findViewById(R.id.date_theme_header_title_tx);
        countText = (TextView) rootView.findViewById(R.id.date_theme_header_count_tx);
        participantLayout = (LinearLayout) rootView.findViewById(R.id.date_theme_header_participant_ll);
        likeImage = (ImageView) rootView.findViewById(R.id.date_theme_header_like_img);
        moreText = (TextView) rootView.findViewById(R.id.date_theme_header_more_tx);

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // liked true sends Integer 0 and false sends 1. The flag itself changes only
                // through updateLikeIcon.
                DateThemeHeader.this.handler.obtainMessage(10, liked ? 0 : 1).sendToTarget();
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateThemeHeader.this.handler.obtainMessage(12).sendToTarget();
            }
        });
    }

    /**
     * 显示标题, 参与者, 参与状态和总人数
     */
    public void bindTheme(String title, List<User> participants, boolean liked, long total) {
        titleText.setText(title);
        // Avatars are appended after any children already in the layout; nothing is cleared first.
        // A null list adds none.
        if (participants != null) {
            for (User user : participants) {
                participantLayout.addView(createAvatar(user));
            }
        }
        // total is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        setParticipantCount((int) total);
        // The boolean is turned into the 1 or 0 form that updateLikeIcon takes.
        updateLikeIcon(liked ? 1 : 0);
    }

    /**
     * 参加时在 position 处加上用户头像, 退出时去掉用户头像
     */
    public void updateLikeState(Integer likeAction, User user, int position) {
        // Only Integer 1 adds an avatar; null, 0 or any other value takes the removal path.
        // position must lie between 0 and the current child count, as LinearLayout.addView
        // requires.
        if (likeAction != null && likeAction == 1) {
            participantLayout.addView(createAvatar(user), position);
        } else {
            // Removes the first avatar whose tag equals the user's id. Tags come from getUserId in
            // createAvatar, so equals compares values of the same type. If none matches, nothing
            // changes.
            for (int i = 0; i < participantLayout.getChildCount(); i++) {
                Object tag = participantLayout.getChildAt(i).getTag();
                if (tag != null && tag.equals(user.getUserId())) {
                    participantLayout.removeViewAt(i);
                    break;
                }
            }
        }
    }

    public void setParticipantCount(int count) {
        participantCount = count;
        countText.setText(String.valueOf(count));
    }

    public void updateLikeIcon(Integer likeAction) {
        // Null or any value other than 1 counts as not liked.
        liked = likeAction != null && likeAction == 1;
        likeImage.setImageResource(liked ? R.drawable.date_theme_like_on : R.drawable.date_theme_like_off);
    }

    private View createAvatar(final User user) {
        // Avatars are 36dp squares with 6dp spacing on the right, converted to pixels for this
        // context's density.
        int size = CommonUtils.dipToPx(context, 36);
        SimpleDraweeView avatar = new SimpleDraweeView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = CommonUtils.dipToPx(context, 6);
        avatar.setLayoutParams(params);
        avatar.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatarUrl())));
        // The tag is what updateLikeState matches on when removing this avatar.
        avatar.setTag(user.getUserId());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(11, user).sendToTarget();
            }
        });
        return avatar;
    }
}
