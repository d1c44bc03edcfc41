/*
 * Shows a grid of daily sign-in cells and handles signing in for the tapped day. onCreate sends
 * request 77, and its response fills the shared signLogs vector that the adapter displays. The
 * handler is given to the adapter; a 0x1ba message from it records the tapped log, opens a
 * SignDialog and sends request 88. onResult routes each response by request code. For 88 it fills
 * the dialog through showSign, marks the log signed, redraws the grid, sets the app-wide signed
 * flag and stores the sign-in day in preferences.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.find.sign.SignAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.upload.request.ApiResponse;
import frame.cache.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity {
	private ImageView backButton;
	private MyGridView signGrid;
	private SignAdapter signAdapter;
	/**
	 * The adapter gets this same vector when it is built; request 77 adds to it and does not
	 * replace it.
	 */
	private Vector<SignLog> signLogs = new Vector<SignLog>();
	private SignDialog signDialog;
	private Sign currentSign;
	private int selectedPosition = -1;
	/**
	 * Set by the handler before request 88 is sent, because onResult for 88 changes this log's
	 * status.
	 */
	private SignLog selectedLog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign_main);
		signDialog = new SignDialog(R.style.Dialog, this);
		signGrid = (MyGridView) findViewById(R.id.find_sign_gridview);
		// A colour of 0 is fully transparent, so a tapped cell shows no selection highlight.
		signGrid.setSelector(new ColorDrawable(0));
		signAdapter = new SignAdapter(getActivity2(),handler,signLogs);
		signGrid.setAdapter(signAdapter);
		signGrid.setFocusable(false);
		// onResult calls dismissProgress for every response, which closes this loading dialog.
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.checkUpdateRequest().execute(getActivity2(), 77);
		
		backButton = (ImageView) findViewById(R.id.find_sign_back_img);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	// Sent by the adapter when a day cell is tapped: opens the dialog and sends the sign request
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj carries the tapped SignLog and arg2 its grid position.
			case 0x1ba:
				selectedLog = (SignLog)msg.obj;
				selectedPosition = msg.arg2;
				signDialog = new SignDialog(R.style.Dialog,SignActivity.this);
				if(!signDialog.isShowing()){
					signDialog.show();
					RequestFactory.syncRequest().execute(getActivity2(), 88);
				}
				break;
			}
		}
	};
	
	/**
	 * Picks the dialog layout from the status. -1 shows the amount line and the content text. 0
	 * hides the amount and puts it inside the content line. Any other status shows only the image
	 * from getImageUrl. The (int) cast truncates, so an amount of 5.7 is shown as 5.
	 */
	protected void showSign(Sign sign) {
		if(sign.getStatus() == -1){
			signDialog.amountText.setVisibility(View.VISIBLE);
			signDialog.amountText.setText((int) sign.getAmount() + StringDecoder.decode(""));
			signDialog.contentText.setText(sign.getContent()+"");
			signDialog.textLayout.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
		}else if(sign.getStatus() == 0){
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.contentText.setText(StringDecoder.decode("") + (int) sign.getAmount() + StringDecoder.decode(""));
			signDialog.textLayout.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
		}else{
			signDialog.textLayout.setVisibility(View.GONE);
			signDialog.signImage.setVisibility(View.VISIBLE);
			frame.image.ImageLoader loader = new frame.image.ImageLoader(sign.getImageUrl(), null);
			loader.load(signDialog.signImage,300);
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.contentText.setText(sign.getContent()+"");
		}
		
	}
	@Override
	public void onResult(ApiResponse response, int requestCode) {
		dismissProgress();
		JSONObject json = response.getJson();
		// A non-zero code only shows the returned message, so neither branch runs and selectedLog
		// stays unchanged.
		int code = json.optInt(StringDecoder.decode(""));
		if(code != 0){
			showToast2(json.optString(StringDecoder.decode("")));
		}else{
			if(requestCode == 77 && code == 0){
				Vector<SignLog> signLogs = JsonBeanParser.parseSignLogs(json);
				this.signLogs.addAll(signLogs);
				signAdapter.setSignLogs(this.signLogs);
			}
			if(requestCode == 88 && code == 0){
				currentSign = JsonBeanParser.parseSign(json);
				showSign(currentSign);
				// Status 1 marks the tapped day as signed, and notifyDataSetChanged makes the grid
				// redraw that cell.
				selectedLog.setSignStatus(1);
				signAdapter.notifyDataSetChanged();
				showToast2(StringDecoder.decode(""));
				// A second field is read from the same JSON. 0 refills and shows the dialog, 2
				// only records the day, and any other value shows a message.
				int resultCode = response.getJson().optInt(StringDecoder.decode(""));
				if(resultCode == 0){
					currentSign = JsonBeanParser.parseSign(response.getJson());
					showSign(currentSign);
					signDialog.show();
					if(!MyApplication.configHolder.isSigned()){
						MyApplication.configHolder.setSigned(true);
					}
					// Remember the day of the last sign-in for the current user
					SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
					String signDay = sdf.format(new Date());
					// The stored value is the formatted day with the user id appended directly,
					// with no separator.
					PrefsUtils.putString(StringDecoder.decode(""), signDay+MyApplication.currentUser.getUserId());
				}else if(response.getJson().optInt(StringDecoder.decode("")) == 2){
					SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
					String signDay = sdf.format(new Date());
					PrefsUtils.putString(StringDecoder.decode(""), signDay+MyApplication.currentUser.getUserId());
				}else{
					showToast2(response.getJson().optString(StringDecoder.decode("")));
				}
			}
		}
	}
}
