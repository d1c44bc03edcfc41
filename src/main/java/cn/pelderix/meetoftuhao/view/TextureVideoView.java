/*
 * Plays one video through a MediaPlayer drawn onto this view's SurfaceTexture. setDataSource
 * stores the path and opens a player that prepares asynchronously; play starts it at once if
 * prepared, or marks it to start when preparation ends. The surface and the player may appear in
 * either order, so open and onSurfaceTextureAvailable each attach one to the other. stop and
 * detaching from the window release the player but keep the path, so the next play reopens from
 * the beginning, while releaseVideo also forgets the path.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 用TextureView播放视频（可放在列表中）
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP
    }

    public interface MediaPlayerListener {
        void onVideoPrepared();

        void onVideoEnd();
    }

    private MediaPlayer mediaPlayer;
    private MediaPlayerListener listener;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private Surface surface;
    private String dataSource;
    private boolean prepared;
    private boolean playWhenPrepared;
    private float videoWidth;
    private float videoHeight;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /** 设定视频文件路径或网址，之后调用play()播放 */
    public void setDataSource(String path) {
        dataSource = path;
        open(path);
    }

    private void open(String path) {
        // Drops any earlier player and resets both flags before a new one is built.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onVideoPrepared();
                }
                if (playWhenPrepared) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                updateTransform();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onVideoEnd();
                }
            }
        });
        try {
            // A bad path leaves mediaPlayer null, which play checks after calling open; dataSource
            // is kept, so each later play tries this path again.
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            release();
            return;
        } catch (RuntimeException e) {
            release();
            return;
        }
        // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.prepareAsync();
    }

    public void play() {
        if (mediaPlayer == null) {
            if (dataSource == null) {
                return;
            }
            open(dataSource);
            if (mediaPlayer == null) {
                return;
            }
        }
        // MediaPlayer may only start once prepared; otherwise onPrepared starts it later because
        // of playWhenPrepared.
        if (prepared) {
            mediaPlayer.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        // Cleared first, so a pause before preparation finishes cancels the pending start.
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** 停止播放，再调用play()时从头播放 */
    public void stop() {
        release();
    }

    public void stopPlayback() {
        stop();
    }

    /** 释放播放器并清掉视频地址（视图将用于另一个视频） */
    public void releaseVideo() {
        dataSource = null;
        release();
    }

    public void seekTo(int millis) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    private void release() {
        prepared = false;
        playWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** 按ScaleType缩放画面，CENTER_CROP：等比铺满并居中裁剪 */
    private void updateTransform() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Sizes stay zero until both layout and the player's size report have happened, and each
        // of those calls this again.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // CENTER_CROP example: a 1080x1080 view with 1920x1080 video gives scale max(0.5625, 1) =
        // 1, so the video covers the view at its own aspect ratio.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        // TextureView stretches the frame to fill the view, so the matrix rescales it around the
        // centre to restore the aspect; in the example sx = 1920/1080 ≈ 1.78 and sy = 1, cropping
        // the sides.
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The path is kept, so play after reattaching opens a fresh player.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept so a player opened later can be attached to it in open.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // Detaches the player before the surface it draws on is released.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
