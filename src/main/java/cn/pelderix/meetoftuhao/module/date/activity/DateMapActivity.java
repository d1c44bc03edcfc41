/*
 * Shows one location on a Tencent map with a centred marker and a text address, all taken from the
 * launching intent. onCreate reads the extras and binds the views, then showMap centres the map at
 * zoom 15 and pins a marker there. When no address was passed, showMap starts a reverse-geocode
 * request that fills the address label later.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {

	private MapView mapView;
	private TextView addressView;
	private LinearLayout backLayout;
	private TextView promptView;
	private Double longitude;
	private Double latitude;
	private String address;
	private String promptText;
	private String goggles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_datemap);
		// Missing coordinates default to 0, so the map then centres on latitude 0, longitude 0;
		// the boxed fields are never null after these lines.
		longitude = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
		latitude = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
		promptText = getIntent().getStringExtra(StringDecoder.decode(""));
		address = getIntent().getStringExtra(StringDecoder.decode(""));
		goggles = getIntent().getStringExtra(StringDecoder.decode(""));
		initViews();
		showMap();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
		promptView = (TextView) findViewById(R.id.yh_map_prompt_top_tx);
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		addressView = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showMap() {
		// 顶部提示
		promptView.setText(promptText);
		// 地址描述
		if (!TextUtils.isEmpty(address)) {
			addressView.setText(address);
		} else {
			// The label stays as laid out until the asynchronous lookup answers, and stays that
			// way if the lookup fails.
			reverseGeocode();
		}

		LatLng geoPoint = new LatLng(latitude, longitude);
		mapView.getUiSettings().setZoomGesturesEnabled(true);
		TencentMap tencentMap = mapView.getMap();
		tencentMap.setCenter(geoPoint);
		tencentMap.setZoom(15);
		// The 0.5/0.5 anchor puts the icon's centre on the point, and the info window with the
		// title is opened at once instead of on tap.
		tencentMap.addMarker(new MarkerOptions().position(geoPoint).title(goggles)
				// 设置Marker 锚点方式
				.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
	}

	/**
	 * 由经纬度生成地址描述
	 */
	private void reverseGeocode() {
		// Because onCreate always assigns both fields from primitives, this check passes whenever
		// the activity was created normally.
		if (latitude != null && longitude != null) {
			// The coordinates are narrowed to float before the query location is built.
			float lat = latitude.floatValue();
			float lng = longitude.floatValue();
			TencentSearch tencentSearch = new TencentSearch(this);
			Geo2AddressParam geo2AddressParam = new Geo2AddressParam().location(new Location().lat(lat).lng(lng));
			tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, BaseObject result) {
					// The address is shown only when both the response and its inner result are
					// non-null; otherwise, and on failure, the label is left unchanged.
					if (result != null) {
						Geo2AddressResultObject obj = (Geo2AddressResultObject) result;
						if (obj.result != null) {
							addressView.setText(obj.result.address);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				}
			});
		}
	}
}
