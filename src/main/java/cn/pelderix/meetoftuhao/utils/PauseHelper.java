/*
 * Pauses the video view last stored in VideoCacheLoader.currentVideoView, only when it exists and
 * is playing.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * 页面暂停时调用：暂停正在播放的视频
 */
public class PauseHelper {

    public static void onPause() {
        if (VideoCacheLoader.currentVideoView != null && VideoCacheLoader.currentVideoView.isPlaying()) {
            VideoCacheLoader.currentVideoView.pause();
        }
    }
}
