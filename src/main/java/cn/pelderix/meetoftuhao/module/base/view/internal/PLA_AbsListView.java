/*
 * Base ListView for the column lists; it adds a scroll callback typed on PLA_AbsListView, so
 * listeners receive this class rather than AbsListView.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 多列列表的基类
 */
public abstract class PLA_AbsListView extends ListView {

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 列表滚动的回调
     */
    public interface OnScrollListener {

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
