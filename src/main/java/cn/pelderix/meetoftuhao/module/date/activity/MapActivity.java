/*
 * Lets the user choose a place on a map and hands its title and coordinates back to the calling
 * activity. Location updates run only while the activity is resumed; the first good fix centres
 * the single marker, stores the city and starts seven nearby searches that fill the around list. A
 * separate search page runs a keyword search inside that city and fills a second list. Search
 * callbacks and both adapters report back through the handler's numeric message codes, which
 * refresh lists, toggle progress bars and set the static selectedResult that the OK control
 * returns.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter3;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SearchParam.Nearby;
import com.tencent.lbssearch.object.param.SearchParam.Region;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.util.Logger;

import java.util.Vector;

import org.apache.http.Header;

/**
 * The activity is its own location listener: startLocating registers it in onResume and
 * stopLocating removes it in onPause.
 */
public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements
		TencentLocationListener {
	private ImageView backImage;
	private LinearLayout okLayout;
	private ListView aroundListView;
	private ListView searchListView;
	private MapView mapView;
	private TencentMap tencentMap;
	
	private ProgressBar aroundProgressBar;
	private ProgressBar searchProgressBar;

	private LinearLayout searchPage;
	private ImageView searchBackImage;
	private LinearLayout searchCancelLayout;
	private LinearLayout searchConfirmLayout;
	private Button searchCancelButton;
	private Button searchConfirmButton;
	private EditText searchEditText;
	

	 private TencentLocationManager locationManager;
	 private TencentLocation myLocation;
	 private ImageView locateImage;
	 private Marker locationMarker;

	 private LinearLayout searchLayout;
	 private TencentSearch tencentSearch = null;

	 private DateListAdapter3 aroundAdapter;
	 private DateListAdapter3 searchAdapter;

	 /**
	  * Filled by the search callbacks and shown by aroundAdapter, which only redraws when handler
	  * message 111, 33 or 34 tells it to; Vector's synchronized methods guard the appends.
	  */
	 private Vector<SearchResultData> aroundResults = new Vector<SearchResultData>();
	 private Vector<SearchResultData> searchResults = new Vector<SearchResultData>();

	 /**
	  * Stays true until the first successful fix, so centring and the nearby searches happen once
	  * per activity instance; onResume does not reset it.
	  */
	 private boolean firstLocation = true;
	/**
	 * Set by handler codes 33 and 34 and read by the OK click; static, so it outlives the instance
	 * and has to be cleared in onCreate.
	 */
	public static SearchResultData selectedResult;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_map);
		// Cleared so a place picked in an earlier instance is not returned by a new one.
		selectedResult = null;
		this.backImage = (ImageView) findViewById(R.id.date_map_back_img);
		this.backImage.setOnClickListener(clickListener);
		this.okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		this.okLayout.setOnClickListener(clickListener);

		// progressbar
		this.aroundProgressBar = (ProgressBar) findViewById(R.id.date_map_around_pb);
		this.searchProgressBar = (ProgressBar) findViewById(R.id.date_map_search_pb);
		
		// 搜索页面
		this.searchPage = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
		
		// 返回键
		this.searchBackImage = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
		this.searchBackImage.setOnClickListener(clickListener);
		// 取消搜索框内容
		this.searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
		this.searchCancelLayout.setOnClickListener(clickListener);
		// 确定搜索
		this.searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
		this.searchConfirmLayout.setOnClickListener(clickListener);
		
		// 取消按钮
		this.searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
		this.searchCancelButton.setOnClickListener(clickListener);
		this.searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
		this.searchConfirmButton.setOnClickListener(clickListener);
		this.searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);
		
		this.locateImage = (ImageView) findViewById(R.id.date_map_melocation_img);
		this.locateImage.setOnClickListener(clickListener);
		this.searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
		this.searchLayout.setOnClickListener(clickListener);

		locationManager = TencentLocationManager.getInstance(this);

		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		

		this.aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
		// Both adapters get the same handler and differ only in the boolean; codes 33 and 34 must
		// carry a SearchResultData in msg.obj.
		aroundAdapter = new DateListAdapter3(this, aroundResults, handler, true);
		this.aroundListView.setAdapter(aroundAdapter);
		
		this.searchListView = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new DateListAdapter3(this, searchResults, handler, false);
		this.searchListView.setAdapter(searchAdapter);
		

		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.setScaleViewPosition(1);
		uiSettings.setZoomGesturesEnabled(true);
		tencentMap = mapView.getMap();

		// One marker for everything: moveMarkerTo repositions it for both the user's position and
		// a chosen result, so this class shows one point at a time.
		locationMarker = tencentMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f).icon(
						BitmapDescriptorFactory.defaultMarker()));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 111 around results arrived; 222 keyword search ended; 223 keyword search starting;
			// 33 select a result; 34 select, close the search page and put the result first in the
			// around list; 333 no city known yet.
			switch (msg.what) {
			case 111:
				aroundProgressBar.setVisibility(View.GONE);
				aroundAdapter.notifyDataSetChanged();
				break;
			case 222:
				// 222 is also sent from onFailure with nothing added, so a failed search shows the
				// same toast as an empty one.
				if (searchResults.size() == 0){
					Toast.makeText(MapActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT)
					.show();
				}
				searchProgressBar.setVisibility(View.GONE);
				searchAdapter.notifyDataSetChanged();
				break;
			case 33:
				selectedResult = (SearchResultData) msg.obj;
				showSearchResult(selectedResult);
				aroundAdapter.notifyDataSetChanged();
				break;
			case 223:
				searchProgressBar.setVisibility(View.VISIBLE);
				// Cleared before the request so results of an earlier keyword don't mix with the
				// new ones, which onSuccess appends.
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
				break;
			case 34:
				searchPage.setVisibility(View.GONE);
				selectedResult = (SearchResultData) msg.obj;
				// Inserted at index 0 so the chosen result heads the around list; nothing checks
				// for duplicates, so choosing the same item twice adds it twice.
				aroundResults.add(0, selectedResult);
				showSearchResult(selectedResult);
				aroundAdapter.notifyDataSetChanged();
				break;
				case 333:
					Toast.makeText(MapActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT)
					.show();
					break;
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.date_map_back_img:
				finish();
				break;
			case R.id.date_map_melocation_img:
				moveToMyLocation();
				break;
			case R.id.date_map_search_ly:
				searchPage.setVisibility(View.VISIBLE);
				searchEditText.requestFocus();
				// The keyboard is forced open so typing can start as soon as the search page
				// appears.
				InputMethodManager m = (InputMethodManager) getSystemService(StringDecoder.decode(""));
				m.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED); 
				break;
			case R.id.date_map_ok_ly:
				// With nothing selected the tap does nothing and the activity stays open;
				// otherwise title, latitude and longitude go back as three string extras.
				if (selectedResult != null){
					Intent intent = new Intent();
					intent.putExtra(StringDecoder.decode(""), selectedResult.title);
					intent.putExtra(StringDecoder.decode(""), String.valueOf(selectedResult.location.lat));
					intent.putExtra(StringDecoder.decode(""), String.valueOf(selectedResult.location.lng));
					MapActivity.this.setResult(Activity.RESULT_OK, intent);
					MapActivity.this.finish();
				}
				break;
			// ======= 搜素界面 button
			case R.id.date_map_searchpage_cancel_ly:
				searchEditText.setText("");
				break;
			case R.id.date_map_searchpage_cancel_btn:
				searchEditText.setText("");
				break;
			case R.id.date_map_searchpage_confirm_ly:
				searchKeyword();
				break;
			case R.id.date_map_searchpage_confirm_btn:
				searchKeyword();
				break;
			case R.id.date_map_searchpage_back_img:
				searchPage.setVisibility(View.GONE);
				InputMethodManager imm3=(InputMethodManager) getSystemService(StringDecoder.decode(""));  
			    imm3.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
				break;
			}
		}
	};

	void searchKeyword() {
		// Trimmed, so input of only spaces does nothing, not even hiding the keyboard.
		String kw = this.searchEditText.getText().toString().trim();
		if (kw.length() > 0){
			InputMethodManager imm3=(InputMethodManager) getSystemService(StringDecoder.decode(""));  
		    imm3.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);

			// city is set only in onLocationChanged after a successful fix; until then code 333
			// shows a toast instead of searching.
			if (city == null){
				handler.sendEmptyMessage(333);
			}else {
				handler.sendEmptyMessage(223);
				// A fresh search object per keyword, limited to the stored city, asking for the
				// first page of at most 40 results.
				TencentSearch tencentSearch = new TencentSearch(MapActivity.this);
				Region region = new SearchParam.Region().poi(city);
				SearchParam searchParam = new SearchParam().keyword(kw).boundary(
						region).page_index(1).page_size(40);
				tencentSearch.search(searchParam, new HttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							BaseObject object) {
						SearchResultObject obj = (SearchResultObject) object;
						if (obj.data != null) {
							Logger.log("", StringDecoder.decode("") + obj.data.size());
							// Results go straight into the list the adapter shows; message 222
							// then hides the progress bar and redraws.
							for (SearchResultData data : obj.data) {
								searchResults.add(data);
							}
						}
						handler.sendEmptyMessage(222);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						handler.sendEmptyMessage(222);
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started here and stopped in onPause, so no updates arrive while the activity is in the
		// background.
		startLocating();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocating();
	}

	/**
	 * 开启定位
	 */
	private void startLocating() {
		TencentLocationRequest option = TencentLocationRequest.create();
		option.setInterval(0L);
		option.setRequestLevel(3);
		locationManager.requestLocationUpdates(option, this);
	}

	/**
	 * 停止定位
	 */
	private void stopLocating() {
		locationManager.removeUpdates(this);
	}

	/** 定位的回调 */
	@Override
	public void onLocationChanged(TencentLocation location, int errorId, String errorMsg) {
		// Fixes with a nonzero errorId are ignored, so myLocation keeps the last good fix and city
		// keeps its last value.
		if (errorId == 0) {// success
			myLocation = location;
			mapView.invalidate();
			// city is taken only when g() is non-null, so a fix without it still moves the map but
			// leaves keyword search blocked.
			if (myLocation.g() != null) {
				city = myLocation.g();
				Logger.log("", StringDecoder.decode("") + myLocation.e());
				Logger.log(StringDecoder.decode(""), myLocation.getLatitude() + StringDecoder.decode("") + myLocation.getLongitude());
			}
			// On the first good fix the map centres on the user and requestNearby runs with page
			// 1; later fixes only update myLocation and city.
			if (firstLocation){
				moveToMyLocation();
				requestNearby(myLocation,1);
				firstLocation = false;
			}
		}
    }

	@Override
	public void onStatusUpdate(String provider, int errorId, String errorMsg) {
	
	}

	/** 显示针对结果点的Marker和浮窗 */
	private void showSearchResult(final SearchResultData result) {
		if (result != null) {
			// A null result is ignored; otherwise the result's title becomes the marker's
			// info-window title.
			moveMarkerTo(new LatLng(result.location.lat, result.location.lng), result.title);
		}
	}

	/** 移动到我所在的位置 */
	private void moveToMyLocation() {
		if (myLocation != null) {
			moveMarkerTo(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), StringDecoder.decode(""));
		}
	}

	/**
	 * Each move recentres the map at zoom 15; the info window is shown only when hidden, so
	 * repeated moves just retitle it.
	 */
	private void moveMarkerTo(LatLng latlng, String address) {
		tencentMap.animateTo(latlng);
		tencentMap.setZoom(15);
		locationMarker.setPosition(latlng);
		locationMarker.setTitle(address);
		if (!locationMarker.isInfoWindowShown()) {
			locationMarker.showInfoWindow();
		}
	}

	/** 查询周边的兴趣点 */
	private void requestNearby(TencentLocation location, int i) {
		// Coordinates come from myLocation, narrowed from double to float.
		Location loc = new Location().lat((float)(myLocation.getLatitude())).lng(
				(float)(myLocation.getLongitude()));
		// One SearchParam with a 500 radius and page i is reused: each line sets a keyword and
		// page size before passing it on. The sizes 3, 3, 5, 10, 10, 5 and 2 add up to 38, the
		// most the around list can gain here; entries are appended in the order responses come
		// back.
		Nearby nearby = new SearchParam.Nearby().point(loc).r(500);
		SearchParam param = new SearchParam().boundary(nearby).page_index(i);
		doSearch(param.keyword(StringDecoder.decode("")).page_size(3));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(3));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(5));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(10));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(10));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(5));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(2));
	}

	private void doSearch(SearchParam param) {
		// Created on first use and then shared by every nearby search.
		if (tencentSearch == null) {
			tencentSearch = new TencentSearch(MapActivity.this);
		}
		tencentSearch.search(param, new HttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					BaseObject result) {
				SearchResultObject obj = (SearchResultObject) result;
				// Message 111 is sent only when data is non-null; a failure or null data sends
				// nothing, so the around progress bar stays visible.
				if (obj.data != null) {
					for (SearchResultData data : obj.data) {
						aroundResults.add(data);
					}
					handler.sendEmptyMessage(111);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable e) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:{
				// Back first closes the search page and consumes the key; only when the page is
				// hidden does the default handling, normally finishing, run.
				if (searchPage.isShown()){
					searchPage.setVisibility(View.GONE);
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
