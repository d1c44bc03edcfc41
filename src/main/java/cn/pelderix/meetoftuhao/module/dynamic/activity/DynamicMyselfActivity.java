/*
 * Shows one user's list of dynamics in a DynamicListFragment under a title bar. Tapping the
 * title's top area scrolls the list to the top, and a publish button opens PublishDynamicActivity.
 * Without a logged-in user, the activity redirects through the login navigator and finishes before
 * any view is bound. The public scrollListener counts scroll movements, fading the publish button
 * out on a steady downward scroll and showing it again on a steady upward one. The inherited
 * publish-state banner calls onStateUpdated after each refresh, which adds the newly published
 * dynamic when the list shown is the current user's own.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import frame.cache.PrefsUtils;

public class DynamicMyselfActivity extends DynamicShowStateActivity {
    private LinearLayout topLayout;
    private LinearLayout backLayout;
    private RelativeLayout publishLayout;
    private DynamicListFragment dynamicFragment;
    private long userId;
    private FragmentTransaction fragmentTransaction;
    /**
     * Time of the last accepted tap on the top area, used to ignore repeat taps within 500 ms.
     */
    private long lastTopClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no user, setup is skipped entirely, so the layout, the fragment and the banner
        // views are never created on this path.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), DynamicMyselfActivity.class);
            finish();
        } else {
            MyApplication.lastDynamic = null;
            MyApplication.currentDynamic = null;
            setContentView(R.layout.yh_dynamic_myself);
            // The shown user comes from preferences, not from the intent, so it can differ from
            // the logged-in user; it must be read before initTitleBar, which compares the two.
            userId = PrefsUtils.getLong(StringDecoder.decode(""));
            initTitleBar();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            dynamicFragment = new DynamicListFragment(userId);
            fragmentTransaction.replace(R.id.yh_dynamic_myself_content_rl, dynamicFragment);
            fragmentTransaction.commit();
            // The fade animation has to exist before scrolling can call fadeOutPublishButton;
            // initViews binds the base class banner views, which refreshState uses on the coming
            // onResume.
            initFadeAnimation();
            initViews();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-renders the adapter's current data when the user returns to this screen, without
        // reloading it.
        if (dynamicFragment != null && dynamicFragment.adapter != null) {
            dynamicFragment.adapter.notifyDataSetChanged();
        }
    }

    void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_top_ly);
        publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);
        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        publishLayout.setOnClickListener(clickListener);

        // Hides the publish button when the list belongs to someone other than the logged-in user.
        if (MyApplication.currentUser.getUserId() != userId) {
            publishLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_myself_back_ly:
                    finish();
                    break;
                case R.id.yh_dynamic_myself_top_ly:
                    long now = System.currentTimeMillis();
                    // Debounces taps. For example, taps at 1000 ms and 1300 ms scroll only once,
                    // because 300 is not over 500. The ignored tap does not move lastTopClickTime,
                    // so a further tap at 1600 ms is accepted, since 600 is over 500.
                    if (Math.abs(now - lastTopClickTime) > 500) {
                        lastTopClickTime = now;
                        if (dynamicFragment != null)
                            dynamicFragment.scrollToTop();
                    }
                    break;
                case R.id.yh_dynamic_publish_rl:
                    if (MyApplication.currentUser == null) {
                        // Without a login, the tap goes through the login flow with a true flag
                        // extra and comes back to this activity.
                        ActivityNavigator.startActivityOrLoginWithExtra(getActivity2(), DynamicMyselfActivity.class, StringDecoder.decode(""), true);
                    } else {
                        openActivityWithExtra(PublishDynamicActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        //刷新状态后为自己时刷新数据
        if (MyApplication.currentUser.getUserId() == userId) {      //刷新数据
            dynamicFragment.addPublishedDynamic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //播放视频时中断返回停止播放
        if (VideoCacheLoader.currentVideoView != null) {
            VideoCacheLoader.currentVideoView.stopPlayback();
        }
        hideSoftInput();
    }

    void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        // Asks to hide the keyboard only when an input method is active; it uses topLayout's
        // window token, so initTitleBar must already have run.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(topLayout.getApplicationWindowToken(), 0);
        }
    }


    /*****
     * 滑动收放发表按钮
     ******/
    private int lastFirstVisible = 0;
    /**
     * lastFirstVisible and lastChildTop hold the previous first visible position and the first
     * child's screen y. scrollDelta is the net count of downward (+1) and upward (-1) steps since
     * the last reset. publishHidden records whether the button was last hidden.
     */
    private int lastChildTop = 0;
    private boolean publishHidden = false;
    private int scrollDelta = 0;

    /**
     * A downward scroll starts the fade-out; an upward scroll cancels any running fade and shows
     * the button at once.
     */
    private void onScrollDirectionChanged(boolean scrollDown) {
        if (scrollDown) {
            fadeOutPublishButton();
        } else {
            cancelFadeAndShow();
        }
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Direction comes from a change in the first visible position when there is one.
            // Otherwise it comes from the first child's screen y: a smaller y means the content
            // moved up, which counts as scrolling down. When neither changes, scrollDelta stays
            // the same.
            if (view.getChildCount() > 0) {
                View child = view.getChildAt(0);
                if (child != null) {
                    int[] args = new int[2];
                    child.getLocationOnScreen(args);
                    boolean scrollDown = false;
                    if (firstVisibleItem != lastFirstVisible) {
                        if (firstVisibleItem > lastFirstVisible) {
                            scrollDelta++;
                            scrollDown = true;
                        } else {
                            scrollDelta--;
                            scrollDown = false;
                        }
                        lastFirstVisible = firstVisibleItem;
                        lastChildTop = args[1];
                    } else {
                        if (lastChildTop > args[1]) {
                            scrollDelta++;
                            scrollDown = true;
                        } else if (lastChildTop < args[1]) {
                            scrollDelta--;
                            scrollDown = false;
                        }
                        lastChildTop = args[1];
                    }
                    // Example: three downward callbacks take scrollDelta to 1, 2, then 3; at 3,
                    // which is over 2, it resets to 0 and the button fades if it was showing.
                    // Mixed directions cancel out, so small jitter never toggles the button. Only
                    // the latest callback's direction is used.
                    if (Math.abs(scrollDelta) > 2) {
                        scrollDelta = 0;
                        if (publishHidden != scrollDown) {
                            onScrollDirectionChanged(scrollDown);
                            publishHidden = scrollDown;
                        }
                    }
                }
            }
        }
    };

    /**
     * Keeps publishHidden in step with the visibility set here, so the scroll logic does not
     * repeat a change that has already been made.
     */
    public void showPublishLayout() {
        publishHidden = false;
        publishLayout.setVisibility(View.VISIBLE);

    }

    public void hidePublishLayout() {
        publishHidden = true;
        publishLayout.setVisibility(View.GONE);
    }

    private boolean animating = false;
    private boolean animationCancelled = false;

    /**
     * The cancelled flag is set before clearAnimation so that onAnimationEnd, whenever it runs,
     * leaves the button visible rather than setting it GONE.
     */
    private void cancelFadeAndShow() {
        if (animating) {
            animationCancelled = true;
            publishLayout.clearAnimation();
        }
        publishLayout.setVisibility(View.VISIBLE);
    }

    private void fadeOutPublishButton() {
        publishLayout.startAnimation(fadeAnimation);
    }

    private Animation fadeAnimation;

    /**
     * Builds a 500 ms fade from alpha 1 to 0. onAnimationStart clears the cancelled flag for each
     * new fade, and onAnimationEnd sets the button GONE only if the fade was not cancelled.
     */
    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!animationCancelled) {
                    publishLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                animationCancelled = false;
                animating = true;
            }
        });
    }
}
