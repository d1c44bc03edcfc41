/*
 * Shows one date appointment in full and lets the viewer comment on it, reply to it, send gifts
 * and forward it. onCreate builds the list header and finds the views. Unless a stored status
 * string matches a fixed value, it then requests the detail for the date id kept in preferences.
 * Each server reply comes back through onResult, keyed by the request code passed with it, and the
 * 222 reply fills appointmentMessage, which most later methods read without a null check. The
 * in-class handler carries messages from the comment and gift adapters, the video downloader and
 * the chat helper. The bottom bar's buttons are rebuilt by updateBottomButtons after each
 * reply-state change, and finish reports those changes to the caller through resultCode.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.date.view.WheelPickerDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PictureViewerDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.DownloadLoader;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.image.ImageLoader;
import frame.upload.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Date detail screen. The activity itself listens to the gift dialog buttons and the chat row
 * (desireOkLl), while every other clickable view uses the clickListener field, so a new button
 * must be routed to the matching switch.
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener {
	private RelativeLayout defaultRl;
	private RelativeLayout videoUpRl;
	private RelativeLayout videoBelowRl;
	private DetailListView listView;
	private ImageView videoBgImg;
	private Button videoDownBtn;
	private Button videoPlayBtn;
	private Button sendBtn;
	private EditText commentEt;
	private ImageView headImg;
	private View videoView2;

	private TopBarView headerHelper;
	private TextureVideoView videoView;
	private View headerView;
	private DetailButtomScrollView buttomScrollView;
	private ImageView onlineImg;
	private ImageView vipImg;
	private ImageView sexImg;
	private ImageView paobaImg;
	private LinearLayout byCarLl;
	private LinearLayout dateDescriptionLl;
	private LinearLayout replyerImgLl;
	private LinearLayout mapLl;
	private LinearLayout hotCommentLl;
	private LinearLayoutForListView hotCommentListView;
	private CommentAdapter hotAdapter;
	private CommentListAdapter commentAdapter;
	private RelativeLayout sketchBgRl;
	private LinearLayout switchLl;
	private RelativeLayout coverLayout;
	private RelativeLayout wholeRl;
	private RelativeLayout bottomRl;

	private LinearLayout replyMsgLl;
	private LinearLayout msgLl;
	private LinearLayout desireOkLl;
	private LinearLayout cancelGiveLl;
	private LinearLayout yuetaBtn;
	private LinearLayout commentTextLl;

	private TextView auditTx;
	private DateListDialog customDialog;
	private GiftsDialog giftDialog;
	private WheelPickerDialog dateDialog;

	private RatingBar creditRb;
	private RatingBar lowCreditRb;

	private DownloadLoader videoDownloader;

	private TextView mapTx;
	private TextView nameTx;
	private TextView distanceTx;
	private TextView cityTx;
	private TextView ageTx;
	private TextView temperamentTx;
	private TextView publishDateTx;
	private TextView browseNumTx;
	private TextView dateTimeTx;
	private TextView addressTx;
	private TextView themeTx;
	private TextView paobaTx;
	private TextView consumptionTx;
	private TextView dateDescriptionTx;
	private TextView replyNumTx;
	private TextView dateNewTx;
	private TextView dateTypeTx;
	private TextView commentsNumTx;
	private TextView videoTx;
	private TextView checkAllTx;
	private TextView commentPromptTx;
	private ImageView addressImg;
	private View bigDividerOneView;

	private Button cancelHasgiftBtn;
	private Button cancelNogiftBtn;
	private Button addGiftBtn;

	private SimpleDraweeView replyerFirstImg;
	private SimpleDraweeView replyerSecondImg;
	private SimpleDraweeView replyerThirdImg;
	private SimpleDraweeView replyerFourthImg;
	private SimpleDraweeView replyerFifthImg;
	private SimpleDraweeView replyerSixthImg;

	private ProgressBar videoProgress;

	private ImageView mapImg;
	private ImageView dateTimeImg;

	private AppointmentMessage appointmentMessage;

	private User forwardUser;
	private User initialUser;
	private Goods selectedGoods;
	/**
	 * Comment whose praise changed, taken from handler message 100; refreshHotComments writes it
	 * back into whichever of the two lists did not originate the praise.
	 */
	private Comments selectedComment;
	private String replyName;
	private String commentContent;
	/**
	 * Id of the user a comment reply is addressed to, set by scrollToComment or
	 * scheduleForwardUser and sent with the 666 request; compared against the current user id to
	 * block replying to oneself.
	 */
	private long replyUserId;
	private Long replyId;
	/**
	 * Index of the praised comment in the list it came from, set by message 100 and unboxed by
	 * updateCommentPraise, so a 999 reply must follow a message 100.
	 */
	private Integer replyPosition;
	/**
	 * Local comment total shown in commentsNumTx; seeded from the detail reply and incremented by
	 * one for each successful 333 or 666 post, without re-reading the server count.
	 */
	private int commentCount;
	private int scrollThreshold;

	private String cachedValue;

	private List<User> users;
	private List<User> likeUsers;
	private List<SimpleDraweeView> replyerImgs;
	private List<Comments> commentList;
	private List<Comments> hotComments;
	private String actionType;

	private LoadMoreListener loadMoreListener=new LoadMoreListener();

	/**
	 * Set by checkDateStatus; true means the stored status matched and no detail request was sent.
	 */
	private boolean isFromList=false;
	private boolean isFreeReply=false;
	private boolean giftNeedPay;
	/**
	 * Starts true, so the first global layout pass with no keyboard open resets the comment box
	 * and clears it. hideKeyboard checks it because toggleSoftInput would open a keyboard that is
	 * already closed.
	 */
	private boolean keyboardShown=true;

	private String giftPayType;
	private String[] defaultLabels={StringDecoder.decode(""),StringDecoder.decode("")};
	private String videoUrl ="";
	private String optionOneText;
	private String optionTwoText;

	/**
	 * Formats the day entries of the date picker and the date a week ahead in sendDateOption; the
	 * pattern strings are set once here.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat(StringDecoder.decode(""));
	private SimpleDateFormat monthDayFormat=new SimpleDateFormat(StringDecoder.decode(""));
	private SimpleDateFormat timeOnlyFormat=new SimpleDateFormat(StringDecoder.decode(""));
	/**
	 * 0 leaves the caller's result untouched, 1 marks a reply made here (request 100) and -1 a
	 * reply cancelled here (113); finish maps them to RESULT_OK and 507.
	 */
	private int resultCode = 0;

	private String[] dateTitles;
	private String[] dateValues;
	private List<String> dateList;
	private List<String> dateValueList;

	private int praiseCount;
	private int praiseType;
	/**
	 * Dispatches messages from adapters, the downloader, the chat helper and this class by
	 * msg.what; every case runs on the thread that created the activity.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// An AdditionalGiftsAdapter row was picked; its Goods arrives in msg.obj and the
			// dialog's price, balance and button text are recomputed from it.
			case 12: // 更新礼物Dialog
				selectedGoods=(Goods)msg.obj;
				updateGiftDialog();
				break;
			case 112:
				playVideo(videoUrl);
				break;
			// Download progress text from DownloadLoader; the label hides itself when the text
			// equals a fixed finishing string.
			case 124: // 下载进度
				videoTx.setText(String.valueOf(msg.obj));
				if(String.valueOf(msg.obj).equals(StringDecoder.decode("")))
					videoTx.setVisibility(View.GONE);

				break;
			// arg1 is the tapped comment's index in commentList and arg2 a pixel margin; one is
			// added here because scrollToComment subtracts one again to index commentList.
			case 125: // 定位到评论
				int pos=msg.arg1;

				scrollToComment(pos+1,msg.arg2);

				break;


			// The forward sent from onActivityResult (request 101) succeeded. The forwarded user's
			// conversation gets default flags so it shows up in the chat list.
			case 1:
				showToast2(StringDecoder.decode(""));
				ActionLogger.logForwardSent();
				if(forwardUser!=null)
				{
					ChatMessageHelper.saveConversationFlags(forwardUser.getId()+"",null,false,false,null);
					ChatMessageHelper.setConversationDefault(forwardUser.getId()+"", 1);
				}

				break;
			// Reply from the gift notification sent after a 203 success.
			case 2:
				showToast2(StringDecoder.decode(""));
				break;

			// A praise changed in one of the comment adapters. Position, new count, comment, list
			// origin (actionType) and praise type are stored in fields, which refreshHotComments
			// later reads when the 999 reply arrives.
			case 100:
				replyPosition = msg.arg1;
				praiseCount = msg.arg2;
				selectedComment=(Comments)msg.obj;
				actionType=msg.getData().getString(StringDecoder.decode(""));
				praiseType=msg.getData().getInt(StringDecoder.decode(""));


				final long commentId=selectedComment.getId();

				// The praise request is delayed 1.5 s. Only the id captured here is sent, so a
				// newer message 100 overwrites the fields before this request's reply is handled.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));

						RequestFactory.idRequest(commentId).send(getActivity2(),999);
					}
				},1500);


				break;

			}
		}
	};

	/**
	 * Maps a category id to the text colour of its label in bindDateHeader; filled in onCreate and
	 * read with get(), so an id missing from it gives null.
	 */
	private HashMap<Integer,Integer> colorMap;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static value, so it applies to every DetailButtomScrollView that reads it afterwards,
		// including the one inflated by setContentView below.
		DetailButtomScrollView.marginDp = 36;
		setContentView(R.layout.yh_activity_detail);
		// Optional user passed by the caller; when present, scheduleForwardUser opens the reply
		// box addressed to that user once the detail is shown.
		initialUser=(User) getIntent().getSerializableExtra(StringDecoder.decode(""));		
		initTopBar();
		listView=(DetailListView) findViewById(R.id.listview);		
		addListHeader();			
		findViews();
		bindListView();		
		// The stored status string decides whether the detail is requested at all.
		checkDateStatus(PrefsUtils.getString(StringDecoder.decode("")));
		// Filled here, after the request is sent; bindDateHeader reads it only once the 222 reply
		// is being handled in onResult.
		initColorMap();
		EventShortcuts.logDetailOpen();
	}

	/**
	 * Category id to colour resource. The ids run 0 to 17 without 12, and getColor in
	 * bindDateHeader fails for any id not listed.
	 */
	private void initColorMap(){
		colorMap=new HashMap<>();
		colorMap.put(0, R.color.date_type_custom);
		colorMap.put(1, R.color.date_type_dining);
		colorMap.put(2, R.color.date_type_movice);
		colorMap.put(3, R.color.date_type_ktv);
		colorMap.put(4, R.color.date_type_sport);
		colorMap.put(5, R.color.date_type_game);
		colorMap.put(6, R.color.date_type_bar);
		colorMap.put(7, R.color.date_type_travel);
		colorMap.put(8, R.color.date_type_savor);
		colorMap.put(9, R.color.date_type_show);
		colorMap.put(10, R.color.date_type_study);
		colorMap.put(11, R.color.date_type_skill);
		colorMap.put(13, R.color.date_type_shopping);
		colorMap.put(14, R.color.date_type_play);
		colorMap.put(15,R.color.date_type_holiday);
		colorMap.put(16, R.color.date_type_beauty_health);
		colorMap.put(17,R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * A status equal to the fixed string only sets isFromList; any other value, including an empty
	 * one, triggers loadAppointment.
	 */
	private void checkDateStatus(String status){
		if(status.equals(StringDecoder.decode("")))
			isFromList=true;
		else{
			isFromList=false;
			loadAppointment();
		}
	}

	/**
	 * Reads the date id from preferences. Id 0 hides the whole content area and sends nothing;
	 * otherwise a loading dialog is shown until onResult case 222 dismisses it.
	 */
	private void loadAppointment(){
		long dateId=PrefsUtils.getLong(StringDecoder.decode(""));
		if(dateId==0){
			defaultRl.setVisibility(View.GONE);
			return;
		}
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.mediaRequest(dateId, MyApplication.getLongitude(), MyApplication.getLatitude(), 5,true).execute(getActivity2(),222, StringDecoder.decode(""));
	}

	/**
	 * Loading more is enabled and pull-to-refresh disabled; the scroll listener drives the bottom
	 * menu (see scrollListener).
	 */
	private void bindListView(){
		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.scrollListener=scrollListener;
	}

	/**
	 * The header is added before any adapter, which older ListView versions require.
	 * setAdapter(null) attaches it now, and setupCommentAdapter replaces the null adapter once
	 * comments arrive. The header layout depends on the platform version.
	 */
	private void addListHeader(){		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			headerView=getLayoutInflater().inflate(R.layout.yh_detail_header,null);
		else
			headerView=getLayoutInflater().inflate(R.layout.yh_detail_header2,null);		
		listView.addHeaderView(headerView);		
		listView.setAdapter(null);
	}

	/**
	 * The right "more" icon stays hidden until updateMoreButton runs after the detail loads; the
	 * left area finishes the activity through clickListener.
	 */
	private void initTopBar(){
		headerHelper=new TopBarView(getActivity2(), findViewById(R.id.yh_top));
		headerHelper.leftLl.setVisibility(View.VISIBLE);
		headerHelper.titleTx.setVisibility(View.VISIBLE);
		headerHelper.rightImg.setVisibility(View.GONE);
		headerHelper.leftLl.setOnClickListener(clickListener);
	}

	@Override
	public void onResult(ApiResponse response, int code) {
		switch(code){
			// Reply to sendDateOption (picking a new date time); only a toast is shown and no
			// local field changes.
			case 118:
				dismissProgress();
			if(response.getJson().optInt(StringDecoder.decode(""))==0){
				showToast2(StringDecoder.decode(""));
			}else
				showToast2(response.getString(StringDecoder.decode("")));
			break;
			case 119:
				dismissProgress();
			if(response.getJson().optInt(StringDecoder.decode(""))==0)
				showToast2(StringDecoder.decode(""));
			else
				showToast2(response.getString(StringDecoder.decode("")));

			break;
			// Detail reply. A success parses the appointment, refreshes every section and reveals
			// the content; a failure toasts and closes the screen.
			case 222: // 约会详情
				dismissProgress();
			if(response!=null){
				int status = response.getJson().optInt(StringDecoder.decode(""));
				if (status== 0) {
					appointmentMessage=JsonBeanParser.parseAppointmentDetail(response.getJson());
					// isFreeReply is only set to true here and never cleared within this class.
					if(appointmentMessage.getReplyStatus()==0)
						isFreeReply=true;				
					refreshAll();
					defaultRl.setVisibility(View.VISIBLE);
					listView.scrollListener=scrollListener;
				} else {
					showToast2(response.getString(StringDecoder.decode("")));
					finish();
				}
			}
			break;
			case 777:
			if(response.getJson().optInt(StringDecoder.decode(""))==0)
				showToast2(StringDecoder.decode(""));
			else
				showToast2(response.getString(StringDecoder.decode("")));
			break;
			// Comment reply posted. The new entry is built locally from the returned id and floor
			// and put first; the list is not reloaded.
			case 666: // 回复评论
				if(response.getJson().optInt(StringDecoder.decode(""))==0) {
					showToast2(StringDecoder.decode(""));
					Comments comment=fillReplyComment(new Comments(MyApplication.currentUser, commentContent, replyName, replyUserId, response.getJson().optLong(StringDecoder.decode("")), response.getJson().optInt(StringDecoder.decode(""))));					
					commentList.add(0, comment);					
					commentCount+=1;
					commentsNumTx.setText(commentCount+"");
					commentAdapter.setComments(commentList);
					// Position 1 is the first comment, because position 0 of the list is the
					// header view; the 500 ms delay lets the adapter update lay out first.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(1);
						}
					}, 500);

				}else
					showToast2(response.getString(StringDecoder.decode("")));
				break;
			// Top-level comment posted; the same local insert as case 666, but built by
			// buildComment with no reply target.
			case 333: // 评论
				if(response.getJson().optInt(StringDecoder.decode(""))==0) {
					showToast2(StringDecoder.decode(""));
					Comments comment=buildComment(MyApplication.currentUser, commentContent, response.getJson().optLong(StringDecoder.decode("")),response.getJson().optInt(StringDecoder.decode("")));
					commentList.add(0, comment);					
					commentCount+=1;
					commentsNumTx.setText(commentCount+"");
					commentAdapter.setComments(commentList);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(1);
						}
					}, 500);
				}else
					showToast2(response.getString(StringDecoder.decode("")));
				break;
			// Next comment page. Items are appended in server order, and load more stays enabled
			// only while the page reports hasMore.
			case 444: // 加载更多评论
				if (response.getJson().optInt(StringDecoder.decode(""))== 0) {
					AppointmentMessage tempMessage=JsonBeanParser.parseAppointmentComments(response.getJson());
					List<Comments> newComments=tempMessage.getComments();					
					commentList.addAll(newComments);
					commentAdapter.setComments(commentList);					
					listView.loadComplete();
					if(tempMessage.hasMore()){
						listView.setOnLoadListener(loadMoreListener);
						listView.setCanLoadMore(true);
					}else
						listView.setCanLoadMore(false);
				}else
					showToast2(response.getString(StringDecoder.decode("")));
				break;
			case 555:
				if(response.getJson().optInt(StringDecoder.decode(""))==0)
					showToast2(StringDecoder.decode(""));
				else
					showToast2(response.getString(StringDecoder.decode("")));
				break;
			// Reply to the delayed praise request from handler message 100; on success both
			// comment lists are synced.
			case 999:
				if(response.getJson().optInt(StringDecoder.decode(""))==0) {
					refreshHotComments();
				} else {
					showToast2(response.getString(StringDecoder.decode("")));
				}
				break;
			// Reply cancelled. The reply, reply id and gift id are reset, and the user list is
			// cleaned with a fixed label before the avatars and buttons are redrawn; resultCode -1
			// makes finish return 507.
			case 113: // 取消回复
				dismissProgress();
				if(response.getJson().optInt(StringDecoder.decode(""))==0){
					showToast2(StringDecoder.decode(""));
					resultCode=-1;
					appointmentMessage.setReplyState(0);
					appointmentMessage.setReplyId(0L);
					appointmentMessage.setGiftId(0L);
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+cleanList(appointmentMessage.getReplyInfo().getUsers(),StringDecoder.decode("")).size());
					bindReplyers(cleanList(appointmentMessage.getReplyInfo().getUsers(),StringDecoder.decode("")),0);
					updateBottomButtons(); 
				}else
					showToast2(response.getString(StringDecoder.decode("")));
				break;
			// Gift catalogue for addGift; the dialog opens only when the list is non-empty.
			case 201: // 礼物列表
				dismissProgress();
				if(response.getJson().optInt(StringDecoder.decode(""))==0) {
					ArrayList<Goods> goodsList = JsonBeanParser.parseGoodsList(response.getJson());
					if (goodsList != null && goodsList.size() > 0) {
						showGiftDialog(goodsList);
					}
				}else
					showToast2(response.getString(StringDecoder.decode("")));
				break;
			// Gift sent. Optional fields update the user's guard level and the gift id on the
			// appointment, then a rich chat message with the gift is sent to the sponsor and its
			// reply comes back as handler message 2.
			case 203: // 送礼物
				dismissProgress();
			JSONObject data=response.getJson();
			if(response.getJson().optInt(StringDecoder.decode(""))==0) {
				showToast2(StringDecoder.decode(""));
				int userGuard;
				if(!data.isNull(StringDecoder.decode(""))){
					userGuard=data.optInt(StringDecoder.decode(""));
					MyApplication.currentUser.setGuardLevel(userGuard);
				}
				if(!data.isNull(StringDecoder.decode(""))) {
					data.optLong(StringDecoder.decode(""));					
				}
				if(!data.isNull(StringDecoder.decode(""))) {
					selectedGoods.setId(data.optLong(StringDecoder.decode("")));	
					appointmentMessage.setGiftId(selectedGoods.getId());
				}
				// The response carries coordinates that replace the app-wide location; optDouble
				// gives NaN when a key is missing.
				MyApplication.updateLocation(data.optDouble(StringDecoder.decode("")), data.optDouble(StringDecoder.decode("")));
				if (giftDialog != null) {
					giftDialog.dismiss();
				}
				updateBottomButtons();				
				if (selectedGoods !=null && selectedGoods.getId()!=0) {
					ChatMessageHelper.sendRichContentMessage(getActivity2(), StringDecoder.decode(""),selectedGoods.getName(), selectedGoods.getImage(), appointmentMessage.getSponsor(), buildReplyJson(), false, handler,2);
				}
			}else
				showToast2(response.getString(StringDecoder.decode("")));
			break;
		}
	}

	/**
	 * Payload for the gift chat message: a fixed type entry plus the appointment id and the
	 * current user id, both as strings.
	 */
	private String buildReplyJson(){
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecoder.decode(""), StringDecoder.decode(""));
			json.put(StringDecoder.decode(""), appointmentMessage.getId()+"");
			json.put(StringDecoder.decode(""), MyApplication.getCurrentUserId()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Creates a new dialog for each catalogue reply. Its buttons route to this activity's onClick,
	 * and its adapter reports picks as handler message 12.
	 */
	private void showGiftDialog(ArrayList<Goods> goodsList){
		giftDialog=new GiftsDialog(getActivity2(), R.style.Dialog,goodsList);
		// Clears the selection whenever the dialog closes, so the next dialog starts with no gift
		// chosen.
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				selectedGoods=null;
			}
		});
		giftDialog.cancelButton.setOnClickListener(this);
		giftDialog.giveButton.setOnClickListener(this);
		AdditionalGiftsAdapter giftAdapter=new AdditionalGiftsAdapter(this, handler, goodsList);
		giftDialog.giftList.setAdapter(giftAdapter);
		updateGiftDialog();
		giftDialog.show();
	}

	/**
	 * Refreshes balance text, pay type and button from selectedGoods. With no pick, only the point
	 * balance is shown and giftPayType and giftNeedPay keep their previous values.
	 */
	private void updateGiftDialog(){
		if(selectedGoods!=null){
			// Only the coin price decides the currency (see hasPrice), so a gift priced in both is
			// charged in coins.
			if(hasPrice(selectedGoods.getCoinPrice(), selectedGoods.getPointPrice())){
				giftDialog.balanceText.setText(StringDecoder.decode("")+ CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance())+ StringDecoder.decode(""));
				giftPayType= StringDecoder.decode("");
				// When the price check passes, the recharge hint shows and giftNeedPay becomes
				// false, so the give button opens the recharge screen instead of sending (see
				// onClick).
				if(CommonUtils.exceedsMinimum(selectedGoods.getCoinPrice())){
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftNeedPay=false;
					giftDialog.giveButton.setText(StringDecoder.decode(""));
				}else{
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftNeedPay=true;
					giftDialog.giveButton.setText(StringDecoder.decode(""));
				}
			}else{
				giftDialog.balanceText.setText(StringDecoder.decode("")+ CommonUtils.formatNumber(MyApplication.currentUser.getPointBalance())+StringDecoder.decode(""));
				giftPayType= StringDecoder.decode("");
				if(CommonUtils.exceedsMaximum(selectedGoods.getPointPrice())){
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftNeedPay=false;
					giftDialog.giveButton.setText(StringDecoder.decode(""));
				}else{
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftNeedPay=true;
					giftDialog.giveButton.setText(StringDecoder.decode(""));
				}
			}
		}else
			giftDialog.balanceText.setText(StringDecoder.decode("")+CommonUtils.formatNumber(MyApplication.currentUser.getPointBalance())+ StringDecoder.decode(""));
	}

	/**
	 * Applies the praise stored by message 100 to both comment lists. actionType names the list
	 * the praise came from; the entry at replyPosition there is updated, then the comment with the
	 * same commentNo in the other list is replaced by selectedComment.
	 */
	private void refreshHotComments(){
		if(StringDecoder.decode("").equals(actionType)){
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			// Praise came from the hot list. That list is updated in place and its adapter
			// rebuilt; then the matching entry of the main list is swapped and the adapter
			// notified, and the loop stops at the first match.
			hotAdapter=new CommentAdapter(getActivity2(),DetailTestActivitiy.class, updateCommentPraise(hotComments, praiseCount, praiseType), handler);
			hotCommentListView.setAdapter(hotAdapter);
			int id=selectedComment.getCommentNo();
			for(int i=0;i<commentList.size();i++){
				if(id==commentList.get(i).getCommentNo()){
					commentList.set(i, selectedComment);
					commentAdapter.notifyDataSetChanged();
					return;
				}
			}
		}else if(StringDecoder.decode("").equals(actionType)){
			updateCommentPraise(commentList,praiseCount,praiseType);
			if(hotComments.size()==0)
				return;
			int id=selectedComment.getCommentNo();
			for(int i=0;i<hotComments.size();i++){
				Logger.log(StringDecoder.decode(""), hotComments.get(i).getCommentNo()+"");
				if(id==hotComments.get(i).getCommentNo()){
					Logger.log(StringDecoder.decode(""), hotComments.get(i).getCommentNo()+StringDecoder.decode("")+id);
					hotComments.set(i, selectedComment);
					hotAdapter=new CommentAdapter(getActivity2(),DetailTestActivitiy.class, hotComments, handler);
					hotCommentListView.setAdapter(hotAdapter);
					return;
				}
			}
			Logger.log(StringDecoder.decode(""), id+StringDecoder.decode("")+"");
		}
	}

	/**
	 * Mutates the given list in place at replyPosition and returns the same list; the index must
	 * be valid for that list.
	 */
	private List<Comments> updateCommentPraise(List<Comments> comments,int praiseCount,int praiseType){
		comments.get(replyPosition).setPraiseType(praiseType);
		comments.get(replyPosition).setPraiseCount(praiseCount);
		return comments;
	}

	/**
	 * Finishes a locally built reply. The author becomes a fresh User with only id, name and
	 * avatar, the floor comes from commentNo and the id from serverId, and the reply target comes
	 * from the fields set when the reply box was opened; it also empties the input.
	 */
	private Comments fillReplyComment(Comments comment){
		User user=new User();
		user.setId(comment.getUser().getId());
		user.setName(comment.getUser().getName());
		user.setAvatar(comment.getUser().getAvatar());
		comment.setUser(user);
		comment.setFloor(comment.getCommentNo());
		comment.setId(comment.getServerId());
		comment.setReplyToId(replyUserId);
		comment.setReplyName(replyName);
		comment.setPraiseCount(0);
		comment.setPraiseType(0);
		comment.setTime(StringDecoder.decode(""));
		commentEt.setText("");
		return comment;
	}

	/**
	 * Builds a local top-level comment. A replyToId of -1 marks it top-level, which
	 * scrollToComment checks; praise starts at zero and the time is a fixed string.
	 */
	private Comments buildComment(User fromUser,String text,Long commentId,Integer position){
		Comments comment=new Comments();
		User user=new User();
		user.setId(fromUser.getId());
		user.setName(fromUser.getName());
		user.setAvatar(fromUser.getAvatar());
		comment.setUser(user);// 发送者
		comment.setContent(text);
		comment.setId(commentId);
		comment.setFloor(position);
		comment.setReplyToId(-1L);
		comment.setReplyName("");
		comment.setTime(StringDecoder.decode(""));
		comment.setPraiseCount(0);
		comment.setPraiseType(0);
		return comment;
	}

	/**
	 * Called once per successful detail reply; each step reads appointmentMessage, and the
	 * forwarded-user prompt is scheduled last so it opens after the header and comments are bound.
	 */
	private void refreshAll(){		
		updateMoreButton();
		updateBottomButtons();
		bindDateHeader();
		refreshCommentList();
		refreshVideo();
		scheduleForwardUser();
	}

	/**
	 * When the caller passed a user, after 500 ms that user becomes the reply target. The reply
	 * box opens only if the user is not the viewer, though the target fields are set either way.
	 */
	private void scheduleForwardUser(){
		if(initialUser!=null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyName=initialUser.getName();	
					replyUserId=initialUser.getId();
					if(replyUserId!=MyApplication.getCurrentUserId())
						showReplyHint(initialUser);
				}
			}, 500);
		}
	}

	/**
	 * Opens the bottom menu if closed, puts the target name into the hint, tags the box for a
	 * reply and raises the keyboard; the switch is disabled and the cover shown so a tap outside
	 * closes the box.
	 */
	private void showReplyHint(User user){
		if(!buttomScrollView.isMenuOpen())
			buttomScrollView.openMenu();	
		commentEt.setHint(StringDecoder.decode("")+user.getName()+StringDecoder.decode(""));
		commentEt.setTag(StringDecoder.decode(""));
		commentEt.requestFocus();
		showKeyboard();	
		switchLl.setOnClickListener(null);	
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * The "more" menu is offered only to logged-in users.
	 */
	private void updateMoreButton(){
		if(hasLogin()){
			headerHelper.rightImg.setImageResource(R.drawable.btn_more);
			headerHelper.rightImg.setVisibility(View.VISIBLE);
			headerHelper.rightLl.setOnClickListener(clickListener);
		}else
			headerHelper.rightImg.setVisibility(View.GONE);
	}

	/**
	 * Chooses the bottom bar content from operation (null → 0), reply status (null → -1), reply
	 * state and gift id. The yueta button's tag decides its later action in clickListener, and its
	 * background shows which one it is.
	 */
	private void updateBottomButtons(){		
		int operation=0;
		if(appointmentMessage.getOperation()!=null)
			operation=appointmentMessage.getOperation();
		int messageStatus=-1;		
		if(appointmentMessage.getReplyStatus()!=null)
			messageStatus=appointmentMessage.getReplyStatus();
		// Operations 1 and 8 replace the whole bottom bar with the chat row handled in onClick.
		if(operation==1||operation==8){
			desireOkLl.setVisibility(View.VISIBLE);
			buttomScrollView.setVisibility(View.GONE);
		}else{
			desireOkLl.setVisibility(View.GONE);
			buttomScrollView.setVisibility(View.VISIBLE);
			if(appointmentMessage!=null&&appointmentMessage.getSponsor()!=null&&hasLogin()&&appointmentMessage.getSponsor().getId().longValue()!=MyApplication.currentUser.getId().longValue())
				buttomScrollView.setSlide(MyApplication.hasPositiveCount());
			appointmentMessage.getSponsorId().longValue();			
			// The sponsor viewing their own date. The button opens the reply list, styled by
			// whether any replies exist.
			if(hasLogin() && appointmentMessage.getSponsor().getId().longValue() == MyApplication.getCurrentUserId().longValue()){			
				yuetaBtn.setVisibility(View.VISIBLE);			
				dateNewTx.setText(StringDecoder.decode(""));						
				if(appointmentMessage.getReplyInfo()!=null&&appointmentMessage.getReplyInfo().getUsers()!=null&&appointmentMessage.getReplyInfo().getUsers().size()>0){			
					yuetaBtn.setTag(StringDecoder.decode(""));
					yuetaBtn.setBackgroundResource(R.drawable.additional_gift);
				}else{			
					yuetaBtn.setTag(StringDecoder.decode(""));
					yuetaBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
			}else{
				// A visitor. Operations 3 and 9 show the cancelled-reply style first; otherwise
				// replyState 0 (not replied) offers replying unless messageStatus is 3.
				if(operation==3||operation==9){
					yuetaBtn.setVisibility(View.VISIBLE);
					yuetaBtn.setTag(StringDecoder.decode(""));
					dateNewTx.setText(StringDecoder.decode(""));
					yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
				}				
				else if(appointmentMessage.getReplyState()==0){
					if(messageStatus==3){
						yuetaBtn.setTag(StringDecoder.decode(""));
						dateNewTx.setText(StringDecoder.decode(""));
						yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
						yuetaBtn.setVisibility(View.VISIBLE);							
					}else{
						yuetaBtn.setTag(StringDecoder.decode(""));
						dateNewTx.setText(StringDecoder.decode(""));
						cancelGiveLl.setVisibility(View.GONE);
						cancelHasgiftBtn.setVisibility(View.GONE);
						yuetaBtn.setBackgroundResource(R.drawable.additional_gift);
						yuetaBtn.setVisibility(View.VISIBLE);
					}									
				}				
				else if(appointmentMessage.getReplyState()==1){					
					switch(operation){
					case 0:					
					case 5:
						long giftId=appointmentMessage.getGiftId();
						if(giftId>0){
							yuetaBtn.setVisibility(View.GONE);
							cancelGiveLl.setVisibility(View.GONE);
							cancelHasgiftBtn.setVisibility(View.VISIBLE);
						}else{
							yuetaBtn.setVisibility(View.GONE);
							cancelHasgiftBtn.setVisibility(View.GONE);
							cancelGiveLl.setVisibility(View.VISIBLE);
						}
						break;
					case 4:
						yuetaBtn.setVisibility(View.VISIBLE);
						yuetaBtn.setTag(StringDecoder.decode(""));
						dateNewTx.setText(StringDecoder.decode(""));
						yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);			
						break;
					}
				}
			}
		}
	}

	private void refreshCommentList(){
		setupCommentAdapter();
	}

	/**
	 * Takes the comment list and count from the detail. In audit mode no adapter is set, so
	 * comments stay hidden; for an empty list load more is turned off.
	 */
	private void setupCommentAdapter(){
		commentList=appointmentMessage.getComments();
		commentCount=appointmentMessage.getCommentCount();
		commentsNumTx.setText(commentCount+"");
		commentAdapter=new CommentListAdapter(this,DetailTestActivitiy.class, commentList, handler,appointmentMessage.getSponsor().getId());
		if(commentList.size()==0){
			listView.setCanLoadMore(false);
			listView.setAdapter(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isAuditMode()?null:commentAdapter);
		}else{
			listView.setAdapter(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isAuditMode()?null:commentAdapter);
			commentAdapter.setComments(commentList);
		}
	}

	/**
	 * Fills the header from the detail: sponsor profile, credit stars, date facts, address,
	 * repliers and hot comments.
	 */
	private void bindDateHeader(){
		User user=appointmentMessage.getSponsor();
		headerHelper.titleTx.setText(appointmentMessage.getTitle());
		if(user.getOnlineState()==1||user.getOnlineState()==2) // 在线
			onlineImg.setImageResource(R.drawable.icon_online);
		nameTx.setText(user.getName());
		String portrait=appointmentMessage.getSponsor().getAvatar();
		new ImageLoader(portrait, appointmentMessage.getSponsor().getId(), 100).load(headImg, R.drawable.login_avatar_default, 100);		
		if(user.getVipLevel()>0){ // 会员等级
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
			vipImg.setVisibility(View.VISIBLE);
		}
		// Distance arrives in metres and is shown in kilometres, e.g. 2500 becomes
		// CommonUtils.formatNumber(2.5); a null distance shows 0.0.
		String distance=String.format(getResources().getString(R.string.sponor_distance),user.getDistance()!=null&&user.getDistance()!=Double.NaN?CommonUtils.formatNumber(user.getDistance()/1000.0):0.0);
		distanceTx.setText(distance);
		String lang=user.getLanguage();
		String  city= user.getCity();
		// When both language and city equal fixed placeholder strings, values saved in the
		// application are used instead; a null in either blanks the city text.
		if(TextUtils.equals(lang, StringDecoder.decode("")) && TextUtils.equals(city, StringDecoder.decode("")) ){
			lang = MyApplication.getSavedString4();
			city = MyApplication.getSavedString3();
		}
		if(lang==null||city==null) // 居住地
			cityTx.setText("");
		else
			cityTx.setText(CommonUtils.normalizeCode(city,lang)); 
		if(user.getSex()==0){ //性别
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		}else{
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		ageTx.setText(user.getAge().toString());
		temperamentTx.setText(MyApplication.labelsSecond[user.getTemperament()]); // 气质
		// Positive credit shows that rating out of 5; negative credit uses the low bar with
		// |credit| stars all filled, e.g. -2 gives 2 of 2; zero shows 1 of 5.
		int credit=user.getCredit();
		if(credit>0){
			creditRb.setVisibility(View.VISIBLE);
			lowCreditRb.setVisibility(View.GONE);
			creditRb.setNumStars(5);			
			creditRb.setRating(credit);
		}else if(credit<0){
			Logger.log(StringDecoder.decode(""), credit+"");
			creditRb.setVisibility(View.GONE);
			lowCreditRb.setVisibility(View.VISIBLE);
			lowCreditRb.setNumStars(Math.abs(credit));
			lowCreditRb.setRating(Math.abs(credit));
		}else{
			creditRb.setVisibility(View.VISIBLE);
			lowCreditRb.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(1);
		}
		if(appointmentMessage.getConsumption()==0)
			consumptionTx.setText(StringDecoder.decode(""));
		else if(appointmentMessage.getConsumption()==1)
			consumptionTx.setText(StringDecoder.decode(""));
		else
			consumptionTx.setText(StringDecoder.decode(""));		
		int authenticate=appointmentMessage.getAuthenticate();
		if(authenticate==1)
			auditTx.setVisibility(View.VISIBLE);
		else
			auditTx.setVisibility(View.GONE);
		String category=appointmentMessage.getCategory();
		if(!TextUtils.isEmpty(appointmentMessage.getTag()))
			themeTx.setText(category+" "+appointmentMessage.getTag());
		else
			themeTx.setText(category);
		// A null category id is treated as 0 when looking up the icon, name and colour tables.
		int categoryId=0;
		if(appointmentMessage.getCategoryId()==null)
			categoryId=0;
		else
			categoryId=appointmentMessage.getCategoryId();
		paobaImg.setImageResource(MyApplication.categoryIconMap.get(categoryId));
		String label=MyApplication.categoryNames[categoryId];
		// Names longer than two characters wrap after the second, e.g. "ABCD" becomes "AB\nCD".
		if(2<label.length()){
			StringBuilder temptString=new StringBuilder(label.substring(0, 2));
			temptString.append("\n"+label.substring(2, label.length()));
			label=temptString.toString();
		}
		paobaTx.setText(label);
		paobaTx.setTextColor(getResources().getColor(colorMap.get(categoryId)));
		if(1==appointmentMessage.getByCar())
			byCarLl.setVisibility(View.VISIBLE);
		else
			byCarLl.setVisibility(View.GONE);
		String browseNumTemp=String.format(getResources().getString(R.string.browse_num),appointmentMessage.getBrowseCount());
		browseNumTx.setText(browseNumTemp);
		String publishDateTemp=String.format(getResources().getString(R.string.publish_date),new SimpleDateFormat(StringDecoder.decode("")).format(new Date(appointmentMessage.getPublishTime())));
		publishDateTx.setText(publishDateTemp);
		
		
		//时间显示分段
		
		
		String tempDateTime=DateUtils.formatWeekday(appointmentMessage.getDateTime(),StringDecoder.decode(""),null);
		// Time types 1 to 5 append a fixed suffix to the weekday date, and type 0 uses a second
		// formatter; any other type leaves dateTimeTx unchanged.
		if(appointmentMessage.getTimeType()==1)
			dateTimeTx.setText(tempDateTime+StringDecoder.decode(""));
		else if(appointmentMessage.getTimeType()==2)
			dateTimeTx.setText(tempDateTime+StringDecoder.decode(""));
		else if(appointmentMessage.getTimeType()==3)
			dateTimeTx.setText(tempDateTime+StringDecoder.decode(""));
		else if(appointmentMessage.getTimeType()==4)
			dateTimeTx.setText(tempDateTime+StringDecoder.decode(""));
		else if(appointmentMessage.getTimeType()==5){
			dateTimeTx.setText(tempDateTime+StringDecoder.decode(""));
		}
		else if(appointmentMessage.getTimeType()==0){
			dateTimeTx.setText(DateUtils.formatWeekday(appointmentMessage.getDateTime(), StringDecoder.decode(""), StringDecoder.decode("")));
		}

		if(appointmentMessage.getLongitude()==null||appointmentMessage.getLatitude()==null)
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		// The address width is the screen width minus the map and icon widths minus 78 dp, e.g.
		// 1080 − (100 + 40) − 234 = 706 px if dp2px(78) returns 234.
		int baseWidth=mapLl.getWidth()+addressImg.getWidth();
		int width=MyApplication.deviceInfo.width-baseWidth-MyApplication.deviceInfo.dp2px(78);
		addressTx.setMaxWidth(width);
		// A non-zero theme id styles the address as a link and makes the row open
		// DateThemeDetailActivity; for zero the listener is removed.
		if(appointmentMessage.getThemeId()!=0){
			addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			addressTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			msgLl.setOnClickListener(clickListener);
		}else{
			addressTx.setBackgroundResource(0);
			addressTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			msgLl.setOnClickListener(null);
		}
		addressTx.setText(appointmentMessage.getAddress());		
		addressTx.setVisibility(View.VISIBLE);
		dateTypeTx.setText(appointmentMessage.getTitle());
		// bindReplyers may reorder this list in place through moveSelfToFront, so
		// appointmentMessage's list changes too.
		users=appointmentMessage.getReplyInfo().getUsers();
		bindReplyers(users,0);
		hotComments=appointmentMessage.getHotComments();
		System.out.println(StringDecoder.decode("")+hotComments.size());
		// The hot comment section is only ever made visible here; an empty list leaves it as the
		// layout defined it.
		if(hotComments.size()!=0){
			hotCommentLl.setVisibility(View.VISIBLE);
			hotAdapter=new CommentAdapter(getActivity2(), DetailTestActivitiy.class, hotComments, handler);
			hotCommentListView.setAdapter(hotAdapter);
		}
	}

	/**
	 * Draws up to six replier avatars. The sponsor also gets the "check all" link, and localFlag
	 * is added to the server reply count after a reply made in this session.
	 */
	private void bindReplyers(List<User> users,int localFlag){
		if(MyApplication.currentUser!=null&&MyApplication.currentUser.getId().longValue()==appointmentMessage.getSponsor().getId().longValue()){
			checkAllTx.setVisibility(View.VISIBLE);
		}else{
			checkAllTx.setVisibility(View.GONE);
		}
		int count=0;
		if(users.size()==0){
			bigDividerOneView.setVisibility(View.GONE);
			replyMsgLl.setVisibility(View.GONE);
		}else{
			bigDividerOneView.setVisibility(View.VISIBLE);
			replyMsgLl.setVisibility(View.VISIBLE);
			count=appointmentMessage.getReplyCount()+localFlag;
			// Counts above 10 show a fixed string instead of the number, e.g. 11 replies.
			replyNumTx.setText(count>10?StringDecoder.decode(""):count+"");
			replyNumTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// likeUsers keeps a copy in server order taken before the viewer is moved to the
			// front.
			if(likeUsers!=null){
				likeUsers.clear();
			}else{
				likeUsers=new ArrayList<User>();
			}
			likeUsers.addAll(users);
			if(MyApplication.getCurrentUserId()!=null)
				users=moveSelfToFront(users);
			Logger.log(StringDecoder.decode(""), users.size()+StringDecoder.decode(""));
			// Six slots exist, e.g. 8 users fill all six and 3 users leave slots 3 to 5 hidden by
			// the loop below.
			int tempCount=users.size()<=6?users.size():6;
			for(int i=0;i<tempCount;i++){
				String tempPortrait=users.get(i).getAvatar();	
				Logger.log(StringDecoder.decode(""), tempPortrait+StringDecoder.decode(""));
				replyerImgs.get(i).setVisibility(View.VISIBLE);
				// The sponsor sees plain avatars; everyone else gets them through loadAvatar,
				// which blurs them.
				if(MyApplication.currentUser!=null&&MyApplication.currentUser.getId().longValue()==appointmentMessage.getSponsor().getId().longValue()){
					replyerImgs.get(i).setImageURI(Uri.parse(CommonUtils.validOrEmpty(tempPortrait)));
				}else{
					loadAvatar(replyerImgs.get(i), Uri.parse(CommonUtils.validOrEmpty(tempPortrait)));
				}
			}
			for(int i=0;i<replyerImgs.size();i++){
				if (i<tempCount)
					replyerImgs.get(i).setVisibility(View.VISIBLE);
				else
					replyerImgs.get(i).setVisibility(View.GONE);								
			}	
		}
	}

	// 把自己放在第一位
	private List<User> moveSelfToFront(List<User> users){
		// If the viewer appears more than once, the last index wins. A viewer who is missing but
		// has replied (replyState 1) is inserted at the front; the list passed in is modified and
		// returned.
		int index=-1;
		User selfUser=new User();
		for(int i=0;i<users.size();i++)
			if(users.get(i).getId().longValue()==MyApplication.getCurrentUserId().longValue())
				index=i;
		if(index>=0){
			selfUser=users.get(index);
			users.remove(index);
			users.add(0,selfUser);
			return users;
		}else if(appointmentMessage.getReplyState()==1){
			users.add(0, MyApplication.currentUser);
			return users;
		}else{
			return users;
		}
	}

	/**
	 * Binds every view and sets up the input and keyboard behaviour. It must run after
	 * addListHeader because some views are looked up inside headerView.
	 */
	private void findViews(){		
		bottomRl=(RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireOkLl=(LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);		
		cancelHasgiftBtn=(Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		cancelNogiftBtn=(Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn=(Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		cancelGiveLl=(LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		msgLl=(LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);
		defaultRl=(RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout=(RelativeLayout) findViewById(R.id.detail_cover_layout);		
		commentPromptTx=(TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentPromptTx.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		commentTextLl=(LinearLayout) findViewById(R.id.detail_header_commentText_ll);
		yuetaBtn=(LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		dateNewTx=(TextView) findViewById(R.id.dateList_item_date_text_new);
		yuetaBtn.setTag(StringDecoder.decode(""));
		addressImg=(ImageView) findViewById(R.id.detail_header_adress_img);
		replyerImgLl=(LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		hotCommentLl=(LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentListView=(LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		checkAllTx=(TextView) findViewById(R.id.detail_header_check_all_tx);
		sendBtn=(Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt=(EditText) findViewById(R.id.detail_buttom_comment_et);
		commentEt.setTag(StringDecoder.decode(""));
		buttomScrollView=(DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchLl=(LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
		commentsNumTx=(TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumTx=(TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerOneView=(View) findViewById(R.id.detail_header_bigDivider_one_view);
		nameTx=(TextView) findViewById(R.id.detail_header_name_tx);
		distanceTx=(TextView) findViewById(R.id.detail_header_distance_tx);
		cityTx=(TextView) findViewById(R.id.detail_header_city_tx);
		headImg=(ImageView) findViewById(R.id.detail_header_head_img);
		onlineImg=(ImageView) findViewById(R.id.detail_header_onlineState_img);
		vipImg=(ImageView) findViewById(R.id.detail_header_vipLevel_img);		
		sketchBgRl=(RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		sexImg=(ImageView) findViewById(R.id.detail_header_sex_img);
		ageTx=(TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentTx=(TextView) findViewById(R.id.detail_header_temperament_tx);
		cityTx=(TextView) findViewById(R.id.detail_header_city_tx);		 
		creditRb=(RatingBar) findViewById(R.id.detail_header_credit_rb);
		lowCreditRb=(RatingBar) findViewById(R.id.detail_header_credit_low_rb);
		consumptionTx=(TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
		auditTx=(TextView) findViewById(R.id.detail_header_audit_tv);
		themeTx=(TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg=(ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaTx=(TextView) findViewById(R.id.detail_header_paoba_tx);
		byCarLl=(LinearLayout) headerView.findViewById(R.id.detail_header_byCar_tx_ll);		
		dateDescriptionLl=(LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);	
		dateDescriptionTx=(TextView) findViewById(R.id.detail_header_dateDescription_tx);
		publishDateTx=(TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumTx=(TextView) findViewById(R.id.detail_header_browseNum_tx);		
		dateTimeTx=(TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg=(ImageView) findViewById(R.id.detail_header_dateTime_img);
		addressTx=(TextView) findViewById(R.id.detail_header_adress_tx);
		mapTx=(TextView) findViewById(R.id.detail_header_map_tx);
		mapImg=(ImageView) findViewById(R.id.detail_header_map_img);
		mapLl=(LinearLayout) findViewById(R.id.detail_header_map_ll);
		dateTypeTx=(TextView) findViewById(R.id.detail_header_dateType_tx);
		replyMsgLl=(LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);
		replyerImgs=new ArrayList<SimpleDraweeView>();
		replyerFirstImg=(SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		replyerSecondImg=(SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		replyerThirdImg=(SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		replyerFourthImg=(SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		replyerFifthImg=(SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		replyerSixthImg=(SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		replyerImgs.add(replyerFirstImg);
		replyerImgs.add(replyerSecondImg);
		replyerImgs.add(replyerThirdImg);
		replyerImgs.add(replyerFourthImg);
		replyerImgs.add(replyerFifthImg);
		replyerImgs.add(replyerSixthImg);
		videoUpRl=(RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpRl.setOnClickListener(this.clickListener);
		videoBgImg=(ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowRl=(RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// The video view class can fail to load on some platforms. Its error is swallowed and
		// videoView stays null, which every video path checks.
		try {
			videoView=(TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoView2=findViewById(R.id.detail_header_video_sv2);
		} catch (NoClassDefFoundError ex) {}
		videoDownBtn=(Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownBtn.setOnClickListener(this.clickListener);
		videoPlayBtn=(Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayBtn.setOnClickListener(this.clickListener);
		videoTx=(TextView) findViewById(R.id.detail_header_video_tx);
		videoProgress=(ProgressBar) findViewById(R.id.detail_header_video_pb);
		// When playback ends the play button returns and the video rewinds to the start.
		if(videoView != null){
			videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
			videoView.setListener(new TextureVideoView.MediaPlayerListener() {
				@Override
				public void onVideoEnd() {
					videoPlayBtn.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
				@Override
				public void onVideoPrepared() {}
			});			
		}
		bindClicks();
		// Tapping the box only acts when the keyboard is closed: it reopens the keyboard, locks
		// the switch, marks the box for a plain comment and shows the cover.
		commentEt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (keyboardShown == false) {
					showKeyboard();
					switchLl.setOnClickListener(null);
					commentEt.setTag(StringDecoder.decode(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});		
		// The full-screen cover closes the keyboard, re-enables the switch and returns the box to
		// plain-comment mode.
		coverLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				hideKeyboard();
				switchLl.setOnClickListener(clickListener);
				commentEt.setHint(StringDecoder.decode(""));
				commentEt.setTag(StringDecoder.decode(""));
			}
		});	
		wholeRl=(RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		// Detects the keyboard closing by comparing root height with the visible frame, and only
		// while keyboardShown is true.
		wholeRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {		
			@Override
			public void onGlobalLayout() {
				if(keyboardShown){
					Rect r = new Rect();
					wholeRl.getWindowVisibleDisplayFrame(r);
					int screenHeight = wholeRl.getRootView().getHeight();
					// 屏幕高度减去可视区高度
					int heightDifference = screenHeight - (r.bottom-r.top);
					// A difference under 100 px counts as closed, e.g. root 1920 with visible 1900
					// gives 20. Typed text is then discarded and the box reset; a difference of
					// 820 leaves everything as is.
					if(heightDifference<100){ // 键盘已收起
						coverLayout.setVisibility(View.GONE);
						switchLl.setOnClickListener(clickListener);
						commentEt.setText("");
						commentEt.setHint(StringDecoder.decode(""));
						commentEt.setTag(StringDecoder.decode(""));
						keyboardShown=false;
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					}
				}				
			}
		});
		// Gift and comment entry points follow application flags; audit mode keeps the space with
		// INVISIBLE rather than removing it.
		addGiftBtn.setVisibility(MyApplication.isGiftHidden()?View.GONE:View.VISIBLE);
		switchLl.setVisibility(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isAuditMode()?View.INVISIBLE:View.VISIBLE);
		commentTextLl.setVisibility(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isAuditMode()?View.INVISIBLE:View.VISIBLE);
	}

	/**
	 * Routes the bottom bar and header taps to clickListener, except desireOkLl, which goes to the
	 * activity's onClick.
	 */
	private void bindClicks(){		
		commentTextLl.setOnClickListener(clickListener);
		checkAllTx.setOnClickListener(clickListener);
		yuetaBtn.setOnClickListener(clickListener);
		switchLl.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerImgLl.setOnClickListener(clickListener);
		mapLl.setOnClickListener(clickListener);
		cancelHasgiftBtn.setOnClickListener(clickListener);
		cancelNogiftBtn.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);		
		desireOkLl.setOnClickListener(this);
	}

	/**
	 * Loads an avatar through Fresco with a postprocessor that blurs the decoded bitmap with
	 * radius 16; passing the old controller lets the view reuse it.
	 */
	public void loadAvatar(SimpleDraweeView draweeView, Uri uri) {
		BasePostprocessor postprocessor = new BasePostprocessor() {
			
			@Override
			public String getName() {
				return StringDecoder.decode("");
			}
			
			@Override
			public void process(Bitmap bitmap) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				BitmapUtils.blur(bitmap,16, true);				
			}
		};	
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).build();
		draweeView.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).setOldController(draweeView.getController()).build());
	}

	// 捕获评论控件位置
	protected void scrollToComment(int comment_pos, int margin) {
		Logger.log(StringDecoder.decode(""), comment_pos+StringDecoder.decode(""));	
		// Decides whether the tapped comment can be answered. A top-level comment (replyToId -1)
		// can be answered only by the sponsor, and a reply only by the user it was addressed to;
		// nobody answers their own comment. Tapping sets the reply target fields in any case.
		int realPos=comment_pos-1;
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+margin);
		replyName=commentList.get(realPos).getUser().getName();
		replyId=commentList.get(realPos).getId();
		long replyTo=commentList.get(realPos).getReplyToId();
		replyUserId=commentList.get(realPos).getUser().getId();
		boolean alterIssuerFlag=MyApplication.getCurrentUserId().longValue()==appointmentMessage.getSponsor().getId().longValue()?true:false;
		boolean myAppointmentFlag=commentList.get(realPos).getReplyToId().longValue()==MyApplication.getCurrentUserId().longValue()?true:false;
		if(replyTo==-1){
			if(replyUserId!=MyApplication.getCurrentUserId()&&alterIssuerFlag){
				showReplyScroll(comment_pos, margin);
			}
		}else if(replyUserId!=MyApplication.getCurrentUserId()&&myAppointmentFlag){
			showReplyScroll(comment_pos, margin);
		}
	}

	/**
	 * Opens the reply box for replyName. After 500 ms, when showKeyboard's 100 ms post has run,
	 * the list height is read and the comment is scrolled to sit margin pixels above the list's
	 * bottom edge.
	 */
	private void showReplyScroll(final int comment_pos,final int margin){
		commentEt.setHint(StringDecoder.decode("")+replyName+StringDecoder.decode(""));
		commentEt.setTag(StringDecoder.decode(""));
		commentEt.requestFocus();
		showKeyboard();			
		switchLl.setOnClickListener(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int lvH=listView.getHeight();
				listView.scrollToPosition(comment_pos, lvH-margin);
			}
		}, 500);
		coverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles taps on header, top bar and bottom bar views by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back in the top bar cancels any running video download before closing.
			case R.id.top_main_left_ll:
				if(videoDownloader!=null) // 存在视频下载时 取消
					videoDownloader.cancelled=true;
				hideKeyboard();
				finish();
				break;

			// The popup's two entries differ for the sponsor and for visitors (see
			// buildOptionsPopup).
			case R.id.top_main_right_ll: // 更多
				if(MyApplication.currentUser.getId().longValue()!=appointmentMessage.getSponsor().getId().longValue()){
					PopupWindow splashHover=buildOptionsPopup(false);
					splashHover.showAsDropDown(headerHelper.rightLl);
				}
				else{
					PopupWindow splashHover=buildOptionsPopup(true);
					splashHover.showAsDropDown(headerHelper.rightLl);
				}
				break;
				
			case R.id.detail_header_head_img: // 用户头像
				long userId=appointmentMessage.getSponsor().getId().longValue();
				openUserHome(userId);
				break;
							
			case R.id.detail_header_videoplay_btn:
			case R.id.detail_header_videoup_rl: // 播放视频
				if(videoView!=null){
					if(videoView.isPlaying()){
						videoView.pause();		
						videoPlayBtn.setVisibility(View.VISIBLE);
					}else{
						videoPlayBtn.setVisibility(View.GONE);
						videoView.play();						
					}
				}
				break;
			// Downloads the video before playing it. The handler receives progress messages, and
			// the callback gets an empty path on failure, which restores the download button.
			case R.id.detail_header_videodwon_btn:
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					showVersionDialog();
					return;
				}
				if(appointmentMessage==null){
					showToast2(StringDecoder.decode(""));
					return;
				}
				if(appointmentMessage.getVideoUrl()==null||"".equals(appointmentMessage.getVideoUrl())){
					showToast2(StringDecoder.decode(""));
					return;
				}
				videoProgress.setVisibility(View.VISIBLE);
				videoTx.setVisibility(View.VISIBLE);
				videoDownBtn.setVisibility(View.GONE);
				videoDownloader=new DownloadLoader(handler);
				videoDownloader.getOrFetchFile(appointmentMessage.getVideoUrl(), new DownloadLoader.DownloadCallback() {					
					@Override
					public void onDownloaded(String filePath) {
						if("".equals(filePath)){
							videoProgress.setVisibility(View.GONE);
							videoTx.setVisibility(View.GONE);
							videoDownBtn.setVisibility(View.VISIBLE);
							showToast2(StringDecoder.decode(""));
						}
						else{
							videoProgress.setVisibility(View.GONE);
							videoTx.setVisibility(View.GONE);
							videoUrl=filePath;
							if(videoView!=null) {
								videoView.setDataSource(videoUrl);
								videoView.play();
								videoView.setVisibility(View.VISIBLE);
							}
						}						
					}
				});				
				break;
			case R.id.detail_header_msg_ll:
				String params=StringDecoder.decode("");
				String themeId=appointmentMessage.getThemeId()+"";
				openActivityWithExtra(DateThemeDetailActivity.class, params, themeId);
				break;
			case R.id.detail_header_map_ll:
				if(appointmentMessage.getLatitude()==null||appointmentMessage.getLongitude()==null)
					break;
				Intent intent=new Intent(DetailTestActivitiy.this,DateMapActivity.class);
				intent.putExtra(StringDecoder.decode(""), appointmentMessage.getLatitude());
				intent.putExtra(StringDecoder.decode(""), appointmentMessage.getLongitude());
				intent.putExtra(StringDecoder.decode(""), appointmentMessage.getAddress());
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivity(intent);
				break;
				
			// Only the sponsor can open the full reply list from the avatar row; the ids and a
			// status are passed through preferences, not the intent.
			case R.id.detail_header_replyer_img_ll:
				boolean flag=MyApplication.currentUser!=null&&MyApplication.currentUser.getId().longValue()==appointmentMessage.getSponsor().getId().longValue()?true:false;
				if (flag) {
					PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getId().longValue());
					PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getSponsor().getId().longValue());
					PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					PrefsUtils.putInt(StringDecoder.decode(""), appointmentMessage.getReplyStatus().intValue());
					openActivity(ReplyListActivity.class);
				}
				break;
				
			case R.id.detail_header_check_all_tx:
				if (hasLogin()) {
					PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getId().longValue());
					PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getSponsor().getId().longValue());
					PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					PrefsUtils.putInt(StringDecoder.decode(""), appointmentMessage.getReplyStatus().intValue());
					openActivity(ReplyListActivity.class);
				} else {
					goLogin();
				}
				break;
			// Needs login. The button's tag, set by updateBottomButtons, picks between starting a
			// reply and opening the reply list.
			case R.id.detail_buttom_yueta_btn:
				if(!hasLogin()) {
					goLogin();
					return;
				}
				if(StringDecoder.decode("").equals(yuetaBtn.getTag())) {
					onReplyButton();
				} else if(StringDecoder.decode("").equals(yuetaBtn.getTag())) {
					PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getId().longValue());
					PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getSponsor().getId().longValue());
					PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					PrefsUtils.putInt(StringDecoder.decode(""), appointmentMessage.getReplyStatus().intValue());
					openActivity(ReplyListActivity.class);
				}
				break;
			// Needs login. The box's tag picks a reply to a comment (666) or a plain comment
			// (333); the text is trimmed and cleaned first, and the input is cleared before the
			// request.
			case R.id.detail_buttom_send_btn: // 发送评论
				if(!hasLogin()){
					hideKeyboard();
					switchLl.setOnClickListener(clickListener);
					goLogin();
					return;
				}
				if(StringDecoder.decode("").equals(commentEt.getTag())){ // 回复评论
					commentContent=cleanText(commentEt.getText().toString().trim());	
					commentEt.setText("");
					commentEt.setHint(StringDecoder.decode(""));
					hideKeyboard();
					switchLl.setOnClickListener(clickListener);
					sendCommentReply();
				}else if(StringDecoder.decode("").equals(commentEt.getTag())){ // 发评论
					commentContent=cleanText(commentEt.getText().toString().trim());
					commentEt.setText("");
					commentEt.setHint(StringDecoder.decode(""));
					hideKeyboard();
					switchLl.setOnClickListener(clickListener);
					sendComment(commentContent);
				}
				break;
			// Users without a positive count who are not the sponsor get a toast instead of the
			// menu. Otherwise the tap toggles the bottom menu open or closed.
			case R.id.detail_buttom_switch_ll:
				if(!MyApplication.hasPositiveCount()&&(appointmentMessage==null||appointmentMessage.getSponsor()==null||appointmentMessage.getSponsor().getId().longValue()!=MyApplication.currentUser.getId().longValue())){
					String sex=MyApplication.userDataConfig.isMale()?StringDecoder.decode(""):StringDecoder.decode("");
					showToast2(sex);
					return;
				}
				if (buttomScrollView.isMenuOpen())
					buttomScrollView.resetScroll();
				else
					buttomScrollView.openMenu();
				break;
			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelReply(); 	
				break;
			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				cancelReply(); 	
				break;
			case R.id.jm_am_detail_add_gift_btn: // 添加礼物
				ActionLogger.logAddGift();
				addGift();	
				break;
			case R.id.detail_header_commentText_ll:
				if(!MyApplication.hasPositiveCount()&&(appointmentMessage==null||appointmentMessage.getSponsor()==null||appointmentMessage.getSponsor().getId().longValue()!=MyApplication.currentUser.getId().longValue())){
					String sex=MyApplication.userDataConfig.isMale()?StringDecoder.decode(""):StringDecoder.decode("");
					showToast2(sex);
					return;
				}
				if (buttomScrollView.isMenuOpen())
					buttomScrollView.resetScroll();
				else
					buttomScrollView.openMenu();
				break;
			}
		}
	};

	private int scrollY;
	/**
	 * Opens the bottom menu once the list is scrolled past the header, for the same users the
	 * switch allows. While the header is still on screen, its top offset is recorded and checked
	 * 150 ms later, restarting the wait on every scroll event.
	 */
	private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			if(firstVisibleItem>0&&(MyApplication.hasPositiveCount()||(appointmentMessage!=null&&appointmentMessage.getSponsor()!=null&&hasLogin()&&appointmentMessage.getSponsor().getId().longValue()==MyApplication.currentUser.getId().longValue()))){
				if(buttomScrollView.isMenuOpen())
					return;
				buttomScrollView.openMenu();
				Logger.log(StringDecoder.decode(""), firstVisibleItem+"");
			}else if(view.getChildAt(0)!=null&&(MyApplication.hasPositiveCount()||(appointmentMessage!=null&&appointmentMessage.getSponsor()!=null&&hasLogin()&&appointmentMessage.getSponsor().getId().longValue()==MyApplication.currentUser.getId().longValue()))){
				scrollRect=new Rect();
				scrollY=view.getChildAt(0).getTop();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+scrollY);
				handler.removeCallbacks(scrollRunnable);
				handler.postDelayed(scrollRunnable, 150);							
			}
		}
	};

	Rect scrollRect;
	/**
	 * Debounced check of the header position. Scrolling beyond half the header height opens the
	 * menu, e.g. header 800 px and top -450 gives 450 > 400. Smaller offsets close it unless the
	 * keyboard is up.
	 */
	Runnable scrollRunnable=new Runnable() {
		@Override
		public void run() {
			Logger.log(StringDecoder.decode(""), scrollY+"  "+Math.abs(scrollY)+StringDecoder.decode("")+headerView.getMeasuredHeight()/2);
			if(Math.abs(scrollY)>headerView.getMeasuredHeight()/2) {
				if(buttomScrollView.isMenuOpen())
					return;
				Logger.log(StringDecoder.decode(""), scrollThreshold+"");
				buttomScrollView.openMenu();
			}else{
				if(buttomScrollView.isMenuOpen()&&!keyboardShown)
					buttomScrollView.resetScroll();
			}
		}
	};

	/**
	 * Requests the gift catalogue for the sponsor; the reply opens the dialog in onResult case
	 * 201.
	 */
	private void addGift(){ 
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.flagRequest(appointmentMessage.getSponsor().getId().longValue()).execute(getActivity2(),201, StringDecoder.decode(""));
	}

	/**
	 * homeName must be a numeric string; it is parsed to a long for the request. The reply is
	 * handled in onResult case 203.
	 */
	private void sendGift(int giftId,long money,int payType,String homeName,int ifBalance,long appointId){
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.transactionRequest(money, payType, ifBalance, Long.parseLong(homeName), giftId, appointId).execute(getActivity2(),203, StringDecoder.decode(""));
	}

	/**
	 * Sends the reply to replyUserId on this date; empty text after cleaning shows a toast
	 * instead.
	 */
	protected void sendCommentReply(){
		if(!"".equals(commentContent)) 		
			RequestFactory.pairRequest(appointmentMessage.getId().longValue(),replyUserId, commentContent).execute(getActivity2(),666,StringDecoder.decode(""));
		else
			showToast2(StringDecoder.decode(""));
	}

	/**
	 * Cancels the current reply by its reply id; the reply is handled in onResult case 113.
	 */
	protected void cancelReply(){ 
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.taggedRequest(appointmentMessage.getReplyId()+"", appointmentMessage.getId()+"", 1).execute(getActivity2(),113,StringDecoder.decode(""));
	}

	/**
	 * Newlines become spaces, then every regex match of a fixed pattern is replaced by a space.
	 */
	protected String cleanText(String original){
		StringBuilder builder=new StringBuilder();
		String reg1=original.replace('\n',' ');
		return reg1.replaceAll(StringDecoder.decode(""), " ");
	}

	private void sendComment(String comment){
		if(!"".equals(comment))
			RequestFactory.noteRequest(appointmentMessage.getId().longValue(),comment, -1).execute(getActivity2(),333,StringDecoder.decode(""));
		else
			showToast2(StringDecoder.decode(""));
	}

	/**
	 * Handles results from the reply screen (100) and the forward picker (101); both are ignored
	 * unless RESULT_OK and the detail is loaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&appointmentMessage!=null){
			// A reply was made. Local state is updated without reloading, resultCode 1 makes
			// finish report RESULT_OK, and localFlag 1 adds the new reply to the count.
			if(requestCode==100){ // 回复后更新约会详情
				Bundle bundle=data.getExtras();
				if (bundle!=null) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					this.resultCode=1;
					ReplyData replyData=(ReplyData)bundle.getSerializable(StringDecoder.decode(""));					
					appointmentMessage.setReplyState(1);
					appointmentMessage.setReplyId(Long.parseLong(replyData.getReply().getId()));
					appointmentMessage.setGiftId(replyData.getReply().getGift()==null?0L:replyData.getReply().getGift().getId());
					appointmentMessage.getReplyInfo().setUsers(cleanList(replyData.getUsers(), StringDecoder.decode("")));
					Logger.log(StringDecoder.decode(""), replyData.getUsers().size()+StringDecoder.decode(""));
					appointmentMessage.setReplyPrice(0.0);
					bindReplyers(appointmentMessage.getReplyInfo().getUsers(),1);
					updateBottomButtons();
					
					Logger.log(StringDecoder.decode(""), replyData.getUsers().get(0).getAvatar()+StringDecoder.decode(""));
				}
			}else if(requestCode==101){ // 转发
				// Builds a date card from the consumption type, car flag, sponsor credit and
				// formatted date time, then sends it to the chosen user; the outcome arrives as
				// handler message 1 or 2.
				forwardUser=(User) data.getSerializableExtra(StringDecoder.decode(""));	
				String dateTemp=appointmentMessage.getConsumption()==0?StringDecoder.decode(""):appointmentMessage.getConsumption()==1?StringDecoder.decode(""):StringDecoder.decode("");
				String dateWay=appointmentMessage.getByCar()==1?StringDecoder.decode(""):"";
				String messageText=JsonBuilder.buildRequestWithIds(
						StringDecoder.decode(""), 
						appointmentMessage.getId().longValue(), 
						appointmentMessage.getSponsor().getCredit().intValue(), 
						DateUtils.formatDate(appointmentMessage.getDateTime(), StringDecoder.decode("")), 
						dateTemp+dateWay, 
						appointmentMessage.getCategoryId()==null?0:appointmentMessage.getCategoryId().intValue());
				ChatMessageHelper.sendRichContentMessage(getActivity2(), appointmentMessage.getTitle(), appointmentMessage.getCategory(), appointmentMessage.getImageUrl(), forwardUser, messageText, false, handler,1);
			}
		}
	}

	/**
	 * Adds or removes the current user depending on label. A null list becomes an empty one, only
	 * the first match is removed, e.g. [A, me, B] with the removing label gives [A, B], and the
	 * list passed in is modified.
	 */
	private List<User> cleanList(List<User> users,String label){
		if(users==null)
			users=new ArrayList<User>();
		int myIndex=-1;
		for(int i=0;i<users.size();i++){
			if(users.get(i).getId().longValue()==MyApplication.currentUser.getId().longValue()){
				myIndex=i;
				break;
			}
		}
		if(TextUtils.equals(label, StringDecoder.decode("")) && myIndex==-1)// 自己不在列表中时 添加
			users.add(MyApplication.currentUser);
		else if(TextUtils.equals(label, StringDecoder.decode("")) && myIndex!=-1) // 列表中有自己时 删除
				users.remove(myIndex);
		return users;
	}

	/**
	 * Stores the date's category, ids and sponsor sex in preferences for the next screen. VIP
	 * users, zero reply price or a matching cached per-date value go to the free reply screen
	 * (result 100); others are sent to VipActivity.
	 */
	protected void openReply(){
		Double day = appointmentMessage.getReplyPrice();
		PrefsUtils.putString(StringDecoder.decode(""), appointmentMessage.getCategory());
		PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getSponsor().getId().longValue());
		PrefsUtils.putLong(StringDecoder.decode(""), appointmentMessage.getId().longValue());
		PrefsUtils.putLong(StringDecoder.decode(""), (long) appointmentMessage.getSponsor().getSex().intValue());
		int xingqiuStatus = MyApplication.userDataConfig.getDemandStatus();
		int id = MyApplication.userDataConfig.getDemandId();
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+id+StringDecoder.decode("")+xingqiuStatus);
		ActionLogger.logReplyEntry(3);				
		cachedValue = PrefsUtils.getString(StringDecoder.decode("")+appointmentMessage.getId());
		if(MyApplication.isVip() || day==0.00 || TextUtils.equals(cachedValue, StringDecoder.decode(""))){
			Intent intent=new Intent(DetailTestActivitiy.this,FreeReplyDateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
		}else{
			openActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""), DetailTestActivitiy.class);
		}
	}

	/**
	 * The popup's texts depend on whether the viewer is the sponsor and, for the sponsor, on reply
	 * status 3. The texts are kept in fields because handleOption identifies the tapped entry by
	 * comparing strings.
	 */
	private PopupWindow buildOptionsPopup(boolean userFlag){
		View customView=LayoutInflater.from(getActivity2()).inflate(R.layout.yh_detail_options_pop, null, false);
		final PopupWindow splashHover=new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout optionOneLl=(LinearLayout) customView.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout optionTwoLl=(LinearLayout) customView.findViewById(R.id.detail_options_option_two_ll);
		TextView optionOneTx=(TextView) customView.findViewById(R.id.detail_options_option_one_tx);
		TextView optionTwoTx=(TextView) customView.findViewById(R.id.detail_options_option_two_tx);
		optionOneText=null;
		optionTwoText=null;
		if(userFlag){
			if(appointmentMessage.getReplyStatus()!=null&&appointmentMessage.getReplyStatus()==3){
				optionOneTx.setText(StringDecoder.decode(""));
				optionTwoTx.setText(StringDecoder.decode(""));	
			}else{
				optionOneTx.setText(StringDecoder.decode(""));
				optionTwoTx.setText(StringDecoder.decode(""));	
			}			
		}else{
			optionOneTx.setText(StringDecoder.decode(""));
			optionTwoTx.setText(StringDecoder.decode(""));	
		}
		optionOneText=optionOneTx.getText().toString();
		optionTwoText=optionTwoTx.getText().toString();
		// A background drawable lets the focusable popup close on an outside tap.
		splashHover.setBackgroundDrawable(new BitmapDrawable());
		splashHover.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		optionOneLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				splashHover.dismiss();
				handleOption(optionOneText);
			}
		});
		optionTwoLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				splashHover.dismiss();
				handleOption(optionTwoText);
			}
		});
		return splashHover;
	}

	/**
	 * Runs the popup action whose text matches a fixed string: forward (request 101), pick a new
	 * date time, cancel with confirmation (119), a state request (555) or moderation with
	 * confirmation (777).
	 */
	protected void handleOption(String text){
		if(!TextUtils.isEmpty(text))
			if(TextUtils.equals(text, StringDecoder.decode(""))){
				Intent intent=new Intent(getActivity2(),ChoiceFollowActivity.class);
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivityForResult(intent, 101);
			}else if(TextUtils.equals(text, StringDecoder.decode(""))){
				buildDateOptions();
				// The wheel dialog is created once and then reused, so later calls show the titles
				// from the first build even though buildDateOptions runs each time.
				if(dateDialog==null){
					dateDialog=WheelPickerDialog.create(getActivity2(), R.style.Dialog, dateTitles[1], dateTitles,dateValues);
					dateDialog.setOnPickListener(new WheelPickerDialog.OnPickListener() {
						@Override
						public void onPick(String title, int type) {
							sendDateOption(title,type,appointmentMessage.getId().longValue());
						}
					});
				}
				dateDialog.show();
			}else if( TextUtils.equals(text, StringDecoder.decode(""))){
				customDialog=new DateListDialog(getActivity2(), R.style.Dialog);
				customDialog.setCustomText(StringDecoder.decode(""));
				customDialog.setFirstListener(new DateListDialog.FirstClickListener() {
					@Override
					public void onFirstClick() {
						showLoadingDialog(null);
						RequestFactory.taggedRequest(null, appointmentMessage.getId()+"", 0).send(getActivity2(),119);
					}
				});
				customDialog.show();
			}
			else if(TextUtils.equals(text, StringDecoder.decode(""))){
				RequestFactory.oneStateRequest(appointmentMessage.getId()).execute(getActivity2(),555, StringDecoder.decode(""));
			}
			else if(TextUtils.equals(text, StringDecoder.decode("")))
			{
				if((customDialog==null||!customDialog.isShowing())){
					customDialog=new DateListDialog(getActivity2(), R.style.Dialog);
					customDialog.setCustomText(StringDecoder.decode(""));
					customDialog.setFirstListener(new DateListDialog.FirstClickListener() {
						@Override
						public void onFirstClick() {
							if(MyApplication.currentUser==null)
								ActivityNavigator.startActivityOrLogin(getActivity2(), DetailTestActivitiy.class);
							else
								RequestFactory.moderationRequest(appointmentMessage.getId().longValue(), 0).execute(getActivity2(),777, StringDecoder.decode(""));
						}
					});
					customDialog.show();
				}				
			}
	}

	/**
	 * Turns a picked row into a time text and tag id: types 0 to 3 map to tags 1, 3, 4 and 5 and
	 * append their suffix. Any other type keeps tag -1 and appends "null".
	 */
	private void sendDateOption(String timeStr,int pickType,long dateId){
		int tagId=-1;
		String pickStr=null;
		switch(pickType){
		case 0:
			tagId=1;
			pickStr=StringDecoder.decode("");
			break;
		case 1:
			tagId=3;
			pickStr=StringDecoder.decode("");
			break;
		case 2:
			tagId=4;
			pickStr=StringDecoder.decode("");
			break;
		case 3:
			pickStr=StringDecoder.decode("");
			tagId=5;
			break;
		default:break;
		}
		String timeText;
		// A title containing the fixed marker becomes tag 2 with the date seven days ahead; the
		// lenient Calendar rolls months, so 28 January gives 4 February.
		if(timeStr.contains(StringDecoder.decode(""))){
			tagId=2;
			String week=StringDecoder.decode("");
			Calendar nextDate=Calendar.getInstance();
			nextDate.set(Calendar.DAY_OF_MONTH, nextDate.get(Calendar.DAY_OF_MONTH)+7);
			timeText=dateFormat.format(nextDate.getTime())+week;
		}else
			timeText=timeStr+pickStr;		
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.cursorRequest(timeText, tagId, dateId).execute(getActivity2(),118, StringDecoder.decode(""));
	}

	/**
	 * Titles are a fixed first entry, today and the next 13 days, 15 entries on the first call.
	 * The four value strings are built only once.
	 */
	protected void buildDateOptions(){
		Calendar dateCal=Calendar.getInstance();
		dateCal.setTime(new Date());
		if(dateList==null)
			dateList=new ArrayList<String>();
		dateList.add(StringDecoder.decode(""));
		dateList.add(dateFormat.format(dateCal.getTime()));
		for(int i=0;i<13;i++){
			dateCal.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH)+1);
			dateList.add(dateFormat.format(dateCal.getTime()));
		}
		int length=dateList.size();
		dateTitles=dateList.toArray(new String[length]);
		if(dateValues==null){
			if(dateValueList==null){
				dateValueList=new ArrayList<String>();
				dateValueList.add(StringDecoder.decode("")); 
				dateValueList.add(StringDecoder.decode(""));
				dateValueList.add(StringDecoder.decode(""));
				dateValueList.add(StringDecoder.decode("")); 
			}
			int valueCount=dateValueList.size();
			dateValues=dateValueList.toArray(new String[valueCount]);
		}		
	}	

	private boolean hasLogin(){
		return MyApplication.currentUser==null?false:true;
	}

	private void goLogin(){
		ActivityNavigator.startActivityOrLogin(getActivity2(), DetailTestActivitiy.class);
	}

	/**
	 * The viewer's own id opens their own home page; any other id is stored in preferences for
	 * OthersHomeActivity. Logged-out users are sent to login.
	 */
	private void openUserHome(long userId){
		if(hasLogin()){
			if(userId==MyApplication.getCurrentUserId())
				openActivity(MeHomeActivity.class);
			else{					
				PrefsUtils.putLong(StringDecoder.decode(""), userId);
				openActivity(OthersHomeActivity.class);
			}
		}else
			goLogin();
	}

	/**
	 * Only the first price decides, e.g. (0, 50) returns false and (10, 0) true.
	 */
	private boolean hasPrice(double a,double b){ // 只看第一个价格
		return a!=0?true:false;
	}

	/**
	 * Checks in order: the sponsor cannot reply, a visible flag of 1 blocks replying, then reply
	 * status 0 with replyState 0 opens the reply flow. Other statuses toast; status 7 or above
	 * does nothing.
	 */
	private void onReplyButton(){
		int status=appointmentMessage.getReplyStatus();
		int visible=appointmentMessage.getVisibleFlag();	
		if(appointmentMessage.getSponsor().getId().longValue()==MyApplication.getCurrentUserId().longValue())
			showToast2(StringDecoder.decode(""));
		else if (visible == 1) {
			showToast2(StringDecoder.decode(""));
		} else {
			switch(status){
			case 0:
				if(appointmentMessage.getReplyState()==0){
					openReply();
				}else if(appointmentMessage.getReplyState()==1){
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
	 * Sizes the header media area. A video gets a square cover as wide as the screen, an image is
	 * scaled to the screen width, and with neither a category or default picture is shown.
	 */
	void refreshVideo(){
		if(appointmentMessage.getVideoUrl() != null && ! "".equals(appointmentMessage.getVideoUrl())) {
			videoDownBtn.setVisibility(View.VISIBLE);
			videoBelowRl.getLayoutParams().height=this.getWindowManager().getDefaultDisplay().getWidth();
			videoUpRl.getLayoutParams().height=this.getWindowManager().getDefaultDisplay().getWidth();
			ImageLoader videoLoader=new ImageLoader(appointmentMessage.getVideoCover(),appointmentMessage.getVideoCover() + StringDecoder.decode(""));
			videoLoader.load(videoBgImg, this.getWindowManager().getDefaultDisplay().getWidth());
		} else if(!TextUtils.isEmpty(appointmentMessage.getImageUrl())){
				ScreenInfo screen = MyApplication.deviceInfo;
				int realWidth=(int) appointmentMessage.getImageWidth();
				int realHeight=(int) appointmentMessage.getImageHeight();
				int fitHeight=0;
				// Landscape images keep their ratio, e.g. screen 1080 and 1600×900 give
				// 1080·900/1600 = 607; portrait, square or unknown sizes use the full width.
				if(realWidth>0 && realHeight>0){
					if(realWidth>realHeight){ // 宽图
						fitHeight=screen.width*realHeight/realWidth;
					}else{
						fitHeight=screen.width;
					}
				}else
					fitHeight=screen.width;
				videoUpRl.getLayoutParams().height=fitHeight;
				final String url=appointmentMessage.getImageUrl();
				final ImageLoader loader=new ImageLoader(url,appointmentMessage.getImageUrl());
				loader.load(videoBgImg, screen.width);
				final PictureViewerDialog viewer=new PictureViewerDialog(DetailTestActivitiy.this, null,false);
				final List<MultiPictureBean> pics=new ArrayList<MultiPictureBean>();
				MultiPictureBean picture=new MultiPictureBean();
				picture.setUrl(url);
				pics.add(picture);
				videoBgImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewer.setPictures(0, pics);
						viewer.show();
					}
				});
			} else{
				// No media: the height is 192/720 of the width, e.g. 288 px for 1080.
				int heightTemp=MyApplication.deviceInfo.width*192/720;
				videoUpRl.getLayoutParams().height=heightTemp;
				if(appointmentMessage.getCategoryId()!=null&&appointmentMessage.getCategoryId()!=0)
					videoBgImg.setImageResource(MyApplication.categoryImages.get(appointmentMessage.getCategoryId()));
				else if(appointmentMessage.getCategoryId()==null||appointmentMessage.getCategoryId()==0){
					// Without a category the default picture is chosen from the sponsor id modulo
					// 3, e.g. id 10 picks entry 1.
					int second=(int)(appointmentMessage.getSponsor().getId()%3);
					videoBgImg.setImageResource(MyApplication.defaultDateImages.get(second)); // 默认图片
				}			
			}
	}

	/**
	 * Hides the cover and plays the file at uri; any playback exception is swallowed.
	 */
	public void playVideo(final String uri) {
		if (null != videoView) {		
			try {
				videoBgImg.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(uri);	
				videoView.play();
				
			} catch (Exception e) {}
			
		}
	}	

	/**
	 * Runs only while keyboardShown is true, since toggleSoftInput would otherwise open the
	 * keyboard.
	 */
	protected void hideKeyboard()	{
		if(keyboardShown){
			coverLayout.setVisibility(View.GONE);
			((InputMethodManager) getSystemService(StringDecoder.decode(""))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			keyboardShown=false;
		}		
	}

	/**
	 * Shows the keyboard 100 ms later; keyboardShown becomes true only when that post runs.
	 */
	private void showKeyboard()	{
		Logger.log("", StringDecoder.decode(""));
		 handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
				imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardShown=true;
			}
		}, 100); 		
	}

	/**
	 * Stores the new intent so onResume reads reply data delivered to the existing instance.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Refreshes an open gift dialog's balances, e.g. after returning from recharge, and applies
	 * reply data delivered in the intent.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		if(giftDialog!=null&&giftDialog.isShowing())
			updateGiftDialog();
		
		// Unlike onActivityResult, the users are applied without cleanList. The extra is cleared
		// afterwards so the next resume does not apply it again.
		ReplyData replyData=(ReplyData) getIntent().getSerializableExtra(StringDecoder.decode(""));
		if(replyData!=null){
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			appointmentMessage.setReplyState(1);
			appointmentMessage.setReplyId(Long.parseLong(replyData.getReply().getId()));
			appointmentMessage.setGiftId(replyData.getReply().getGift()==null?0L:replyData.getReply().getGift().getId());
			appointmentMessage.getReplyInfo().setUsers(replyData.getUsers());
			appointmentMessage.setReplyPrice(0.0);
			bindReplyers(appointmentMessage.getReplyInfo().getUsers(),1);
			updateBottomButtons();
			getIntent().putExtra(StringDecoder.decode(""), (Serializable)null); // 清除已处理的回复信息
		}
	}

	/**
	 * Stops the video and closes the keyboard before the activity loses focus.
	 */
	@Override
	protected void onPause(){
		if(videoView!=null){
			videoView.stop();
		}
		if(keyboardShown)
			hideKeyboard();
		super.onPause();
	}

	/**
	 * Marks any running download cancelled once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(videoDownloader!=null)
			videoDownloader.cancelled=true;
	}

	/**
	 * A stored boolean flag, true by default, is set to false when this screen is destroyed.
	 */
	@Override
	protected void onDestroy() {	
		if(videoView!=null){
			videoView.stop();
		}
		if(PrefsUtils.getBoolean(StringDecoder.decode(""), true))
			PrefsUtils.putBoolean(StringDecoder.decode(""), false);
		super.onDestroy();
	}
	
	/**
	 * Back cancels any running download before the base class handles the key.
	 */
	@Override
   	public  boolean handleBackKey(int keyCode,KeyEvent event) {
   		if(videoDownloader!=null)
			videoDownloader.cancelled=true;
   		return super.handleBackKey(keyCode,event);
   	}


	/**
	 * Handles the gift dialog buttons and the chat row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if(giftDialog!=null&&giftDialog.isShowing()){
				giftDialog.dismiss();
				selectedGoods=null;
			}
			break;
		case R.id.jm_gifts_give_btn:
			if(selectedGoods==null){
				showToast2(StringDecoder.decode(""));
				return;
			}
			// A false giftNeedPay means the balance check failed, so the recharge screen opens for
			// the chosen currency; otherwise the gift request is sent to the sponsor against the
			// current reply id.
			if(!giftNeedPay){
				if(TextUtils.equals(giftPayType, StringDecoder.decode("")))
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), DetailTestActivitiy.class);
				else
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), DetailTestActivitiy.class);
			}else
				sendGift(3, selectedGoods.getId(),TextUtils.equals(giftPayType, StringDecoder.decode(""))?1:0, appointmentMessage.getSponsor().getId().longValue()+"", 0, appointmentMessage.getReplyId().longValue());
			break;
		case R.id.detail_buttom_desire_ok_ll:
			// Private chat with the sponsor starts only while the chat service reports CONNECTED;
			// otherwise the tap does nothing.
			if(!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
				return;
			RongIM.getInstance().startPrivateChat(getActivity2(), appointmentMessage.getSponsor().getId().longValue()+"", appointmentMessage.getSponsor().getName());
			break;
		}
	}	

	/**
	 * Reports reply changes to the caller before closing: RESULT_OK after a new reply, 507 after a
	 * cancel, nothing when unchanged.
	 */
	@Override
	public void finish() {
		if(resultCode==1){
			setResult(RESULT_OK);
		}else if(resultCode==-1)
			setResult(507);
		super.finish();
	}

	/**
	 * Requests the next comment page when the detail says more exist, using the id of the last
	 * loaded comment as the offset; the reply is handled in onResult case 444.
	 */
	public class LoadMoreListener implements DetailListView.OnLoadListener{
		@Override
		public void onLoad() {
			if(appointmentMessage.hasMore()){
				Long offsetId=commentList.get(commentList.size()-1).getId();
				Integer localFlag=0;
				RequestFactory.chatRequest(appointmentMessage.getId().longValue(), offsetId, localFlag, false).execute(getActivity2(), 444,StringDecoder.decode(""));
			}else{
				listView.loadComplete();
			}
		}
	}
}
