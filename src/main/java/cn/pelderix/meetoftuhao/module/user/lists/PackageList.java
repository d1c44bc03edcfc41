/*
 * A paged fragment of Goods for a uid and a kind. BaseListFragment passes the page as a string to
 * createRequester, which builds a rating request. parsePage keeps the last parsed page in a field,
 * and onLoadFinished toggles the empty view.
 */
package cn.pelderix.meetoftuhao.module.user.lists;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

@SuppressLint("ValidFragment")
public class PackageList extends BaseListFragment<Goods> {

	/**
	 * Boxed Long; the no-argument constructor leaves it null.
	 */
	private Long uid;
	private int kid;
	/**
	 * Holds the most recent page returned by parsePage.
	 */
	private PageList<Goods> pageList;

	@SuppressLint("ValidFragment")
	public PackageList(PageListAdapter<Goods> adapter, Long uid, int kind) {
		super(adapter);
		this.uid = uid;
		this.kid = kind;
	}

	public PackageList() {

	}

	@Override
	public int getListViewId() {
		return R.id.package_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.package_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_package_listview;
	}

	@Override
	public RequestParams createRequester(String url) {
		// The string must be numeric: "3" requests page 3, and a non-numeric value throws
		// NumberFormatException.
		int page = Integer.parseInt(url);
		return RequestFactory.ratingRequest(page, uid, kid);
	}

	@Override
	public PageList<Goods> parsePage(ApiResponse rsp) {
		pageList = JsonBeanParser.parseGoodsPageWithSeller(rsp.getJson());
		return pageList;
	}

	@Override
	public void onLoadFinished() {
		// Only the empty view is toggled here; no progress dialog is dismissed, unlike the user
		// lists.
		if (getAdapter().getPageList().getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringDecoder.decode(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
}
