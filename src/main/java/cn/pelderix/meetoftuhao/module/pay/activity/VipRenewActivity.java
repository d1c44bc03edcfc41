/*
 * Lists the VIP packages fetched from the server and passes the chosen one on to the payment
 * screen. onCreate binds the views, shows a loading dialog and sends an index request with request
 * code 123. onResult parses the reply into a Vip and fills the list through a VipTagAdapter that
 * receives this activity's handler. When that handler gets message 123 with a package index, it
 * builds a PayTag from the matching VipTag, starts PayActivity1 with it, and closes this screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;

import frame.upload.request.ApiResponse;

public class VipRenewActivity extends BaseActivity {
	private LinearLayout backLayout;
	private ListView packageList;
	private VipTagAdapter adapter;
	private Vip vip;
	/**
	 * Index into vip's tag list, taken from the handler message.
	 */
	private Integer selectedIndex;
	/**
	 * Copied from the selected tag: a flag of 0 means false, and any other value means true.
	 */
	private Boolean autoRenew = false;
	private PayTag payTag;
	private VipTag vipTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);
		// Must run before the request, so that packageList exists when onResult sets its adapter.
		resetDailyIfNeeded();
		showLoadingDialog("");
		// 123 must match the case in onResult.
		RequestFactory.indexRequest(0).send(getActivity(), 123);
	}

	// 初始化列表和返回按钮
	private void resetDailyIfNeeded() {
		packageList = (ListView) findViewById(R.id.vip_renew_package_lv);
		backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onResult(ApiResponse response, int i) {
		// Dismissed for every response, before the request code is checked.
		dismissLoadingDialog();
		switch (i) {
		case 123:
			// A decoded status field equal to 0 counts as success. Any other value shows the
			// decoded message field as a toast.
			if (response.getJsonObject().optInt(StringDecoder.decode("")) == 0) {
				vip = JsonBeanParser.parseVip(response.getJsonObject());
				adapter = new VipTagAdapter(getActivity(), vip.getVipTags(), handler);
				
				packageList.setAdapter(adapter);
				
				// Called after setAdapter so that the height is computed from the new items.
				GainFcionActivity.setListViewHeight(packageList);
			}else{
				showToast(response.getString(StringDecoder.decode("")));
			}
			break;
		default:
			break;
		}
		
	}
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				// A null obj leaves the screen open. A non-null index must be a valid position in
				// vip's tag list, and vip must already be loaded.
				selectedIndex = (Integer) msg.obj;
				if (selectedIndex != null) {
					vipTag = vip.getVipTags().get(selectedIndex);
					
					payTag = new PayTag();
					payTag.setId(vipTag.getId());
					// Concatenating with an empty string turns the price and description into
					// strings for PayTag.
					payTag.setPrice(vipTag.getPrice() + "");
					payTag.setDescription(vipTag.getDescription() + "");
					payTag.setPayType(StringDecoder.decode(""));
					
					if (vipTag.getAutoRenewFlag() == 0) {
						autoRenew = false;
					}else{
						autoRenew = true;
					}
					payTag.setAutoRenew(autoRenew);
					Intent intent = new Intent();
					intent.setClass(VipRenewActivity.this, PayActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecoder.decode(""), payTag);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing this screen removes it from the back stack, so leaving the payment
					// screen does not return here.
					VipRenewActivity.this.finish();
				}
				break;

			default:
				break;
			}
		}
	};

	
	
}
