/*
 * Loads pages of AppointmentOrder items filtered by a type value through BaseListFragment.
 * createRequester builds each status request, and parsePage turns the JSON reply into a PageList.
 * onLoadFinished closes the progress indicator and shows or hides the empty text based on how many
 * items the adapter holds.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

// 约会频道==附近的约
@SuppressLint("ValidFragment")
public class NearbyDateListFragment extends BaseListFragment<AppointmentOrder>
{
	/**
	 * This is fixed at construction and sent with every status request; the no-argument
	 * constructor leaves it at 0.
	 */
	private int type;
	private PageList<AppointmentOrder> pageList;
	
	public NearbyDateListFragment()
	{
		
	}
	
	public NearbyDateListFragment(PageListAdapter<AppointmentOrder> adapter, int type)
	{
		super(adapter);
		this.type = type;
	}

	@Override
	public RequestParams createRequester(String baseUrl)
	{
		// A baseUrl matching the decoded value is sent as null; any other value is passed through
		// with type. baseUrl must not be null.
		if (baseUrl.equals(StringDecoder.decode("")))
		{
			return RequestFactory.statusRequest(null, type);
		}
		else
		{
			return RequestFactory.statusRequest(baseUrl, type);
		}
	}

	@Override
	public PageList<AppointmentOrder> parsePage(ApiResponse response)
	{
		pageList = JsonBeanParser.parseEntryPage(response.getJson());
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
		// Progress is closed first so it goes away even when the list comes back empty.
		dismissProgress();
		
		// The adapter's full page list is checked, so the empty text shows only when nothing has
		// been loaded.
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
