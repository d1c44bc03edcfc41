/*
 * Lets the user pick a local video from the device's media store and returns the choice to the
 * caller as an activity result. onCreate shows a progress title and starts a worker thread. That
 * thread fills the videos list through loadVideos, then posts message 102 to the main-thread
 * handler. The handler either shows the empty view or gives the list, together with the handler
 * itself, to ChoiceVideoAdapter. A later 444 message carrying the chosen value in msg.obj sets
 * RESULT_OK with that value as an extra and finishes. The videos list is shared across threads and
 * is read only once 102 arrives.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity {
    private GridView gridView;

    private TextView emptyView;

    private ChoiceVideoAdapter adapter;

    /**
     * One media-store row: the file path, the duration as read by getInt, and a thumbnail path
     * that stays null when no thumbnail row matches the video id.
     */
    public class VideoInfo {
        private int duration;

        private String thumbPath;

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Null until the worker thread assigns a fresh list, so nothing may read it before message 102
     * is handled.
     */
    private ArrayList<VideoInfo> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_choice_video);
        gridView = (GridView) findViewById(R.id.base_video_girdview);
        emptyView = (TextView) findViewById(R.id.nullTx);
        TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
        titleBar.setup(R.drawable.x_yh_top_back, StringDecoder.decode(""));
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        showProgressTitle(StringDecoder.decode(""));
        // The media queries run off the main thread; message 102 is sent once loadVideos returns,
        // whether or not it found rows, so the progress title is dismissed even when the list is
        // empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videos = new ArrayList<VideoInfo>();
                loadVideos();
                handler.obtainMessage(102).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created during construction on the main thread, so every case runs
            // there: 555 shows a message, 102 ends loading and 444 returns the selection.
            switch (msg.what) {
                case 555: {
                    showMessage(StringDecoder.decode(""));
                    break;
                }
                case 102: {
                    dismissProgress();
                    // With no videos, the placeholder text becomes visible and the grid gets no
                    // adapter at all.
                    if (videos.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videos, handler);
                        gridView.setAdapter(adapter);
                    }
                    break;
                }
                case 444: {
                    Intent intent = new Intent();
                    // Requires a non-null msg.obj; its string form is passed back under the result
                    // extra's key.
                    intent.putExtra(StringDecoder.decode(""), msg.obj.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    };

    // 查询本地视频及其缩略图路径
    private void loadVideos() {
        // The outer query walks every video row in the order set by its sort argument. For each
        // row, a second query on the thumbnails table selects by that row's id, so three videos
        // cost four queries.
        String[] thumbColumns = new String[] {
            StringDecoder.decode(""), StringDecoder.decode("") };
        String[] videoColumns = new String[] { StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("") };
        ContentResolver cr = getContentResolver();
        Cursor videoCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns,
                null, null, StringDecoder.decode(""));
        Cursor cursor = null;
        if (videoCursor != null) {
            if (videoCursor.moveToFirst()) {
                VideoInfo video = null;
                do {
                    video = new VideoInfo();
                    video.setPath(videoCursor.getString(videoCursor
                            .getColumnIndexOrThrow(StringDecoder.decode(""))));
                    video.setDuration(videoCursor.getInt(videoCursor
                            .getColumnIndexOrThrow(StringDecoder.decode(""))));
                    int videoId = videoCursor.getInt(videoCursor
                            .getColumnIndexOrThrow(StringDecoder.decode("")));
                    // Each thumbnail cursor is closed before moving to the next video, so at most
                    // two cursors are open at once; only the first matching thumbnail row is used.
                    cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                            StringDecoder.decode(""), new String[] { "" + videoId },
                            null);
                    if (cursor.moveToFirst()) {
                        video.setThumbPath(cursor.getString(cursor
                                .getColumnIndexOrThrow(StringDecoder.decode(""))));
                    }
                    closeCursor(cursor);
                    // The video is added even when no thumbnail matched, leaving thumbPath null.
                    videos.add(video);
                } while (videoCursor.moveToNext());
            }
            // The outer cursor is closed only inside the null check, since a null cursor means the
            // query returned nothing to close.
            closeCursor(videoCursor);
        }
    }

    /**
     * Accepts null and already-closed cursors, so callers can call it unconditionally.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
