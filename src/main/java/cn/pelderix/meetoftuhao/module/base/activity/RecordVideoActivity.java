/*
 * Records a clip from the camera into the app files directory. The surface callbacks own the
 * camera: surfaceCreated opens it and starts the preview, and surfaceDestroyed discards any
 * recording in progress and then frees the camera. The button toggles startRecording and
 * stopRecording, while a Handler ticks a seconds counter and the recorder's max-duration event
 * also calls stopRecording. A finished clip is read back for its duration and first frame, the
 * frame is saved as a JPEG cover, and all three are returned as the activity result.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制视频: 点按钮开始, 再点或满最长时长结束; 结果带回视频路径, 时长(秒)和封面路径
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    /** 最长录制时长(毫秒) */
    private static final int MAX_DURATION = 20000;

    private SurfaceView surfaceView;
    private Button recordButton;
    private TextView timeText;

    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * True only between a successful start and stopRecording or surfaceDestroyed. The button, the
     * tick handler and stopRecording all branch on it.
     */
    private boolean recording;
    /**
     * Elapsed whole seconds shown in timeText. They are counted by the handler, not read from the
     * recorder.
     */
    private int seconds;

    /**
     * Message 1 is the per-second tick. It re-posts itself only while recording is true, so
     * clearing the flag or calling removeMessages(1) ends the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && recording) {
                seconds++;
                timeText.setText(seconds + "");
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_record_video);
        surfaceView = (SurfaceView) findViewById(R.id.record_video_surface);
        recordButton = (Button) findViewById(R.id.record_video_btn);
        timeText = (TextView) findViewById(R.id.record_video_time_tx);

        // The activity gets the surface callbacks, so the camera is opened only once the preview
        // surface exists.
        surfaceView.getHolder().addCallback(this);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null if
            // there is none. The next line then throws, and the catch handles it.
            camera = Camera.open();
            // Rotates the preview by 90 degrees, matching setOrientationHint(90) used for the
            // recorded file.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or starting the preview frees what was opened and closes
            // the screen.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 离开界面时放弃正在录制的视频
        if (recording) {
            recording = false;
            releaseRecorder();
            // The recorder is released first so the file is no longer being written when it is
            // deleted.
            videoFile.delete();
        }
        // Runs whether or not a recording was in progress, so the camera is freed each time the
        // surface goes away.
        releaseCamera();
    }

    private void startRecording() {
        // A null camera means opening failed or the surface is gone, so the press does nothing.
        if (camera == null) {
            return;
        }
        // The name joins two StringDecoder strings around the current time in milliseconds, so
        // each recording gets its own file.
        videoFile = new File(MyApplication.filesDirPath, StringDecoder.decode("")
                + System.currentTimeMillis() + StringDecoder.decode(""));
        videoFile.getParentFile().mkdirs();

        // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // The audio and video sources must be set before setProfile, which takes the output format
        // and encoders from the profile.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Prefers 480p and falls back to the device's lowest-quality profile when 480p is not
        // available.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        } else {
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        }
        recorder.setOutputFile(videoFile.getPath());
        recorder.setMaxDuration(MAX_DURATION);
        recorder.setOrientationHint(90);
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        // When the 20-second limit is reached, this finishes the clip the same way a second button
        // press would.
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                }
            }
        });
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On a prepare or start failure the recorder is freed and the camera relocked.
            // recording stays false, so the next press tries again.
            releaseRecorder();
            return;
        }
        // State changes only after start succeeds, so a failed start never starts the tick.
        recording = true;
        seconds = 0;
        timeText.setText(seconds + "");
        // The first tick comes after one second, so the display shows 0 until then.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void stopRecording() {
        // Guards against a second stop, for example a button press right after the max-duration
        // event already stopped the recording.
        if (!recording) {
            return;
        }
        recording = false;
        // Stops the tick before the recorder is stopped, so the counter does not advance during
        // teardown.
        handler.removeMessages(1);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录制时间太短, 没有数据
            recorded = false;
        }
        // Released in both outcomes, which also relocks the camera so the preview can continue.
        releaseRecorder();
        if (recorded) {
            returnVideo();
        } else {
            videoFile.delete();
        }
    }

    /**
     * 取时长和封面, 带回给调用者
     */
    private void returnVideo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // -1000 marks an unknown duration and is returned if the metadata is missing. A metadata
        // value of "12345" ms becomes 12.345 seconds.
        double duration = -1000;
        String coverPath = null;
        try {
            retriever.setDataSource(videoFile.getPath());
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationText != null) {
                duration = Long.parseLong(durationText) / 1000.0;
            }
            // The frame at time zero, taken from the nearest sync frame by default, becomes the
            // cover.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                File coverFile = new File(MyApplication.filesDirPath, StringDecoder.decode("")
                        + System.currentTimeMillis() + StringDecoder.decode(""));
                FileOutputStream out = new FileOutputStream(coverFile);
                // JPEG quality is 80 on the 0–100 scale.
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                coverPath = coverFile.getPath();
            }
        } catch (Exception e) {
            // Errors are only printed. Whatever was obtained up to that point is still returned
            // together with the video path.
            e.printStackTrace();
        } finally {
            try {
                // Release has its own try, so a failure there cannot stop the result from being
                // sent.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Three extras keyed by StringDecoder strings: the duration in seconds as a double, the
        // cover path (null if no frame was saved) and the video path.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), duration);
        intent.putExtra(StringDecoder.decode(""), coverPath);
        intent.putExtra(StringDecoder.decode(""), videoFile.getPath());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void releaseRecorder() {
        // The null check means a later call, for example from surfaceDestroyed after a failed
        // start, does nothing.
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                // Takes the camera back for this process once the recorder has let it go.
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        // Stops the preview before release, and nulls the field so that a repeated call has no
        // effect.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
