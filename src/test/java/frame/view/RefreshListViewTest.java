/*
 * Tests RefreshListView's pull-to-refresh header and its load-more footer by calling the touch and
 * scroll handlers directly with synthetic events. The header and footer views are read back
 * through the HeaderViewListAdapter that wraps the list's adapter: the header is at position 0 and
 * the footer at position 4, after the three rows. Counters incremented by the refresh and load
 * listeners show how many times each one fired.
 */
package frame.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    private Activity activity;
    private RefreshListView list;
    private View header;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        // setAdapter wraps the ArrayAdapter, so position 0 of the wrapper is the header view.
        header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        list.setOnRefreshListener(() -> refreshes++);
    }

    private void touch(int action, int y) {
        // The arguments are downTime, eventTime, action, x, y and metaState; only the action and y
        // change between calls.
        list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }

    private void pullToRefresh() {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 30);
        // A move to 3000 lies far beyond any header height, so the pull passes the release point.
        touch(MotionEvent.ACTION_MOVE, 3000);
        touch(MotionEvent.ACTION_UP, 3000);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void idleAtEnd() {
        // header + 3 rows + footer, all visible
        list.onScroll(list, 0, 5, 5);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pullPastTheHeaderRefreshes() {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 30);
        touch(MotionEvent.ACTION_MOVE, 3000);
        assertEquals(activity.getString(R.string.p2refresh_release_refresh),
                text(header, R.id.head_tipsTextView));
        touch(MotionEvent.ACTION_UP, 3000);
        assertEquals(1, refreshes);
        assertEquals(activity.getString(R.string.p2refresh_doing_head_refresh),
                text(header, R.id.head_tipsTextView));
        assertEquals(View.VISIBLE, header.findViewById(R.id.head_progressBar).getVisibility());
        // While refreshing, a top padding of 0 keeps the header fully visible; on completion the
        // padding goes back to minus the header's measured height, which hides it above the list.
        assertEquals(0, header.getPaddingTop());

        list.onRefreshComplete();
        assertEquals(activity.getString(R.string.p2refresh_pull_to_refresh),
                text(header, R.id.head_tipsTextView));
        assertEquals(View.GONE, header.findViewById(R.id.head_progressBar).getVisibility());
        assertEquals(-header.getMeasuredHeight(), header.getPaddingTop());

        // a short pull springs back without refreshing
        touch(MotionEvent.ACTION_DOWN, 0);
        // A 3-pixel move stays short of the point where a release would refresh.
        touch(MotionEvent.ACTION_MOVE, 3);
        touch(MotionEvent.ACTION_UP, 3);
        assertEquals(1, refreshes);

        // triggerRefresh fires the listener without any touch input.
        list.triggerRefresh();
        assertEquals(2, refreshes);
        assertEquals(activity.getString(R.string.p2refresh_doing_head_refresh),
                text(header, R.id.head_tipsTextView));
        // a pull during a refresh started from code neither refreshes again nor hides the header
        pullToRefresh();
        assertEquals(2, refreshes);
        assertEquals(0, header.getPaddingTop());
    }

    @Test
    public void reachingTheEndLoadsMoreOnce() {
        list.setOnLoadListener(() -> loads++);
        assertEquals(1, list.getFooterViewsCount());
        View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(4, null, list);

        idleAtEnd();
        assertEquals(1, loads);
        assertEquals(activity.getString(R.string.p2refresh_doing_end_refresh),
                text(footer, R.id.tv_load_more));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.pull_to_refresh_progress).getVisibility());
        // Stopping at the end again and clicking the footer while a load is running leave the
        // count at 1.
        idleAtEnd();
        footer.performClick();
        assertEquals(1, loads);

        list.onLoadMoreComplete();
        assertEquals(activity.getString(R.string.p2refresh_end_is_load_more),
                text(footer, R.id.tv_load_more));
        assertEquals(View.GONE, footer.findViewById(R.id.pull_to_refresh_progress).getVisibility());
        // With first visible 0 and 3 of 5 visible, the end is out of view, so stopping here loads
        // nothing; a footer click still starts a load.
        list.onScroll(list, 0, 3, 5);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        footer.performClick();
        assertEquals(2, loads);

        // nothing more to load: the footer goes at the next stop
        list.onLoadMoreComplete();
        list.setCanLoadMore(false);
        idleAtEnd();
        assertEquals(2, loads);
        // Once loading is turned off and the list stops at the end, the footer is removed and the
        // count falls to 0.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void noLoadMoreWhileRefreshing() {
        list.setOnLoadListener(() -> loads++);
        pullToRefresh();
        // Stopping at the end during a refresh loads nothing; after onRefreshComplete the same
        // stop loads once.
        idleAtEnd();
        assertEquals(0, loads);
        list.onRefreshComplete();
        idleAtEnd();
        assertEquals(1, loads);
    }
}
