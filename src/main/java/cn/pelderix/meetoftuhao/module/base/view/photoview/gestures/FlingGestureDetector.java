/*
 * Turns a single-pointer touch stream into drag and fling callbacks on a GestureCallback. A down
 * event starts a VelocityTracker and records the start point. Move events are ignored until the
 * distance from that point reaches the system touch slop; after that, every move reports its delta
 * through onDrag and advances the reference point. On up, if a drag was under way, the tracker
 * computes velocity in pixels per second, and onFling fires when either axis meets the scaled
 * minimum fling velocity. setListener must be called before a drag can happen, because move and up
 * events call the listener directly.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

/**
 * 默认的用户手势识别类, 包括:
 * 1. 拖动
 * 2. 滑动
 */

public class FlingGestureDetector implements TouchHandler {
    /**
     * Log tag passed to LogManager when no VelocityTracker could be obtained.
     */
    private static final String TAG = StringDecoder.decode("");
    /**
     * Per-gesture tracker: obtained on down, then recycled and set to null on up or cancel, so it
     * is null between gestures.
     */
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    /**
     * Reference point for the next move delta: the down position until dragging starts, then the
     * last reported move position.
     */
    float lastX;
    float lastY;

    /**
     * Distance in pixels a pointer must travel before movement counts as a drag, scaled for screen
     * density.
     */
    final float touchSlop;
    final float minFlingVelocity;

    protected GestureCallback listener;

    @Override
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    /**
     * Both thresholds are read once from the system configuration for this context and are fixed
     * for the detector's lifetime.
     */
    public FlingGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Every position read in onTouchEvent goes through these two package-private methods, which
     * return the event's primary pointer coordinates.
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }


    @Override
    public boolean isScaling() {
        // Always false; this detector never scales.
        return false;
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    LogManager.getLogger().log(TAG,
                            StringDecoder.decode(""));
                }

                lastX = getEventX(event);
                lastY = getEventY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Example with touchSlop 8: a delta of (3,4) gives distance 5, which is below 8,
                // so nothing is reported; a later delta of (6,8) from the same down point gives
                // 10, dragging starts, and this same event reports the full (6,8) through onDrag.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;


                }

                if (isDragging) {
                    listener.onDrag(dx, dy);

                    // The reference point moves only while dragging, so motion below the slop
                    // accumulates from the down point instead of resetting on each event.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // 1000 makes the velocity units pixels per second, which is the unit the
                        // minimum fling velocity uses.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity, perform
                        // a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Reports the lift position and the velocity with both signs flipped.
                            listener.onFling(lastX, lastY, -vX, -vY);

                        }
                    }
                }

                // Runs whether or not a fling fired, so the tracker is released after every up.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Returns true for every action.
        return true;
    }

}
