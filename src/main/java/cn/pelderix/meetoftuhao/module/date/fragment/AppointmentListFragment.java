/*
 * Supplies pages of AppointmentMessage items to the BaseListFragment machinery. The base class
 * calls createRequester to build each page request and parsePage to turn the JSON reply into a
 * PageList. It uses the id getters to find the layout, list and empty view. The userId and filter
 * given to the constructor go into every request, and onLoadFinished toggles the empty text by how
 * many items the adapter holds.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

// 创建约会对话选择列表
@SuppressLint("ValidFragment")
public class AppointmentListFragment extends BaseListFragment<AppointmentMessage>
{
	private PageList<AppointmentMessage> pageList;
	private Long userId; // 会员ID
	private boolean filter = false; // 筛选类型

	/**
	 * With this constructor userId stays null and filter stays false, and those are the values
	 * setFlagRequest then receives.
	 */
	public AppointmentListFragment()
	{

	}

	public AppointmentListFragment(PageListAdapter<AppointmentMessage> adapter, String url, Long userId, boolean filter)
	{
		super(adapter, url);
		this.userId = userId;
		this.filter = filter;
	}

	@Override
	public RequestParams createRequester(String baseUrl)
	{
		// A baseUrl equal to the decoded sentinel is swapped for a separately decoded URL; any
		// other baseUrl is passed through unchanged.
		if (StringDecoder.decode("").equals(baseUrl))
		{
			return RequestFactory.setFlagRequest(StringDecoder.decode(""), userId, filter);
		}
		else
		{
			return RequestFactory.setFlagRequest(baseUrl, userId, filter);
		}
	}

	@Override
	public PageList<AppointmentMessage> parsePage(ApiResponse response)
	{
		// The parsed page is kept in a field as well as returned to the base class.
		pageList = JsonBeanParser.parseAppointmentPage2(response.getJson());
		return pageList;
	}

	@Override
	public int getListViewId()
	{
		return R.id.date_lv;
	}

	@Override
	public int getEmptyViewId()
	{
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode)
	{
		super.onResponse(response, requestCode);
	}

	@Override
	public void onLoadFinished()
	{
		// This tests the adapter's whole page list rather than the latest page, so the empty text
		// appears only when no item has been loaded at all.
		if (getAdapter().getPageList().size() == 0)
		{
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringDecoder.decode(""));
		}
		else
		{
			emptyView.setVisibility(View.GONE);
		}
	}
}
