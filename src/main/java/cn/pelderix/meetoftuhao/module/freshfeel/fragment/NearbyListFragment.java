/*
 * Loads pages of users into the nearby list through the base list fragment. createRequester builds
 * the request, parsePage turns the JSON reply into a PageList, and the three id methods tell the
 * base which layout, list and empty view to use. initExtras adds a tappable header row, and its
 * visibility is recomputed from MyApplication state before each refresh. onResume refreshes the
 * list once when a decoded preference flag is set, and clears the flag.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

@SuppressLint("ValidFragment")
public class NearbyListFragment extends  BaseListFragment<User>  implements View.OnClickListener{

	
	private PageList<User> users;
	private RelativeLayout headerLayout;
	private ImageView headerImage;
	private View headerView;
	public NearbyListFragment(){
		
	}
	public NearbyListFragment(PageListAdapter<User> baseAdapter, String apiKey ) {
		super(baseAdapter, apiKey);
	}

	
	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.nearby_lv_nullTx;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public RequestParams createRequester(String apiKey) {
		// The requested gender is the opposite of the signed-in user's login type: 0 sends 1 and 1
		// sends 0. No user, a null type or any other type sends 2. The api key must be numeric
		// because it is parsed as a long.
		Integer loginType = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getLoginType();
		Integer gender = 2;
		if (loginType != null && loginType == 0){
			gender = 1;
		}else if (loginType != null && loginType == 1){
			gender = 0;
		}
		return RequestFactory.rankRequest(Long.parseLong(apiKey), gender,0);
	}

	@Override
	public PageList<User> parsePage(ApiResponse res) {
		// The parsed page is also kept in users, so the fragment holds the latest page it
		// received.
		users = JsonBeanParser.parseUserPage(res.getJson());
		return users;
	}


	@Override
	public void initExtras() {
		super.initExtras();
		headerView = this.getActivity()
				.getLayoutInflater().inflate(
						R.layout.yh_nearby_main_header_layout, null);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.yh_nearby_main_header_rl);
		headerImage = (ImageView) headerView.findViewById(R.id.yh_nearby_main_header_iv);
		// Header clicks reach onClick through ThrottleClickListener built with 1000.
		headerLayout.setOnClickListener(new frame.listener.ThrottleClickListener(
				this, 1000));
		// The header becomes a list row placed above the data rows.
		listView.addHeaderView(headerView);
	}
	
	@Override
	public void onPreRefresh() {
		super.onPreRefresh();
		// The header shows only when all three conditions hold. The && chain stops at the first
		// false one, so the summary is read only when the first two pass.
		headerLayout.setVisibility(MyApplication.hasPositiveCount()&&MyApplication.isConfigFlagSet()&&MyApplication.userDataConfig.summary()!=0?View.VISIBLE:View.GONE);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.yh_nearby_main_header_rl:
			EventShortcuts.trackNearbyHeaderClick();
			((NearbyActivity) NearbyListFragment.this.getActivity()).requestMiniProgram();
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the refresh, so each time it is set it causes exactly one
		// refresh.
		if(PrefsUtils.getBoolean(StringDecoder.decode(""))){
			PrefsUtils.putBoolean(StringDecoder.decode(""),false);
			listView.triggerRefresh();
		}
	}
	
}
