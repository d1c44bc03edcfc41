/*
 * Loads date themes page by page into a list by filling in the hooks of BaseListFragment. It
 * builds the request for a page string, parses the response into a PageList, names the layout,
 * list and empty views, and shows or hides the empty view after each load.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

// 泡汤列表: 按页加载约会主题
@SuppressLint("ValidFragment")
public class DateThemeFragment extends BaseListFragment<DateTheme> {

    /**
     * The empty constructor passes nothing to the base class. The other one hands it the adapter
     * and the url.
     */
    public DateThemeFragment() {

    }

    public DateThemeFragment(PageListAdapter<DateTheme> adapter, String url) {
        super(adapter, url);
    }

    /**
     * If page equals the value StringDecoder.decode returns, page 1 is requested. Any other string
     * must be a number, or Integer.parseInt throws NumberFormatException. For example, "3" asks
     * for page 3.
     */
    @Override
    public RequestParams createRequester(String page) {
        if (StringDecoder.decode("").equals(page)) {
            return RequestFactory.pageIndexRequest(1);
        } else {
            return RequestFactory.pageIndexRequest(Integer.parseInt(page));
        }
    }

    @Override
    public PageList<DateTheme> parsePage(ApiResponse response) {
        return JsonBeanParser.parseDateThemePage(response.getJson());
    }

    @Override
    public int getListViewId() {
        return R.id.topics_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.topics_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_topics_listview;
    }

    /**
     * The empty view shows only when the adapter's page list holds zero items after a load.
     */
    @Override
    public void onLoadFinished() {
        emptyView.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
    }
}
