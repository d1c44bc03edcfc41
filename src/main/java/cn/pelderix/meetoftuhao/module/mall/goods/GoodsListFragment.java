/*
 * Supplies a paged goods list to the list base class: createRequester builds the request for each
 * page, parsePage turns the JSON reply into a PageList, and onLoadFinished shows or hides the
 * empty view once a load ends. Which request is built depends on the jump type of the JumpMall
 * held in MyApplication.pendingJumpMall, so that field must be set before the first page is
 * requested. The sort type and sex filter are fixed per instance by the constructor.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.upload.request.RequestParams;
import frame.upload.request.ApiResponse;
import frame.list.BaseListFragment;

/**
 * @ClassName: GoodsListFragment
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends BaseListFragment<Goods> {
    /**
     * Defaults to 2 when the no-argument constructor is used; the three-argument constructor
     * overrides it.
     */
    private int sexFilter = 2;
    private int sortType;
    private PageList<Goods> goodsPage;

    public GoodsListFragment() {

    }

    public GoodsListFragment(PageListAdapter<Goods> adapter, int sortType, int sexFilter) {
        super(adapter);
        this.sexFilter = sexFilter;
        this.sortType = sortType;
    }

    @Override
    public RequestParams createRequester(String page) {
        // The page string from the base class must be numeric, since Integer.valueOf throws
        // NumberFormatException otherwise.
        int pageNo = Integer.valueOf(page);
        JumpMall jumpMall = MyApplication.pendingJumpMall;
        RequestParams rp = null;
        // Jump types 1, 2 and 3 select the order, update and cancel request; any other value also
        // builds the cancel request. Every branch passes the same target id, sort type, filter,
        // page number and a final 1.
        if (jumpMall.jumpType == 1) {
            rp = RequestFactory.orderRequest(jumpMall.targetId, sortType, sexFilter, pageNo, 1);
        } else if (jumpMall.jumpType == 2) {
            rp = RequestFactory.orderUpdateRequest(jumpMall.targetId, sortType, sexFilter, pageNo, 1);
        } else if (jumpMall.jumpType == 3) {
            rp = RequestFactory.orderCancelRequest(jumpMall.targetId, sortType, sexFilter, pageNo, 1);
        } else {
            rp = RequestFactory.orderCancelRequest(jumpMall.targetId, sortType, sexFilter, pageNo, 1);
        }

        return rp;
    }

    @Override
    public PageList<Goods> parsePage(ApiResponse target) {
        org.json.JSONObject json = target.getJson();
        // The parsed page is kept in goodsPage as well as being returned to the base class.
        goodsPage = JsonBeanParser.parseGoodsPage(json);
        return goodsPage;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public void onLoadFinished() {
        dismissProgress();

        // The decision rests on what the adapter holds after the load, not on the page just
        // parsed.
        int itemNum = getAdapter().getPageList().size();
        if (itemNum == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // An empty list gets a decoded message as the empty view's text.
            String txt = StringDecoder.decode("");
            emptyView.setText(txt);
        } else {
            emptyView.setVisibility(View.GONE);

        }

    }


}
