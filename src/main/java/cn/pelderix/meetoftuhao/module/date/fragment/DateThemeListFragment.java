/*
 * Shows a pull-to-refresh list of date themes. The first onCreateView builds the list and adapter,
 * shows any cached ThemeList, and requests page 1 with code 21. In onResponse, code 21 replaces
 * themeList and stores it in Cache, while code 22 appends the next page. Both then set load-more
 * from hasMore. Taps reach the handler as message 666 and open either a single-theme or a detail
 * screen. The host activity must be a DateListActivity that also implements ThemeSelectListener.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import frame.base.bean.PageList;
import frame.cache.Cache;
import frame.util.Logger;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 约会专题
 */
public class DateThemeListFragment extends BaseFragment
{
	private View rootView;
	public RefreshListView listView;
	private TextView emptyText;
	private DateListActivity activity;
	private DateThemeAdapter adapter;
	/**
	 * Set from the host in onAttach; it is told -1 before each theme screen opens.
	 */
	private ThemeSelectListener listener;

	/**
	 * The adapter is given this handler in initViews. Only what == 666 is acted on, and msg.obj
	 * must then be a DateTheme.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 点击某个专题
				case 666:
					listener.onSelect(-1);
					DateTheme theme = (DateTheme) msg.obj;
					// isSingle picks the target screen. Both screens receive the theme id as a
					// string extra under a decoded key.
					if (theme.isSingle())
					{
						startActivityWithExtra(SingleThemeActivity.class, StringDecoder.decode(""), theme.getId() + "");
					}
					else
					{
						startActivityWithExtra(DateThemeDetailActivity.class, StringDecoder.decode(""), theme.getId() + "");
					}
					break;
			}
		}
	};

	private Cache<ThemeList> themeCache;
	/**
	 * loadData overwrites this with the cache lookup, which can return null. Code-21 responses
	 * assign it again.
	 */
	private ThemeList themeList = new ThemeList();

	public static DateThemeListFragment newInstance(int index)
	{
		// index is put into the arguments bundle under a decoded key.
		Bundle args = new Bundle();
		args.putInt(StringDecoder.decode(""), index);
		DateThemeListFragment fragment = new DateThemeListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// This cast is not wrapped, so a host of another type throws here before the listener cast
		// is tried.
		this.activity = (DateListActivity) activity;
		try
		{
			listener = (ThemeSelectListener) activity;
		}
		catch (ClassCastException e)
		{
			// Rethrows with the host's toString plus a decoded suffix, so the message names the
			// activity that failed.
			throw new ClassCastException(activity.toString() + StringDecoder.decode(""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView survives view recreation. Views are built and data is loaded only the first
		// time, so coming back to this fragment sends no new request.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.yh_topics_listview, container, false);

			initViews();
			loadData();
		}

		// A retained rootView can still be attached to its old container. Removing it first avoids
		// the child-already-has-a-parent error when it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initViews()
	{
		listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
		emptyText = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
		emptyText.setText(StringDecoder.decode(""));

		setupListView();

		adapter = new DateThemeAdapter(getActivity(), new PageList<DateTheme>(), handler, null);

		listView.setAdapter(adapter);
	}

	private void setupListView()
	{
		listView.init();
		listView.setOnRefreshListener(refreshListener);
		// activity is assigned in onAttach, which the fragment lifecycle runs before onCreateView.
		listView.setOnMyScrollListener(activity.scrollListener);
		listView.setCanRefresh(true);
		// Load-more stays off until a page-1 response reports hasMore.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	protected void loadData()
	{
		themeCache = new Cache<ThemeList>();
		// Cached themes are shown right away while page 1 is fetched. A null result leaves the
		// adapter with its empty starting list.
		themeList = themeCache.get(StringDecoder.decode(""));

		if (themeList != null)
		{
			adapter.setData(themeList.getThemes());
		}

		// Request code 21 marks a full reload, which onResponse uses to replace the list rather
		// than append to it.
		RequestFactory.pageIndexRequest(1).execute(self(), 21, StringDecoder.decode(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode)
	{
		super.onResponse(response, requestCode);

		JSONObject json = response.getJson();

		switch (requestCode)
		{
			case 21:
				// optInt returns 0 when the key is missing, so a reply without this status field
				// counts as success. Any other value shows the reply's message as a toast.
				if (json.optInt(StringDecoder.decode("")) == 0)
				{
					themeList = JsonBeanParser.parseThemeList(response.getJson());
					// Empty-text visibility follows the freshly parsed list, not the adapter.
					emptyText.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE : View.GONE);
					onRefreshLoaded();

					Cache.put(StringDecoder.decode(""), themeList);
				}
				else
				{
					showToast(json.optString(StringDecoder.decode("")));
				}
				break;
			case 22:
				if (json.optInt(StringDecoder.decode("")) == 0)
				{
					ThemeList tempThemeList = JsonBeanParser.parseThemeList(response.getJson());

					// Later pages are appended, and hasMore and nextPage come from the newest
					// page. For example, if page 2 reports nextPage 3, the next load-more asks for
					// 3.
					themeList.getThemes().addAll(tempThemeList.getThemes());

					themeList.setHasMore(tempThemeList.hasMore());
					themeList.setNextPage(tempThemeList.getNextPage());

					onMoreLoaded();
				}
				else
				{
					showToast(json.optString(StringDecoder.decode("")));
				}
				break;
		}
	}

	@Override
	public void onErrorCode(int errorCode)
	{
		super.onErrorCode(errorCode);

		// Both indicators are reset because either a refresh or a load-more may have been in
		// flight.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	private void onMoreLoaded()
	{
		adapter.setData(themeList.getThemes());
		listView.onLoadMoreComplete();
		// Load-more was already enabled by the refresh that came before, so this branch only
		// re-attaches the listener.
		if (themeList.hasMore())
		{
			listView.setOnLoadListener(loadMoreListener);
		}
		else
		{
			listView.setCanLoadMore(false);
		}
	}

	private void onRefreshLoaded()
	{
		adapter.setData(themeList.getThemes());
		listView.onRefreshComplete();
		if (themeList.hasMore())
		{
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		}
		else
		{
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	// 刷新
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Any in-flight request under the decoded tag is cancelled, and the load-more
			// indicator is stopped, so a refresh and a load-more never both run.
			cancelTasks(StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity()))
			{
				RequestFactory.pageIndexRequest(1).execute(self(), 21, StringDecoder.decode(""));
			}
			else
			{
				// When offline, the refresh indicator is stopped after 200 ms and a centred toast
				// is shown.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						listView.onRefreshComplete();
					}
				}, 200);
				showCenteredToast(StringDecoder.decode(""));
			}
		}
	};

	// 加载更多
	RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener()
	{
		@Override
		public void onLoadMore()
		{
			cancelTasks(StringDecoder.decode(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity()))
			{
				// Requests nextPage from the last reply. Code 22 makes onResponse append rather
				// than replace.
				RequestFactory.pageIndexRequest(themeList.getNextPage()).execute(self(), 22, StringDecoder.decode(""));
			}
			else
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						listView.onLoadMoreComplete();
					}
				}, 200);
				showCenteredToast(StringDecoder.decode(""));
			}
		}
	};

	/**
	 * Implemented by the host activity. The theme-click path always passes -1.
	 */
	public interface ThemeSelectListener
	{
		public void onSelect(int position);
	}

	@Override
	protected void refreshOnVisible()
	{
		
	}
}
