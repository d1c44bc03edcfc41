/*
 * Shows a single-page list of nearby users and turns taps on it into greetings, chats, video
 * calls, photo views and appointment joins. onCreate sends visitors with no current user to login.
 * Otherwise initViews builds the tab bar, and initData either asks for a location in a dialog or
 * posts message 50, which builds the fragment and pager. The list adapter and the appointment
 * dialog are given the Handler, and its cases start RequestFactory requests whose replies come
 * back to onResult under the same request id passed to send. Fields such as clickedUser,
 * clickedPosition and appointment carry what was tapped from the Handler case to the matching
 * response.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyGridAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.UserInfoDialog;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.EventShortcuts;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.image.ImageLoader;
import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Extends BaseWithRedActivity, whose onResult, refreshUi, refreshBadges and handleBackKey hooks
 * are overridden below; mainViews is not declared here, so it comes from that superclass.
 */
public class NearbyActivity extends BaseWithRedActivity{
	/**实体*/
	public AppointmentMessage appointment ;
	/*聊天*/
	private Agora agora;
	/**
	 * The pager's only page; it stays null until message 50 runs, which is why cases 28 and 30
	 * check it before use.
	 */
	private NearbyListFragment feedFragment;
	private List<Fragment> fragments;
	private AppointmentDialog appointmentDialog;
	private Sign sign;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Last user taken from a Handler message; the greet send, the call-charge request and the 331
	 * response all read this field when they run, not a copy.
	 */
	private User clickedUser;
    /**
     * Per-appointment pref value read in joinOrOpenVip; a match lets a non-VIP join without the
     * VIP screen, and the 401 response clears that entry again on the same match.
     */
    private String lastCheckTag;
	/**
	 * Conversation state map from ChatMessageHelper, fetched again on each chat-button tap and
	 * after a greet message is delivered.
	 */
	private ConcurrentHashMap<String, Object> cachedChatInfo;//融云
	/**签到dialog*/
	private SignDialog signView;
	/**
	 * True when the launching Intent carries the flag extra, which skips the location dialog.
	 */
	private boolean fromIntent;
	/**user info*/
	private UserInfoDialog loginDialog;
	/**
	 * Two-slot array looked up in secondAssetMap by the chosen region; slot 1 and slot 0 are each
	 * stored in prefs.
	 */
	private String[] areaCodes;
	
	/**
	 * Backing data for the list adapter; pageKey is passed to both the adapter and the fragment,
	 * and case 51 reads a cached page under the same key.
	 */
	PageList<User> userPage = new PageList<User>();
	private String pageKey = StringDecoder.decode("");
	private Cache<ConcurrentHashMap<String, Object>> pageCache = new Cache<ConcurrentHashMap<String, Object>>();
	/**
	 * List row of the last greet or call tap, -1 before any; response 118 stores it in prefs so
	 * case 28 can update that row.
	 */
	private int clickedPosition = -1;
	/**
	 * Time of the last accepted chat-button tap, used by the 1500 ms guard in case 34.
	 */
	private long lastClickTime = 0;//防重复点击
	private int loginState=1;
	/**
	 * Time of the last call tap that passed isThrottled.
	 */
	private long lastThrottleTime = 0;// 防连续点击
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The user check comes after super.onCreate but before setContentView, so with no user the
		// activity finishes without building views or posting any Handler message.
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityOrLogin(getActivity2(), NearbyActivity.class);
			finish();
			return;
		}

		setContentView(R.layout.yh_nearby_main);
		// viewPager and mainViews must exist before message 50 is handled, and initData, called
		// next, can post it.
		initViews();
		initData();
        EventShortcuts.logNearbyOpen();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	/**
	 * Opens the coupon screen only when GainCouponActivity reports a cached coupon; it runs right
	 * after the pager is built in case 50.
	 */
	private void openCouponIfCached() {
		if (GainCouponActivity.hasCouponCache()) {
			openActivity(GainCouponActivity.class);
		}
	}

	private void initData() {
		// Request 111 is the update check; its reply is handled in onResult.
		RequestFactory.refreshRequest().send(getActivity2(), 111);
		signView = new SignDialog(R.style.Dialog, this);
		fromIntent = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		if (!fromIntent) {
			// Shows the dialog when latitude and longitude are both empty, or when the saved
			// string is empty; e.g. empty latitude with a set longitude and a saved string still
			// posts 50 directly.
			if ((TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils.isEmpty(MyApplication.getLongitude())) || TextUtils.isEmpty(MyApplication.getSavedString3())) {
				showLoginDialog();
			}else{
				handler.obtainMessage(50).sendToTarget();
			}
		} else {
			handler.obtainMessage(50).sendToTarget();
		}
	}
	//登录
	private void showLoginDialog() {
		// Writes the location choice to prefs, then posts message 50, so the list is built only
		// after the user confirms.
		loginState=0;
		MyApplication.getSecondAssetMap();
		loginDialog = new UserInfoDialog(NearbyActivity.this, R.style.Dialog, StringDecoder.decode(""));
		loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes only the back key's release and hands it to handleBackPress; Dialog
				// consults this listener before its own key handling, so back does not cancel it,
				// while the key press and every other key return false.
				boolean returnValue = true;
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					handleBackPress();

				} else {
					returnValue = false;
				}
				return returnValue;
			}

		});
		loginDialog.setOnConfirmListener(new UserInfoDialog.OnConfirmListener() {
			@Override
			public void onConfirm(String country, String province) {
				// Picks the key into secondAssetMap: the province for the matched country values,
				// the country itself otherwise; the chosen name must be a key there, since both
				// slots of the array are read next.
				if(country.equals(StringDecoder.decode("")) || country.equals(StringDecoder.decode(""))){
				    areaCodes=	MyApplication.secondAssetMap.get(province);
					PrefsUtils.put(StringDecoder.decode(""), province);
				 }else{
					 areaCodes=	MyApplication.secondAssetMap.get(country);
					 PrefsUtils.put(StringDecoder.decode(""), country);
				 }
				PrefsUtils.put(StringDecoder.decode(""), areaCodes[1]);
				PrefsUtils.put(StringDecoder.decode(""), areaCodes[0]);
				// Adds the suffix only when it is missing, so the stored province ends with it
				// exactly once.
				if(!province.endsWith(StringDecoder.decode(""))){
					province=province+StringDecoder.decode("");
				 }
				PrefsUtils.put(StringDecoder.decode(""), province);
				PrefsUtils.put(StringDecoder.decode(""), "");
				PrefsUtils.put(StringDecoder.decode(""), province);
				// The heartbeat is sent only when a user id exists; its reply, request 666, only
				// closes the progress dialog.
				if (MyApplication.getCurrentUserId() != null) {
					RequestFactory.heartbeatRequest().send(NearbyActivity.this.getActivity2(), 666);
				}
				handler.obtainMessage(50).sendToTarget();
			}
		});
		loginDialog.show();

	}
	/**
	 * Request 88 asks for today's sign-in; its reply shows the sign dialog state and stores the
	 * day marker checked by needsDailySignIn.
	 */
	private void requestSignIn() {
		if (MyApplication.currentUser != null) {
			// 发送签到
			RequestFactory.syncRequest().send(getActivity2(), 88);
		}
	}

	/**
	 * A Handler made with no Looper binds to the thread that creates the activity, the main
	 * thread, so every case here may touch views; the list adapter and appointment dialog receive
	 * it and post numbered messages to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Updates one list row after a greet or follow: msg.obj picks greet state 2 or follow
			// state 1, and the row comes from a position stored in prefs as text. E.g. stored "3"
			// with 5 users updates user 3; with 3 users nothing changes.
			case 28:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				String state = (String) msg.obj;
				String positionText = PrefsUtils.getString(StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), "");
				// 更新列表中对应位置用户的状态
				if (!TextUtils.isEmpty(positionText) && feedFragment != null
						&& feedFragment.adapter != null && feedFragment.adapter.getPageList() != null) {
					// parseInt throws if the stored text is not a number.
					int position = Integer.parseInt(positionText);
					Vector vector = feedFragment.adapter.getPageList().getList();
					if (vector != null && vector.size() > position) {
						User user = (User) vector.get(position);
						if (TextUtils.equals(state, StringDecoder.decode(""))) {
							user.setGreetState(2);
						} else if (TextUtils.equals(state, StringDecoder.decode(""))) {
							user.setFollowState(1);
						}
						vector.set(position, user);
						feedFragment.adapter.getPageList().setList(vector);
						feedFragment.adapter.notifyDataSetChanged();
					}
				}
				PrefsUtils.getString(StringDecoder.decode(""), null);
				break;
			case 32:
				ActionLogger.trackMenuEvents();

				clickedUser = (User) msg.obj;
				// The dialog is built before request 222 is sent so that bindAppointmentView has a
				// dialog to fill when the detail arrives; the appointment id goes to the request
				// through prefs.
				appointmentDialog = new AppointmentDialog(NearbyActivity.this, R.style.Dialog, handler);
				PrefsUtils.put(StringDecoder.decode(""), clickedUser.getAppointmentId().longValue());
				RequestFactory.mediaRequest(PrefsUtils.getLong(StringDecoder.decode("")), MyApplication.getLatitude(),
						MyApplication.getLongitude(), 5, true).send(getActivity2(), 222,StringDecoder.decode("") );
				appointmentDialog.show();
				showLoadingDialog(StringDecoder.decode(""));
				break;
			// Sent when the current tab is tapped again: jumps to the top only if the list is
			// scrolled, then starts a refresh.
			case 30://滚动
				if (feedFragment != null && feedFragment.listView != null) {
					if (feedFragment.listView.getFirstVisiblePosition() > 0) {
						CommonUtils.resetListView(feedFragment.listView);
						feedFragment.listView.setSelectionFromTop(0, 0);
					}
					feedFragment.listView.triggerRefresh();
				}
				break;
			// Opens a private chat with the tapped user, but only while the IM connection is
			// CONNECTED; otherwise a toast is shown.
			case 33:
				if (!hasLoginUser()) {
					goToLogin();
					break;
				}
				clickedUser = (User) msg.obj;
				// 在线
				if (RongIM.getInstance().getCurrentConnectionStatus()
						.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getActivity2(),clickedUser.getUserId()+ "",
							clickedUser.getName());
				} else {
					showToast2(StringDecoder.decode(""));
				}

				break;
			// Opens the photo detail screen; arg1 is the photo index, stored in prefs as text
			// before the activity starts.
			case 35:
				if (!hasLoginUser()) {
					goToLogin();
					break;
				}
				clickedUser = (User) msg.obj;
				int index = msg.arg1;
                PrefsUtils.put(StringDecoder.decode(""), false);
                PrefsUtils.put(StringDecoder.decode(""), false);
                PrefsUtils.put(StringDecoder.decode(""), index + "");
				Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""), clickedUser);
				startActivity(intent);

				break;
			case 34:
				if (!hasLoginUser()) {
					goToLogin();
					break;
				}
				/*连续点击*/
				long currentTime = System.currentTimeMillis();
				// lastClickTime moves only on accepted taps: taps at 1000 and 2000 ms drop the
				// second (gap 1000), while one at 2600 ms passes and becomes the new reference.
				if (currentTime - lastClickTime > 1500) {
					lastClickTime = currentTime;
				}else{
					break;
				}

				clickedUser = (User) msg.obj;
				clickedPosition = msg.arg1;

				cachedChatInfo = ChatMessageHelper.getConversationState(clickedUser.getUserId() + "");
				// 判断聊天状态
				String conversationState;
				// A missing state map or an empty state falls back to a default value, so the
				// comparison below always has a value.
				if (cachedChatInfo != null) {
					conversationState = (String) cachedChatInfo.get(StringDecoder.decode(""));
					if (TextUtils.isEmpty(conversationState)) {
						conversationState = StringDecoder.decode("");
					}
				} else {
					conversationState = StringDecoder.decode("");
				}
				// Sends a greeting only when both the conversation state and the user's greet
				// state match the expected values; any other combination opens the chat instead.
				if (TextUtils.equals(conversationState, StringDecoder.decode("")) && TextUtils.equals(clickedUser.getGreetState() + "", StringDecoder.decode(""))) {
					ActionLogger.trackPageEvents();
					sendGreetRequest(clickedUser);
				} else {
					if (RongIM.getInstance().getCurrentConnectionStatus()
							.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					RongIM.getInstance().startPrivateChat(getActivity2(),clickedUser.getUserId()+ "",
							clickedUser.getName());
					} else {
						showToast2(StringDecoder.decode(""));
					}
				}
				break;
			case 41:
				// The throttle is checked before the login check, so even the login redirect can
				// fire at most once per second.
				if (!isThrottled(1000)) {
					if (!hasLoginUser()) {
						goToLogin();
						break;
					}

					clickedUser = (User) msg.obj;
					clickedPosition = msg.arg1;

					// Continues only when ensurePluginReady returns true; otherwise a toast is
					// shown.
					boolean readyToCall = AgoraCallHelper.ensurePluginReady();
					if (readyToCall) {
						// 余额足够
						if (MyApplication.currentUser.getBalance() >= MyApplication.userDataConfig.getCallPrice()) {
							showPayChoiceDialog(1, 1);
							// 余额不足
						} else {
							EventShortcuts.logCallRecharge();
							showPayChoiceDialog(2, 1);
						}

					} else {
						showToast2(StringDecoder.decode(""));
					}
				}

				break;

			// Join button of the appointment dialog; acts only once response 222 has set
			// appointment.
			case 789:
				if (!hasLoginUser()) {
					goToLogin();
					break;
				}
				if(appointment!=null) {
					ActionLogger.trackChoiceCountEvent(1);
					 handleUserClick();
				}
                   break;
			// Avatar tap in the appointment dialog opens the detail screen; the ids reach it
			// through prefs, not Intent extras.
			case 456:
				if(appointment!=null) {
					Intent in = new Intent();
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.setClass(NearbyActivity.this, DetailTestActivitiy.class);
                    PrefsUtils.put(StringDecoder.decode(""), appointment.getAppointmentId().longValue());
                    PrefsUtils.put(StringDecoder.decode(""), appointment.getPublisher().getUserId().longValue());
                    PrefsUtils.put(StringDecoder.decode(""), StringDecoder.decode(""));
					/*点击头像跳转详情*/
                    startActivity(in);
				}
				break;
			// Posted by initData or the location dialog; each run replaces the fragment list and
			// pager adapter with new ones.
			case 50:
				initFragments();
				initPagerAdapter();
				//优惠券
				openCouponIfCached();
				break;
			// Popup posted by refreshUi. It is skipped while LaunchMiniProActivity is already on
			// top or the pref key exists. A cached page with users passes one picked at random,
			// e.g. nextInt(4) picks index 0 to 3 of 4 users; a cached page with an empty list
			// opens nothing; no cache opens the screen without an extra.
			case 51:
				if (!TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance()), LaunchMiniProActivity.class.getCanonicalName())) {
					if(!PrefsUtils.contains(StringDecoder.decode(""))) {
						Cache<Object> cache = new Cache<Object>();
						if (cache.get(pageKey) != null && ((PageList<User>) cache.get(pageKey)).getList() != null) {
							List<User> userList = ((PageList<User>) cache.get(pageKey)).getList();
							if (userList != null && !userList.isEmpty()) {
								openActivityWithExtra(LaunchMiniProActivity.class, StringDecoder.decode(""), (Serializable) userList.get(new Random().nextInt(userList.size())));
							}
						} else {
							openActivity(LaunchMiniProActivity.class);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

    View.OnClickListener itemClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			view.getId();
		}

	};

	//招呼
	protected void sendGreetRequest(User user) {
		// The progress dialog shown here is closed by the 118 response; user id and sex are sent
		// as strings.
		showLoadingDialog(null);
		RequestFactory.ticketRequest(user.getUserId() + "", user.getSex() + "", 1)
				.send(NearbyActivity.this.getActivity2(), 118, StringDecoder.decode(""));
	}
	//招呼
	protected void sendGreetMessage(Greet greet) {
		// Kept final so the send callbacks can record the greet type after the message is
		// delivered.
		final Integer greetType = greet.getType();
		TextMessage msg = TextMessage.obtain(greet.getContent());
		msg.setExtra(greet.getExtra());
		// 在线
		if (RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, clickedUser
							.getUserId() + "", msg,
					null, null, new RongIMClient.SendMessageCallback() {

						@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode e) {
						}

						@Override
						public void onSuccess(Integer messageId) {
							saveChatInfo(messageId);
						}

						// Runs after delivery: creates a state map for a first conversation, or
						// updates the existing one through saveConversationState, both marking the
						// greeting as sent, then sets the conversation default and fetches the
						// latest 2 messages.
						private void saveChatInfo(Integer messageId) {

							cachedChatInfo = ChatMessageHelper.getConversationState(clickedUser
									.getUserId() + "");
							// 第1次
							if (cachedChatInfo == null) {
								cachedChatInfo = new ConcurrentHashMap<String, Object>();
								cachedChatInfo.put(StringDecoder.decode(""), clickedUser.getUserType() == null ? StringDecoder.decode("") : clickedUser.getUserType() + "");
								cachedChatInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
								cachedChatInfo.put(StringDecoder.decode(""), greetType == null ? StringDecoder.decode("") : greetType + "");
								cachedChatInfo.put(StringDecoder.decode(""), true);//标记已发送招呼
								cachedChatInfo.put(StringDecoder.decode(""), clickedUser.getSex() == null ? StringDecoder.decode("") : clickedUser.getSex() + "");
								ChatMessageHelper.putConversationState(clickedUser
										.getUserId() + "", cachedChatInfo);
							} else {
								// 保存发招呼的聊天历史
								ChatMessageHelper.saveConversationState(clickedUser
												.getUserId() + "", null,
										greetType == null ? StringDecoder.decode("") : greetType + "", true,//标记已经发送招呼
										clickedUser.getUserType() == null ? StringDecoder.decode("") : clickedUser.getUserType() + "", clickedUser.getSex() == null ? StringDecoder.decode("") : clickedUser.getSex() + "",
										null, null, null);
							}

							ChatMessageHelper.setConversationDefault(clickedUser.getUserId() + "", Integer.valueOf(1));
							// 再判断是否需要删除发的招呼
							RongIM.getInstance().getLatestMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, clickedUser.getUserId() + "", 2,
									new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

										@Override
										public void onSuccess(List<io.rong.imlib.model.Message> messageList) {
											handleLatest(messageList);
										}

										@Override
										public void onError(RongIMClient.ErrorCode e) {

										}

										private void handleLatest(List<io.rong.imlib.model.Message> messageList) {

											// With two or more recent messages the conversation
											// stays; with one or none it is removed from the list,
											// and the removal is posted to the UI thread.
											if (messageList != null && messageList.size() > 1) {
											} else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														RongIM.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, clickedUser
																.getUserId() + "", null);
													}
												});
												return;
											}

										}
									});
						}

					}, null);
		} else {
			showToast2(StringDecoder.decode(""));
		}
	}
	@Override
	public void onResult(ApiResponse response, int requestId) {
		JSONObject json = response.getJson();
		switch (requestId) {
		//获取签到信息
         case 88:
			 dismissProgress();
			 if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				 sign = JsonBeanParser.parseSign(response.getJson());
				 showSignStatus(sign);
				 if(!MyApplication.configHolder.isSignShown()){
					 MyApplication.configHolder.setSignShown(true);
				 }
				 // 获取签到时间
				 SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
				 String datetime = sdf.format(new Date());
				 // 标记已签到
				 PrefsUtils.put(StringDecoder.decode(""), datetime+ MyApplication.currentUser.getUserId());
			 } else if(response.getJson().optInt(StringDecoder.decode(""))==2) {
				 SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
				 String datetime = sdf.format(new Date());
				 PrefsUtils.put(StringDecoder.decode(""), datetime + MyApplication.currentUser.getUserId());
			 }else {
				 showToast2(response.getJson().optString(StringDecoder.decode("")));
			 }
             break;
         // Reply to the order-status request sent after a failed 331; the parsed call state is
         // only logged.
         case 110:
			 if (json.optInt(StringDecoder.decode("")) == 0) {
				 agora = JsonBeanParser.parseAgoraWithId(response.getJson());
				 int callState = agora.getCallState();
				 Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + callState);
			 }
			 break;
         // A non-empty title is saved to prefs; otherwise a broadcast carries the download URL and
         // version, with an empty URL replaced by a default.
         case 111:
			  if (response.getJson().optInt(StringDecoder.decode(""))==0){
				    String title = response.getJson().optString(StringDecoder.decode(""));
				    int version = response.getJson().optInt(StringDecoder.decode(""));
				    String downLoadUrl = response.getJson().optString(StringDecoder.decode(""));
					if(TextUtils.isEmpty(downLoadUrl)){
						downLoadUrl=StringDecoder.decode("");
					}
				    if(!TextUtils.isEmpty(title)) {
						PrefsUtils.put(StringDecoder.decode(""), title);
					}else{
						Intent intent = new Intent(StringDecoder.decode(""));
						intent.putExtra(StringDecoder.decode(""), downLoadUrl);
						intent.putExtra(StringDecoder.decode(""), version);
						NearbyActivity.this.sendBroadcast(intent);
					}
			  }
			break;
		 // Closes the progress dialog shown in case 32 and parses the appointment.
		 case 222:// 约会详情
			 dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				appointment = JsonBeanParser.parseAppointmentDetail(response.getJson());
				appointment.getCreatorId().longValue();
				//相同id用户
				if ((hasLoginUser() && appointment.getPublisher().getUserId().longValue()==MyApplication.getCurrentUserId().longValue())) {
					break;
				}
				bindAppointmentView(appointment);
			} else {
//				获取约会详情失败
				showToast2(response.getString(StringDecoder.decode("")));
			}
			 break;
		//发送招呼返回
         case 118:
			 dismissProgress();
        	 if (json.optInt(StringDecoder.decode("")) == 0) {
				 showToast2(StringDecoder.decode(""));
				 PrefsUtils.put(StringDecoder.decode(""), true);
				 PrefsUtils.put(StringDecoder.decode(""), clickedPosition + "");
				 handler.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
				 Greet greet = JsonBeanParser.parseGreet(response.getJson());
				 sendGreetMessage(greet);
				 EventShortcuts.logGreetSent();

			} else {
//				发送招呼失败
				  showToast2(json.optString(StringDecoder.decode("")));
        	 }
			 break;
         // Launches the mini program through the WeChat SDK, but only when both the app id and the
         // user name are non-empty; the path may be empty.
         case 301:
        	 if (json.optInt(StringDecoder.decode("")) == 0) {
				 String appId = json.optString(StringDecoder.decode(""));
				 String userName = json.optString(StringDecoder.decode(""));
				 String path = json.optString(StringDecoder.decode(""));
                 if (!TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(userName)) {
					 IWXAPI api = WXAPIFactory.createWXAPI(NearbyActivity.this.getActivity2(), appId); //第一个参数是上下文，第二个参数是应用的appId
					// 微信上的小程序原始ID
					 WXLaunchMiniProgram.Req reqs = new WXLaunchMiniProgram.Req();
					 reqs.userName = userName; // 填小程序原始ID
					 reqs.path = path;     //拉起小程序页面的可带参路径，不填默认拉起小程序首页
					 reqs.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 正式版
					 api.sendReq(reqs);
				 }
			 }
			 break;
        //抢聊
         case 331:
        	 dismissProgress();
        	 if (json.optInt(StringDecoder.decode("")) == 0) {
				 if (json.optInt(StringDecoder.decode("")) == 1) {
					 EventShortcuts.logCallGranted();
					 //抢聊成功
					 agora = JsonBeanParser.parseAgora(response.getJson());
					if(TextUtils.equals(agora.getCallerId(),agora.getCalleeId())){
						showToast2(StringDecoder.decode(""));
						break;
					}
					clickedUser.setAuthState(1);
					//跳转通话页面
					 openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""),clickedUser,StringDecoder.decode(""),agora
							   ,StringDecoder.decode(""),false,StringDecoder.decode(""), 1002);
				 }else {
//					 抢聊失败
					 EventShortcuts.logCallRejected();
					 String errmsg = json.optString(StringDecoder.decode(""));
					 if(TextUtils.isEmpty(errmsg)){
						 errmsg=StringDecoder.decode("");
					 }
					 showToast2(errmsg);
				 }
					// 坐标
					 if(!json.isNull(StringDecoder.decode(""))) {
						 //更新坐标
						 MyApplication.updateLocation(null, json.optDouble(StringDecoder.decode("")));
					}
			 }else {
				 showToast2(StringDecoder.decode(""));
				 RequestFactory.orderStatusRequest(2,4,System.currentTimeMillis(),0,0
				 ).send(getActivity2(), 110,	 StringDecoder.decode("") );
			 }
             break;
         case 666:
        	 dismissProgress();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				}
			break;

		// Successful join: non-VIP users have their used count raised by 1, the location is
		// updated, and a request message built from the appointment is sent to the publisher as a
		// chat text with a notification sound.
		case 401:
			 dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				if (!MyApplication.isVip()) {
					MyApplication.userDataConfig.setUsedCount( MyApplication.userDataConfig.getUsedCount() + 1);
					Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+ MyApplication.userDataConfig.getUsedCount());
				}
				// 坐标
				MyApplication.updateLocation(json.optDouble(StringDecoder.decode("")), json.optDouble(StringDecoder.decode("")));
				ActionLogger.trackInviteEvent(0);

					//发送者
				    long sender = MyApplication.currentUser.getUserId().longValue();
				    String requestJson = JsonBuilder.buildRequestWithOptionalId(StringDecoder.decode(""), appointment.getAppointmentId().longValue(),Long.parseLong(json.optString(StringDecoder.decode(""))), sender, StringDecoder.decode(""));
					//接受者
					ChatMessageHelper.sendTextMessage(
									StringDecoder.decode(""),
									appointment.getPublisher().getUserId() + "",
									requestJson, null, 0);
					ChatMessageHelper.setConversationDefault(appointment.getPublisher().getUserId() + "", Integer.valueOf(1));
					ChatMessageHelper.playNotification(appointment.getPublisher().getUserId() + "");//聊天提示音
					 EventShortcuts.logInviteJoined();
					// When the tag read in joinOrOpenVip matches, the per-appointment pref entry
					// is cleared by writing null.
					if (TextUtils.equals(lastCheckTag, StringDecoder.decode(""))) {
						PrefsUtils.put(StringDecoder.decode("") + appointment.getAppointmentId().longValue(), null);
					}
					showToast2(StringDecoder.decode(""));
			}else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
            break;
		default:
			break;
		}
	}

	//设置签到成功图片
	protected void showSignStatus(Sign sign) {
		if (sign.getStatus() == -1) {
			signView.signLayout.setVisibility(View.VISIBLE);
			signView.countText.setVisibility(View.VISIBLE);
			signView.scoreText.setText((int) sign.getScore() + StringDecoder.decode(""));
			signView.countText.setText(sign.getCount() + "");
			signView.tipLayout.setVisibility(View.VISIBLE);
			signView.photoView.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signView.signLayout.setVisibility(View.VISIBLE);
			signView.countText.setVisibility(View.GONE);
			signView.scoreText.setText((int) sign.getScore() + StringDecoder.decode(""));
			signView.tipLayout.setVisibility(View.VISIBLE);
			signView.photoView.setVisibility(View.GONE);
		} else {
			signView.signLayout.setVisibility(View.GONE);
			signView.countText.setVisibility(View.VISIBLE);
			signView.countText.setText(sign.getCount() + "");
			signView.tipLayout.setVisibility(View.GONE);
			signView.photoView.setVisibility(View.VISIBLE);
			// 显示奖励图片
			 new ImageLoader(sign.getImageUrl(),null).load(signView.photoView,300);

		}
	}

	// 在约会弹窗中显示约会信息
	private void bindAppointmentView(AppointmentMessage message) {
		appointmentDialog.joinButton.setTag(StringDecoder.decode(""));
		appointmentDialog.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(message.getPublisher().getAvatar())));
		appointmentDialog.nameText.setText(message.getPublisher().getName());
		if (message.getPublisher().getVipLevel().intValue() > 0) {
			appointmentDialog.vipIcon.setVisibility(View.VISIBLE);
		} else {
			appointmentDialog.vipIcon.setVisibility(View.GONE);
		}
		if (message.getPublisher().getSex().intValue() == 0) {
			appointmentDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			appointmentDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
		} else {
			appointmentDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			appointmentDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
		}
		appointmentDialog.ageText.setText("" + message.getPublisher().getAge());
		// Distance is divided by 1000 before the decimal pattern is applied; e.g. 2350 becomes
		// 2.35.
		String distance = new DecimalFormat(StringDecoder.decode("")).format(message.getPublisher().getDistance().doubleValue() / 1000.0);
		appointmentDialog.distanceText.setText(distance + StringDecoder.decode(""));
		appointmentDialog.contentText.setText("" + message.getContent());
		appointmentDialog.titleText.setText("" + message.getTitle());
		String date = DateUtils.formatWeekday(message.getDateTime(), StringDecoder.decode(""), null);
		int timeType = message.getTimeType();
		// Time types 1 to 5 append a suffix to the date, 0 uses a different date format, and any
		// other value leaves the time text unchanged.
		if (timeType == 1) {
			appointmentDialog.timeText.setText(date + StringDecoder.decode(""));
		} else if (timeType == 2) {
			appointmentDialog.timeText.setText(date + StringDecoder.decode(""));
		} else if (timeType == 3) {
			appointmentDialog.timeText.setText(date + StringDecoder.decode(""));
		} else if (timeType == 4) {
			appointmentDialog.timeText.setText(date + StringDecoder.decode(""));
		} else if (timeType == 5) {
			appointmentDialog.timeText.setText(date + StringDecoder.decode(""));
		} else if (timeType == 0) {
			appointmentDialog.timeText.setText(DateUtils.formatWeekday(message.getDateTime(), StringDecoder.decode(""), StringDecoder.decode("")));
		}
		appointmentDialog.addressText.setText("" + message.getAddress());
		// Join state 1 disables the button and gives it the joined look; any other state makes it
		// clickable.
		if (message.getJoinState().intValue() == 1) {
			appointmentDialog.joinButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			appointmentDialog.joinButton.setClickable(false);
			appointmentDialog.joinButton.setText(StringDecoder.decode(""));
		} else {
			appointmentDialog.joinButton.setBackgroundResource(R.drawable.nearby_btn_bg);
			appointmentDialog.joinButton.setClickable(true);
			appointmentDialog.joinButton.setText(StringDecoder.decode(""));
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {
		// When the first pref flag is set, only message 28 is posted; otherwise the tab is
		// selected, sign-in is requested when due, and refreshUi may schedule popups on each
		// resume.
		super.onResume();
		boolean isInstantFinished = PrefsUtils.getBoolean(StringDecoder.decode(""), false);
		if (PrefsUtils.getBoolean(StringDecoder.decode(""), false)) {
			handler.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
		} else {
			if (isInstantFinished) {
				handler.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
			}

			mainViews.selectTab(mainViews.cityButton);
			// 发送签到 接口
			if (needsDailySignIn()) {
				requestSignIn();
			}
			refreshUi();
		}

	}
	//今天还未签到时需要签到
	private Boolean needsDailySignIn() {
		// True only for a current user whose sex is 1 and whose stored marker differs from today's
		// date text plus user id; e.g. a marker written yesterday no longer matches, so sign-in is
		// requested.
		return  MyApplication.currentUser != null
				&& MyApplication.currentUser.getSex() == 1
				&& !(new SimpleDateFormat(StringDecoder.decode(""))
				.format(new Date())
				+ MyApplication.currentUser.getUserId() + "")
				.equals(PrefsUtils.getString(StringDecoder.decode("")));
	}

	@Override
	protected void onDestroy() {
		// The flag defaults to true, so a missing flag is also written as false.
		if (PrefsUtils
				.getBoolean(StringDecoder.decode(""), true)) {
			PrefsUtils
					.put(StringDecoder.decode(""), false);
		}
		super.onDestroy();
	}

	@Override
	public void refreshBadges() {

	}

	void initViews() {
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
		mainViews = new MainTabBar(this, findViewById(R.id.yh_bottom));
		// Tapping the current tab again posts message 30, which scrolls the list to the top and
		// refreshes it.
		mainViews.setOnTabReselectListener(new MainTabBar.OnTabReselectListener() {
			@Override
			public void onTabReselected() {
				handler.obtainMessage(30).sendToTarget();
			}
		});
	}

	private void initFragments() {
		fragments = new ArrayList<>();
		// The adapter receives the handler, which is how list taps return as messages 32 to 41.
		feedFragment = new NearbyListFragment(createUserListAdapter(userPage, pageKey), pageKey);
		fragments.add(feedFragment);
	}

	/**
	 * 初始化适配器
	 */
	private void initPagerAdapter() {

		// Count and items come from the fragments list built just before in case 50.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	private PageListAdapter<User> createUserListAdapter(PageList<User> userPage2, String pageKey) {
		return new NearbyGridAdapter(NearbyActivity.this.getActivity2(), userPage2, pageKey, handler);
	}
	@Override
	public boolean handleBackKey(final int keyCode, KeyEvent event) {
		handleBackPress();
		return true;
	}
	private boolean hasLoginUser() {
		return MyApplication.currentUser != null;
	}
	/**
	 * go to login
	 */
	private void goToLogin() {
		ActivityNavigator.startActivityOrLoginWithFlag(NearbyActivity.this.getActivity2(), LoginEnterActivity.class);
	}
	private void handleUserClick() {
		// Own appointment and invite type 1 only toast; otherwise date type 0 with join state 0
		// leads to joinOrOpenVip, types 1 to 6 toast, and other types do nothing.
		int dateType = appointment.getDateType();
		int invitType=appointment.getInviteType();
		if(appointment.getPublisher().getUserId().longValue()==MyApplication.getCurrentUserId().longValue()){
			/*相同用户选择*/
			showToast2(StringDecoder.decode(""));
		}else if (invitType==1){
			showToast2(StringDecoder.decode(""));
		}else{
			switch (dateType) {
				case 0:
					if (appointment.getJoinState() == 0) {
						joinOrOpenVip();
					}
					else if (appointment.getJoinState() == 1) {
						showToast2(StringDecoder.decode(""));
					}
					break;
				case 1:
					showToast2(StringDecoder.decode(""));
					break;
				case 2:
					showToast2(StringDecoder.decode(""));
					break;
				case 3:
					showToast2(StringDecoder.decode(""));
					break;
				case 4:
				case 5:
				case 6:
					showToast2(StringDecoder.decode(""));
					break;
			}
		}
	}
	/**
	 * 判断直接请求还是先开通VIP
	 */
	protected void joinOrOpenVip() {
		// Title, publisher id and appointment id are stored in prefs first; VIP users, a price of
		// 0 or a matching lastCheckTag join directly, and everyone else is sent to VipActivity
		// with this class as the extra.
		Double  price = appointment.getPrice();
		PrefsUtils.put(StringDecoder.decode(""), appointment.getTitle() );
		PrefsUtils.put(StringDecoder.decode(""), appointment.getPublisher().getUserId().longValue() );//发送人id
		PrefsUtils.put(StringDecoder.decode(""),appointment.getAppointmentId().longValue());//约会id
		int freeNum = MyApplication.userDataConfig.getFreeCount()	;
		// freeNum and countNum are only logged here.
		int countNum=	MyApplication.userDataConfig.getUsedCount();
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+countNum + StringDecoder.decode("")+freeNum);
		lastCheckTag = PrefsUtils.getString(StringDecoder.decode("") + appointment.getAppointmentId());
		if(MyApplication.isVip()){
			//vip直接请求
			requestJoin();
		//普通用户
		}else if(price==0||(TextUtils.equals(lastCheckTag,StringDecoder.decode("")))) {
			requestJoin();
		}else{
			openActivityWithExtra(VipActivity.class, StringDecoder.decode(""), NearbyActivity.class);
		}
	}
	private void requestJoin() {
		showLoadingDialog(StringDecoder.decode(""));
		// Request 401 joins the appointment; its reply updates counts and messages the publisher.
		RequestFactory.searchRequest(Long.valueOf(appointment.getAppointmentId().longValue()),null,null,null ,0L,0)
				.send(getActivity2(), 401, StringDecoder.decode(""));

	}
	/**
	 * Confirm with type 1 charges for a call using amount, type 2 opens the recharge screen; the
	 * dialog is dismissed on every confirm, whichever type.
	 */
	private void showPayChoiceDialog(final int type, final int amount) {
		final PayDialog dialog=new PayDialog(getActivity2(),type);
		dialog.setListener(new PayDialog.PayDialogListener() {
			@Override
			public void onCancel() {
				dialog.dismiss();
			}
			@Override
			public void onConfirm() {
				switch (type){
					case 1://呼叫视频
						requestCallCharge(amount,0);
						dialog.dismiss();
						break;
					case 2://充值
						openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 1);
						dialog.dismiss();
						break;
				}
				dialog.dismiss();

			}
		});
		dialog.show();


	}
	private void requestCallCharge(int amount, int type) {
		// Request 331 is sent only while isCallConnected returns true; otherwise nothing happens.
		if (AgoraCallHelper.isCallConnected()) {
			showLoadingDialog(StringDecoder.decode(""));
			RequestFactory.historyRequest(clickedUser.getUserId().longValue(),amount,type).send(NearbyActivity.this.getActivity2(), 331, StringDecoder.decode(""));
		}
	}
	private boolean isThrottled(int throttleInterval) {
		long currentTime = System.currentTimeMillis();
		// The absolute gap means a clock set backwards is still compared by distance. E.g. last
		// 10,000 and now 10,600 with 1000 throttles; now 11,200 passes and becomes the new
		// reference.
		long subtract = Math.abs(currentTime - lastThrottleTime);
		boolean isThrottled;
		if (subtract < throttleInterval) {
			isThrottled = true;
		} else {
			lastThrottleTime = currentTime;
			isThrottled = false;
		}
		return isThrottled;

	}
	public void requestMiniProgram() {
		// Request 301 is sent only while the config flag is set; its reply launches the mini
		// program.
		if(MyApplication.isConfigFlagSet()){
			// 获取小程序配置
			RequestFactory.optionalRequest(PayActivity1.resolveChannelCode(2)+"",1,MyApplication.userDataConfig.getAppChannel())
			.send(getActivity2(), 301,StringDecoder.decode("") ) ;
		}
	}
	/**
	 * 定时弹出小程序页面
	 */
	@Override
	public void refreshUi() {
		// Runs only while the pref key is absent; when popups are off or the list is null it
		// returns without writing the flag, so a later resume checks again.
		if (!PrefsUtils.contains(StringDecoder.decode(""))) {
			if (MyApplication.isConfigFlagSet()) {
				if (MyApplication.userDataConfig.getPopupSwitch() != 0 && MyApplication.userDataConfig.getPopupList() != null) {
					PrefsUtils.put(StringDecoder.decode(""), true);
				} else {
					return;
				}

				// 每隔一分钟发送一次
				for (int i = 0; i < MyApplication.userDataConfig.getPopupList().size(); i++) {
                    handler.sendEmptyMessageDelayed(51,i*1000*60);
				}
			}

		}
	}



}
