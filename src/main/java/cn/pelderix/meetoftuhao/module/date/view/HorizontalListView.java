/*
 * A horizontally scrolling AdapterView that places one child per adapter item from left to right,
 * with dividerWidth between them. Whenever data changes, fillChildren rebuilds every child from
 * the adapter, reusing old children by index as convert views; both onMeasure and onLayout run it
 * while dataChanged is set. Scrolling moves the view's own scrollX, kept between 0 and the
 * maxScrollX that onLayout works out. Drags come from a GestureDetector fed every event in
 * dispatchTouchEvent, and flings run through a Scroller advanced in computeScroll. A single tap is
 * mapped to a child and reported with performItemClick.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的列表: 子项从左到右排开, 可拖动和快速滑动, 点击子项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int dividerWidth;
    /**
     * Largest scrollX allowed, set in onLayout. It is 0 when all children fit.
     */
    private int maxScrollX;
    /**
     * Set by setAdapter and the data observer, cleared by fillChildren. It tells measure and
     * layout to rebuild the children.
     */
    private boolean dataChanged;
    /**
     * True once the current gesture is seen as a horizontal drag. onDown clears it, and
     * onInterceptTouchEvent returns it.
     */
    private boolean dragging;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // onChanged keeps the scroll position. onInvalidated below also resets it to 0, and
            // onLayout clamps it if the content got shorter.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            scrollTo(0, 0);
            requestLayout();
            invalidate();
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling, so the list halts under the finger.
            scroller.forceFinished(true);
            dragging = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A drag starts only when horizontal movement outweighs vertical. From then on the
            // parent may not intercept, so a vertically scrolling parent stops taking the gesture.
            if (!dragging && Math.abs(distanceX) > Math.abs(distanceY)) {
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (dragging) {
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and reveals items further right. For example, scrollX 100 with
                // distanceX 30 gives 130, clamped to maxScrollX.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a leftward fling has negative velocityX but must
            // increase scrollX. The Scroller's bounds are 0 and maxScrollX.
            scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tap x is in view coordinates while children sit in content coordinates, so
            // scrollX is added. For example, a tap at 50 with scrollX 200 hits the child spanning
            // x 250. y is not adjusted because there is no vertical scroll.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    // The child index equals the adapter position because fillChildren adds one
                    // child per item, in order.
                    performItemClick(child, i, adapter.getItemId(i));
                    break;
                }
            }
            return true;
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its changes from marking this view dirty.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Old children are dropped here, so the next fillChildren gets no convert views from the
        // previous adapter.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    /**
     * Selection is not supported: no view counts as selected, and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 子项之间的间隔
     */
    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
        invalidate();
    }

    /**
     * Children without their own params get wrap-content width and match-parent height.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void fillChildren() {
        // Old children are collected before removal, so the child that was at index i goes back to
        // the adapter as the convertView for position i. Positions beyond the old count get null.
        List<View> oldViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View convertView = i < oldViews.size() ? oldViews.get(i) : null;
                View child = adapter.getView(i, convertView, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // With preventRequestLayout true, children can be added during measure or layout
                // without triggering another layout pass.
                addViewInLayout(child, -1, params, true);
            }
        }
        dataChanged = false;
    }

    /**
     * A fixed child height is exact. An unspecified parent leaves the height unbounded.
     * match_parent under an exact parent gets the full available height, and anything else may use
     * up to it. For example, a parent exactly 120 with 10+10 padding gives a match_parent child
     * exactly 100 and a wrap_content child at most 100.
     */
    private int childHeightSpec(View child, int heightMode, int availableHeight) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params.height >= 0) {
            return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
            return MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height left for children after padding, never negative.
        int availableHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Width is never limited by the parent: a fixed width is exact and anything else is
            // measured unbounded. Children take their natural width, so the row can be wider than
            // the view.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec(child, heightMode, availableHeight));
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The view takes whatever width it is offered, even in AT_MOST or UNSPECIFIED mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height, the view is the tallest child plus padding, capped at the
            // parent's size under AT_MOST.
            height = maxChildHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Data can change between measure and layout. When it does, the new children are measured
        // here against the current bounds before they are placed.
        if (dataChanged) {
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // Each step adds the child's width and one divider. For example, with padding 8,
            // widths 100 and 80 and a divider of 10, the lefts are 8 and 118, and childLeft ends
            // at 208.
            childLeft += child.getMeasuredWidth() + dividerWidth;
        }
        if (getChildCount() > 0) {
            // Takes back the divider added after the last child, giving 198 in the example above.
            childLeft -= dividerWidth;
        }
        // Content wider than the view can be scrolled by the difference. With right padding 8 and
        // width 150, that is 198 + 8 - 150 = 56; content narrower than the view gives 0.
        maxScrollX = Math.max(0, childLeft + getPaddingRight() - (right - left));
        // If the content shrank, the scroll is pulled back into range.
        if (getScrollX() > maxScrollX) {
            scrollTo(maxScrollX, 0);
        }
    }

    /**
     * Keeps x within 0 and maxScrollX, so -5 becomes 0.
     */
    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScrollX));
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current x and asks for another frame.
        // Once it finishes, the redraw requests stop.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes through the detector first, even ones a child later consumes, so drags
        // that start over children are still recognised.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging starts, the rest of the gesture is taken from the children and delivered
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event so the view keeps receiving the gesture. The scrolling itself is
        // already done by the detector in dispatchTouchEvent.
        return true;
    }
}
