/*
 * Draws a column of text rows centred on currentItem and lets the user drag it to change the
 * selection. While dragging, offset shifts every row and moveRows moves currentItem by one each
 * time offset passes half a row; on release snap hands offset to a Scroller, which computeScroll
 * runs back to zero frame by frame. The listener hears the value after a tap, or after a snap only
 * if the item differs from the one at touch-down. Cyclic mode wraps every index modulo the count;
 * otherwise rows past the ends are skipped and cannot be dragged into the centre.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮选择器：上下拖动换项，松手后停在最近的一项
 */
public class WheelView extends View {

    /** 选中项（拖动停下或点击）时回调 */
    public interface NowItemClickListener {
        void onNowItemClick(String nowItem);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 300;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int itemColor = Color.GRAY;
    private int valueColor = Color.BLACK;
    private int itemSize;
    private int valueSize;
    private NowItemClickListener nowItemClickListener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Scroller scroller;
    private int touchSlop;
    /** 各行相对于停靠位置的偏移，向下为正 */
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean snapping;
    /**
     * Item selected at ACTION_DOWN, compared in computeScroll to decide whether to notify.
     */
    private int itemAtDown;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Default sizes are 14sp and 16sp, converted to pixels.
        itemSize = (int) (14 * scaledDensity);
        valueSize = (int) (16 * scaledDensity);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        stopScrolling();
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 超出范围时：循环滚轮取模，否则不变 */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        // Cancels any snap, so the new row is drawn at rest.
        stopScrolling();
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemValue() {
        if (getItemsCount() == 0) {
            return null;
        }
        return adapter.getItem(currentItem);
    }

    public void setItemColor(int color) {
        itemColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public void setItemSize(int size) {
        itemSize = size;
        requestLayout();
        invalidate();
    }

    public void setValueSize(int size) {
        valueSize = size;
        requestLayout();
        invalidate();
    }

    /** 松手后停靠动画的插值器 */
    public void setInterpolator(Interpolator interpolator) {
        stopScrolling();
        // A fresh Scroller is built because the interpolator is given at construction; the old
        // one's snap is stopped first.
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setNowitemClickListener(NowItemClickListener listener) {
        this.nowItemClickListener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Row height is twice the larger text size; e.g. 16sp at scaledDensity 3 is 48px, giving
        // 96px rows.
        return Math.max(itemSize, valueSize) * 2;
    }

    private static int wrap(int index, int count) {
        // Adds count back so negative indexes wrap too: (-1 % 10 + 10) % 10 = 9, and 23 gives 3.
        // count must be nonzero, which every caller checks first.
        return ((index % count) + count) % count;
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        snapping = false;
        offset = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Five rows plus padding, clamped to the parent's spec by resolveSize.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int h = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        // 选中项上下的分隔线
        paint.setColor(itemColor);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        if (count == 0) {
            return;
        }
        // half is 3, so seven rows are drawn: the five visible ones plus one beyond each edge,
        // which slides into view while offset is nonzero.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? valueColor : itemColor);
            // The one Paint is shared, so colour and size are set again for every row.
            paint.setTextSize(i == 0 ? valueSize : itemSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = centerY + i * h + offset;
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y, since
            // ascent is negative.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false on a disabled or empty wheel means no later events of that gesture
            // arrive.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a snap stops it and settles on the current row at once.
                stopScrolling();
                downY = lastY = event.getY();
                dragging = false;
                itemAtDown = currentItem;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Uses the step since the last event, and lastY is updated even before
                    // dragging starts, so movement within the slop is never applied.
                    moveRows(event.getY() - lastY);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // 点击：选中被点的那一项
                    int delta = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    // On a non-cyclic wheel setCurrentItem ignores an out-of-range index, yet the
                    // listener still gets the unchanged value.
                    setCurrentItem(currentItem + delta);
                    notifyNowItem();
                } else {
                    snap();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
        }
        return true;
    }

    /** 移动各行，越过半行时换当前项 */
    private void moveRows(float dy) {
        int count = getItemsCount();
        float h = getItemHeight();
        offset += dy;
        // Loops so one large step can pass several rows: with 96px rows, offset 150 becomes 54
        // then -42 while currentItem drops by two; dragging down moves to earlier items.
        while (offset > h / 2 && (cyclic || currentItem > 0)) {
            offset -= h;
            currentItem = cyclic ? wrap(currentItem - 1, count) : currentItem - 1;
        }
        while (offset < -h / 2 && (cyclic || currentItem < count - 1)) {
            offset += h;
            currentItem = cyclic ? wrap(currentItem + 1, count) : currentItem + 1;
        }
        // At the first or last item, offset is held at zero in the direction that would pass the
        // end.
        if (!cyclic) {
            if (currentItem == 0 && offset > 0) {
                offset = 0;
            }
            if (currentItem == count - 1 && offset < 0) {
                offset = 0;
            }
        }
        invalidate();
    }

    /** 停到当前项 */
    private void snap() {
        int start = Math.round(offset);
        // The Scroller's y value carries offset, running from its rounded value to 0 over
        // SNAP_DURATION ms.
        scroller.startScroll(0, start, 0, -start, SNAP_DURATION);
        snapping = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!snapping) {
            return;
        }
        // Called by the framework while drawing; invalidate keeps frames coming until the Scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        } else {
            snapping = false;
            offset = 0;
            invalidate();
            // Reports only a drag that ended on a different item than at touch-down; an item
            // changed and dragged back stays silent.
            if (currentItem != itemAtDown) {
                notifyNowItem();
            }
        }
    }

    private void notifyNowItem() {
        if (nowItemClickListener != null && getItemsCount() > 0) {
            nowItemClickListener.onNowItemClick(getCurrentItemValue());
        }
    }
}
