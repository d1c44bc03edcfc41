/*
 * Shows a paged list of AppointmentOrder entries in a fragment and routes each row action to a
 * screen, a dialog or a server request. The list adapter posts row actions to messageHandler with
 * the order in msg.obj, and each handled case stores that order in selectedDate. Later callbacks
 * (the picker listener, onResult, onActivityResult) read or edit selectedDate, so they rely on a
 * handler case having run first. Requests go out with codes 113, 117 and 118, and onResult matches
 * the same codes to refresh or edit the list. Without a logged-in user the screen redirects to
 * login and closes itself.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateCreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBar;
import cn.pelderix.meetoftuhao.module.date.view.WheelPickerDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {
	private PageList<AppointmentOrder> dateList;
	private DateCreditDialog creditDialog;
	private List<String> timeList;
	private List<String> weeks;
	private String[] TIME_DATAS;
	private String[] WEEKOFDAYS;

	private RelativeLayout createdatelist_layout;

	private DateListAdapter2 adapter;
	private NearbyDateListFragment nearbyCurrentfragment;
	/**
	 * Formats each day offered by the time picker, and the date built for the seven-days-ahead
	 * choice in createDateWithOption.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));// 设置日期格式
	private SimpleDateFormat ff = new SimpleDateFormat(StringDecoder.decode(""));// 设置日期格式
	private SimpleDateFormat monthSDF = new SimpleDateFormat(StringDecoder.decode(""));// 设置日期格式
	private FragmentTransaction t;
	private DateListDialog da;
	private WheelPickerDialog wheel;

	private DateTopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() runs right after the redirect, so no layout, adapter or fragment is built and
		// every later member that touches them assumes a user existed at creation.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityOrLogin(getActivity2(), CreateDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_createdatelist);
			initViews();

			dateList = new PageList<AppointmentOrder>();
			// The adapter gets messageHandler so row clicks come back here as messages; it also
			// owns dateList as its pageList, which onResult edits directly.
			adapter = new DateListAdapter2(messageHandler, getActivity2(), dateList);
			// selectedPosition is still -1 here, because field initializers run at construction,
			// before onCreate.
			nearbyCurrentfragment = new NearbyDateListFragment(adapter, selectedPosition);
			t = getSupportFragmentManager().beginTransaction();
			t.add(R.id.createdatelist_content_rl, nearbyCurrentfragment);
			t.commit();
		}
	}

	private int selectedPosition = -1;
	private AppointmentOrder selectedDate;

	/**
	 * A no-argument Handler binds to the looper of the thread creating the activity, so every case
	 * below runs on that thread and may touch views and the adapter directly.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			// 聊天
			case 33:
				selectedDate = (AppointmentOrder) msg.obj;
				// The status is reset and the row redrawn before leaving, so the list already
				// shows the change when this screen is resumed.
				selectedDate.setStatus(0);
				adapter.notifyDataSetChanged();
				intent = new Intent(CreateDateListActivity.this, ReplyListActivity.class);
				PrefsUtils.putLong(StringDecoder.decode(""), selectedDate.getMessage().getDateId());
				PrefsUtils.putLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId());
				PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				PrefsUtils.putInt(StringDecoder.decode(""), 0);
				// Request code 3 pairs with onActivityResult, which checks for a result code of 3
				// and then updates this same selectedDate.
				startActivityForResult(intent, 3);
				break;
			case 34:// 个人主页
				selectedDate = (AppointmentOrder) msg.obj;
				Long userId = selectedDate.getUser().getUserId();
				// Null-safe comparison: two null ids count as equal, so a row whose user id
				// matches the current user (null included) opens MeHomeActivity.
				if (userId == null ? MyApplication.currentUser.getUserId() == null
						: userId.equals(MyApplication.currentUser.getUserId())) {
					openActivity(MeHomeActivity.class);
				} else {
					// The other user's id is handed to the next screen through PrefsUtils rather
					// than through intent extras.
					PrefsUtils.putLong(StringDecoder.decode(""), selectedDate.getUser().getUserId());
					openActivity(OthersHomeActivity.class);
				}
				break;
			case 36:// 查看详情
				selectedDate = (AppointmentOrder) msg.obj;
				PrefsUtils.putLong(StringDecoder.decode(""), selectedDate.getMessage().getDateId());
				PrefsUtils.putLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId());
				PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				openActivity(DetailTestActivitiy.class);
				break;
			// 更改时间
			case 52:
				selectedDate = (AppointmentOrder) msg.obj;
				buildDateOptions();
				// The picker is built once and reused, so its options come from the first
				// buildDateOptions call.
				if (wheel == null) {
					wheel = WheelPickerDialog.create(getActivity2(), R.style.Dialog, TIME_DATAS[1], TIME_DATAS, WEEKOFDAYS);
					wheel.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {

						@Override
						public void onSelect(String time, int option) {
							// selectedDate is read when the user picks, not when the listener was
							// made, so the order of the most recent case-52 message is the one
							// updated.
							createDateWithOption(time, option, selectedDate);
						}
					});
				}
				wheel.show();
				break;
			// 取消日约
			case 50:
				selectedDate = (AppointmentOrder) msg.obj;
				da = new DateListDialog(CreateDateListActivity.this, R.style.Dialog);
				da.setCustomText(StringDecoder.decode(""));
				da.setFirstListener(new DateListDialog.FirstClickListener() {

					@Override
					public void onFirstClick() {
						showLoadingDialog(null);
						// The date id goes as a string; onResult handles code 113 and dismisses
						// the loading dialog opened here.
						RequestFactory.taggedRequest(null, "" + selectedDate.getMessage().getDateId(), 0).send(getActivity2(), 113);

					}
				});
				da.show();
				break;
			// 评级
			case 51:
				selectedDate = (AppointmentOrder) msg.obj;
				creditDialog = new DateCreditDialog(CreateDateListActivity.this, R.style.Dialog);
				creditDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming without a score only shows a toast and keeps the dialog open.
						if (creditDialog.score == null) {
							showToast2(StringDecoder.decode(""));
						} else {
							creditDialog.dismiss();
							showLoadingDialog(StringDecoder.decode(""));
							// The score is scaled by 20, so a score of 3 sends 60 and a score of 5
							// sends 100.
							RequestFactory.rangeRequest(creditDialog.score * 20, selectedDate.getUser().getUserId(), selectedDate.getMessage().getDateId()).send(getActivity2(), 117,
									StringDecoder.decode(""));
						}
					}
				});
				creditDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns a picker choice into a time string and a numeric time type, then sends it as request
	 * 118 for the order's date id.
	 */
	private void createDateWithOption(String selected, int option, AppointmentOrder order) {
		String time = null;
		int timeType = -1;

		// 设置星期几
		switch (option) {
		case 0:
			time = StringDecoder.decode("");
			timeType = 1;
			break;
		case 1:
			time = StringDecoder.decode("");
			timeType = 3;
			break;
		case 2:
			time = StringDecoder.decode("");
			timeType = 4;
			break;
		case 3:
			time = StringDecoder.decode("");
			timeType = 5;
			break;
		default:
			break;
		}
		// When the chosen entry contains the fixed marker, the option suffix is ignored: the date
		// seven days ahead plus a fixed suffix is sent with time type 2.
		if (selected.contains(StringDecoder.decode(""))) {
			selected = StringDecoder.decode("");
			Calendar calendar = Calendar.getInstance();
			// Calendar is lenient by default, so overflow rolls into the next month: on the 28th
			// of a 30-day month, 28 + 7 = 35 becomes the 5th of the following month.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
			selected = sdf.format(calendar.getTime()) + selected;
			timeType = 2;
		} else {
			selected = selected + time;
		}
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.cursorRequest(selected, timeType, order.getMessage().getDateId()).send(getActivity2(), 118, StringDecoder.decode(""));

	}

	@Override
	protected void onResume() {
		super.onResume();
		topBar.selectTab(topBar.defaultTab);
		// The badge shows the count only when it is positive; zero or less hides it with GONE so
		// it takes no space.
		if (MyApplication.configHolder.getBadgeCount() > 0) {
			topBar.badgeText.setVisibility(View.VISIBLE);
			topBar.badgeText.setText("" + MyApplication.configHolder.getBadgeCount());
		} else {
			topBar.badgeText.setVisibility(View.GONE);
		}
	}

	void initViews() {
		topBar = new DateTopBar(getActivity2(), findViewById(R.id.datemanage_top));
		createdatelist_layout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);

	}

	@Override
	public void onResult(ApiResponse apiResponse, int requestCode) {
		JSONObject j = apiResponse.getJson();
		// Each branch dismisses the loading dialog, treats 0 in the response's status field as
		// success, and otherwise shows the server's own message.
		if (requestCode == 117) {
			dismissProgress();
			if (j.optInt(StringDecoder.decode("")) == 0) {

				showToast2(StringDecoder.decode(""));
				// Marks the order as rated in memory so the row redraws without reloading the
				// list.
				selectedDate.setRating(1);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(j.optString(StringDecoder.decode("")));
			}
		} else if (requestCode == 118) {
			dismissProgress();
			if (j.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				// A changed time reloads the whole list through the fragment instead of editing
				// the single row.
				nearbyCurrentfragment.listView.triggerRefresh();
			} else {
				showToast2(j.optString(StringDecoder.decode("")));
			}
		} else if (requestCode == 113) {
			dismissProgress();
			if (j.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				// Removing selectedDate from the adapter's list drops the cancelled row locally;
				// it relies on selectedDate still being the order set by case 50.
				adapter.pageList.remove(selectedDate);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(j.optString(StringDecoder.decode("")));
			}
		}
	}

	private ReplyMessage tmp;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is checked, so any child screen returning 3
		// triggers this update.
		if (resultCode == 3) {
			tmp = (ReplyMessage) data.getExtras().get(StringDecoder.decode(""));
			if (tmp != null) {
				// The row takes the message, user and amount of the returned ReplyMessage, with
				// total set to 1.
				selectedDate.setTotal(1);
				selectedDate.setMessage(tmp.getMessage());
				selectedDate.setUser(tmp.getUser());
				selectedDate.setDiscount(tmp.getAmount());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds picker options: one fixed leading entry, today, then the next 13 days, so a single
	 * call yields 15 entries with today at index 1.
	 */
	protected void buildDateOptions() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		if (timeList == null) {
			timeList = new ArrayList<String>();
		}
		// Entries are appended to the existing list, and TIME_DATAS is then rebuilt from the whole
		// list.
		timeList.add(StringDecoder.decode(""));
		timeList.add(sdf.format(calendar.getTime()));
		for (int i = 0; i < 13; i++) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			timeList.add(sdf.format(calendar.getTime()));
		}
		TIME_DATAS = new String[timeList.size()];
		TIME_DATAS = timeList.toArray(TIME_DATAS);

		// The four option labels are built only once and then kept for later calls.
		if (WEEKOFDAYS == null) {
			if (weeks == null) {
				weeks = new ArrayList<String>();
				weeks.add(StringDecoder.decode(""));
				weeks.add(StringDecoder.decode(""));
				weeks.add(StringDecoder.decode(""));
				weeks.add(StringDecoder.decode(""));
			}
			WEEKOFDAYS = new String[weeks.size()];
			WEEKOFDAYS = weeks.toArray(WEEKOFDAYS);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event still reaches the superclass afterwards, so the default back handling
			// follows the top bar's own handling.
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
