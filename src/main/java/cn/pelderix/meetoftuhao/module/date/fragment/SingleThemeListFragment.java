/*
 * Lists the HotPlace entries of one theme below a header image and title. The constructor sizes
 * the header from the screen width, and initExtras inflates the header and adds it to the list.
 * loadData fills the image URL and title from Cache keyed by theme id and shows them early through
 * onPreRefresh. It then hands off to the base load. parsePage pulls out the places plus the
 * theme's image, title and id, and onResponse writes image and title back to Cache for codes 1 and
 * 2.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.PlaceAdapter;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.cache.Cache;
import frame.util.Logger;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

// 单个约会专题选择约会
public class SingleThemeListFragment extends BaseListFragment<HotPlace>
{
	private String themeIdStr;
	private SingleTheme theme;
	private View headerView;
	private SimpleDraweeView headerImage;
	private TextView titleView;
	private String imageUrl;
	private String title;
	private String themeId;
	private Cache<String> cache;
	private ScreenInfo screenSize;
	private int headerHeight;

	public SingleThemeListFragment()
	{

	}

	@SuppressLint("ValidFragment")
	public SingleThemeListFragment(PlaceAdapter adapter, String themeId, String baseUrl)
	{
		super(adapter, baseUrl);
		this.themeIdStr = themeId;

		// deviceInfo must be set before construction. Its width sets the header height; for
		// example, 1080 px gives 1080*450/720 = 675 px, with integer division truncating.
		screenSize = MyApplication.deviceInfo;

		// 头图按 720x450 的比例缩放
		headerHeight = screenSize.width * 450 / 720;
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
	public RequestParams createRequester(String baseUrl)
	{
		// themeIdStr must parse as a long and baseUrl as an int; otherwise NumberFormatException
		// is thrown.
		return RequestFactory.balanceRequest(Long.parseLong(themeIdStr), Integer.parseInt(baseUrl));
	}

	@Override
	public PageList<HotPlace> parsePage(ApiResponse response)
	{
		// Besides returning the places, this refreshes imageUrl, title and themeId, which
		// onResponse caches and onPreRefresh displays.
		theme = JsonBeanParser.parseSingleTheme(response.getJson());
		imageUrl = theme.getImageUrl();
		title = theme.getTitle();
		themeId = theme.getId();
		return theme.getPlaces();
	}

	@Override
	public void initExtras()
	{
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_date_single_theme_header, null);
		headerImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_date_single_theme_header_img);
		// The scaled height is applied before the header is attached. onPreRefresh may later set
		// it to 0.
		headerImage.getLayoutParams().height = headerHeight;
		titleView = (TextView) headerView.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
		listView.addHeaderView(headerView);
	}

	@Override
	public void setupRefresh()
	{
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Only pull-to-refresh is enabled; load-more is switched off.
		listView.setCanLoadMore(false);
	}

	@Override
	public void loadData(String tag, String message, int requestCode)
	{
		cache = new Cache<String>();
		// Both values are read under decoded key prefixes joined with the theme id. The cached
		// header is shown before the request only when an image URL was found.
		imageUrl = cache.get(StringDecoder.decode("") + themeIdStr);
		title = cache.get(StringDecoder.decode("") + themeIdStr);
		if (!TextUtils.isEmpty(imageUrl))
		{
			onPreRefresh();
		}

		// The progress opened here is closed at the top of onResponse.
		showProgress(message);

		super.loadData(tag, message, requestCode);
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode)
	{
		dismissProgress();

		super.onResponse(response, requestCode);

		switch (requestCode)
		{
			// Codes 1 and 2 are handled the same way: the header values last set by parsePage are
			// stored per theme id.
			case 1:
			case 2:
				Cache.put(StringDecoder.decode("") + themeIdStr, imageUrl);
				Cache.put(StringDecoder.decode("") + themeIdStr, title);
				break;
		}
	}

	@Override
	public void onPreRefresh()
	{
		// The header collapses to zero height only when both the image URL and the title are
		// empty. If either is present, both are set on the header views.
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(title))
		{
			headerImage.getLayoutParams().height = 0;
		}
		else
		{
			headerImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(imageUrl)));
			Logger.log(StringDecoder.decode(""), themeId + "");
			titleView.setText(StringDecoder.decode("") + title);
		}
	}
}
