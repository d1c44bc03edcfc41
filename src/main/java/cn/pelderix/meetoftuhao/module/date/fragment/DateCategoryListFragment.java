/*
 * Loads pages of AppointmentNotice items for a single category through BaseListFragment.
 * createRequester builds each page request with the stored categoryId, and parsePage turns the
 * JSON reply into a PageList. After each load, onLoadFinished closes the progress indicator and
 * shows or hides the empty text based on the adapter's size.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentNotice;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

// 约会频道==垂图==经典约会不同列表
@SuppressLint("ValidFragment")
public class DateCategoryListFragment extends BaseListFragment<AppointmentNotice>
{
	private PageList<AppointmentNotice> pageList;
	/**
	 * This is fixed at construction and sent with every page request; the no-argument constructor
	 * leaves it at 0.
	 */
	private int categoryId;

	public DateCategoryListFragment()
	{

	}

	public DateCategoryListFragment(PageListAdapter<AppointmentNotice> adapter, int categoryId)
	{
		super(adapter);
		this.categoryId = categoryId;
	}

	@Override
	public RequestParams createRequester(String baseUrl)
	{
		// A baseUrl of "0" becomes a null url for typedRequest. baseUrl must not be null here,
		// since equals is called on it.
		if (baseUrl.equals("0"))
		{
			return RequestFactory.typedRequest(null, categoryId);
		}
		else
		{
			return RequestFactory.typedRequest(baseUrl, categoryId);
		}
	}

	@Override
	public PageList<AppointmentNotice> parsePage(ApiResponse response)
	{
		pageList = JsonBeanParser.parseNoticePage(response.getJson());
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
	public void onLoadFinished()
	{
		// Progress is closed before the size check so it goes away whether or not any rows
		// arrived.
		dismissProgress();
		
		// The adapter's full page list is checked, so the fixed empty message shows only when
		// nothing has been loaded.
		if (getAdapter().getPageList().size() == 0)
		{
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("\u6ca1\u6709\u5e94\u7ea6\u7ea6\u4f1a");
		}
		else
		{
			emptyView.setVisibility(View.GONE);
		}
	}
}
