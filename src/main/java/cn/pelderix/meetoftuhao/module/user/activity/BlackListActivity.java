/*
 * Shows the current user's blacklist and lets the user open a listed profile or remove an entry.
 * Without a logged-in user it hands off to ActivityNavigator.startActivityOrLogin and finishes.
 * Otherwise it builds a BlackListAdapter around a Handler and requests the list with code 1111.
 * The adapter posts message 110 to open a profile and 1111 to open a removal dialog, whose one
 * item sends a request with code 99. onResult fills the adapter for 1111 and drops selectedUser
 * for 99. onActivityResult also drops it when the profile screen returns a true flag.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {
	private BlackListAdapter adapter;
	private ListView listView;
	/**
	 * Set by each handler message and read later by the dialog, onResult and onActivityResult, so
	 * a removal applies to the last user tapped.
	 */
	private User selectedUser;
	
	/**
	 * Request code for OthersHomeActivity, matched in onActivityResult.
	 */
	private final int homeRequestCode = 114;
	
	/**
	 * The what values here come from the adapter and are a separate channel from the request codes
	 * passed to send, even though 1111 appears in both.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 110:
				selectedUser = (User) msg.obj;
				// With no current user, a tap on a profile does nothing.
				if (MyApplication.currentUser != null) {
					// Ids are compared as long values, so equal ids match even when the boxed Long
					// objects differ.
					if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
						openActivity(MeHomeActivity.class);
					} else {
						// The chosen user's id reaches the profile screen through preferences, not
						// through the Intent, so it must be written before the activity starts.
						PrefsUtils.putLong(
								StringDecoder.decode(""), selectedUser.getUserId().longValue());
						Intent i = new Intent(BlackListActivity.this, OthersHomeActivity.class);
						// Started for a result so that a removal made on the profile screen can be
						// mirrored in this list.
						startActivityForResult(i, homeRequestCode);
					}
				}
				break;
			case 1111:
				selectedUser = (User) msg.obj;
				showRemoveDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getCurrentUserId() == null) {
			ActivityNavigator.startActivityOrLogin(getActivity2(), BlackListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_user_blacklist);
			TitleBar t = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
			t.init(R.drawable.x_yh_top_back, StringDecoder.decode(""));
			t.backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			listView = (ListView) findViewById(R.id.user_blacklist_listview);

			// Created and attached before the list request so the reply has an adapter to fill.
			adapter = new BlackListAdapter(getActivity2(), null, handler);
			listView.setAdapter(adapter);
			
			showLoadingDialog(null);
			RequestFactory.listRequest().send(getActivity2(), 1111);
		}
	}
	/**
	 * 手动加载黑名单 接口 adapter加载数据
	 */
	@Override
	public void onResult(ApiResponse response, int what) {
		String msg;
		// Dismissed first for every reply, whether it answers the list request or a removal.
		dismissProgress();
		JSONObject json = response.getJson();
		int result = json.optInt(StringDecoder.decode(""));

		// A non-zero result shows the server's message for any request code.
		if (result != 0) {
			msg = json.optString(StringDecoder.decode(""));
			showToast2("" + msg);
		}

		if (what == 1111 && result == 0) {
			Vector<User> users = JsonBeanParser.parseUsers2(json);
			adapter.setUsers(users);
		}
		if(what == 99 && result == 0){
			// Vector.remove matches by equals, so the entry removed is the one equal to the last
			// tapped user.
			adapter.users.remove(selectedUser);
			adapter.notifyDataSetChanged();
		}
	};

	private void showRemoveDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(
				getActivity2());
		b.setTitle(selectedUser.getIntro());
		// The dialog has a single item, so which is only ever 0.
		b.setItems(new String[] { StringDecoder.decode("") }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showLoadingDialog(StringDecoder.decode(""));
					// The removal reply comes back as code 99, handled in onResult.
					RequestFactory.oneStateRequest(selectedUser.getUserId().longValue()).send(
									getActivity2(), 99,
									StringDecoder.decode(""));
					break;
				}
			}
		});
		b.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case homeRequestCode:
			// data is null when the profile screen closes without setting a result, so nothing is
			// removed then.
			if(resultCode == Activity.RESULT_OK && data != null){
				boolean isOk = data.getBooleanExtra(StringDecoder.decode(""), false);
				
				if(isOk){
					adapter.users.remove(selectedUser);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
