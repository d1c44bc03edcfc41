/*
 * A list fragment of users for one uid, paged by BaseListFragment through goodsSimpleRequest and
 * parseUserPage3. It uses the same layout and view ids as GoodsUserList, and it shows or hides the
 * empty view after each load.
 */
package cn.pelderix.meetoftuhao.module.user.lists;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

@SuppressLint("ValidFragment")
public class NearbyUserList extends BaseListFragment<User> {

	private long uid;

	/**
	 * Leaves uid at 0 and passes no adapter or URL to the base class.
	 */
	public NearbyUserList() {
	}

	public NearbyUserList(PageListAdapter<User> adapter, long uid, String url) {
		super(adapter, url);
		this.uid = uid;
	}

	@Override
	public RequestParams createRequester(String filter) {
		// Unlike GoodsUserList, no Goods item is sent; only uid and the filter from the base
		// class.
		return RequestFactory.goodsSimpleRequest(uid, filter);
	}

	@Override
	public PageList<User> parsePage(ApiResponse rsp) {
		return JsonBeanParser.parseUserPage3(rsp.getJson());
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
	public void onLoadFinished() {
		// The progress dialog is dismissed before the empty view is updated.
		dismissProgress();
		updateEmptyView();
	}

	public void updateEmptyView() {
		// Zero entries in the adapter's page list show the empty view with its text; any entry
		// hides it.
		if (getAdapter().getPageList().getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringDecoder.decode(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
}
