/*
 * Screen for answering a date invitation with either typed text or a recorded voice clip,
 * optionally with a gift picked from a horizontal list. The gift list is requested in onCreate and
 * handled under code 456 in onResult. The gift adapter reports picks back through the handler
 * (what 12), which sets selectedGoods, the balance line and needsCharge. Pressing reply either
 * proceeds or, when needsCharge is set, first shows a confirm dialog. Depending on the toggle
 * image's tag, the recorded file is uploaded first (code 455) and the returned URL stored in
 * voiceUrl; sendReply then posts the reply (code 444), whose success branch saves state, sends a
 * chat message and finishes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventShortcuts;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Two permission names that are always checked and requested as a pair before recording; both
	 * must be granted for startRecording to run.
	 */
	private static final String[] recordPermissions = {
		StringDecoder.decode(""),
		StringDecoder.decode("")
	};

	private TextView balanceCoinText;
	private RelativeLayout balanceRemindLayout;
	private TextView replyRemindText;
	private TextView additionalGiftPromptText;
	private LinearLayout giftListLayout;
	private LinearLayout additionalGiftTipLayout;
	private LinearLayout additionalGiftLayout;
	private HorizontalListView giftListView;
	private TextView timeText;
	private TextView themeText;
	private RelativeLayout messageLayout;
	private LinearLayout backLayout;
	private EditText messageEdit;
	private Button replyButton;
	private Button recordButton;
	private Button playButton;
	private RelativeLayout playLayout;
	private ImageView modeToggleImage;
	private ImageView additionalGiftTipImage;
	private ImageView twinkleImage;
	private TextView goChargeText;
	/**
	 * Built anew by each showPromptDialog call; its cancel and confirm buttons are routed to this
	 * activity's onClick.
	 */
	private ConfirmDialog promptDialog;
	private AnimationDrawable speakAnimation;
	/**
	 * Gift chosen through the handler's case 12; null means no gift, and sendReply then sends a
	 * gift id of 0.
	 */
	private Goods selectedGoods;
	private ArrayList<Goods> giftList;
	/**
	 * Set by refreshBalance and cleared when the gift is deselected; decides whether the reply
	 * button sends directly or shows the confirm dialog first.
	 */
	private boolean needsCharge;
	/**
	 * Reset and set in the 444 success branch before the chat message is sent, then read by the
	 * handler's case 1.
	 */
	private boolean hasAdditionalGift;
	/**
	 * Taken from the 456 response; the prompt text opens it only when it is non-empty.
	 */
	private String giftBenefitsUrl;
	private String themeName;
	private String chargeTag;
	/**
	 * Re-read from preferences on every resume; used as the reply target and as the suffix of
	 * preference keys in the 444 branch.
	 */
	private Long replyId;
	private ReplyData replyData;

	/**
	 * Empty until an upload in the 455 branch succeeds; sendReply treats an empty value as no
	 * audio.
	 */
	public String voiceUrl = "";
	private String voiceName ="";
	public int type = 0;
	public boolean enabled = true;

	private String defaultTheme;
	private long peerId;
	private long sessionId;
	private long dateId;

	/**
	 * Set by startRecording; the play button and the upload in uploadAndReply both read it.
	 */
	public String recordFilePath = null;
	private MediaRecorder recorder = null;
	private MediaPlayer player = null;
	private boolean isRecording = false;
	Date recordStartDate, recordStopDate;
	long recordStartMillis, recordStopMillis;
	/**
	 * Whole seconds between start and stop, truncated by integer division.
	 */
	int  recordSeconds;// record seconds

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);

		// dateId must be read before loadDateInfo, because the gift-list request is built from it.
		dateId = PrefsUtils.getLong(StringDecoder.decode(""));
		// The gift list is requested only when gifts are not hidden.
		if(!MyApplication.isGiftHidden()) loadDateInfo();

		initViews();
	}

	/**
	 * Chooses one of two branches through isFree. Each branch writes a formatted balance line,
	 * then shows the charge link when the price check passes, sets a tag on it and sets
	 * needsCharge. For example, if exceedsMinimum returns true for the gift's price, the link
	 * appears and the next reply press goes through the confirm dialog.
	 */
	protected void refreshBalance(Goods currentGoods) {
		if (isFree(currentGoods)) {
			balanceCoinText.setText(CommonUtils.formatString(getActivity2(), new String[]{ CommonUtils.formatNumber(MyApplication.currentUser.getLongitude()) }, R.string.free_reply_date_balance_remind) + StringDecoder.decode(""));
			if(CommonUtils.exceedsMaximum(currentGoods.getSecondaryPrice())){
				goChargeText.setVisibility(View.VISIBLE);
				// The tag written here is read back in onClick to choose which recharge path to
				// open.
				goChargeText.setTag(StringDecoder.decode(""));
				needsCharge = true;
			}else{
				goChargeText.setVisibility(View.GONE);
				needsCharge = false;
			}

		} else {
			balanceCoinText.setText(CommonUtils.formatString(getActivity2(), new String[]{ CommonUtils.formatNumber(MyApplication.currentUser.getLatitude()) }, R.string.free_reply_date_balance_remind)  + StringDecoder.decode(""));
			if(CommonUtils.exceedsMinimum(currentGoods.getPrice())){
				goChargeText.setVisibility(View.VISIBLE);
				goChargeText.setTag(StringDecoder.decode(""));
				needsCharge = true;
			}else{
				goChargeText.setVisibility(View.GONE);
				needsCharge = false;
			}
		}

	}

	/**
	 * Reads the price from selectedGoods, so it needs a non-null selection; both callers pass
	 * selectedGoods itself, and a price of exactly 0 takes the free branch.
	 */
	private boolean isFree(Goods currentGoods) {
		return selectedGoods.getPrice() == 0;
	}

	private void loadDateInfo() {
		  // The loading dialog opened here is dismissed in the 456 branch of onResult.
		  showLoadingDialog(StringDecoder.decode(""));
		  RequestFactory.flagRequest(dateId).execute(getActivity2(), 456, StringDecoder.decode(""));
	}

	@Override
	protected void onResume() {
		// Ids and theme are re-read on each resume, and the balance is refreshed below, so values
		// changed while another screen was open are picked up.
		replyId = PrefsUtils.getLong(StringDecoder.decode(""));
		sessionId = PrefsUtils.getLong(StringDecoder.decode(""));
		themeName = PrefsUtils.getString(StringDecoder.decode(""));
		peerId =  PrefsUtils.getLong(StringDecoder.decode(""));
		themeText.setText(themeName);
		if (selectedGoods != null) refreshBalance(selectedGoods);
		super.onResume();
	}

	void initViews() {
		goChargeText = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinText = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindText = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptText = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImage = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// The gift strip's height is one third of the device width.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.width / 3;
		timeText = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeText = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);
		messageEdit = (EditText) findViewById(R.id.date_replydate_message_et);
		messageLayout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
		modeToggleImage = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// This starting tag decides which switchMessageMode branch the first tap on the toggle
		// runs.
		modeToggleImage.setTag(StringDecoder.decode(""));
		modeToggleImage.setOnClickListener(this);
		replyButton = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.date_replydate_record_btn);
		// A touch listener rather than a click listener, because recording lasts only while the
		// finger is held down.
		recordButton.setOnTouchListener(recordTouchListener);
		playButton = (Button) findViewById(R.id.date_replydate_play_btn);
		playButton.setOnClickListener(this);
		additionalGiftTipLayout.setOnClickListener(this);
		goChargeText.setOnClickListener(this);
		additionalGiftPromptText.setOnClickListener(this);
		themeText.setText(defaultTheme);
		twinkleImage = (ImageView) findViewById(R.id.date_replydate_twinkle_img );
		speakAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.content_chat_speak_animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_replydate_message1_right_img:
			// Passes the current tag; switchMessageMode changes the layout and writes the next
			// tag.
			switchMessageMode(modeToggleImage.getTag());
			break;
		case R.id.setting_replydate_back_ly:
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			// The keyboard is hidden only when a view has focus, since that view's window token is
			// needed.
			if (imm.isActive() && getActivity2().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity2().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.date_replydate_play_btn:
			if (recordFilePath != null) playVoice(recordFilePath);
			break;
		case R.id.date_replydate_additional_gift_tine_ll:
			// The gift list, its prompt and the reply reminder are shown or hidden together; the
			// tracking event fires only on opening.
			if (giftListLayout.getVisibility() == View.VISIBLE) {
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptText.setVisibility(View.GONE);
				replyRemindText.setVisibility(View.GONE);
			} else {
				ActionLogger.trackTabEvents();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptText.setVisibility(View.VISIBLE);
				replyRemindText.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.date_replydate_additional_gift_promt_tx:
			if (!TextUtils.isEmpty(giftBenefitsUrl)) {
				openActivityWithExtra(GiftbenefitsActivity.class, StringDecoder.decode(""), giftBenefitsUrl);
			}
			break;
		case R.id.date_replydate_gocharge_tx:
			// The tag set by refreshBalance picks between two recharge launches; the second also
			// logs a badge event.
			chargeTag = (String) goChargeText.getTag();
			if (TextUtils.equals(chargeTag, StringDecoder.decode(""))) {
				openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
						FreeReplyDateActivity.class);
			} else if(TextUtils.equals(chargeTag, StringDecoder.decode(""))) {
				ActionLogger.trackBadgeEvents();
				openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
						FreeReplyDateActivity.class);

			}
			break;
		case R.id.date_replydate_reply_btn:
			InputMethodManager mm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			if (mm.isActive()){
				mm.hideSoftInputFromWindow(messageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// When a charge is needed, the user confirms in the dialog before sending.
			if(!needsCharge){
				uploadAndReply();
			}else{
				showPromptDialog();
			}
			break;
		case R.id.jm_main_prompt_cancle_btn:
			if(promptDialog!=null&&promptDialog.isShowing())
				promptDialog.dismiss();
			break;
		case R.id.jm_main_prompt_confirm_btn:
			// Confirming drops the gift, so the reply goes out with gift id 0; the dialog itself
			// is dismissed in the 444 success branch.
			selectedGoods =null;
			uploadAndReply();
			break;
		}

	}

	private void uploadAndReply() {
		// The progress shown here is dismissed in the 444 branch or when the 455 upload fails.
		showProgress(StringDecoder.decode(""), StringDecoder.decode(""));
		if(TextUtils.equals((String)modeToggleImage.getTag(), StringDecoder.decode(""))  ){
			// Uploads the file at recordFilePath; voiceUrl is filled in from the response before
			// sendReply runs.
			RequestFactory.avatarUploadRequest(new File(recordFilePath)).execute(getActivity2(), 455, StringDecoder.decode(""));
		}else{
			sendReply();
		}
	}

	private void showPromptDialog() {
		promptDialog = new ConfirmDialog(getActivity2(), R.style.Dialog);
		promptDialog.confirmBtn.setText(StringDecoder.decode(""));
		promptDialog.messageText.setText(StringDecoder.decode(""));
		promptDialog.confirmBtn.setTextColor(getResources().getColor(R.color.subject_color));
		promptDialog.cancelBtn.setOnClickListener(this);
		promptDialog.confirmBtn.setOnClickListener(this);
		promptDialog.show();
	}

	/**
	 * Text is sent only while the edit box is visible. Audio and duration come from voiceUrl and
	 * recordSeconds, but both become null when voiceUrl is empty. For example, voiceUrl "" with
	 * recordSeconds 12 sends no audio and no duration. The gift id is 0 when no gift is selected.
	 */
	public void sendReply() {
		String text= null;
		String audio = null;
		String duration = null;
		if(messageEdit.getVisibility() == View.VISIBLE)  {
			text=messageEdit.getText().toString();
		}
		audio = voiceUrl;
		duration = String.valueOf(recordSeconds);		
		if(voiceUrl.equals("") || voiceUrl == null){
			audio = null;
			duration =null;
		}
		int replyType = 0;
		long gid =0;
		if(selectedGoods !=null){
			gid = selectedGoods.getId();
		}
		RequestFactory.searchRequest(replyId, text, audio, duration, gid , replyType).execute(getActivity2(), 444, StringDecoder.decode(""));
	}

	/**
	 * The tag chooses one of four layouts; each branch sets the visibility of the edit box, the
	 * record button or the playback row, then writes the next tag and icon. A tag that matches no
	 * branch changes nothing.
	 */
	protected void switchMessageMode(Object type) {
		String typeString = (String) type;
		if(TextUtils.equals(typeString, StringDecoder.decode(""))){
			messageEdit.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			modeToggleImage.setTag(StringDecoder.decode(""));
			modeToggleImage.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			// Hides the keyboard, since the edit box is being hidden.
			imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		} else if(TextUtils.equals(typeString, StringDecoder.decode(""))){
			messageEdit.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			modeToggleImage.setTag(StringDecoder.decode(""));
			modeToggleImage.setBackgroundResource(R.drawable.x_yh_btn_leave_message_voice);
		} else if(TextUtils.equals(typeString, StringDecoder.decode(""))){
			messageEdit.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			modeToggleImage.setTag(StringDecoder.decode(""));
			modeToggleImage.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
		} else if (TextUtils.equals(typeString, StringDecoder.decode(""))) {
			messageEdit.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			// Only this branch shows the playback row for a finished clip.
			playLayout.setVisibility(View.VISIBLE);
			modeToggleImage.setTag(StringDecoder.decode(""));
			modeToggleImage.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
		}

	}

	@Override
	public void onResult(ApiResponse response, int requestCode) {
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 444:
			dismissProgress();
			// Each case treats a status value of 0 in the response JSON as success.
			if(json.optInt(StringDecoder.decode(""))==0){
				showToast2(StringDecoder.decode(""));
				// The ReplyData built here is either passed to the detail screen or returned to
				// the caller, depending on the preference check below.
				replyData =new ReplyData(); 
				List<User> users = JsonBeanParser.parseUsers(json);
				replyData.setUsers(users);
				ReplyMessage message = new ReplyMessage();	//回复消息					
				message.setText(json.optString(StringDecoder.decode("")));
				Goods goods;
				if(message.getGoods() == null){
					goods = new Goods();
				}else{
					goods = message.getGoods();
				}
				goods.setId(json.optLong(StringDecoder.decode("")));
				message.setGoods(goods);
				replyData.setMessage(message);
				if(!MyApplication.isVip()){
					// Only non-VIP users have the daily counter raised by one for each successful
					// reply.
					MyApplication.userDataConfig.setDailyCount(MyApplication.userDataConfig.getDailyCount()+1);
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") +  MyApplication.userDataConfig.getDailyCount());
				}
				if(promptDialog!=null&&promptDialog.isShowing()) promptDialog.dismiss();
				MyApplication.updateLocation(json.optDouble(StringDecoder.decode("")),json.optDouble(StringDecoder.decode("")));

				// A preference keyed by replyId chooses the outcome. If it matches, its parsed
				// value is tracked, it is cleared so later replies skip this path, and the detail
				// screen is opened. Otherwise 0 is tracked and replyData is returned to the caller
				// with RESULT_OK.
				if(TextUtils.equals(PrefsUtils.getString(StringDecoder.decode("") + replyId),  StringDecoder.decode(""))){
					ActionLogger.trackStatusCountEvent(Integer.parseInt(PrefsUtils.getString(StringDecoder.decode("")+ replyId)));
					PrefsUtils.putString(StringDecoder.decode("") + replyId, null);
					openActivityFlaggedWithExtra(DetailTestActivitiy.class, StringDecoder.decode(""), replyData);
				}else{
					ActionLogger.trackStatusCountEvent(0);
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putSerializable(StringDecoder.decode(""), replyData);
					i.putExtras(b);
					this.setResult(Activity.RESULT_OK,i);
				}

				// Must be settled before sendTextMessage, because the handler's case 1 reads it; a
				// nonzero goods id from the response counts as an attached gift.
				hasAdditionalGift = false;
				ChatMessageHelper.saveConversationFlags(sessionId + "" , null, true, false,  replyId + "");
				if(goods != null && goods.getId()!= 0){
					ActionLogger.trackCardEvents();
					hasAdditionalGift=true;
				}
				// Theme text is sent in the chat message only when a gift is attached.
				String themeTextToSend = hasAdditionalGift? StringDecoder.decode("") + themeName + StringDecoder.decode(""): StringDecoder.decode("");
				String jsonString = JsonBuilder.buildRequestWithOptionalId(StringDecoder.decode(""),replyId,
						Long.parseLong(json.optString(StringDecoder.decode(""))), MyApplication.currentUser.getUserId(),
						StringDecoder.decode(""));
				// Passes the handler and the value 1, which matches the handler's case 1.
				ChatMessageHelper.sendTextMessage(themeTextToSend, sessionId+"", jsonString , handler, 1);
				ChatMessageHelper.setConversationDefault(sessionId + "", 1);
				ChatMessageHelper.playNotification(sessionId + "");
				EventShortcuts.logEvent46();
				finish();
			}else{
				showToast2(response.getMessage(StringDecoder.decode("")));
			}
			break;
		case 455:
			// On success the upload result is stored and sendReply runs while the progress is
			// still shown; on failure the progress is dismissed here.
			if(response.getJson().optInt(StringDecoder.decode(""))==0){				
				voiceUrl = response.getJson().optString(StringDecoder.decode(""));
				voiceName =  response.getJson().optString(StringDecoder.decode(""));
				sendReply();
			}else{
				dismissProgress();
				showToast2(response.getMessage(StringDecoder.decode("")));
			}
			break;
		case 456: // one time
			dismissProgress();
			if(response.getJson().optInt(StringDecoder.decode(""))==0){
				giftList = JsonBeanParser.parseGoodsList(response.getJson());	
				// A null or empty list hides the gift section; otherwise the section is shown
				// unless gifts are hidden.
				if(giftList!= null&& giftList.size() > 0){
					showGiftList(giftList);
					additionalGiftLayout.setVisibility((MyApplication.isGiftHidden())? View.GONE:View.VISIBLE);
				}else{
					additionalGiftLayout.setVisibility(View.GONE);
				}
				giftBenefitsUrl = response.getJson().optString(StringDecoder.decode(""));
			}else{
				showToast2(response.getMessage(StringDecoder.decode("")));
			}

			break;
		}
	}
	private void showGiftList(ArrayList<Goods> giftList){
		final AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(getActivity2(), handler, giftList);
		giftListView.setAdapter(adapter);
	}

	/**
	 * Case 1 saves conversation state when a gift was attached. Case 12 comes from the gift
	 * adapter, which is given this handler: obj carries the Goods and arg1 decides, so arg1 of 0
	 * or more selects and refreshes the balance, while a negative arg1 such as -1 clears the
	 * selection and needsCharge.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(hasAdditionalGift) {
					ChatMessageHelper.saveConversationState(sessionId + "", null,null,null,null,peerId + "",null,null,null);
				}
				break;
			case 12:
				selectedGoods= (Goods) msg.obj;
				if(msg.arg1 >=0){
					balanceRemindLayout.setVisibility(View.VISIBLE);
					refreshBalance(selectedGoods);
				}else{
					balanceRemindLayout.setVisibility(View.GONE);
					selectedGoods=null;
					needsCharge = false;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Does nothing while a recorder exists, which is why callers set recorder to null first.
	 * Records AMR narrowband to a fixed path, creating parent folders and deleting any earlier
	 * file; isRecording becomes true only if prepare and start succeed.
	 */
	public void startRecording() {

		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recordFilePath = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
			File file = new File(recordFilePath);
			file.getParentFile().mkdirs();
			if(file.exists()) file.delete();
			recorder.setOutputFile(recordFilePath);
			try {
				recorder.prepare();
				recorder.start();
				isRecording = true;
			} catch (Exception e) {		
				e.printStackTrace();
				showToast2(StringDecoder.decode(""));
			}
		}
	}


	/**
	 * Stop and release sit in separate try blocks, so a failing stop still lets release run;
	 * recorder is then nulled so the next startRecording builds a new one.
	 */
	private void stopRecording() {
		isRecording = false;
		try{
			recorder.stop();
		}catch(Exception e){
		}
		try{
			recorder.release();
		}catch(Exception e){
		}

		recorder = null;
	}

	/**
	 * The button's visible rectangle is captured on press and used on moves to detect the finger
	 * sliding off. Returning false leaves the event unconsumed.
	 */
	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		private Rect visibleRect = new Rect();
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch(action){
			case MotionEvent.ACTION_DOWN:
				v.getLocalVisibleRect(visibleRect);
				// A recorder still running from an earlier press is stopped and released before a
				// new one starts.
				if(isRecording){
					try{
						recorder.stop();
					}catch(Exception e){
					}
					try{
						recorder.release();
					}catch(Exception e){
					}
				}
				// If the first permission is missing, the second is not checked, and recording
				// then starts from onRequestPermissionsResult instead of here.
				if(checkPermission(recordPermissions[0], 7) && checkPermission(recordPermissions[1], 7)){
					recorder = null;//need to re-init it
					recordStartDate = new Date();
					recordStartMillis = recordStartDate.getTime();
					startRecording();
				}
				break;
			case MotionEvent.ACTION_UP:
				if(isRecording) finishRecording();
				break;
			case MotionEvent.ACTION_MOVE:
				if(isRecording){
					// finger left the record button: cancel recording
					if( x> visibleRect.right || x < visibleRect.left||
							y < visibleRect.top || y > visibleRect.bottom)
					{
						stopRecording();
						showToast2(StringDecoder.decode(""));
					}
					// The time limit is checked only while move events arrive.
					checkRecordTimeout();
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Clips shorter than 1000 ms are rejected with a toast. Longer ones store whole seconds, for
	 * example 2500 ms gives 2, apply the new mode tag and show the length.
	 */
	private void finishRecording(){
		stopRecording();
		recordStopDate = new Date();
		recordStopMillis = recordStopDate.getTime();
		if(recordStopMillis - recordStartMillis < 1000){
			showToast2(StringDecoder.decode(""));
		}else{
			recordSeconds = (int) ((recordStopMillis - recordStartMillis) / 1000);
			modeToggleImage.setTag(StringDecoder.decode(""));
			switchMessageMode(modeToggleImage.getTag());
			twinkleImage.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeText.setText(String.valueOf(recordSeconds) + StringDecoder.decode(""));
		}
	}



	/**
	 * Caps a recording at 40000 ms; for example 40350 ms stops it with recordSeconds 40. Unlike
	 * finishRecording, it has no short-clip check.
	 */
	private void checkRecordTimeout(){
		recordStopDate = new Date();
		recordStopMillis = recordStopDate.getTime();
		if(recordStopMillis - recordStartMillis >= 40000){
			stopRecording();
			recordSeconds = (int) ((recordStopMillis - recordStartMillis) / 1000);
			modeToggleImage.setTag(StringDecoder.decode(""));
			switchMessageMode(modeToggleImage.getTag());
			timeText.setText(String.valueOf(recordSeconds) + StringDecoder.decode(""));
		}
	}


	/**
	 * Releases any earlier player and builds a new one for each play; the speaking animation runs
	 * until the completion listener stops it and resets the icon.
	 */
	private void playVoice(String recordFilePath) {
		if (recordFilePath == null) return;
		try {
			if(player != null){
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(recordFilePath);
			player.prepare();
			player.start();
			//play twinkle animation
			twinkleImage.setBackgroundDrawable(speakAnimation);
			//开始播放
			speakAnimation.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					//停止播放
					speakAnimation.stop();
					twinkleImage.setBackgroundResource(R.drawable.content_chat_speak_1);
				}
			});
		} catch (Exception e) {
			player.release();
			e.printStackTrace();
		}
	}

	/**
	 * Nulling player keeps playVoice and a second release from touching a released instance.
	 */
	private void releasePlayer() {
		if(player != null){
			player.release();
			player= null;
		}
	}


	/**
	 * Playback is released when the screen leaves the foreground, so audio does not continue
	 * behind other screens.
	 */
	@Override
	protected void onPause() {
		try{
			releasePlayer();
		}catch(Exception e){
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try{
			releasePlayer();
		}catch(Exception e){
		}
		super.onDestroy();
	}

	/**
	 * Center and enter key events are consumed here and never reach the views.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Logs the check and returns false while a request is pending. On a denial it requests the
	 * whole recordPermissions array, not only the one permission passed in.
	 */
	public boolean checkPermission(String permission, int requestCode) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + permission +" " + requestCode);
		boolean permissionGranted = true;
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionGranted = false;
			requestPermissions(recordPermissions, requestCode);
		}
		return permissionGranted;
	}
	/**
	 * The request code is ignored. An empty result array counts as not granted, and the loop stops
	 * at the first denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// ensure all permissions grantted (none when the request was cancelled)
		boolean allGranted = grantResults.length > 0;
		for (int result : grantResults) {
			allGranted = (result == PackageManager.PERMISSION_GRANTED);
			if(!allGranted) break;
		}
		// Recording starts here because the touch-down path skipped it while permission was
		// missing.
		if(allGranted){
			//do start here
			recorder = null;//need to re-init it
			recordStartDate = new Date();
			recordStartMillis = recordStartDate.getTime();
			startRecording();
		}else{
			showToast2(StringDecoder.decode(""));
		}
	}

}
