/*
 * Shows two paged user lists, follows and fans, each backed by its own PageList, UserListAdapter
 * and fragment inside a ViewPager. Two radio-button tabs are kept in step with the visible page.
 * Without a current user id the screen redirects to login and finishes; otherwise it sets up
 * views, then data, then the pager. The handler given to both adapters takes messages 226, 227 and
 * 228, each carrying a User: it remembers that user, shows a loading dialog and sends request 122,
 * 123 or 124. onResult then removes the user from the follow list or updates its rank, and redraws
 * the lists.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserList;
import cn.pelderix.meetoftuhao.module.user.lists.NearbyUserList;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFollowsActivity extends BaseActivity {

    protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// This null check guards the unboxing in initData, which assigns getCurrentUserId() to a
		// primitive long.
		if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), MyFollowsActivity.class);
			this.finish();
		} else {
			setContentView(R.layout.yh_user_follows);
			// Order matters: initPager uses viewPager and the tabs from initViews and the
			// fragments list from initData.
			initViews();

			initData();
			initPager();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved here, and super is not called.
	}

	// 定义两个列表
	private PageList<User> followList, fansList;
	private LinearLayout backLayout;
	private RadioButton followsTab, fansTab;
	private UserListAdapter followAdapter, fansAdapter;
	/**
	 * Holds the user from the latest handler message and is read in onResult. A second message
	 * before the first reply overwrites it, so the reply is applied to the newer user.
	 */
	private User currentUser;

	private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);
        viewPager = (ViewPager) findViewById(R.id.follows_viewpager);
        followsTab.setText(StringDecoder.decode(""));
        fansTab.setText(StringDecoder.decode(""));
		backLayout.setOnClickListener(tabClickListener);
		followsTab.setOnClickListener(tabClickListener);
		fansTab.setOnClickListener(tabClickListener);
	}

	/**
	 * Each list id is a decoded prefix with the user id appended, and the same id goes to that
	 * list's adapter and fragment. Insertion order fixes the page indexes: follows is 0 and fans
	 * is 1, which the tab and page listeners rely on.
	 */
	private void initData() {
		long userId = MyApplication.getCurrentUserId();
		String fllowsId = StringDecoder.decode("")
                + userId;
		String fansId = StringDecoder.decode("")
                + userId;
		fragments = new ArrayList<Fragment>();

		followList = new PageList<User>();
		fansList = new PageList<User>();

		followAdapter = new UserListAdapter(getActivity2(), followList,
				messageHandler, fllowsId);
		fansAdapter = new UserListAdapter(getActivity2(), fansList,
				messageHandler, fansId);

		followsFragment = new GoodsUserList(followAdapter,userId,fllowsId);
		fansFragment = new NearbyUserList(fansAdapter,userId,fansId);
		fragments.add(followsFragment);
		fragments.add(fansFragment);
	}

	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private ViewPager viewPager;
	private GoodsUserList followsFragment;
	private NearbyUserList fansFragment;

	private void initPager() {
		// Pages come straight from the fragments list, so page count and order follow initData.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);

		Intent i = getIntent();
        // The extra defaults to false, so without it the follows page opens.
        Boolean showfans = i.getBooleanExtra(StringDecoder.decode(""),
                false);
		if (showfans) {
			fansTab.setChecked(true);
			viewPager.setCurrentItem(1);
		} else {
			followsTab.setChecked(true);
			viewPager.setCurrentItem(0);
		}

		// Attached after the first setCurrentItem, so the initial page does not go through
		// onPageSelected; the matching tab was already checked directly above.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
		public void onPageSelected(int index) {
			// Only indexes 0 and 1 exist; other values change no tab.
			switch (index) {
			case 0:
				followsTab.setChecked(true);
				break;
			case 1:
				fansTab.setChecked(true);
				break;
			}
		}

	};

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.follows_back_ly:
				MyFollowsActivity.this.finish();
				break;
			case R.id.follows_myfollows_btn:
				viewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	/**
	 * Messages 226 and 228 both send detailRequest, but under request codes 122 and 124, which
	 * onResult treats differently. Code 122 removes the user from the follow list; code 124
	 * updates its rank like 123.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 226:
				currentUser = (User) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory
						.detailRequest(currentUser.getUserId().longValue())
						.send(MyFollowsActivity.this.getActivity2(),
                                122,
                                StringDecoder.decode(""));
				break;
			case 227:
				currentUser = (User) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory
						.clearRequest(currentUser.getUserId().longValue())
						.send(MyFollowsActivity.this.getActivity2(),
                                123,
                                StringDecoder.decode(""));
				break;
			case 228:
				currentUser = (User) msg.obj;
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory
						.detailRequest(currentUser.getUserId().longValue())
						.send(MyFollowsActivity.this.getActivity2(),
                                124,
                                StringDecoder.decode(""));
				break;
			}
		}
	};

	@Override
	public void onResult(ApiResponse tResponse, int callWhat) {

		// Each branch first dismisses the loading dialog shown by the handler. A result code of 0
		// applies the change; any other code shows the response's message as a toast. Other
		// request codes fall through and leave the dialog as it is.
		switch (callWhat) {
		case 122:
			dismissProgress();
			JSONObject jsonObject2 = tResponse.getJsonObject();
			if (jsonObject2.optInt(StringDecoder.decode("")) == 0) {
                // Removal is by object, so it only takes effect if currentUser matches an entry in
                // the follow adapter's data source. updateEmptyView then lets the fragment react
                // if the list has just become empty.
                followAdapter.dataSource.remove(currentUser);
				followAdapter.notifyDataSetChanged();
				followsFragment.updateEmptyView();
			} else {
                showToast2(tResponse.getString(StringDecoder.decode("")));
			}
			break;
		case 123:
			dismissProgress();
			JSONObject jsonObject = tResponse.getJsonObject();
			if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                int userRank = jsonObject.optInt(StringDecoder.decode(""));
				// The rank is written onto the shared User object, and both adapters are redrawn
				// because that user may appear in either list.
				currentUser.setRank(userRank);
				followAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
                showToast2(tResponse.getString(StringDecoder.decode("")));
			}
			break;
		case 124:
			dismissProgress();
			JSONObject jsonObject3 = tResponse.getJsonObject();
			if (jsonObject3.optInt(StringDecoder.decode("")) == 0) {
                int userRank = jsonObject3.optInt(StringDecoder.decode(""));
				currentUser.setRank(userRank);
				followAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
                showToast2(tResponse.getString(StringDecoder.decode("")));
			}
			break;
		}
	}
}
