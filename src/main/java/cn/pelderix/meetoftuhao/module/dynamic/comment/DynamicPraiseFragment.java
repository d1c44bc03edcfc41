/*
 * Lists the users who praised one dynamic, one cursor page at a time, on top of BaseListFragment.
 * The base class asks createRequester for each page's request and passes each response to
 * parsePage. Once loading ends, onLoadFinished hides the progress and shows the empty-text view
 * only when the adapter's page list is empty. The dynamic id given to the constructor is the only
 * state added here, and it goes into every request.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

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

/**
 * 赞过某条动态的人, 按游标分页
 *
 */

@SuppressLint("ValidFragment")
public class DynamicPraiseFragment extends BaseListFragment<User> {

    /**
     * Id of the dynamic whose praisers are listed. It stays 0 when the no-argument constructor is
     * used.
     */
    private long dynamicId;

    /**
     * No adapter and no dynamic id are set by this constructor.
     */
    public DynamicPraiseFragment() {
    }

    public DynamicPraiseFragment(PageListAdapter<User> adapter, long dynamicId) {
        super(adapter);
        this.dynamicId = dynamicId;
    }

    @Override
    public RequestParams createRequester(String cursor) {
        // A null cursor, or one equal to the adapter's filter key, is treated as the first page
        // and sends a null cursor. Any other cursor goes through Long.valueOf, so a non-numeric
        // cursor throws NumberFormatException.
        if (cursor == null || cursor.equals(adapter.getFilterKey())) {
            return RequestFactory.assignRequest(dynamicId, 0, null);
        } else {
            return RequestFactory.assignRequest(dynamicId, 0, Long.valueOf(cursor));
        }
    }

    @Override
    public PageList<User> parsePage(ApiResponse response) {
        return JsonBeanParser.parseSimpleUserPage(response.getJson());
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_praise_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.dynamic_praise_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_praise_listview;
    }

    @Override
    public void onLoadFinished() {
        dismissProgress();
        // Checked after every load, so a list that has become empty shows the empty text again.
        if (getAdapter().getPageList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringDecoder.decode(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
