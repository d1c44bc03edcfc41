/*
 * Builds and fills one row of a feed of posts. The constructor inflates the row layout and looks
 * up its child views into public fields. A caller then fills the row through setDynamic,
 * setPosition, setHandler, bindUser, setZanState, bindComments and setCommentClickListener. Taps
 * are not acted on here: the row sends logged-out users to the login flow, and otherwise posts a
 * numbered message to the shared Handler carrying the row position, a height or offset, or a
 * comment. Click listeners read position, dynamic and handler at tap time, so those setters must
 * run before the first tap and can be called again when the row is reused.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserLinkSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;

import java.util.ArrayList;

/**
 * Holder for one inflated row plus the state its click handlers need; it is not itself a View, so
 * callers add itemView to their own layout.
 */
public class DynamicItemView {

    /**
     * Row index reported in handler messages: 510 and 511 send it plus one, while 600, 411 and 512
     * send it unchanged.
     */
    private int position;
    /**
     * Post whose author is compared with the current user when the comment button is tapped, so it
     * must be set before that tap.
     */
    private Dynamic dynamic;
    public Context context;

    public TextView ageText;

    public TextView temperamentText;

    public RelativeLayout sexLayout;

    public ImageView sexImage;

    public TextView contentText;

    public TextView contentEllipsisText;

    public TextView zanNumText;

    public TextView commentNumText;

    public TextView commentText;

    public SimpleDraweeView headImage;

    public TextView auditText;

    public Button zanButton;

    public Button commentButton;

    public LinearLayout zanLayout;

    public LinearLayout commentButtonLayout;

    public RelativeLayout longTextLayout;

    public SimpleDraweeView longTextPic;

    public TextView longTextTitle;

    public LinearLayout allLayout;

    public RelativeLayout topicPushLayout;

    public LinearLayout topicPushTipLayout;

    public SimpleDraweeView topicPushPic;

    public TextView topicPushContent;

    public TextView topicPushDescription;

    public TextView topicPushCoin;

    public Button topicPushButton;

    public RelativeLayout contentPicLayout;

    public SimpleDraweeView image;

    public RelativeLayout imageLayout;

    public HVListView imageList;

    public ImageView charmImage;

    public RelativeLayout contentLayout;

    public RelativeLayout topLayout;

    public LinearLayout commentLayout;

    public LinearLayout commentQubuLayout;

    public ImageView vipImage;

    public SimpleDraweeView contentPicImage;

    public ImageView contentVideoImage;

    public TextView locCityText;

    public TextView timeText;

    public TextView nameText;

    public Button videoPlayButton;

    public TextView videoText;

    public RelativeLayout videoContainer;

    public ProgressBar videoProgressBar;

    /**
     * Stays null below API level ICE_CREAM_SANDWICH or when its class fails to load, so every use
     * of this field needs a null check.
     */
    public TextureVideoView videoView = null;

    public View itemView;

    /**
     * Receives every message the row posts; when it is null, the comment and like taps do nothing
     * after the login check.
     */
    private Handler handler;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public DynamicItemView(Context context) {
        // Inflated with no parent, so the caller attaches itemView; context is kept for later
        // inflations and navigation.
        itemView = LayoutInflater.from(context).inflate(
                R.layout.yh_dynamic_item, null);
        this.context = context;
        initViews();
    }

    /**
     * Looks up the row's child views once so binding never repeats findViewById; each cast must
     * match the layout XML or a ClassCastException is thrown.
     */
    private void initViews() {
        ageText = (TextView) itemView
                .findViewById(R.id.dynamic_item_age_tx);
        temperamentText = (TextView) itemView
                .findViewById(R.id.dynamic_item_temperament_tx);
        sexLayout = (RelativeLayout) itemView
                .findViewById(R.id.dynamic_item_sex_rl);
        sexImage = (ImageView) itemView
                .findViewById(R.id.dynamic_item_sex_img);
        contentText = (TextView) itemView
                .findViewById(R.id.dynamic_item_content_tx);
        contentEllipsisText = (TextView)itemView
                .findViewById(R.id.dynamic_item_content_ellipsis_tx);
        // LinkMovementMethod lets the ClickableSpans set on this text receive taps; the same is
        // done for commentText below.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        zanNumText = (TextView) itemView
                .findViewById(R.id.dynamic_item_zan_no_tx);
        commentNumText = (TextView) itemView
                .findViewById(R.id.dynamic_item_comment_no_tx);
        commentText = (TextView) itemView
                .findViewById(R.id.dynamic_item_comment_tx);
        headImage = (SimpleDraweeView) itemView
                .findViewById(R.id.dynamic_item_head_img);
        auditText = (TextView) itemView.findViewById(R.id.dynamic_item_audit_tv);
        zanButton = (Button) itemView.findViewById(R.id.dynamic_item_zan_btn);
        commentButton = (Button) itemView.findViewById(R.id.dynamic_item_comment_btn);
        zanLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_zan_ly);
        commentButtonLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_btn_ly);
        longTextLayout = (RelativeLayout) itemView
                .findViewById(R.id.dynamic_item_longtext_rl);
        longTextPic = (SimpleDraweeView) itemView
                .findViewById(R.id.dynamic_item_longtext_pic);
        longTextTitle = (TextView) itemView
                .findViewById(R.id.dynamic_item_longtext_title);
        allLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_all_ll);
        topicPushLayout = (RelativeLayout)itemView.findViewById(R.id.dynamic_item_topicpush_rl);
        topicPushTipLayout = (LinearLayout)itemView.findViewById(R.id.dynamic_item_topicpush_tip_ll);
        topicPushPic = (SimpleDraweeView)itemView.findViewById(R.id.dynamic_item_topicpush_pic);
        topicPushContent = (TextView)itemView.findViewById(R.id.dynamic_item_topicpush_content);
        topicPushDescription = (TextView)itemView.findViewById(R.id.dynamic_item_topicpush_description);
        topicPushCoin = (TextView)itemView.findViewById(R.id.dynamic_item_topicpush_coin);
        topicPushButton = (Button)itemView.findViewById(R.id.dynamic_item_topicpush_btn);
        contentPicLayout = (RelativeLayout) itemView
                .findViewById(R.id.dynamic_item_content_pic_rl);
        image = (SimpleDraweeView) itemView
                .findViewById(R.id.dynamic_item_img);
        imageLayout = (RelativeLayout) itemView
                .findViewById(R.id.dynamic_item_img_rl);
        imageList = (HVListView) itemView
                .findViewById(R.id.dynamic_item_img_hlistview);
        charmImage = (ImageView) itemView
                .findViewById(R.id.dynamic_item_charm_img);
        contentLayout = (RelativeLayout) itemView
                .findViewById(R.id.dynamic_item_content_rl);
        topLayout = (RelativeLayout) itemView
                .findViewById(R.id.dynamic_item_top_rl);
        commentLayout = (LinearLayout) itemView
                .findViewById(R.id.dynamic_item_comment_ly);
        commentQubuLayout = (LinearLayout)itemView
                .findViewById(R.id.dynamic_item_comment_qubu_ly);
        vipImage = (ImageView) itemView.findViewById(R.id.dynamic_item_vip_img);
        contentPicImage = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_content_pic_img);
        contentVideoImage = (ImageView) itemView.findViewById(R.id.dynamic_item_content_video_img);
        commentText.setMovementMethod(LinkMovementMethod.getInstance());
        locCityText = (TextView) itemView.findViewById(R.id.dynamic_item_locCity_tx);
        timeText = (TextView) itemView.findViewById(R.id.dynamic_item_time_tx);
        nameText = (TextView) itemView.findViewById(R.id.dynamic_item_name_tx);

        videoPlayButton = (Button) itemView.findViewById(R.id.dynamic_detail_videoplay_btn);
        videoText = (TextView) itemView.findViewById(R.id.dynamic_detail_video_tx);
        videoProgressBar = (ProgressBar) itemView.findViewById(R.id.dynamic_detail_video_pb);
        videoContainer = (RelativeLayout) itemView.findViewById(R.id.dynamic_detail_video_sv_rl);
        // Hidden by default and shown only on API 14 and up, where a video view is added to it.
        videoContainer.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // If TextureVideoView cannot be loaded, the NoClassDefFoundError is caught below;
                // the container has already been made visible, but videoView stays null.
                videoContainer.setVisibility(View.VISIBLE);
                videoView = new TextureVideoView(context);
                videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.setListener(new TextureVideoView.MediaPlayerListener() {
                    @Override
                    public void onVideoPrepared() {
                    }

                    @Override
                    public void onVideoEnd() {
                        // playback finished: show the play button again and rewind
                        videoPlayButton.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                    }
                });
                videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            } catch (NoClassDefFoundError e) {
            }
        }
    }

    /**
     * Logged-out users go to the login flow; a logged-in user who is not the post's author and
     * lacks a positive count gets message 513 instead of 510.
     */
    public void setCommentClickListener() {
        commentButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithExtra(context,
                            DynamicTopicActivity.class, StringDecoder.decode(""), true);
                    return;
                }
                if (handler != null) {
                    //作者不是自己时，需满足hasPositiveCount才能评论
                    if (dynamic.getAuthor().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()
                            && !MyApplication.hasPositiveCount()) {
                        handler.obtainMessage(513)
                                .sendToTarget();
                    } else {
                        // 510 carries position + 1 and the row's measured height, e.g. row 3 with
                        // height 480 px sends arg1 4 and arg2 480; the height is 0 if the row has
                        // not been measured yet.
                        handler.obtainMessage(510,
                                position + 1, itemView.getMeasuredHeight()).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Fills the author header: sex badge from getLoginType, VIP label, location text, the
     * getVipType value in ageText and a label looked up by district code.
     */
    public void bindUser(User user) {

        // Login type 0 selects the woman badge and any other value the man badge; charmImage is
        // hidden on both paths.
        if (user.getLoginType() == 0) {
            charmImage.setVisibility(View.GONE);
            sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            sexImage.setImageResource(R.drawable.icon_sex_woman);
        } else {
            charmImage.setVisibility(View.GONE);
            sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            sexImage.setImageResource(R.drawable.icon_sex_man);
        }
        // getVipLevel is boxed, so the null check must come first to avoid unboxing null.
        if (user.getVipLevel() != null && user.getVipLevel() > 0) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            vipImage.setVisibility(View.GONE);
        }
        String districtCode = user.getBackgroundUrl();
        String provinceCode = user.getCoverUrl();
        // When both location fields equal the decoded constant, the codes saved in MyApplication
        // are used instead.
        if (TextUtils.equals(districtCode, StringDecoder.decode(""))
                && TextUtils.equals(provinceCode, StringDecoder.decode(""))) {
            districtCode = MyApplication.getSavedString4();
            provinceCode = MyApplication.getSavedString3();
        }
        // If either code is still null the location is blank; otherwise CommonUtils.normalizeCode
        // builds the text from province then district.
        if (districtCode != null && provinceCode != null)
            locCityText.setText(CommonUtils.normalizeCode(provinceCode, districtCode));
        else {
            locCityText.setText("");
        }
        // String concatenation shows the text "null" when getVipType returns null.
        ageText.setText("" + user.getVipType());
        // Zero or null means no label; any other value is used directly as an index into
        // labelsSecond, so it must be below that array's length.
        if (user.getDistrictCode() != null && user.getDistrictCode() != 0) {
            temperamentText.setText(MyApplication.labelsSecond[user
                    .getDistrictCode()]);
        } else {
            temperamentText.setText("");
        }
    }

    /**
     * Picks the filled or empty like icon and registers the like tap again, which after the login
     * check posts 600 with the row position; passing null throws on unboxing.
     */
    public void setZanState(Boolean zanState) {
        if (zanState) {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithExtra(context,
                            DynamicTopicActivity.class, StringDecoder.decode(""), true);
                    return;
                }
                if (handler != null) {
                    handler.obtainMessage(
                            600, position)
                            .sendToTarget();
                }
            }

        });

    }

    /**
     * Builds the clickable header line of the comment area, then rebuilds the comment rows; a null
     * authorUserId becomes 0 for the author comparison in showComments.
     */
    public void bindComments(ArrayList<DynamicComment> comments, int commentNo, Long authorUserId) {
        String s = StringDecoder.decode("");
        int length = s.length();
        long authorId = authorUserId == null ? 0 : authorUserId;
        // The whole decoded text, from 0 to its length, is one ClickableSpan; EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the span.
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ClickableSpan spanCommentQubu = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityOrLoginWithExtra(context,
                            DynamicTopicActivity.class, StringDecoder.decode(""), true);
                    return;
                }
                // Posts 411 with the row position; handler must be set by the time this span can
                // be tapped.
                handler.obtainMessage(
                        411, position)
                        .sendToTarget();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Paints the span in the decoded color with no underline, so it does not look like
                // a default link.
                ds.setColor(Color.parseColor(StringDecoder.decode("")));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(spanCommentQubu, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the spans, so the movement method set in initViews can pass
        // taps to them.
        commentText.setText(builder,TextView.BufferType.SPANNABLE);
        showComments(comments,authorId);
    }

    private void showComments(ArrayList<DynamicComment> comments,long authorId){
        // The row may be reused, so old comment views are removed before new ones are inflated;
        // removeAllViewsInLayout does not request a layout, but the addView calls below do.
        commentLayout.removeAllViewsInLayout();
        if (comments != null && comments.size() > 0) {
            // Even with comments present, the list stays hidden when the user data config asks to
            // hide comments.
            commentLayout.setVisibility(MyApplication.userDataConfig != null
                    && MyApplication.userDataConfig.isHideComment() ? View.GONE : View.VISIBLE);
            for (int i = 0; i < comments.size(); i++) {
                final DynamicComment temp = comments.get(i);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.yh_dynamic_item_commently, null);
                TextView commentContentTx = (TextView) view
                        .findViewById(R.id.circle_item_commentContentTx);
                commentContentTx.setMovementMethod(LinkMovementMethod
                        .getInstance());

                String str;
                if (temp.getContent() == null) {
                    str = "";
                } else {
                    str = temp.getContent();
                }
                // Because && binds tighter than ||, the text is replaced for logged-out viewers,
                // or when the viewer is neither the post author nor either user named in the
                // comment (getAuthorName or getExtra compared as a user id string).
                if (MyApplication.currentUser == null
                        || MyApplication.currentUser.getUserId().longValue() != authorId
                        && !TextUtils.equals("" + MyApplication.currentUser.getUserId().longValue(), temp.getAuthorName())
                        && !TextUtils.equals("" + MyApplication.currentUser.getUserId().longValue(), temp.getExtra())) {
                    str = StringDecoder.decode("");
                }
                // A getExtra equal to the decoded marker means a comment naming one user;
                // otherwise it is a reply naming two users.
                if (StringDecoder.decode("").equals(temp.getExtra())) {
                    // Only the first segment, the getCreatedTime text, is linked; UserLinkSpan
                    // gets getAuthorName and that text.
                    int spanEnd1 = 0 + temp.getCreatedTime().length();
                    SpannableString sp = new SpannableString(temp.getCreatedTime()
                            + StringDecoder.decode("") + str);
                    sp.setSpan(new UserLinkSpan(context, temp.getAuthorName(), temp
                            .getCreatedTime()), 0, spanEnd1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentContentTx.setText(sp);
                    commentLayout.addView(view);
                } else {
                    // Worked example: a getCreatedTime of length 4 and a getImageUrl of length 3
                    // give a first span of [0,4) and a second of [6,9); the second starts two
                    // characters after the first ends, skipping the text inserted between them.
                    int spanEnd1 = 0 + temp.getCreatedTime().length();
                    int spanEnd2 = spanEnd1 + 2;
                    int spanEnd3 = spanEnd2 + temp.getImageUrl().length();
                    SpannableString sp = new SpannableString(temp.getCreatedTime()
                            + StringDecoder.decode("") + temp.getImageUrl()
                            + StringDecoder.decode("") + str);
                    sp.setSpan(new UserLinkSpan(context, temp.getAuthorName(), temp
                            .getCreatedTime()), 0, spanEnd1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second link pairs getExtra with the getImageUrl text, mirroring the
                    // first span's pair of getAuthorName and getCreatedTime.
                    sp.setSpan(new UserLinkSpan(context, temp.getExtra(), temp.getImageUrl()),
                            spanEnd2, spanEnd3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContentTx.setText(sp);
                    commentLayout.addView(view);
                }
                // The row tap is ignored within 500 ms either side of UserLinkSpan.lastClickTime;
                // Math.abs also blocks it when lastClickTime is ahead of the current clock.
                commentContentTx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (MyApplication.currentUser == null) {
                            return;
                        }
                        long elapse = System.currentTimeMillis() - UserLinkSpan.lastClickTime;
                        if (Math.abs(elapse) >= 500) {
                            Logger.log(StringDecoder.decode(""),
                                    StringDecoder.decode(""));
                            // Screen positions of the row and of this comment are taken for the
                            // logs and for the offset sent with 511.
                            int[] location1 = new int[2];
                            itemView.getLocationOnScreen(location1);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                                    + location1[0] + "  " + location1[1] + " ");
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                                    + location[0] + "  " + location[1] + "  "
                                    + v.getMeasuredHeight());

                            // The inner else pairs with the author check, so nothing is sent when
                            // handler is null.
                            if (handler != null)
                                if (temp.getAuthorName().equals(MyApplication.getCurrentUserId()
                                        + "")) {// 当前用户是留言的发言人
                                    // The viewer wrote this comment: 512 carries the row position,
                                    // row height and the comment, and is sent only when the
                                    // comment has an id.
                                    if (temp.getCommentId() != null) {
                                        handler.obtainMessage(
                                                512,
                                                position, itemView.getMeasuredHeight(),
                                                temp).sendToTarget();
                                    }
                                } else {
                                    // Someone else's comment: 511 carries position + 1 and the
                                    // distance from the row's top to this comment's bottom plus 10
                                    // px; a row at y=300 and a comment at y=520 with height 40
                                    // give 520 - 300 + 40 + 10 = 270.
                                    handler.obtainMessage(
                                            511,
                                            position + 1,
                                            location[1] - location1[1]
                                                    + v.getMeasuredHeight() + 10,
                                            temp).sendToTarget();
                                }
                        }
                    }
                });
            }
        } else {
            // With no comments, the list area is hidden whatever the hide-comment setting says.
            commentLayout.setVisibility(View.GONE);

        }
    }
}
