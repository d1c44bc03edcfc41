/*
 * Builds the header of a dynamic's detail list from one inflated layout, then fills it through
 * setter calls. It covers publisher info, a tap-to-download video, the comment count, and a row of
 * praiser avatars that opens the full praise list. The constructor looks up every view and hides
 * the video controls; setVideo shows them only around a download. Several public fields are second
 * names for the same view, so writing through either name changes one widget. Download progress
 * arrives on progressHandler, and starting a video stops the one stored in the shared
 * VideoCacheLoader.currentVideoView.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DownloadLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情列表的头部: 发布者、内容、图片/视频/长文/链接、赞和评论数
 *
 */

public class DynamicHeaderView {

    /**
     * Used to inflate the layout, to create avatar views in setLikes, and to start the praise
     * activity.
     */
    private Context context;

    public View rootView;
    /**
     * Same view as rootView.
     */
    public View contentView;

    public SimpleDraweeView avatarImage;
    public TextView timeText;
    public ImageView markView;
    /**
     * Same ImageView as markView.
     */
    public ImageView topFlagView;

    public RelativeLayout contentLayout;
    public TextView contentText;

    public RelativeLayout longCoverLayout;
    public SimpleDraweeView longCoverImage;
    public LinearLayout longTitleLayout;
    public TextView longTitleText;
    public TextView longContentText;

    public RelativeLayout pictureLayout;
    /**
     * Same layout as pictureLayout.
     */
    public RelativeLayout mediaLayout;
    public SimpleDraweeView mainImage;
    public HVListView pictureListView;
    /**
     * Same HVListView as pictureListView.
     */
    public HVListView pictureList;

    public TextureVideoView videoPlayer;
    /**
     * Same Button as playButton.
     */
    public Button videoCover;
    public Button playButton;
    public TextView moodText;
    /**
     * Same TextView as moodText, which shows video download progress. It is not commentNumText,
     * which setCommentCount writes.
     */
    public TextView commentCountText;
    /**
     * Replaced by a new DownloadLoader on each play tap, so it holds only the latest one.
     */
    public DownloadLoader imageLoader;

    public LinearLayout voiceLayout;

    public RelativeLayout linkLayout;
    /**
     * Same layout as linkLayout.
     */
    public RelativeLayout shareLayout;
    public SimpleDraweeView linkImage;
    public ImageView linkTagView;
    /**
     * Same ImageView as linkTagView.
     */
    public ImageView tagLayout;

    private TextView nameText;
    private ImageView sexImage;
    private TextView ageText;
    private ImageView vipImage;
    private ProgressBar videoProgress;
    private LinearLayout likeLayout;
    private TextView likeNumText;
    private LinearLayout likeUsersLayout;
    private TextView commentNumText;

    // 视频下载进度
    private Handler progressHandler = new Handler() {
        // new Handler() binds to the Looper of the thread that creates this object, so the header
        // must be built on a thread with a Looper, normally the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Only what == 124 is handled; msg.obj goes through String.valueOf, so a null obj
            // shows the text "null".
            if (msg.what == 124) {
                moodText.setText(String.valueOf(msg.obj));
            }
        }
    };

    public DynamicHeaderView(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout params apply only once a list adds this
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);
        contentView = rootView;

        avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_avatar_img);
        nameText = (TextView) rootView.findViewById(R.id.dynamic_header_name_tx);
        sexImage = (ImageView) rootView.findViewById(R.id.dynamic_header_sex_img);
        ageText = (TextView) rootView.findViewById(R.id.dynamic_header_age_tx);
        vipImage = (ImageView) rootView.findViewById(R.id.dynamic_header_vip_img);
        timeText = (TextView) rootView.findViewById(R.id.dynamic_header_time_tx);
        markView = (ImageView) rootView.findViewById(R.id.dynamic_header_mark_img);
        topFlagView = markView;

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_header_content_rl);
        contentText = (TextView) rootView.findViewById(R.id.dynamic_header_content_tx);

        longCoverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_header_long_cover_rl);
        longCoverImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_long_cover_img);
        longTitleLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_long_title_ly);
        longTitleText = (TextView) rootView.findViewById(R.id.dynamic_header_long_title_tx);
        longContentText = (TextView) rootView.findViewById(R.id.dynamic_header_long_content_tx);

        pictureLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_header_picture_rl);
        mediaLayout = pictureLayout;
        mainImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_main_img);
        pictureListView = (HVListView) rootView.findViewById(R.id.dynamic_header_picture_hlv);
        pictureList = pictureListView;

        videoPlayer = (TextureVideoView) rootView.findViewById(R.id.dynamic_header_video_view);
        videoPlayer.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        playButton = (Button) rootView.findViewById(R.id.dynamic_header_play_btn);
        videoCover = playButton;
        videoProgress = (ProgressBar) rootView.findViewById(R.id.dynamic_header_video_pb);
        moodText = (TextView) rootView.findViewById(R.id.dynamic_header_video_tx);
        commentCountText = moodText;

        voiceLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_voice_ly);

        linkLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_header_link_rl);
        shareLayout = linkLayout;
        linkImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_link_img);
        linkTagView = (ImageView) rootView.findViewById(R.id.dynamic_header_link_tag_img);
        tagLayout = linkTagView;

        likeLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_like_ly);
        likeNumText = (TextView) rootView.findViewById(R.id.dynamic_header_like_num_tx);
        likeUsersLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_like_users_ly);
        commentNumText = (TextView) rootView.findViewById(R.id.dynamic_header_comment_num_tx);

        // All video controls start hidden; setVideo reveals the play button only for a non-empty
        // url.
        playButton.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        videoProgress.setVisibility(View.GONE);
        moodText.setVisibility(View.GONE);
    }

    public void setUser(User user) {
        nameText.setText(user.getNickname());
        // Only a sex of exactly 0 shows the woman icon; null and every other value show the man
        // icon.
        if (user.getSex() != null && user.getSex() == 0) {
            sexImage.setImageResource(R.drawable.icon_sex_woman);
        } else {
            sexImage.setImageResource(R.drawable.icon_sex_man);
        }
        // A null age gives empty text; otherwise the Integer becomes its digits, for example 23 →
        // "23".
        ageText.setText(user.getAge() == null ? "" : "" + user.getAge());
        // A null level, or a level of 0 or below, hides the VIP mark.
        if (user.getVipLevel() != null && user.getVipLevel() > 0) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            vipImage.setVisibility(View.GONE);
        }
    }

    /**
     * 视频: 显示播放按钮, 点击后下载并播放
     */
    public void setVideo(final String url, final int position) {
        // Resetting first means a repeated call always starts from the plain play-button state,
        // whatever the last call left showing.
        videoPlayer.setVisibility(View.GONE);
        videoProgress.setVisibility(View.GONE);
        moodText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(url)) {
            playButton.setVisibility(View.GONE);
            return;
        }
        // The list position is stored as the player view's tag.
        videoPlayer.setTag(position);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.GONE);
                videoProgress.setVisibility(View.VISIBLE);
                moodText.setVisibility(View.VISIBLE);
                // The loader reports progress to progressHandler, which writes it into moodText
                // while the progress bar spins.
                imageLoader = new DownloadLoader(progressHandler);
                imageLoader.getOrFetchFile(url, new DownloadLoader.DownloadCallback() {
                    @Override
                    public void onDownloaded(String localPath) {
                        videoProgress.setVisibility(View.GONE);
                        moodText.setVisibility(View.GONE);
                        // An empty local path counts as a failed download; the play button comes
                        // back so the user can tap again.
                        if (TextUtils.isEmpty(localPath)) {
                            playButton.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Stopping the previously tracked player before replacing it keeps only
                        // the newest video running among those started here.
                        if (VideoCacheLoader.currentVideoView != null) {
                            VideoCacheLoader.currentVideoView.stop();
                        }
                        VideoCacheLoader.currentVideoView = videoPlayer;
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.setDataSource(localPath);
                        videoPlayer.play();
                    }
                });
            }
        });
    }

    public void setCommentCount(int count) {
        // For example, 12 → "12".
        commentNumText.setText(count + "");
    }

    /**
     * 赞: 数量和赞过的人的头像, 点击查看全部
     */
    public void setLikes(List<User> users, int count, final Long dynamicId) {
        // The row hides for a count of 0 or below, but the number and avatars are still filled in.
        likeLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        likeNumText.setText(count + "");
        likeUsersLayout.removeAllViews();
        if (users != null) {
            int size = MyApplication.deviceInfo.dpToPx(30);
            int margin = MyApplication.deviceInfo.dpToPx(3);
            // Integer division gives the number of 36dp avatar slots that fit in the screen width
            // minus 60dp. For example, with a 1080px screen where 30dp, 3dp and 60dp convert to
            // 90, 9 and 180px: (1080-180)/(90+18) = 900/108 = 8.
            int max = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(60)) / (size + 2 * margin);
            // Stops at whichever comes first, the end of the list or the slot limit.
            for (int i = 0; i < users.size() && i < max; i++) {
                SimpleDraweeView avatar = new SimpleDraweeView(context);
                avatar.setImageURI(Uri.parse(CommonUtils.validOrEmpty(users.get(i).getAvatar())));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);
                likeUsersLayout.addView(avatar, params);
            }
        }
        // The listener is attached even when users is null. dynamicId is unboxed only when the row
        // is tapped, so it must be non-null by then.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicPraiseActivity.class);
                intent.putExtra(StringDecoder.decode(""), dynamicId.longValue());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same as setLikes, under another name.
     */
    public void setLikers(List<User> users, int count, Long dynamicId) {
        setLikes(users, count, dynamicId);
    }
}
