/*
 * Hosts the dating channel. A radio group switches one content container between a date list
 * fragment and a theme list fragment, and a bottom tab bar marks the date tab. A badge shows the
 * count held in the shared config. Both fragments are created once in onCreate and reused on every
 * tab switch through replace. The activity implements both fragments' listener interfaces: count
 * changes from the date list adjust the shared count and redraw the badge, and theme selection
 * needs no work here.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 约会频道: 约会列表和约会专题两个标签, 发起约会, 我的约会, 底部导航
 */
public class DateListActivity extends BaseWithRedActivity implements DateListFragment.OnDateCountListener,
        DateThemeListFragment.ThemeSelectListener {

    private RadioGroup tabGroup;
    private TextView manageText;
    private TextView badgeText;
    private TextView createText;

    private DateListFragment dateFragment;
    private DateThemeListFragment themeFragment;

    /**
     * 列表滚动时收起发起约会按钮, 停下后再显示
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any non-idle state, a touch scroll or a fling, hides the create button; the button
            // comes back only when scrolling settles to idle.
            createText.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_list_create_tx:
                    openActivity(CreateDateActivity.class);
                    break;
                case R.id.date_list_manage_tx:
                    // Resets the stored date count to zero before leaving for the my-dates list.
                    MyApplication.configHolder.setDateCount(0);
                    ActivityNavigator.startActivityOrLogin(getActivity2(), CreateDateListActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_list_main);

        tabGroup = (RadioGroup) findViewById(R.id.date_list_tab_rg);
        manageText = (TextView) findViewById(R.id.date_list_manage_tx);
        badgeText = (TextView) findViewById(R.id.date_list_badge_tx);
        createText = (TextView) findViewById(R.id.date_list_create_tx);
        manageText.setOnClickListener(clickListener);
        createText.setOnClickListener(clickListener);

        // mainViews is inherited; it must be set here because onResume calls selectTab on it.
        mainViews = new MainTabBar(getActivity2(), findViewById(R.id.yh_bottom));

        // Each fragment is built once and kept, so switching tabs puts the same instance back into
        // the container instead of creating a new one.
        dateFragment = DateListFragment.newInstance(0);
        themeFragment = DateThemeListFragment.newInstance(1);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.date_list_tab_theme_rb) {
                    showFragment(themeFragment);
                } else {
                    showFragment(dateFragment);
                }
            }
        });
        // Shows the date list at start directly, because no change callback fires until the user
        // picks a tab.
        showFragment(dateFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.date_list_content_fl, fragment);
        // Commits while allowing state loss, so a tab switch made after the activity's state was
        // saved does not throw, though that change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-selects the date tab every time the activity returns to the foreground, then redraws
        // the badge from the shared config.
        mainViews.selectTab(mainViews.dateButton);
        refreshBadges();
    }

    /**
     * 我的约会上的新消息数
     */
    @Override
    public void refreshBadges() {
        // A positive count is shown as text; zero or a negative value hides the badge.
        int count = MyApplication.configHolder.getBadgeCount();
        if (count > 0) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("" + count);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshUi() {
    }

    /**
     * 看过一条约会后, 新消息数跟着变
     */
    @Override
    public void onCountChanged(int num) {
        // Adds the signed change to the current badge count and clamps at zero. For example, a
        // count of 2 with num -3 gives max(0, -1), so 0 is stored and the badge hides.
        MyApplication.configHolder.setDateCount(Math.max(0, MyApplication.configHolder.getBadgeCount() + num));
        refreshBadges();
    }

    /**
     * 点了某个专题: 专题页由列表自己打开, 这里没有要更新的
     */
    @Override
    public void onSelect(int position) {
    }
}
