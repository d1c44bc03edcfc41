/*
 * Shows the topic list through the same BaseListFragment flow. The key supplied by the base class
 * becomes a typeRequest, and each response is parsed into a page of topics. After loading, the
 * empty-text view is shown only when the adapter holds no topic. The url given to the constructor
 * goes straight to the base class.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

/**
 * 话题列表, 先显示缓存再分页加载
 *
 */

@SuppressLint("ValidFragment")
public class TopicsFragment extends BaseListFragment<Topics> {

    public TopicsFragment() {
    }

    public TopicsFragment(PageListAdapter<Topics> adapter, String url) {
        super(adapter, url);
    }

    @Override
    public RequestParams createRequester(String key) {
        // The key is passed through unchanged, null included, so RequestFactory.typeRequest alone
        // decides how the first and later pages differ.
        return RequestFactory.typeRequest(key);
    }

    @Override
    public PageList<Topics> parsePage(ApiResponse response) {
        return JsonBeanParser.parseTopicPage(response.getJson());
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

    @Override
    public void onLoadFinished() {
        dismissProgress();
        // Same rule as the praise list: a size of 0 shows the empty text, and any other size hides
        // it.
        if (getAdapter().getPageList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringDecoder.decode(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
