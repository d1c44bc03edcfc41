/*
 * Hosts a DateThemeFragment showing a paged list of date themes and routes taps to the right
 * detail screen. initFragment wraps the shared PageList and messageHandler in a DateThemeAdapter,
 * hands it to the fragment and places the fragment in the container. The adapter posts message 666
 * carrying the tapped theme; the handler opens SingleThemeActivity for single-person themes and
 * DateThemeDetailActivity otherwise, passing the id as a string.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

/**
 * 泡汤列表入口
 */
public class DateThemeListActivity extends BaseActivity {

	private ClickHandler clickHandler = new ClickHandler();
	private LinearLayout backLayout; // 返回
	private TextView wantButton;

	private DateThemeFragment listFragment;
	private DateThemeAdapter adapter; // 数据适配器

	private PageList<DateTheme> themes = new PageList<DateTheme>();
	private DateTheme selectedTheme; // 当前选中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_date_theme_main);

		bindViews();
		initFragment(); // 添加Fragment
	}

	// 给数据资源[泡汤列表]
	protected void initFragment() {
		adapter = new DateThemeAdapter(getActivity2(), themes, messageHandler, StringDecoder.decode(""));
		listFragment = new DateThemeFragment(adapter, StringDecoder.decode(""));

		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// 泡汤列表
		ft.replace(R.id.yh_date_theme_lv_rl, listFragment);
		// Does not throw if the activity state was already saved, at the cost of the transaction
		// possibly being lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(clickHandler);

		wantButton = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantButton.setOnClickListener(clickHandler);
		// Decided once at creation: only a logged-in user sees the button for their own
		// activities.
		if (MyApplication.getCurrentUserId() != null) {
			wantButton.setVisibility(View.VISIBLE);
		} else {
			wantButton.setVisibility(View.GONE);
		}
	}

	// 详情跳转
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 666:
				selectedTheme = (DateTheme) msg.obj;
				if (selectedTheme.isSingleTheme()) { // 单人主题
					// The id is sent as a string; DateThemeDetailActivity reads it as a string and
					// parses it to a long.
					openActivityWithExtra(SingleThemeActivity.class, StringDecoder.decode(""), "" + selectedTheme.getId());
				} else {
					DateThemeListActivity.this.openActivityWithExtra(DateThemeDetailActivity.class, StringDecoder.decode(""), "" + selectedTheme.getId());
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 点击监听[返回,我的活动]
	 * 
	 */
	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Works by matching the resource ids of the two views this listener is attached to.
			switch (v.getId()) {
			case R.id.yh_date_theme_back_ly:
				finish();
				break;
			case R.id.yh_date_theme_want_tx:
				openActivity(WantGoActivity.class);
				break;
			default:
				break;
			}
		}
	}

}
