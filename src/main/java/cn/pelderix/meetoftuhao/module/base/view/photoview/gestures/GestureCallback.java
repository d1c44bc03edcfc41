/*
 * Callback through which a gesture detector reports drag offsets and fling start points with
 * velocities.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

/**
 * 手势识别的回调: 拖动和滑动
 */
public interface GestureCallback {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
