/*
 * Shows a pull-to-refresh list of topics. On create it builds the title bar and list, shows a
 * cached TopicList if the cache returns one, then requests page 1 with request code 10. onResult
 * handles the replies: code 10 replaces the whole list and writes it back to the cache, and code
 * 11 appends the next page. Load-more is switched on only while the last reply reports more pages,
 * and loadMoreListener asks for the page number stored from that reply. A topic tap reaches the
 * handler as message 100, which stores the topic's id and title in preferences and opens
 * DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import frame.cache.Cache;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DynamicTopicListActivity extends BaseActivity{
	private TitleBar topBar;
	private RefreshListView listView;
	private TopicListAdapter adapter;
	private TextView emptyView;
	/**
	 * Starts as an empty list so the adapter built in initViews has a backing list; loadTopics and
	 * onResult later replace this reference.
	 */
	private TopicList topicList = new TopicList();

	private Cache<TopicList> topicCache;
	private boolean initialized;
	private Topic topic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_topics_listview);
		initTitleBar();
		initViews();
		// Must be set before loadTopics runs, or loadTopics shows the cached list but sends no
		// request.
		initialized = true;
		loadTopics();
	}
	
	private void initTitleBar() {
		topBar = new TitleBar(this, findViewById(R.id.yh_dynamic_topics_list_top));
		topBar.setBackAndTitle(R.drawable.x_yh_top_back, StringDecoder.decode(""));
		topBar.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		listView = (RefreshListView)findViewById(R.id.yh_dynamic_topics_list_lv);
		emptyView = (TextView)findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
		emptyView.setText(StringDecoder.decode(""));
		setupListView();
		// The adapter gets the handler so that item taps come back as messages to the handler
		// below.
		adapter = new TopicListAdapter(this, topicList.getTopics(), handler);
		listView.setAdapter(adapter);
	}

	private void setupListView() {
		listView.init();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Load-more stays off until a refresh reply reports further pages in updateAfterRefresh.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}
	private void loadTopics() {
		topicCache = new Cache<TopicList>();
		// The cached list is shown at once while the request runs; when the read yields null the
		// adapter keeps its current data.
		topicList = topicCache.read(StringDecoder.decode(""));
		if (topicList!=null) {
			adapter.setData(topicList.getTopics());
		}
		if (initialized) {
			// Request code 10 marks a first-page fetch, and onResult routes on this code.
			RequestFactory.countRequest(1).send(getActivity2(), 10, StringDecoder.decode(""));
		}
	}
	
	@Override
	public void onResult(ApiResponse response, int requestCode) {
		super.onResult(response, requestCode);
		JSONObject jo = response.getJson();
		switch (requestCode) {
		case 10:

			// A value of 0 in this field means success; any other value ends the spinner and shows
			// the reply's message as a toast.
			int code1 = jo.optInt(StringDecoder.decode(""));
			if (code1 ==  0) {
				topicList = JsonBeanParser.parseTopicList(response.getJson());
				dismissProgress();
				updateAfterRefresh();
				// The fresh first page is cached so the next launch can show it before its own
				// request returns.
				Cache.save(StringDecoder.decode(""), topicList);
			}else{
				dismissProgress();
				listView.onRefreshComplete();
				showToast2(jo.optString(StringDecoder.decode("")));
			}
			break;
		case 11:
			int code2 = jo.optInt(StringDecoder.decode(""));
			if (code2 ==  0) {
				TopicList topicList2 = JsonBeanParser.parseTopicList(response.getJson());
				emptyView.setVisibility(topicList2.getTopics().isEmpty()?View.VISIBLE:View.GONE);
				// Appends in place and copies hasMore and page from the new reply, so the next
				// load-more asks for the page number the server returned.
				topicList.getTopics().addAll(topicList2.getTopics());
				topicList.setHasMore(topicList2.hasMore());
				topicList.setPage(topicList2.getPage());
				updateAfterLoadMore();
			}else{
				listView.onLoadMoreComplete();
				showToast2(jo.optString(StringDecoder.decode("")));
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onRequestError(int requestCode) {
		super.onRequestError(requestCode);
		// Both indicators are closed because the failed request may have been either a refresh or
		// a load-more.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	private void updateAfterLoadMore() {
		adapter.setData(topicList.getTopics());
		listView.onLoadMoreComplete();

		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
		}
		else{
			listView.setCanLoadMore(false);
		}
	}

	private void updateAfterRefresh() {
		adapter.setData(topicList.getTopics());
		listView.onRefreshComplete();

		// For example, a reply with hasMore true attaches the listener and enables load-more, and
		// hasMore false disables it.
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		}
		else{
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			cancelTasks(StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity2())) {
				RequestFactory.countRequest(1).send(getActivity2(), 10, StringDecoder.decode(""));
			} else {
				// Without a network the refresh spinner is closed after 200 ms instead of at once,
				// and a centred toast is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				showCenterToast(StringDecoder.decode(""));
			}
		}
	};

	RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			cancelTasks(StringDecoder.decode(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity2())) {
				// Request code 11 sends this reply to the append branch of onResult.
				RequestFactory.countRequest(topicList.getPage()).send(getActivity2(), 11, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showCenterToast(StringDecoder.decode(""));
			}
		}
	};
	// Receives topic clicks from the adapter: remembers the topic and opens its page
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				topic = (Topic)msg.obj;
				// The topic reaches the next screen only through these preference entries, because
				// openActivity is given no extras here.
				PrefsUtils.putLong(StringDecoder.decode(""),topic.getId());
				PrefsUtils.putString(StringDecoder.decode(""),topic.getTitle());
				openActivity(DynamicTopicActivity.class);
				break;
			default:
				break;
			}

		}
	
	
	};
	

}
