/*
 * Shows the mall home screen to a logged-in user: a fixed grid of twelve garment categories built
 * locally, plus brand and special grids filled from one server reply. onCreate sends users with no
 * current user to login and finishes; otherwise it binds views, sizes the commodity grid from the
 * screen width, fills the garment list, then shows a loading dialog and sends a request tagged
 * 111. onResult handles only tag 111. On a zero result code it parses the same JSON twice, once
 * into brand categories and once into special items, and binds an adapter to each grid. On any
 * other code it shows the reply's message.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Category;
import cn.pelderix.meetoftuhao.bean.IdNamePair;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.mall.adapter.GarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallBrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallSpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.view.MallTopBar;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.upload.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity {

	private GridView commodityGrid;
	private MyGridView brandGrid, specialGrid;
	private GarmentAdapter garmentAdapter;
	private MallBrandAdapter brandAdapter;
	private MallSpecialAdapter specialAdapter;
	private List<GarmentItem> garments;
	private List<Category> categories;
	private List<IdNamePair> specialItems;
	private int padding, gridHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser==null){
			ActivityNavigator.startActivityOrLogin(getActivity2(), MallActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_mall_main);
			commodityGrid = (GridView) findViewById(R.id.mall_commodity_gridview);
			brandGrid = (MyGridView) findViewById(R.id.mall_brand_gridview);
			specialGrid = (MyGridView) findViewById(R.id.mall_special_gridview);
			// The header is built on the included head view, and its search button is hidden
			// because this screen has no search.
			MallTopBar header = new MallTopBar(getActivity2(), findViewById(R.id.mall_head));
			header.titleView.setText(StringDecoder.decode(""));
			header.searchButton.setVisibility(View.GONE);
			padding = dp2px(this, 28);
			// Only this 20 dp value, converted to pixels, is used in the grid height below.
			padding = dp2px(this, 20);
			// The width is divided by 3 with integer division before scaling. For example, a 1080
			// px wide screen at density 3 gives padding 60, so 1080/3 = 360, times 4 = 1440, minus
			// 60 = 1380 px.
			gridHeight = (getWindowManager().getDefaultDisplay().getWidth() / 3) * 4 - padding;
			// The cast assumes the grid's parent is a LinearLayout. The height is written into the
			// existing params object, so no setLayoutParams call follows.
			LinearLayout.LayoutParams gridParams =  (LinearLayout.LayoutParams) commodityGrid.getLayoutParams();
			gridParams.height = gridHeight;

			garments = new ArrayList<GarmentItem>();
			// The list order sets the order of the grid cells, while typeId carries the id, so the
			// first eight cells hold ids 1, 6, 3, 7, 5, 4, 2, 8. Every count starts at 0.
			garments.add(new GarmentItem (1, R.drawable.profile_garment_icon_head, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (6, R.drawable.profile_garment_icon_shoulder, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (3, R.drawable.profile_garment_icon_coat, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (7, R.drawable.profile_garment_icon_hand, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (5, R.drawable.profile_garment_icon_foot, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (4, R.drawable.profile_garment_icon_leg, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (2, R.drawable.profile_garment_icon_neck, StringDecoder.decode(""), 0));
			garments.add(new GarmentItem (8, R.drawable.profile_garment_icon_trinket, StringDecoder.decode(""), 0));

            garments.add(new GarmentItem (9, R.drawable.profile_garment_icon_pet, StringDecoder.decode(""), 0));
            garments.add(new GarmentItem (10, R.drawable.profile_garment_icon_house, StringDecoder.decode(""), 0));
            garments.add(new GarmentItem (11, R.drawable.profile_garment_icon_car, StringDecoder.decode(""), 0));
            garments.add(new GarmentItem (12, R.drawable.profile_garment_icon_more, StringDecoder.decode(""), 0));

            garmentAdapter = new GarmentAdapter(this,garments);
			// A transparent selector removes the press highlight from the cells.
			commodityGrid.setSelector(new ColorDrawable(0));
			commodityGrid.setAdapter(garmentAdapter);

			brandGrid.setSelector(new ColorDrawable(0));
			
			// The dialog stays up until onResult calls dismissProgress.
			showLoadingDialog(null);
			RequestFactory.noteListRequest().send(getActivity2(), 111, StringDecoder.decode(""));
		}
	}

	@Override
	public void onResult(ApiResponse response, int type) {
		// The progress dialog is dismissed for every reply, including tags other than 111.
		JSONObject joResult = response.getJson();
		dismissProgress();
		if (type == 111) {
			if (joResult.optInt(StringDecoder.decode("")) == 0) {
				// Both parsers read the same reply object, so one request fills both grids.
				categories = JsonBeanParser.parseNamePairs(joResult);
				brandAdapter = new MallBrandAdapter(this, categories);
				brandGrid.setAdapter(brandAdapter);
				specialItems = JsonBeanParser.parseIdNamePairs(joResult);
				specialAdapter = new MallSpecialAdapter(this, specialItems);
				specialGrid.setAdapter(specialAdapter);
				
			} else {
				showToast2(joResult.optString(StringDecoder.decode("")));
			}
		}
	}
	
	/**
	 * Scales by the display density and adds 0.5 before the int cast, so positive values round to
	 * the nearest pixel. For example, 20 dp at density 2.625 gives 52.5 + 0.5 = 53.
	 */
	public int dp2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * A plain holder for one grid cell. Being an inner class, each instance keeps a reference to
	 * the activity, and its fields stay public and mutable for the adapter.
	 */
	public class GarmentItem {
		
		public int typeId;
		public int iconRes;
		public String label;
		public int count;
		
		public GarmentItem (int typeId, int iconRes, String label, int count) {
			this.typeId = typeId;
			this.iconRes = iconRes;
			this.label = label;
			this.count = count;
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	/**
	 * Enter and D-pad center events, both down and up, are consumed here and never reach any view.
	 * All other keys follow the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
