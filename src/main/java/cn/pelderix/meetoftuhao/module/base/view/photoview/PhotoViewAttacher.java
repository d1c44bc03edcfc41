/*
 * Drives zoom, pan, fling and tap on an ImageView by combining two matrices: baseMatrix fits the
 * drawable centered in the view, and suppMatrix holds the user's scale and translation on top of
 * that. Touch events go to a scale detector, to a drag and fling detector that calls back onDrag
 * and onFling, and to a tap detector. Each change goes through applyMatrix, which pulls the image
 * back into bounds before setting the combined matrix on the view. update must run after the
 * drawable or size changes; it refits the image and resets zoom.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gestures.FlingGestureDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gestures.GestureCallback;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gestures.TouchHandler;

/**
 * 给ImageView加上缩放(双指, 双击), 拖动, 滑动和单击, 图片用矩阵显示
 */
public class PhotoViewAttacher implements View.OnTouchListener, GestureCallback {
    /**
     * Scale bounds relative to the fitted image, not to its pixel size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private ImageView imageView;
    private TouchHandler dragDetector;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    /**
     * drawMatrix is scratch space rebuilt by getDrawMatrix; displayRect and matrixValues are also
     * reused buffers, so their contents hold only until the next call that fills them.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener photoTapListener;
    private FlingRunnable flingRunnable;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);

        dragDetector = new FlingGestureDetector(imageView.getContext());
        dragDetector.setListener(this);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // Skips growing at or past the maximum and shrinking at or below the
                        // minimum, then clamps the factor so the result stays in range: at scale
                        // 2.5, a factor of 1.5 becomes 3.0 / 2.5 = 1.2, ending at exactly 3.0.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                            suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                            applyMatrix();
                        }
                        return true;
                    }
                });

        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Taps outside the drawn image are ignored; inside, x and y are fractions of
                    // the displayed image's width and height.
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the middle and minimum scale; setScale also drops any pan, and
                // applyMatrix then re-centers or re-bounds the image.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.setScale(target, target, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * 图片或视图大小变化后, 重新按居中适应显示
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // Nothing is fitted until there is a drawable with a known size and the view has been laid
        // out.
        if (d == null || viewWidth <= 0 || viewHeight <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        cancelFling();
        // CENTER keeps the aspect ratio and centers the image in the padded view area; resetting
        // suppMatrix discards any zoom.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        // On touch down the parent is told not to intercept, so drags reach the image first, and
        // any running fling stops.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        scaleDetector.onTouchEvent(event);
        // The drag detector gets no events during a pinch, so pinch and pan never both move the
        // image.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();

        // 拖到左右边缘时, 交给外层(如ViewPager)翻页
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (rect != null && parent != null) {
            // Within one pixel of an edge counts as touching it. Dragging right against the left
            // edge, or left against the right edge, lets the parent intercept again, so a
            // ViewPager can turn the page.
            boolean atLeft = rect.left >= -1f;
            boolean atRight = rect.right <= getViewWidth() + 1f;
            if ((atLeft && dx >= 1f) || (atRight && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        cancelFling();
        flingRunnable = new FlingRunnable();
        flingRunnable.fling((int) velocityX, (int) velocityY);
        imageView.post(flingRunnable);
    }

    private void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    /**
     * Reads only suppMatrix, so 1.0 means the fitted size; MSCALE_X equals the scale because only
     * uniform scales and translations are applied here.
     */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's changes after the fit, so suppMatrix works in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Maps the drawable's bounds into view coordinates and returns the shared displayRect, not a
     * copy.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * 修正位置后显示: 比视图小的方向居中, 比视图大的方向不留空白
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            suppMatrix.postTranslate(boundDelta(rect.left, rect.right, getViewWidth()),
                    boundDelta(rect.top, rect.bottom, getViewHeight()));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Returns the shift for one axis. A side no larger than the view is centered: view 1000 with
     * the image at 100 to 700 gives 200 - 100 = +100. A larger side is pushed to close a gap at
     * either edge: -800 to 700 gives 1000 - 700 = +300. Otherwise the shift is 0.
     */
    private float boundDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private int getViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * 单击图片的回调, x, y为点击处在图片中的相对位置(0到1)
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroller positions are how far the image sits past the view's left and top edges,
            // and the range covers the overflow: an image 1500 wide in a 1000 view scrolls from 0
            // to 500. An axis that fits has min equal to max, so it does not move.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX = startX;
            int maxX = startX;
            int minY = startY;
            int maxY = startY;
            if (rect.width() > getViewWidth()) {
                minX = 0;
                maxX = Math.round(rect.width() - getViewWidth());
            }
            if (rect.height() > getViewHeight()) {
                minY = 0;
                maxY = Math.round(rect.height() - getViewHeight());
            }
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        void cancel() {
            // Stops the scroller, so the next run posts nothing more.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (!scroller.isFinished() && scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Applies only the change since the last frame, then reposts itself for the next
                // animation frame until the scroller finishes.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                applyMatrix();
                currentX = newX;
                currentY = newY;
                imageView.postOnAnimation(this);
            }
        }
    }
}
