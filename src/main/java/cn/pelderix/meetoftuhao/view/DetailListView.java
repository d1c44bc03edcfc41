/*
 * A ListView that asks its OnLoadListener for more rows once the last row scrolls into view. It
 * registers itself as the framework's scroll listener and forwards every scroll event to the two
 * public listener fields before checking the load condition. The loading flag is set when onLoad
 * fires and cleared by loadComplete, so only one load is in flight at a time, and a footer spinner
 * shows while it is set.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 详情页列表：滑到底部时加载更多
 */
public class DetailListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Extra scroll listeners go in these fields; calling setOnScrollListener would replace this
     * view as the listener and end both the forwarding and the load trigger.
     */
    public AbsListView.OnScrollListener scrollListener;
    public AbsListView.OnScrollListener onScrollListener;
    private OnLoadListener loadListener;
    private OnRefreshListener refreshListener;
    private boolean canLoadMore;
    private boolean canRefresh;
    private boolean loading;
    private ProgressBar footerProgress;

    public DetailListView(Context context) {
        super(context);
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(android.view.Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footer.addView(footerProgress);
        // The footer is not selectable and stays in the list for good, so it counts in
        // getFooterViewsCount in onScroll.
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            // Turning load-more off also clears a pending load and hides the spinner.
            loadComplete();
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /** 加载结束，可以再次加载 */
    public void loadComplete() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
    }

    public void onLoadComplete() {
        loadComplete();
    }

    /** 滚动到某一项，使其顶部距列表顶部offset */
    public void scrollToPosition(int position, int offset) {
        smoothScrollToPositionFromTop(position, offset);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Fires once the last row is visible and at least one data row exists beyond header and
        // footer; e.g. 10 rows plus the footer give a total of 11, so first visible 6 with 5
        // visible reaches 11 and loads.
        if (canLoadMore && !loading && loadListener != null && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // Set before calling out, so later scroll callbacks skip loading until loadComplete
            // runs.
            loading = true;
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }
}
