/*
 * Shows a paged list in a RefreshListView and drives its loading. On start it may show a cached
 * page from disk, then it fetches page one through the subclass's RequestParams. Pull-to-refresh
 * reloads the list and load-more appends to it. Responses come back through onResponse with a type
 * code that decides whether the page replaces, is appended to, or is prepended to the adapter's
 * data. showPage or appendPage then turns load-more on or off from hasMore. Subclasses supply the
 * layout ids, the request and the parsing, and can hook into each stage through the empty callback
 * methods.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import frame.base.BackgroundTask;
import frame.base.BaseFragment;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;
import frame.cache.Cache;
import frame.util.Logger;
import frame.view.RefreshListView;

/**
 * 实现刷新, 加载更多的ListFragment
 *
 * 创建Fragment时3类事件
 * 1) 创建构造函数 super(adapter)
 * 2) 修改getLayoutId(), getEmptyViewId(), getListViewId()
 * 3) createRequester(key): 根据key创建发送请求的Request.
 *
 * 为Fragment添加新的响应事件
 * 1) 需要复写onResponse函数, 处理刷新, 加载更多的响应数据并添加
 * adapter通知事件
 * 2) 错误事件: @see onErrorCode(int code)
 * 3) 正确事件: @see onLoadSuccess() hook函数.
 *
 * 初始化ListView逻辑和显示,刷新,加载更多逻辑都有pagelist统一处理
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Assigned in onCreateView, so every method that touches it needs the view to exist first.
     */
    public RefreshListView listView;
    public PageListAdapter<T> adapter;
    public View rootView;
    public TextView emptyView;
    /**
     * Type code passed to onResponse on pull-to-refresh; the default 2 takes the replace branch,
     * and 5 would prepend instead.
     */
    public int refreshMode = 2;
    private TextView noNetView, loadMoreView, loadingView;

    /**
     * Runs on the thread that created the fragment and receives the cached page posted by
     * setAdapterAndLoad's background task.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            PageList<T> list = (PageList<T>) msg.obj;
            // A non-empty cached page is shown at once, and a fresh load of page one still follows
            // to replace it.
            if (list != null && list.getList() != null && list.getList().size() > 0) {
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                adapter.getPageList().append(list);
                adapter.notifyDataSetChanged();

                loadData(adapter.getFilterKey(), StringDecoder.decode(""),
                        1);
            } else {
                // Without a usable cached page the load depends on the network; when offline, the
                // refresh header is closed after 200 ms and a toast is shown.
                onPrepareLoad();
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadData(adapter.getFilterKey(), StringDecoder.decode(""),
                            1);
                } else {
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
    };

    /**
     * When true, onCreateView calls setAdapterAndLoad itself; only the constructors that take an
     * adapter set it.
     */
    public boolean autoLoad = false;
    /**
     * Cache key for the first page; when it is null the cache read is skipped.
     */
    private String url;

    public BaseListFragment() {

        autoLoad = false;
    }

    public BaseListFragment(PageListAdapter<T> adapter) {

        super();
        autoLoad = true;
        this.adapter = adapter;
    }

    public BaseListFragment(PageListAdapter<T> adapter, String url) {

        super();
        autoLoad = true;
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * Uses listView, so it may only be called after onCreateView has run.
     */
    public void setAdapterAndLoad(final PageListAdapter<T> adapter, String url) {

        this.adapter = adapter;
        this.url = url;
        this.listView.setAdapter(adapter);

        if (this.url != null) {

            new BackgroundTask() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {

                    // The cache read runs off the main thread; its result, possibly null, is
                    // handed to the handler, which does the UI work.
                    Cache<PageList<T>> cache = new Cache<PageList<T>>();
                    PageList<T> list = cache.read(BaseListFragment.this.url);

                    handler.obtainMessage(1313, list).sendToTarget();
                }
            }.execute(this, StringDecoder.decode(""));
        } else {
            onPrepareLoad();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadData(adapter.getFilterKey(), StringDecoder.decode(""),
                        1);
            } else {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        listView.onRefreshComplete();
                    }
                }, 200);
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                showCenterToast(StringDecoder.decode(""));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: findViews searches inside listView, and setupRefresh and the auto-load
        // both need listView with the adapter attached.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        listView = (RefreshListView) rootView.findViewById(getListViewId());
        emptyView = (TextView) rootView.findViewById(getEmptyViewId());

        findViews();
        initExtras();

        listView.setAdapter(this.adapter);

        setupRefresh();

        if (autoLoad) {

            setAdapterAndLoad(this.adapter, this.url);
        }

        return this.rootView;
    }

    @SuppressLint("WrongViewCast")
    private void findViews() {

        // findViewById on the list view searches only its descendants, not the rest of the root
        // layout.
        noNetView = (TextView) listView.findViewById(R.id.tv_setNet);
        loadMoreView = (TextView) listView.findViewById(R.id.tv_load_more);
        loadingView = (TextView) listView
                .findViewById(R.id.pull_to_refresh_progress);
    }

    public void setupRefresh() {

        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));
        listView.init();
        listView.setOnRefreshListener(refreshListener);

        listView.setCanRefresh(true);
        // Load-more stays off until showPage receives a page whose hasMore is true.
        listView.setCanLoadMore(false);
    }

    public void initExtras() {

    }

    /**
     * Builds the request for the given key; called on every first load, refresh and load-more.
     */
    public abstract RequestParams createRequester(String key);

    public abstract int getListViewId();

    public abstract PageList<T> parsePage(ApiResponse apiResponse);

    public abstract int getEmptyViewId();

    public abstract int getLayoutId();

    /**
     * Types 1, 2 and 5 check a status field for 0 before parsing; type 3 parses without that
     * check.
     */
    @Override
    public void onResponse(ApiResponse res, int type) {

        // 1、2: 加载/刷新, 3: 加载更多, 5: 插入到列表前面
        switch (type) {
            case 1:
            case 2:
                // optInt returns 0 for a missing field, so a reply without the status field also
                // counts as success.
                if (res.getJson().optInt(StringDecoder.decode("")) == 0) {
                    final PageList<T> page = parsePage(res);
                    onPreRefresh();
                    // Replaces the adapter's data rather than adding to it, so a cached page shown
                    // earlier is overwritten.
                    adapter.replacePage(page);
                    showPage(page);
                    onLoadSuccess();
                    onLoadFinished();
                } else {
                    listView.onRefreshComplete();
                    showToast(res.getString(StringDecoder.decode("")));
                }
                break;
            case 3:
                appendPage(res);
                Logger.log(StringDecoder.decode(""),
                        "" + res.getJson().toString());
                onAppendFinished();
                break;
            case 5:
                if (res.getJson().optInt(StringDecoder.decode("")) == 0) {
                    final PageList<T> prepage = parsePage(res);
                    adapter.prependPage(prepage);
                    showPage(prepage);
                    onLoadSuccess();
                    onLoadFinished();
                } else {
                    listView.onRefreshComplete();
                    showToast(res.getString(StringDecoder.decode("")));
                }
                break;
        }
    }

    private void appendPage(ApiResponse res) {

        final PageList<T> page = parsePage(res);
        adapter.appendPage(page);
        listView.onLoadMoreComplete();
        // When more pages exist the load-more listener is set again; canLoadMore is not changed
        // here, so it keeps the value showPage gave it.
        if (page.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {

            listView.setCanLoadMore(false);
        }
    }

    /**
     * Ends the refresh indicator, enables load-more only if the page reports more, and re-enables
     * refresh every time.
     */
    public void showPage(PageList<T> page) {

        listView.onRefreshComplete();
        if (page.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    public void onLoadSuccess() {

    }

    public void onPreRefresh() {

    }

    public void onPrepareLoad() {

    }

    public void onLoadFinished() {

    }

    public PageListAdapter<T> getAdapter() {

        return adapter;
    }

    public void onAppendFinished() {

    }

    /**
     * The tag travels with the request so that cancelTasks can later target requests carrying it.
     */
    public void loadData(String key, String tag, int type) {

        RequestParams apiRequester = createRequester(key);
        apiRequester.execute(this, type, this, tag);
    }

    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {

            // Cancels tagged tasks and ends any load-more footer before the refresh request is
            // issued.
            cancelTasks(StringDecoder.decode(""));
            listView.onLoadMoreComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                loadData(adapter.getFilterKey(), StringDecoder.decode(""),
                        refreshMode);
            } else {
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
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Load-more asks with the adapter's key prefix rather than the filter key used by
                // the first load and refresh; the reply arrives as type 3.
                loadData(adapter.getKeyPrefix(), StringDecoder.decode(""),
                        3);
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

    @Override
    public void onErrorCode(int code) {

        // Ends both indicators so the list stops showing progress after a failed request.
        super.onErrorCode(code);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }
}
