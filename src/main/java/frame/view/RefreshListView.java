/*
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for more data.
 * onTouchEvent moves headState between DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH while the
 * header's top padding follows a third of the drag; releasing past the header height enters
 * REFRESHING and calls the refresh listener. The view is its own scroll listener, so onScroll
 * records positions and onScrollStateChanged starts a load when the list rests on its last row.
 * Callers end each cycle with onRefreshComplete or onLoadMoreComplete; until then further
 * refreshes or loads stay blocked. Outside scroll listeners go through setOnMyScrollListener and
 * the two callbacks, because the view's own listener slot holds itself.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.util.Logger;

/**
 * 带刷新和加载更多的view
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    // other callback related
    public interface ScrollStateCallback {
        public abstract void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public interface ScrollCallback {
        public abstract void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Called from notifyRefresh, either on release past the threshold or from triggerRefresh.
     */
    public interface OnRefreshListener {
        public abstract void onRefresh();
    }

    /**
     * Called from notifyLoadMore after a footer click or when scrolling stops on the last row.
     */
    public interface OnLoadMoreListener {
        public abstract void onLoadMore();
    }

    // 头部状态
    private static final int HEAD_RELEASE_TO_REFRESH = 0;
    /**
     * Header states; touch handling only moves among RELEASE, PULL and DONE, and REFRESHING is
     * entered on ACTION_UP, startRefreshing or updateHeadState callers that set it.
     */
    private static final int HEAD_PULL_TO_REFRESH = 1;
    private static final int HEAD_REFRESHING = 2;
    private static final int HEAD_DONE = 3;
    private static final int HEAD_LOADING = 4;

    // 底部状态
    private static final int FOOT_LOADING = 1;
    /**
     * Footer states; FOOT_LOADING blocks another load and also makes onTouchEvent skip all header
     * handling.
     */
    private static final int FOOT_CLICK_TO_LOAD = 2;
    private static final int FOOT_AUTO_LOAD = 3;

    /**
     * Stays false until setCanLoadMore(true) or a load listener is set; while false, the next
     * scroll-state change removes the footer.
     */
    private boolean canLoadMore = false;
    /**
     * Only chooses the footer text, and is read when the footer is built or updateFooterState
     * runs, so changing it does not redraw anything by itself.
     */
    private boolean hasData = false;

    /**
     * Turned on by setOnRefreshListener; while false onTouchEvent passes every event straight to
     * ListView.
     */
    private boolean canRefresh = false;
    /**
     * When true, resting on the last row loads at once; when false it only shows the click-to-load
     * prompt.
     */
    private boolean autoLoadMore = true;
    private boolean moveToFirstAfterRefresh = false;

    public void setData(boolean hasData) {
		this.hasData = hasData;
	}
    
    /**
     * The footer is built only when the list has no footer views, so repeated calls never add a
     * second one.
     */
    public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
        if (this.canLoadMore && getFooterViewsCount() == 0) {
        	this.initFooter();
        }
	}
    
    public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}
    
    public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}
    
    /**
     * Read by resetHead, which then scrolls back to position 0.
     */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstAfterRefresh) {
		this.moveToFirstAfterRefresh = moveToFirstAfterRefresh;
	}

	/**
	 * Position 0 is the header row, so a pull gesture can begin only while this is 0.
	 */
	private int firstVisibleItem;

    /**
     * Both this and footerTriggerIndex subtract 2, so they match exactly when the last visible row
     * is the last row; for first 8, visible 5, total 13 both are 11.
     */
    private int lastVisibleIndex;
    // 去倒数2行加载
    private int footerTriggerIndex;
    // 是否可以滚动
    private boolean scrollable;

    private LayoutInflater inflater;

    private LinearLayout headerView;
    private TextView headTipsText;
    private View footerView;
    private TextView footerText;

    private ProgressBar headProgress;
    private ProgressBar footerProgress;

    private ImageView headArrow;

    /**
     * Measured once in initHeader; used both to hide the header with negative padding and as the
     * drag threshold after dividing the drag by 3.
     */
    private int headHeight;
    private int headWidth;

    /**
     * A gesture is considered started once a DOWN or MOVE arrives with the header row on top; it
     * is cleared on ACTION_UP.
     */
    private boolean touchStarted;
    /**
     * Set on entering RELEASE so that falling back to PULL rotates the arrow back down.
     */
    private boolean readyToRefresh;
    private int touchStartY;

    private int headState;

    private int footState;

    /**
     * fillAfter keeps the arrow at its end angle until clearAnimation is called.
     */
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;

    /**
     * 设置 listview 上下滚动的回调
     */
    ScrollCallback scrollCallback;

    /**
     * 设置 listview 滚动状态变化时的回调
     */
    ScrollStateCallback scrollStateCallback;

    /**
     * other hook.
     */
    AbsListView.OnScrollListener externalScrollListener;

    /**
     * Each constructor runs init, so the header and the self scroll listener exist however the
     * view is created.
     */
    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The inflater must be set before initHeader; no footer is built here, only when loading more
     * is enabled.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);

        initHeader();

        setOnScrollListener(this);

        // 初始化动画
        initAnimations(0);
    }

    private void initHeader() {
        headerView = (LinearLayout) inflater.inflate(R.layout.listhead, null);
        headArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        // Minimum size keeps the arrow area from collapsing when measured with an unspecified
        // height.
        headArrow.setMinimumWidth(70);
        headArrow.setMinimumHeight(50);
        headProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        headTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);

        // Measuring before layout gives the header height needed to hide it right away.
        measureView(headerView);
        headHeight = headerView.getMeasuredHeight();
        headWidth = headerView.getMeasuredWidth();

        // A top padding of minus the height pushes the content out of sight, e.g. -60 for a 60 px
        // header.
        headerView.setPadding(0, -1 * headHeight, 0, 0);
        headerView.invalidate();

        Logger.d("size", "width:" + headWidth + " height:" + headHeight);

        // Added as a non-selectable header during construction, so it precedes any setAdapter call
        // and is always position 0.
        addHeaderView(headerView, null, false);

        headState = HEAD_DONE;
    }

    private void initFooter() {
        footerView = inflater.inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
        // The text reflects hasData at build time; later changes show only after
        // updateFooterState.
        if(hasData) {
        	footerText.setText(R.string.p2refresh_end_click_load_more);
        } else {
        	footerText.setText(R.string.p2refresh_end_is_load_more);
        }

        // Footer clicks load only when loading is enabled; with refresh on, a running refresh
        // blocks them, and setting FOOT_LOADING before notifying makes repeated clicks do nothing.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore) {
                    if (canRefresh) {
                        if (footState != FOOT_LOADING && headState != HEAD_REFRESHING) {
                            footState = FOOT_LOADING;
                            RefreshListView.this.notifyLoadMore();
                        }
                    } else {
                        if (footState != FOOT_LOADING) {
                            footState = FOOT_LOADING;
                            RefreshListView.this.notifyLoadMore();
                        }
                    }
                }
            }
        });

        addFooterView(footerView);
        // The starting footer state follows autoLoadMore as it is at build time.
        if (this.autoLoadMore) {
            footState = FOOT_AUTO_LOAD;
        } else {
            footState = FOOT_CLICK_TO_LOAD;
        }
    }

    private void initAnimations(int duration) {
        // A non-positive duration falls back to 250 ms, which is what init's 0 always gets.
        if (duration <= 0) {
            duration = 250;
        }

        Interpolator interpolator = new LinearInterpolator();

        // Rotating about the view's centre from 0 to -180 degrees turns the arrow upside down;
        // rotateDown reverses it.
        rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(interpolator);
        rotateUp.setDuration(duration);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(interpolator);
        rotateDown.setDuration(duration);
        rotateDown.setFillAfter(true);
    }

    // 测量 view 的宽高
    private void measureView(View child) {
        // Inflating with a null root leaves no layout params, so the fill-width, wrap-height
        // default is used.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width comes from the child's own
        // content.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive layout height is measured exactly; otherwise the height is left unspecified
        // so the content decides it.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Outside listeners are told first, before this view updates its own positions.
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (this.scrollCallback != null) {
            this.scrollCallback.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;

        // Example: 13 rows including header and footer give 11, matched when rows 8 to 12 are
        // visible.
        footerTriggerIndex = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            scrollable = true;
        } else {
            scrollable = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollStateCallback != null) {
            this.scrollStateCallback.onScrollStateChanged(view, scrollState);
        }

        if (canLoadMore) {
            // A load starts only once scrolling is idle on the last row and no load is running.
            if (this.lastVisibleIndex == this.footerTriggerIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE && footState != FOOT_LOADING) {
                if (this.autoLoadMore) {
                    if (this.canRefresh) {
                        // While a refresh runs, resting at the bottom does not start a load.
                        if (headState != HEAD_REFRESHING) {
                            footState = FOOT_LOADING;
                            notifyLoadMore();
                            updateFooterState();
                        }
                    } else {
                        footState = FOOT_LOADING;
                        notifyLoadMore();
                        updateFooterState();
                    }
                } else {
                    // Without auto load the footer just shows the click prompt and the click
                    // listener does the loading.
                    footState = FOOT_CLICK_TO_LOAD;
                    updateFooterState();
                }
            }
        } else {
            // Once loading is disabled the footer is hidden and removed on the next scroll-state
            // change, so a later setCanLoadMore(true) builds a fresh one.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                removeFooterView(footerView);
            }
        }
    }

    private void updateFooterState() {
        // Does nothing while loading is disabled, even if footState changes.
        if (canLoadMore) {
            switch (footState) {
                case FOOT_LOADING:
                    if (!footerText.getText().equals(R.string.p2refresh_doing_end_refresh)) {
                        footerText.setText(R.string.p2refresh_doing_end_refresh);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOT_CLICK_TO_LOAD:
                    // With no data both idle states show the same text; with data the click and
                    // auto states show different prompts.
                    if (this.hasData) {
                    	footerText.setText(R.string.p2refresh_end_click_load_more);
                    	footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }else{
                    	footerText.setText(R.string.p2refresh_end_is_load_more);
                    	footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOT_AUTO_LOAD:
                    if (this.hasData) {
                    	footerText.setText(R.string.p2refresh_end_load_more);
                    	footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }else{
                    	footerText.setText(R.string.p2refresh_end_is_load_more);
                    	footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every path ends in super.onTouchEvent, so the list keeps scrolling; the header logic
        // only changes state and padding.
        if (!canRefresh) {
            return super.onTouchEvent(event);
        }

        // 如果在 loading more 状态时，直接调用 接口
        if (canLoadMore && footState == FOOT_LOADING) {
            // While more data is loading, pull-to-refresh handling is skipped entirely.
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is taken only when the header row is on top and no gesture is
                // under way.
                if (firstVisibleItem != 0 || touchStarted) {
                    break;
                }

                touchStarted = true;
                touchStartY = (int) event.getY();

                break;
            case MotionEvent.ACTION_UP:
                // On release a PULL goes back to DONE and hides the header, while a RELEASE
                // becomes REFRESHING and calls the listener; a running refresh is left alone.
                if (headState != HEAD_REFRESHING && headState != HEAD_LOADING) {
                    if (headState == HEAD_DONE) {
                        // do nothing
                    }
                    if (headState == HEAD_PULL_TO_REFRESH) {
                        headState = HEAD_DONE;
                        updateHeadState();
                    }
                    if (headState == HEAD_RELEASE_TO_REFRESH) {
                        headState = HEAD_REFRESHING;
                        updateHeadState();
                        notifyRefresh();
                    }
                }

                touchStarted = false;
                readyToRefresh = false;

                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                // If the drag began further down, the start point is taken on the first move that
                // reaches the top, so the distance counts from there.
                if (!touchStarted && firstVisibleItem == 0) {
                    touchStarted = true;
                    touchStartY = currentY;
                }

                // No state changes happen while a refresh runs or before a gesture has started.
                if (headState == HEAD_REFRESHING || !touchStarted || headState == HEAD_LOADING) {
                    break;
                }

                if (headState == HEAD_RELEASE_TO_REFRESH) {
                    // Keeps the header row pinned at the top while the header is being dragged.
                    setSelection(0);

                    // Example: headHeight 60 and a drag of 150 give 50, under 60, so the state
                    // drops back to PULL with readyToRefresh still set.
                    if ((currentY - touchStartY) / 3 < headHeight && (currentY - touchStartY) > 0) {
                        headState = HEAD_PULL_TO_REFRESH;
                        updateHeadState();
                    } else if ((currentY - touchStartY) <= 0) {
                        headState = HEAD_DONE;
                        updateHeadState();
                    }
                }

                if (headState == HEAD_PULL_TO_REFRESH) {
                    setSelection(0);

                    // Example: headHeight 60 and a drag of 180 give 60, which reaches the
                    // threshold and enters RELEASE.
                    if ((currentY - touchStartY) / 3 >= headHeight) {
                        headState = HEAD_RELEASE_TO_REFRESH;
                        readyToRefresh = true;
                        updateHeadState();
                    } else if (currentY - touchStartY <= 0) {
                        headState = HEAD_DONE;
                        updateHeadState();
                    }
                }

                // This is where a gesture leaves DONE; because the checks run in sequence, the
                // padding below is applied in the same event.
                if (headState == HEAD_DONE && currentY - touchStartY > 0) {
                    headState = HEAD_PULL_TO_REFRESH;
                    updateHeadState();
                }

                if (headState == HEAD_PULL_TO_REFRESH) {
                    // Example: headHeight 60 and a drag of 90 give -60 + 30 = -30, showing half
                    // the header.
                    headerView.setPadding(0, -1 * headHeight + (currentY - touchStartY) / 3, 0, 0);
                }
                if (headState == HEAD_RELEASE_TO_REFRESH) {
                    // Past the threshold the padding turns positive, e.g. a drag of 240 gives 80 -
                    // 60 = 20 px of space above the header.
                    headerView.setPadding(0, (currentY - touchStartY) / 3 - headHeight, 0, 0);
                }

                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Shows the header fully in its refreshing look without calling the listener; triggerRefresh
     * pairs it with notifyRefresh.
     */
    public void startRefreshing() {
        headState = HEAD_REFRESHING;
        headerView.setPadding(0, 0, 0, 0);
        headProgress.setVisibility(View.VISIBLE);
        headArrow.clearAnimation();
        headArrow.setVisibility(View.GONE);
        headTipsText.setText(R.string.p2refresh_doing_head_refresh);
    }

    /**
     * Applies the views for the current headState, so callers set the state first.
     */
    private void updateHeadState() {
        switch (headState) {
            case HEAD_RELEASE_TO_REFRESH:
                headArrow.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.startAnimation(rotateUp);
                headTipsText.setText(R.string.p2refresh_release_refresh);

                break;
            case HEAD_PULL_TO_REFRESH:
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);

                // readyToRefresh is true only when coming back from RELEASE, so only then does the
                // arrow rotate back down; it is cleared here.
                if (readyToRefresh) {
                    readyToRefresh = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(rotateDown);
                    headTipsText.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    headTipsText.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case HEAD_REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTipsText.setText(R.string.p2refresh_doing_head_refresh);
                break;
            case HEAD_DONE:
                // Hides the header again with the same negative padding used at start and resets
                // the arrow image.
                headerView.setPadding(0, -1 * headHeight, 0, 0);
                headProgress.setVisibility(View.GONE);
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.arrow);
                headTipsText.setText(R.string.p2refresh_pull_to_refresh);
                break;
            default:
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // A null listener is ignored and leaves any earlier listener and canRefresh unchanged.
        if (refreshListener == null) {
            return;
        }

        this.refreshListener = refreshListener;
        this.canRefresh = true;
    }

    /**
     * Setting a listener also enables loading more; a null listener is ignored.
     */
    public void setOnLoadListener(OnLoadMoreListener loadListener) {
        if (loadListener == null) {
            return;
        }

        this.loadListener = loadListener;
        this.canLoadMore = true;

        // add footer view, if have not already been added
        if (this.canLoadMore && getFooterViewsCount() == 0) {
        	this.initFooter();
        }
    }

    private void notifyRefresh() {
        if (this.refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // 刷新回来的时候调用
    public void resetHead() {
        // Moves back to position 0 only if setMoveToFirstItemAfterRefresh(true) was called.
        if (this.moveToFirstAfterRefresh) {
            this.setSelection(0);
        }
        headState = HEAD_DONE;
        updateHeadState();
    }

    /**
     * The footer switches to its loading look before the listener runs, so a listener that
     * finishes at once and calls onLoadMoreComplete leaves the idle text showing.
     */
    private void notifyLoadMore() {
        if (loadListener != null) {
            footerText.setText(R.string.p2refresh_doing_end_refresh);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);

            loadListener.onLoadMore();
        }
    }

    /**
     * Returning footState to an idle state is what lets the next click or scroll start another
     * load.
     */
    public void resetFooter() {
        if (autoLoadMore) {
            footState = FOOT_AUTO_LOAD;
        } else {
            footState = FOOT_CLICK_TO_LOAD;
        }

        updateFooterState();
    }

    // 头部回到初始状态
    public void init() {
        // No-argument reset of the header, separate from the constructor helper init(Context).
        headState = HEAD_DONE;
        updateHeadState();
    }

    // 刷新完成
    public void onRefreshComplete() {
        // Callers end a refresh here; it unblocks the next one.
        resetHead();
    }

    // 加载更多完成
    public void onLoadMoreComplete() {
        // Callers end a load here; it unblocks the next one.
        resetFooter();
    }

    /**
     * This is an overload for BaseAdapter, so ListView's setAdapter for any ListAdapter is still
     * callable.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public ScrollStateCallback getOnMyScrollStateChanged() {
        return scrollStateCallback;
    }

    public void setOnMyScrollStateChanged(ScrollStateCallback scrollStateChanged) {
        this.scrollStateCallback = scrollStateChanged;
    }

    public ScrollCallback getOnMyScroll() {
        return scrollCallback;
    }

    public void setOnMyScroll(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    /**
     * Receives every onScroll event ahead of this view's own handling; it gets no scroll-state
     * changes.
     */
    public void setOnMyScrollListener(AbsListView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    /**
     * 通知刷新数据
     */
    public void triggerRefresh() {
        // Refreshes without a touch; the header stays shown until onRefreshComplete or resetHead.
        startRefreshing();
        notifyRefresh();
    }
}
