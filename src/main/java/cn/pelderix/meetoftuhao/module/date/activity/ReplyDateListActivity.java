/*
 * Shows the dates the current user has replied to. One paged message list is shared by a
 * PushListDateAdapter and an AppointmentListFragment that is added into the content area. A
 * DateTopBar handles the tab row and its badge. Without a logged-in user, the activity hands off
 * to startActivityOrLogin and finishes before building any views. Row buttons post message 36 with
 * the row position to the handler, which opens the date detail screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBar;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

/**
 * 约会管理 "我回复的": 我回复过的约会列表, 顶部可切到 "我发起的"
 */
public class ReplyDateListActivity extends BaseActivity {

    private DateTopBar topBar;
    private PageList<AppointmentMessage> messages;
    private PushListDateAdapter adapter;
    private AppointmentListFragment listFragment;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 约会按钮: 打开约会详情
                case 36:
                    // msg.obj carries the row index as an Integer, and it is resolved against the
                    // same messages list the adapter was given.
                    AppointmentMessage message = messages.get(((Integer) msg.obj).intValue());
                    Intent intent = new Intent(getActivity2(), DetailTestActivitiy.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing detail activity in the task is
                    // brought forward and the screens above it are cleared, instead of a new one
                    // being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen gets its ids through shared preferences rather than intent
                    // extras, so these writes must come before startActivity.
                    PrefsUtils.putLong(StringDecoder.decode(""), message.getUserId());
                    PrefsUtils.putLong(StringDecoder.decode(""), message.getPartner().getId());
                    PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), ReplyDateListActivity.class);
            // Calling finish inside onCreate makes the system skip onStart and onResume, so
            // onResume never touches the unset topBar.
            finish();
            return;
        }
        setContentView(R.layout.yh_date_replydatelist);
        topBar = new DateTopBar(getActivity2(), findViewById(R.id.datemanage_top));

        messages = new PageList<AppointmentMessage>();
        adapter = new PushListDateAdapter(getActivity2(), messages, null, handler);
        listFragment = new AppointmentListFragment(adapter, null, MyApplication.getCurrentUserId(), false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.replydatelist_content_rl, listFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the top bar to its default tab and shows the shared badge count; the badge is
        // hidden when the count is zero or less.
        topBar.selectTab(topBar.defaultTab);
        if (MyApplication.configHolder.getBadgeCount() > 0) {
            topBar.badgeText.setVisibility(View.VISIBLE);
            topBar.badgeText.setText("" + MyApplication.configHolder.getBadgeCount());
        } else {
            topBar.badgeText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Lets the top bar react to back first; the key still goes to the superclass, so the
            // default back handling also runs.
            topBar.handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
