/*
 * Lets the logged-in user pick one followed user and returns it to the caller as an Intent extra
 * with RESULT_OK. A GoodsUserList fragment shows the list; it gets a FollowAdapter, the current
 * user id and an optional Goods read from the launching Intent. The adapter reports a pick to the
 * handler with message 111. When Goods is present, a prompt shows its fans limit and a
 * type-dependent label, and a pick whose fans count exceeds that limit is refused with a toast.
 * onResult handles code 662 by toasting and finishing with an empty RESULT_OK Intent.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserList;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

/**
 * 选择我的关注
 */
public class ChoiceFollowActivity extends BaseActivity {
	private FollowAdapter adapter;
	private GoodsUserList fragment;
	/**
	 * Starts empty and is shared with the adapter; this class never adds to it.
	 */
	private PageList<User> users;
	/**
	 * Set from the handler message for the limit check; the extra put in the result is read from
	 * adapter.selectedUser, not from this field.
	 */
	private User selectedUser;
	private String title;
	private LinearLayout promptLayout;
	private TextView promptText;
	/**
	 * Null when the caller sends no goods; then the prompt is hidden and no fans limit is checked.
	 */
	private Goods goods;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				selectedUser = (User) msg.obj;
				if(goods != null){
					// A user with no fans count passes the check.
					if(selectedUser.getFansNum() != null){
						// Only counts strictly above the limit are refused: with a limit of 100,
						// 100 fans is accepted and 101 is refused.
						if(selectedUser.getFansNum().intValue() > goods.getFansLimit()){
							showToast2(StringDecoder.decode(""));
							// Returning here keeps the screen open so another user can be picked.
							return;
						}
					}
				}
				Intent i = new Intent();
				i.putExtra(StringDecoder.decode(""), adapter.selectedUser);
				setResult(RESULT_OK, i);
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getCurrentUserId() == null) {
			ActivityNavigator.startActivityOrLogin(getActivity2(), ChoiceFollowActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_user_myfollows);
			title = getIntent().getStringExtra(StringDecoder.decode(""));
			goods = (Goods) getIntent().getSerializableExtra(StringDecoder.decode(""));
			// Must follow setContentView because it looks up the prompt views.
			showGoodsPrompt();
			// A missing or empty title extra falls back to a fixed title.
			if (TextUtils.isEmpty(title))
				title = StringDecoder.decode("");
			TitleBar t = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
			t.init(R.drawable.x_yh_top_back, title);
			t.backLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			users = new PageList<User>();
			adapter = new FollowAdapter(getActivity2(), users, handler);
			// The id is unboxed here; the null case was already routed to login above.
			fragment = new GoodsUserList(adapter,
					MyApplication.getCurrentUserId().longValue(),goods);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.choice_myfollows_rl, fragment);
			// The fragment is placed into the choice_myfollows_rl container, which must exist in
			// this layout.
			transaction.commit();
		}
	}

	private void showGoodsPrompt() {
		promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
		promptText = (TextView) findViewById(R.id.choice_promt_tx);
		if(goods != null){
			String cost = "";
			cost = describeGoodsType();
			int fansNum = goods.getFansLimit();
			// The prompt joins fixed text pieces around the fans limit and the label from
			// describeGoodsType.
			promptText.setText(StringDecoder.decode("") + fansNum + StringDecoder.decode("") + cost + 
					StringDecoder.decode(""));
			promptLayout.setVisibility(View.VISIBLE);
		} else {
			promptLayout.setVisibility(View.GONE);
		}
	}
	
	private String describeGoodsType(){
		String cost = "";
		// Types other than 0 and 1 give an empty label.
		switch (goods.getType()) {
		case 0:
			cost = StringDecoder.decode("");
			break;
		case 1:
			cost = StringDecoder.decode("");
			break;
		}
		return cost;
	}

	@Override
	public void onResult(ApiResponse response, int what) {
		String msg;
		JSONObject json = response.getJson();
		int result = json.optInt(StringDecoder.decode(""));

		// Any non-zero result shows the server's message, whatever the request code.
		if (result != 0) {
			msg = json.optString(StringDecoder.decode(""));
			showToast2("" + msg);
		}

		// Only a successful 662 reply closes the screen, with an Intent that carries no extras.
		if (result == 0 && what == 662) {
			showToast2(StringDecoder.decode(""));
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
