/*
 * Adds pull-to-refresh and load-more to the two-column PLA_ListView. A hidden header holding a
 * spinner is revealed by raising its top padding as the user drags down from the top, and
 * releasing far enough calls the refresh listener. When scrolling stops with the footer visible,
 * the footer spinner shows and the load-more listener runs. Callers must call onRefreshComplete
 * and onLoadMoreComplete to clear the busy flags, which block repeat triggers until then.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 首页的两列列表: 下拉刷新, 滑到底部加载更多
 */
public class HomeListView extends PLA_ListView implements AbsListView.OnScrollListener {
    /** 下拉距离与头部露出高度之比 */
    private static final int PULL_RATIO = 2;

    /** 滚动监听(由外部设置) */
    public PLA_AbsListView.OnScrollListener onScrollListener;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Both features start off; callers enable them with setCanRefresh and setCanLoadMore.
     */
    private boolean canRefresh;
    private boolean canLoadMore;
    /**
     * Busy flags: while refreshing, pulls and load-more are ignored; while loadingMore, no further
     * load-more starts.
     */
    private boolean refreshing;
    private boolean loadingMore;

    private LinearLayout refreshHeader;
    private int headerHeight;
    private int headerPadding;
    private ProgressBar loadMoreProgress;

    /** 下拉起点 */
    private float startY;
    private boolean startRecorded;
    private boolean pulling;

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Ten density-independent pixels, used as the header's top and bottom padding and as the
        // footer's padding.
        headerPadding = (int) (10 * context.getResources().getDisplayMetrics().density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.addView(new ProgressBar(context));
        refreshHeader.measure(0, 0);
        // measure(0, 0) gives the spinner's natural height, and both paddings are added to it. A
        // top padding of -headerHeight leaves zero visible height: a 40 px spinner with 10 px
        // padding gives headerHeight 60 and top padding -50, and -50 + 40 + 10 = 0.
        headerHeight = refreshHeader.getMeasuredHeight() + 2 * headerPadding;
        setHeaderPadding(-headerHeight);
        addHeaderView(refreshHeader, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, headerPadding, 0, headerPadding);
        loadMoreProgress = new ProgressBar(context);
        loadMoreProgress.setVisibility(View.GONE);
        footer.addView(loadMoreProgress);
        addFooterView(footer, null, false);

        // The list listens to itself; outside code receives scroll events through the public
        // onScrollListener field instead.
        super.setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 刷新结束, 收起头部
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderPadding(-headerHeight);
    }

    /**
     * 加载更多结束, 隐藏底部
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        loadMoreProgress.setVisibility(View.GONE);
    }

    /**
     * 回到顶部并开始刷新
     */
    public void autoRefresh() {
        if (canRefresh && !refreshing) {
            setSelection(0);
            startRefresh();
        }
    }

    private void startRefresh() {
        refreshing = true;
        // Zero leaves the header's normal padding, so it stays fully shown until onRefreshComplete
        // hides it.
        setHeaderPadding(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void setHeaderPadding(int top) {
        refreshHeader.setPadding(0, top + headerPadding, 0, headerPadding);
    }

    /**
     * True only when position 0, the header, is on screen and not scrolled above the top edge.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only start from the top; if the list is scrolled down, the start
                // point is taken later, on the first move that reaches the top.
                startRecorded = isAtTop();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canRefresh || refreshing) {
                    break;
                }
                if (!startRecorded && isAtTop()) {
                    startRecorded = true;
                    startY = ev.getY();
                }
                if (startRecorded) {
                    // The cast comes before the division, so the drag is halved with integer
                    // truncation. With the 60 px header above, the release check passes once
                    // offset reaches 50, that is after a 100 px drag.
                    int offset = (int) (ev.getY() - startY) / PULL_RATIO;
                    if (offset > 0) {
                        pulling = true;
                        setHeaderPadding(offset - headerHeight);
                        setSelection(0);
                        // Consuming the move keeps the list from scrolling while the header is
                        // being pulled.
                        return true;
                    } else if (pulling) {
                        pulling = false;
                        setHeaderPadding(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startRecorded = false;
                if (pulling) {
                    pulling = false;
                    // Top padding is offset - headerHeight + headerPadding, so refresh starts once
                    // the header is revealed down to its top padding.
                    if (refreshHeader.getPaddingTop() >= 0) {
                        startRefresh();
                    } else {
                        setHeaderPadding(-headerHeight);
                    }
                    // 下拉已处理, 不再当作点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the footer is the last
        // visible row.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loadingMore && !refreshing
                && getLastVisiblePosition() == getCount() - 1 && loadMoreListener != null) {
            loadingMore = true;
            loadMoreProgress.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载更多的回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
