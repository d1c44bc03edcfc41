/*
 * Shows one user's appointments in an AppointmentListFragment and lets the viewer join them.
 * userId is read from preferences; when it equals the current user, adapter and fragment get an
 * extra string key and the manage control appears. A tap arrives as handler message 36 with a list
 * index and is checked against ownership, state and join status. Joining may send non-VIP users to
 * VipActivity for paid items, otherwise it sends request 444, whose reply in onResult sends a chat
 * message, counts the join and marks the item joined.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity{
	private LinearLayout backLayout;
	private LinearLayout topLayout;
	private LinearLayout manageLayout;
	private PushListDateAdapter pushAdapter;
	private AppointmentListFragment dateListFragment;
	/**
	 * Loaded first thing in onCreate; initViews and the adapter setup both compare it with the
	 * current user.
	 */
	private long userId;

	private PageList<AppointmentMessage> messages;
	long lastClickTime;

	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_publishdate);
		userId = PrefsUtils.getLong(StringDecoder.decode(""));
		// Must run after userId is loaded, because it decides whether the manage control is shown.
		initViews();
		messages = new PageList<AppointmentMessage>();

		if (MyApplication.currentUser.getUserId() == userId) {
			pushAdapter = new PushListDateAdapter(getViewContext(),
					messages, StringDecoder.decode("")+ userId, handler);
			dateListFragment = new AppointmentListFragment(pushAdapter, StringDecoder.decode("") + userId,
					userId, true);
			// For one's own list, messages is swapped for the adapter's page list so index lookups
			// in the handler hit the list actually displayed; the other branch keeps the object
			// passed in.
			messages = pushAdapter.getPageList();
			
		}else{
			pushAdapter = new PushListDateAdapter(getViewContext(), messages, null, handler);
			dateListFragment = new AppointmentListFragment(pushAdapter,null, userId, true);
		}

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_publishdate_cont_rl, dateListFragment);
		fragmentTransaction.commit();
	}

	void initViews() {
		this.backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
		this.topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
		this.manageLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
		this.backLayout.setOnClickListener(clickListener);

		this.topLayout.setOnClickListener(clickListener);
		if (MyApplication.currentUser.getUserId() == userId) {
			this.manageLayout.setVisibility(View.VISIBLE);
			this.manageLayout.setOnClickListener(clickListener);
		}
	}

	/**
	 * Set on every tap and read when reply 444 arrives, so the reply is applied to whichever item
	 * was tapped last.
	 */
	private AppointmentMessage selectedMessage;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 36:
				// msg.obj must be an Integer index into messages.
				selectedMessage = messages.get(((Integer) msg.obj).intValue());
				handleAppointmentClick(selectedMessage);
				break;
			default:
				break;
			}
		}
	};

	private void handleAppointmentClick(AppointmentMessage m) {
	
		int state = m.getState();
		// Compares the unboxed long values, not the Long objects; tapping one's own appointment
		// only shows a toast.
		if (m.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {//如果是自己发布的
			showToast(StringDecoder.decode(""));
		} else {
			// Only state 0 with join status 0 starts a join; status 1 shows a toast; states 4, 5
			// and 6 share one toast; other values do nothing.
			switch (state) {
			case 0:
				if (m.getJoinStatus() ==0) {
					joinAppointment(m);
				} else if(m.getJoinStatus()==1){
					showToast(StringDecoder.decode(""));
				}
				break;
			case 1:
				showToast(StringDecoder.decode(""));
				break;
			case 2:
				showToast(StringDecoder.decode(""));
				break;
			case 3:
				showToast(StringDecoder.decode(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast(StringDecoder.decode(""));
				break;
			}
		}

	}
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_publishdate_back_ly:
				PublishDateActivity.this.finish();
				break;
			case R.id.date_publishdate_top_ly:
				
				long clickTime = System.currentTimeMillis();
				// Taps closer than 500 ms are dropped; abs also lets a tap through if the clock
				// moved back. Example: taps at 1000, 1300 and 1600 ms; the one at 1300 is ignored.
				if(Math.abs(clickTime - lastClickTime) > 500){  
                    lastClickTime = clickTime;//break
                    if(dateListFragment == null||dateListFragment.adapter==null||dateListFragment.listView==null)
                    	return;
                    int position = dateListFragment.listView.getFirstVisiblePosition();
					// At the top of the list the tap refreshes; elsewhere it scrolls back to the
					// top, so a second tap then refreshes.
					if(position == 0){
						dateListFragment.listView.triggerRefresh();
					}else{
						CommonUtils.resetListView(dateListFragment.listView);
						dateListFragment.listView.setSelection(0);
					}
                }
				break;
			case R.id.date_publishdate_gl_ly:
				// The date count is reset to 0 before the management screen opens.
				MyApplication.configHolder.setDateCount(0);
				Intent intent = new Intent(PublishDateActivity.this
						.getViewContext(), CreateDateListActivity.class);
				startActivity(intent);
				break;
			}
		}
	};



	@Override
	public void onResult(ApiResponse resp, int id) {
		super.onResult(resp, id);
		JSONObject response = resp.getJson();
		switch (id) {
		case 444:
			dismissProgress();
			// optInt returns 0 when the key is missing, so such a reply takes the success branch.
			if (response.optInt(StringDecoder.decode("")) == 0) {
				// Only non-VIP users have their join count raised.
				if (!MyApplication.isVip()) {
					MyApplication.userDataConfig.setJoinCount(
							MyApplication.userDataConfig.getJoinCount() + 1);
					Log.e(StringDecoder.decode(""),
							StringDecoder.decode("") +  MyApplication.userDataConfig.getJoinCount());
				}
				// 做了一次IM操作，但是与这IM消息不是来自服务器推送，这里手动添加一条更新返回时，把联系人填充回来
				ChatMessageHelper.saveConversationFlags("" + selectedMessage.getUser().getUserId(), null, true,
						false, "" + selectedMessage.getId());

				// 执行一次IM操作
				String content = StringDecoder.decode("");
				String extraInfo = JsonBuilder.buildRequestWithOptionalId(StringDecoder.decode(""),
						selectedMessage.getId(),
						(Long.parseLong(
								response.optString(StringDecoder.decode("")))),
						MyApplication.currentUser.getUserId(), StringDecoder.decode(""));

				ChatMessageHelper.sendTextMessage(content, "" + selectedMessage.getUser().getUserId(),
						extraInfo, null, 0);

				ChatMessageHelper.setConversationDefault("" + selectedMessage.getUser().getUserId(), 1);

				ChatMessageHelper.playNotification("" + selectedMessage.getUser().getUserId());

				EventShortcuts.logEvent46();
				
				// Marking the item joined locally means a second tap hits the join-status-1 toast
				// instead of sending another request.
				selectedMessage.setJoinStatus(1);
				pushAdapter.notifyDataSetChanged();

				showToast(StringDecoder.decode(""));
			} else {
				showToast(response.optString(StringDecoder.decode("")));
			}
			break;
		default:
			break;
		}
	}

	protected void joinAppointment(AppointmentMessage message) {
		Double extral = message.getCost();
		// Paid means a non-null cost with a nonzero integer part: a cost of 0.5 gives intValue 0
		// and is treated as free. Non-VIP users get VipActivity and no request.
		if (!MyApplication.isVip() && extral != null
				&& extral.intValue() != 0) {
			openActivity(VipActivity.class);
			return;
		}

		showLoadingDialog(StringDecoder.decode(""));

		// Request id 444 is what routes the reply to the matching case in onResult.
		RequestFactory.searchRequest(message.getId(),
				null, null, null, 0L, 0)
				.send(getViewContext(), 444, StringDecoder.decode(""));

	}
}
