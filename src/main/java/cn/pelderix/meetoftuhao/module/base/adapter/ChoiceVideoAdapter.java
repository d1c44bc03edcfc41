/*
 * Shows device videos as a grid of square thumbnails, each with a duration label, and turns a tap
 * into a Handler message for the hosting screen. The constructor fixes one cell size from the
 * screen width. getView reuses rows through a tag-held ViewHolder, then either loads a stored
 * thumbnail path or builds a thumbnail from the video file, and formats the duration. Tapping a
 * video under 21000 ms sends message 444 carrying the video path; tapping a longer one sends 555
 * with no payload, so the Handler owner decides what follows.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImagePipelineHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChoiceVideoAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private ArrayList<ChoiceVideoActivity.VideoInfo> videos;
    /**
     * Side length in pixels of each square cell. The layout and both image loaders use it, so the
     * requested bitmap size matches the cell.
     */
    private int thumbSize = 0;

    public ChoiceVideoAdapter(Context context, ArrayList<ChoiceVideoActivity.VideoInfo> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
        // Fits three cells per row after reserving 20dp. For example, a 1080 px screen where
        // dpToPx(20) returns 60 gives (1080 - 60) / 3 = 340 px. Integer division drops any
        // remainder.
        this.thumbSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo
                .dpToPx(20)) / 3;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.video_rl);
            holder.thumb = (SimpleDraweeView) convertView.findViewById(R.id.video_img);
            holder.duration = (TextView) convertView.findViewById(R.id.video_duration);
            // The square size is forced only when a view is freshly inflated; recycled views keep
            // the size set here.
            holder.container.getLayoutParams().width = thumbSize;
            holder.container.getLayoutParams().height = thumbSize;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChoiceVideoActivity.VideoInfo video = videos.get(position);
        String imagePath;
        if (!TextUtils.isEmpty(video.getThumbPath())) {
            // A non-empty stored thumbnail path is turned into a URI by prefixing a decoded
            // string. It is then loaded at cell size in both dimensions.
            imagePath = StringDecoder.decode("")
                    + video.getThumbPath();
            Uri imageUri = Uri.parse(imagePath);
            DraweeController controller = ImagePipelineHolder.loadImage(holder.thumb, imageUri, thumbSize, thumbSize);
            holder.thumb.setController(controller);
        } else {
            String url = video.getPath();
            // Without a stored thumbnail, ThumbnailLoader works from the video path. Its second
            // string joins that path with the row position, and it is given -1 and the cell size
            // for width and height.
            new ThumbnailLoader(url, url + position).load(holder.thumb, -1, thumbSize, thumbSize);
        }
        holder.duration.setText(formatDuration(video.getDuration()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same millisecond value that formatDuration renders, so 21000 is 21
                // seconds. For example, a 20500 ms clip sends 444 with its path, and a 21000 ms
                // clip sends 555.
                if (video.getDuration() >= 21000) {
                    handler.obtainMessage(555).sendToTarget();
                } else {
                    handler.obtainMessage(444, video.getPath()).sendToTarget();
                }
            }
        });
        return convertView;
    }

    /**
     * 格式化视频时长
     */
    private String formatDuration(long duration) {
        // Durations of one hour (3600000 ms) or more get a different pattern from shorter ones;
        // both patterns are decoded at runtime.
        String style = duration >= 3600000 ? StringDecoder
                .decode("")
                : StringDecoder.decode("");
        String durationText;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(style);
            // The millisecond count is treated as an instant since the epoch and rendered in a
            // decoded time zone, so the pattern's fields are computed relative to that zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder
                    .decode("")));
            durationText = dateFormat.format(new Date(duration));
        } catch (Exception e) {
            durationText = StringDecoder.decode("");
        }
        return durationText;
    }

    /**
     * Keeps a row's child views on its tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout container;
        SimpleDraweeView thumb;
        TextView duration;
    }
}
