/*
 * A horizontal scroll view that places every adapter item in one horizontal LinearLayout, with no
 * view recycling. Each data change clears the row and asks the adapter again for every view.
 * setIsNeedScroll turns touch handling off, which stops both touch interception and scrolling. The
 * three scroll methods all post the same scrollTo.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列adapter各项的列表, 可设置是否允许滑动
 *
 */

public class HVListView extends HorizontalScrollView {

    private LinearLayout container;
    private ListAdapter adapter;
    /**
     * Scrolling is allowed until setIsNeedScroll(false) is called.
     */
    private boolean needScroll = true;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HVListView(Context context) {
        super(context);
        init(context);
    }

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps a previous adapter's changes from rebuilding this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    private void fillItems() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter builds a fresh view for each position,
            // and the work grows with the item count.
            container.addView(adapter.getView(i, null, container));
        }
    }

    public void setIsNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    /**
     * 滚动到指定的横向位置
     */
    public void setScrollOffset(final int x) {
        // Posting lets a scroll requested before layout run once the row has been measured, rather
        // than against a zero width.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(x, 0);
            }
        });
    }

    public void scrollToX(int x) {
        setScrollOffset(x);
    }

    public void scrollToOffset(int x) {
        setScrollOffset(x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With needScroll false, both methods return false, so touches go to the children and the
        // parent instead of scrolling this view.
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return needScroll && super.onTouchEvent(ev);
    }
}
