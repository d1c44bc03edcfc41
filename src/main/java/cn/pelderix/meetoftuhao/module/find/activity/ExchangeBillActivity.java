/*
 * Lets the user enter a phone number, checks it on the device, and sends one request tagged with
 * flag 100. The reply arrives in onResult, which closes the loading dialog and then acts on the
 * result code. Code 0 stores a value from the reply and closes the screen, codes 4 and 5 show a
 * reward dialog with different pictures, and any other code shows the reply's message.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinRewardDialog;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener{
	private TextView backBtn,submitBtn;
	private EditText phoneEt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_bill);	
		initViews();
	}
	private void initViews() {
		backBtn = (TextView)findViewById(R.id.exchange_bill_back_btn);
		phoneEt = (EditText)findViewById(R.id.exchange_bill_phone_et);
		submitBtn = (TextView)findViewById(R.id.exchange_bill_submit_btn);
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case(R.id.exchange_bill_back_btn):
				finish();
				break;
			case(R.id.exchange_bill_submit_btn):
				// Trimming makes input of only spaces count as empty.
				String phone = phoneEt.getText().toString().trim();
				if(TextUtils.isEmpty(phone))
				{
					showToast(StringDecoder.decode(""));
					return;
				}
				// The format check runs only after the emptiness check. Each failing check shows a
				// toast and returns before the loading dialog appears, so no request is sent.
				if(!CommonUtils.isPhoneNumber(phone)){
					showToast(StringDecoder.decode(""));
					return;
				}
				showLoadingDialog(null);
				// Flag 100 is how onResult recognises this reply. A reply with any other flag only
				// gets the dialog dismissed.
				RequestFactory.queryRequest(phone).send(getActivityContext(), 100, StringDecoder.decode(""));
			default:
		}
	}
	
	@Override
	public void onResult(ApiResponse response, int flag)
	{
		// This runs before the flag is checked, so every reply closes the loading dialog, whatever
		// its flag.
		dismissProgress();
		JSONObject json = response.getJsonObject();
		// org.json's optInt returns 0 when the key is missing or not numeric, so such a reply
		// takes the code 0 branch.
		int code = json.optInt(StringDecoder.decode(""));
		if(flag == 100){
			switch (code){
			case 0:
				showToast(json.optString(StringDecoder.decode("")));
				// Passes the reply's double, with null as the first argument, to
				// MyApplication.updateLocation before closing. GainFcionActivity re-reads
				// getLongitude in onResume, so it shows the new value when the user returns.
				MyApplication.updateLocation(null, json.optDouble(StringDecoder.decode("")));
				finish();
				break;
			case 4:
				new CoinRewardDialog(this).setContent(R.drawable.coin_pop_pic3, StringDecoder.decode("")).show();
				break;
			case 5:
				new CoinRewardDialog(this).setContent(R.drawable.coin_pop_pic2, StringDecoder.decode("")).show();
				break;
			// Any code other than 0, 4 or 5 keeps the screen open and shows the server's message.
			default:
				showToast(json.optString(StringDecoder.decode("")));
			}
		}
	}
}
