/*
 * A VideoView whose two-argument constructor allows it to be declared in XML layouts.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 来电界面背景里播放的视频
 */
public class CVideoView extends VideoView {

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
