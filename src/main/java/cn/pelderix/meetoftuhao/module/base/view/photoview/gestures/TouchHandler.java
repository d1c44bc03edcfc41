/*
 * Contract for a touch gesture detector that consumes motion events, reports whether a scale or
 * drag is in progress, and notifies a GestureCallback.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

import android.view.MotionEvent;

/**
 * 处理触摸事件的手势识别
 */
public interface TouchHandler {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setListener(GestureCallback listener);
}
