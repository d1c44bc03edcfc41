/*
 * Shows a paged list of users fetched by a tag request, filtered by sex, radius and keyword. The
 * BaseListFragment parent calls createRequester with the last loaded id to build each page request
 * and parsePage to turn the response into a page. After loading, the empty view is shown or hidden
 * and the EmptyStateListener is told which case applies. Errors also report the empty state.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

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

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyUserList extends BaseListFragment<User>
{

	private int userSex;
	private String keyword;

	private int radius;

	private EmptyStateListener listener;

	private PageList<User> users;

	public NearbyUserList()
	{
	}

	/**
	 * Filters and listener are fixed here for the life of the fragment; each page request reuses
	 * them.
	 */
	@SuppressLint("ValidFragment")
	public NearbyUserList(PageListAdapter<User> pageListAdapter, int sex,
			int radius, String keyword, EmptyStateListener listener)
	{
		super(pageListAdapter);

		this.userSex = sex;
		this.radius = radius;
		this.keyword = keyword;
		this.listener = listener;

	}

	@Override
	public int getListViewId()
	{
		return R.id.nearby_lv;
	}

	@Override
	public int getEmptyViewId()
	{
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.yh_nearby_listview;
	}

	@Override
	public RequestParams createRequester(String lastId)
	{
		// When lastId matches the decoded value, the request gets a null cursor. Otherwise lastId
		// is parsed as a Long, which throws on non-numeric text.
		if (lastId.equals(StringDecoder.decode("")))
		{
			return RequestFactory.tagRequest(null, userSex, radius, keyword);
		}
		else
			return RequestFactory.tagRequest(Long.valueOf(lastId), userSex,
					radius, keyword);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response)
	{
		// The latest parsed page is also kept in the users field.
		users = JsonBeanParser.parseUserPage2(response.getJson());

		return users;
	}

	@Override
	public void onLoadFinished()
	{
		dismissProgress();
		// Counts the adapter's whole page list, not only the latest page, so the list counts as
		// empty only when nothing has loaded.
		if (getAdapter().getPageList().getCount() == 0)
		{
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringDecoder.decode(""));
			listener.onEmpty();
		}
		else
		{
			emptyView.setVisibility(View.GONE);
			listener.onNotEmpty();
		}
	}

	@Override
	public void onErrorCode(int reCode)
	{
		// After the base handling, the host is told the list is empty, so a failed load looks the
		// same as no results.
		super.onErrorCode(reCode);
		listener.onEmpty();
	}

	@Override
	public void onResponseError(int code, JSONObject json, int id)
	{
		super.onResponseError(code, json, id);
		listener.onEmpty();
	}

	public interface EmptyStateListener
	{
		public void onEmpty();

		public void onNotEmpty();
	}
}
