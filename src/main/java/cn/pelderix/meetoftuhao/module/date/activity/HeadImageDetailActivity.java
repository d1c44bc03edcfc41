/*
 * Shows one user's photos in a swipeable pager inside a window that is full width and wraps its
 * content height, and offers voice-call and greeting actions for that user. onCreate reads the
 * User from the intent and builds a first page from the user's own fields. It then asks the server
 * for more photos with request flag 111, and onResult appends any that arrive and rebuilds the
 * pages. Other clicks start requests 331 (call), 118 (greeting) and 110 (order status), and each
 * response is routed by its flag through onResult. Each page loads a thumbnail and then a full
 * image through Fresco. A postprocessor scales the full bitmap and hands it to a Handler, which
 * puts it into a zoomable PhotoView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.image.BitmapUtil;
import frame.listener.ThrottleClickListener;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	/**
	 * One inflated page view per entry of pics, at the same index; the adapter keeps this same
	 * list object, so refilling it in initPageViews changes what the adapter counts.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private HackyViewPager viewPager;
	/**
	 * Index 0 always holds the header picture built in initData; server photos are appended after
	 * it.
	 */
	private List<Pic> pics;
	private LinearLayout cancelLayout;
	private TextView topTextView;
	/**
	 * Zero-based index of the shown page; it starts at 0 and is only changed by onPageSelected.
	 */
	private int pageIndex;
	private PhotoPagerAdapter pagerAdapter;
	private Button homeButton;
	private RelativeLayout progressLayout;
	private View progressView;
	private User user;
	private LinearLayout voiceCallLayout;
	private ImageView voiceCallIcon;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloIcon;
	private TextView sayHelloText;
	/**
	 * Call details parsed from a successful flag-331 response and passed on to the call screen.
	 */
	private Agora agora;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_head_photo_detail);
		Window window = getWindow();
		// Full width with wrapped height plus custom window animations makes the activity present
		// like a dialog.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.photo_detail_dialog_style);

		// Every later step dereferences user without a null check, so the caller must supply this
		// extra.
		user = (User)getIntent().getSerializableExtra(StringDecoder.decode(""));

		// The order matters: views must exist before initData sets the counter text, and pageViews
		// must be filled before setupViewPager builds the adapter from it.
		initViews();
		initData();

		setupViewPager();
		loadUserPhotos();
	}

	private void initViews(){
		viewPager = (HackyViewPager)findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout)findViewById(R.id.photo_detail_cancel);
		topTextView = (TextView)findViewById(R.id.photo_detail_top_tx);
		homeButton = (Button)findViewById(R.id.photo_detail_home);
		progressLayout = (RelativeLayout)findViewById(R.id.photo_detail_progress_rl);
		progressView = findViewById(R.id.photo_detail_progress);
		voiceCallLayout = (LinearLayout)findViewById(R.id.photo_detail_voice_call_ll);
		voiceCallIcon = (ImageView)findViewById(R.id.photo_detail_voice_call_iv);
		sayHelloLayout = (LinearLayout)findViewById(R.id.photo_detail_sayhello_ll);
		sayHelloIcon = (ImageView)findViewById(R.id.photo_detail_sayhello_iv);
		sayHelloText = (TextView)findViewById(R.id.photo_detail_sayhello_tv);

		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		sayHelloLayout.setOnClickListener(this);
		// The call button gets this activity wrapped in ThrottleClickListener with the value 1000,
		// so its clicks still end up in onClick under the call layout id.
		voiceCallLayout.setOnClickListener(new ThrottleClickListener(this, 1000));

		updateCallButtons();
	}

	private void updateCallButtons(){
		// Both checks must pass; otherwise the call layout and its icon are hidden together.
		boolean canCall = AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount();
		voiceCallLayout.setVisibility(canCall ? View.VISIBLE : View.GONE);
		voiceCallIcon.setVisibility(canCall ? View.VISIBLE : View.GONE);

		// True when favor count is above 0, or favor is exactly 0 and fans is exactly 1; for
		// example favor 0 and fans 1 disables greeting, while favor 0 and fans 2 leaves it
		// enabled.
		boolean hasHeartOrFollow = user.getFavorCount() > 0 || (user.getFavorCount() == 0 && user.getFansCount() == 1);
		if(!hasHeartOrFollow){//既没有红心又没有关注 表示可以打招呼
			sayHelloIcon.setVisibility(View.VISIBLE);
			sayHelloText.setText(StringDecoder.decode(""));
			sayHelloLayout.setEnabled(true);
		}else{
			sayHelloIcon.setVisibility(View.GONE);
			sayHelloText.setText(StringDecoder.decode(""));
			// Only the disabled branch sets the gray color; the enabled branch does not reset it.
			sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
			sayHelloLayout.setEnabled(false);
		}
	}

	private void initData(){
		pics = new ArrayList<Pic>();
		Pic headPic = new Pic();
		// The header page takes its thumbnail address from getJob and its full image address from
		// getCompany, so the pager has one page before any server response.
		headPic.setThumbUrl(user.getJob());
		headPic.setUrl(user.getCompany());
		pics.add(headPic);
		initPageViews();
		updatePageCounter();
	}

	private void initPageViews(){
		// Cleared first so that calling this again after photos arrive re-inflates one view per
		// picture without duplicates.
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
		for(int i = 0; i < pics.size(); i++){
			// Inflated without a parent; instantiateItem attaches it to the pager later.
			View pageView = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(pageView);
		}
	}

	private void updatePageCounter(){
		// Shows the one-based page number, a separator and the total; for example pageIndex 0 with
		// 3 pictures shows 1, the separator, then 3.
		topTextView.setText((pageIndex + 1) + StringDecoder.decode("") + pics.size());
	}

	private void setupViewPager(){
		// Keeps one neighbouring page on each side instantiated.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pageIndex);
	}

	//获取用户的照片信息
	private void loadUserPhotos(){
		// Flag 111 routes the reply to onResult or onRequestError, and both stop this animation
		// and hide the progress layout.
		RequestFactory.numberRequest(user.getUserId(), 0).send(this, 111, StringDecoder.decode(""));
		progressView.startAnimation(createLoadingAnimation());
	}

	/**
	 * Builds the looping progress bar effect: a slide across one parent width combined with a
	 * horizontal scale from 0 to 1, with height kept at 1. Both children repeat forever and share
	 * the accelerate interpolator and the 2000 duration set on the parent set.
	 */
	private Animation createLoadingAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation tAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		tAnim.setRepeatCount(Animation.INFINITE);
		ScaleAnimation sAnim = new ScaleAnimation(0, 1, 1, 1);
		sAnim.setRepeatCount(Animation.INFINITE);
		
		set.addAnimation(tAnim);
		set.addAnimation(sAnim);
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(2000);

		return set;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.photo_detail_cancel:
				finish();
				break;
			case R.id.photo_detail_home:
				// The home screen is opened first and this activity is then closed.
				goToHome(user.getUserId());
				finish();
				break;
			case R.id.photo_detail_voice_call_ll:
				// If the call service is not ready, only a toast appears. Otherwise the current
				// user's getLongitude value is compared with the configured charge: at or above it
				// shows dialog type 1 to pay, and below it logs an event and shows type 2 to
				// recharge. For example, 10 against a charge of 10 gives type 1.
				if(!AgoraCallHelper.isAgoraReady()){
					showToast2(StringDecoder.decode(""));
				}else{
					if(MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getCharge()){//付费提示
						showPayDialog(1, 1);
					}else{//充值提示
						EventShortcuts.logEvent37();
						showPayDialog(2, 1);
					}
				}
				break;
			case R.id.photo_detail_sayhello_ll:
				// The greeting sends the user id and login type as strings, and flag 118 brings
				// the reply back to onResult.
				showLoadingDialog(null);
				RequestFactory.ticketRequest("" + user.getUserId(), "" + user.getLoginType(), 1)
				.send(getActivity2(), 118, StringDecoder.decode(""));
				break;

		}
	}

	/**
	 * The type chooses what confirm does: 1 starts a call with the given amount, 2 opens the
	 * recharge screen with the extra 1, and any other type only dismisses. Cancel and confirm both
	 * dismiss the dialog.
	 */
	private void showPayDialog(final int type, final int amount){
		final PayDialog payDialog = new PayDialog(getActivity2(), type);
		payDialog.setListener(new PayDialog.PayDialogListener() {
			@Override
			public void onCancel() {
				payDialog.dismiss();
			}
			@Override
			public void onConfirm() {
				switch (type) {
					case 1:
						startVoiceCall(amount, 0);
						payDialog.dismiss();
						break;
					case 2:
						openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 1);
						payDialog.dismiss();
						break;
				}
				payDialog.dismiss();
			}
		});
		payDialog.show();
	}

	/**
	 * When isCallConnected is false nothing is sent and no feedback is shown; otherwise the reply
	 * arrives in onResult under flag 331.
	 */
	private void startVoiceCall(int amount, int chargeSwitch){
		if(AgoraCallHelper.isCallConnected())	{
			showLoadingDialog(StringDecoder.decode(""));
			RequestFactory.historyRequest(user.getUserId(), amount, chargeSwitch)
			.send(getActivity2(), 331, StringDecoder.decode(""));
		}
	}

	/**
	 * A visitor with no logged-in user goes through ActivityNavigator with this class as the
	 * target. A logged-in user's own id opens MeHomeActivity; any other id is first stored in
	 * preferences and then OthersHomeActivity is opened. The slide transition is applied in every
	 * branch.
	 */
	private void goToHome(long userId){
		if(MyApplication.currentUser == null){
			ActivityNavigator.startActivityOrLoginWithExtra(HeadImageDetailActivity.this, HeadImageDetailActivity.class,
					StringDecoder.decode(""), true);
		}else{
			if(userId == MyApplication.getCurrentUserId()){
				openActivity(MeHomeActivity.class);
			}else{
				PrefsUtils.put(StringDecoder.decode(""), userId);
				openActivity(OthersHomeActivity.class);
			}
		}

		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
	}
	
	@Override
	public void onRequestError(int requestFlag) {
		super.onRequestError(requestFlag);
		switch(requestFlag){
			case 111:
				progressView.clearAnimation();
				progressLayout.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onResult(ApiResponse response, int requestFlag) {
		super.onResult(response, requestFlag);
		// Each case treats 0 in a StringDecoder status field as success.
		JSONObject myJson = response.getJson();
		switch(requestFlag){
			case 111:
				progressView.clearAnimation();
				progressLayout.setVisibility(View.GONE);
				// An empty photo list leaves the single header page as it is. Otherwise the photos
				// go after the header, all page views are re-inflated, the adapter is notified and
				// the counter is refreshed.
				if(myJson.optInt(StringDecoder.decode("")) == 0){
					List<Pic> pics = JsonBeanParser.parsePics(myJson);
					if(!pics.isEmpty()){
						this.pics.addAll(pics);
						initPageViews();
						pagerAdapter.notifyDataSetChanged();
						updatePageCounter();
					}
				}
				break;
		case 331:
			dismissProgress();
			if (myJson.optInt(StringDecoder.decode("")) == 0) {
				// A second field equal to 1 means the call may start; any other value logs an
				// event and shows the server text or a fallback toast.
				if (myJson.optInt(StringDecoder.decode("")) == 1) {
					EventShortcuts.logEvent27();
					agora = JsonBeanParser.parseAgora(response.getJson());
					// When the caller and callee ids match, only a toast is shown and the call
					// screen is not opened.
					if(TextUtils.equals(agora.getCallerId(), agora.getCalleeId())){
						showToast2(StringDecoder.decode(""));
						break;
					}else{
						// The user object is marked with auth state 1 before it travels to the
						// call screen with the call details, the flag false and request code 1002.
						user.setAuthState(1);
						openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""), user,
								StringDecoder.decode(""), agora, StringDecoder.decode(""), false, StringDecoder.decode(""), 1002);
					}
				} else {
					EventShortcuts.logEvent28();
					String text = myJson.optString(StringDecoder.decode(""));
					showToast2(TextUtils.isEmpty(text) ? StringDecoder.decode("") : text);
				}
				// Runs after both inner branches, so a location value in the reply updates the
				// application whether or not the call started.
				if(!myJson.isNull(StringDecoder.decode(""))){
					double longitude = myJson.optDouble(StringDecoder.decode(""));
					MyApplication.updateLocation(null, longitude);
				}
			} else {
				// On a failed status, besides the toast, an order status request goes out with the
				// current time and is handled under flag 110.
				showToast2(StringDecoder.decode(""));
				RequestFactory.orderStatusRequest(2, 4, System.currentTimeMillis(), 0, 0).send(getActivity2(), 110, StringDecoder.decode(""));
			}
			break;
		case 118:
			dismissProgress();
			if(myJson.optInt(StringDecoder.decode("")) == 0){
				showToast2(StringDecoder.decode(""));
				// Setting fans to 1 makes updateCallButtons disable greeting when the favor count
				// is 0, according to the rule above; the parsed greet is then sent as a chat
				// message.
				user.setFansCount(1);
				updateCallButtons();
				Greet greet = JsonBeanParser.parseGreet(response.getJson());
				sendGreetMessage(greet);
				EventShortcuts.logEvent44();
			}else{
				showToast2(myJson.optString(StringDecoder.decode("")));
			}
			break;
		case 110:
			if(myJson.optInt(StringDecoder.decode("")) == 0){
				// The flag-110 reply is only logged and changes no state.
				int status = JsonBeanParser.parseAgoraWithId(response.getJson()).getStatus();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + status);
			}
			break;
		}
	}

	/**
	 * Sends the greeting text through RongIM only while it is connected, and shows a toast
	 * otherwise. On success it sets a preference flag, creates or updates the stored conversation
	 * state for this user, and marks the conversation as default. It then checks whether the
	 * conversation has earlier messages. The type is captured as final so the callbacks can use
	 * it.
	 */
	protected void sendGreetMessage(Greet greet){
		final Integer type = greet.getTypeId();
		TextMessage messageContent = TextMessage.obtain(greet.getContent());
		messageContent.setExtra(greet.getExtra());
		if(RongIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)){
			RongIM.getInstance().sendMessage(ConversationType.PRIVATE, user.getUserId() + "", messageContent, null, null, new SendMessageCallback() {
				
				@Override
				public void onSuccess(Integer messageId) {
					PrefsUtils.put(StringDecoder.decode(""), true);
					// When no state exists yet, a new map is stored; any null education, type or
					// login type is replaced by a StringDecoder default before storing.
					if(ChatMessageHelper.getConversationState(user.getUserId() + "") == null){
						ConcurrentHashMap<String, Object> state = new ConcurrentHashMap<String, Object>();
						state.put(StringDecoder.decode(""), user.getEducation() == null ? StringDecoder.decode("")
								: user.getEducation() + "");
						state.put(StringDecoder.decode(""), StringDecoder.decode(""));
						state.put(StringDecoder.decode(""), type == null ? StringDecoder.decode("") : type + "");
						state.put(StringDecoder.decode(""), true);
						state.put(StringDecoder.decode(""), user.getLoginType() == null ? StringDecoder.decode("") : user.getLoginType() + "");
						ChatMessageHelper.putConversationState(user.getUserId() + "", state);
					}else{
						ChatMessageHelper.saveConversationState(user.getUserId() + "", null, type == null ? StringDecoder.decode("") : type + "", true,
								user.getEducation() == null ? StringDecoder.decode("") : user.getEducation() + "", user.getLoginType() == null ? StringDecoder.decode("") : user.getLoginType() + "", null, null, null);
					}
					ChatMessageHelper.setConversationDefault(user.getUserId() + "", 1);
					// Asks for the 2 latest messages: more than one means earlier chat exists and
					// the conversation is kept. A null or single-message result removes the
					// conversation on the UI thread.
					RongIM.getInstance().getLatestMessages(ConversationType.PRIVATE, user.getUserId() + "", 2, new ResultCallback() {
						@Override
						public void onSuccess(Object result) {
							List<Message> list = (List<Message>)result;
							if(list != null && list.size() > 1 ){
								//正常发送
							}else{
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										RongIM.getInstance().removeConversation(ConversationType.PRIVATE, HeadImageDetailActivity.this.user.getUserId() + "", null);
									}
								});
							}
						}
						
						@Override
						public void onError(ErrorCode errorCode) {
						}
					});
				}
				
				// Send failures are not reported.
				@Override
				public void onError(Integer messageId, ErrorCode errorCode) {
				}
			}, null);
		}else{
			showToast2(StringDecoder.decode(""));
		}
	}
	
	/**
	 * Serves the prepared views in pageViews; the view at a position is filled from pics at the
	 * same position.
	 */
	class PhotoPagerAdapter extends PagerAdapter{

		private List<View> views;

		public PhotoPagerAdapter(List<View> views){
			// A null list becomes an empty one, so getCount returns 0.
			this.views = views == null ? new ArrayList<View>() : views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself, as instantiateItem returns pageView.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringDecoder.decode("") + position);
			// Reads the outer pageViews directly, the same list that getCount measures.
			final View pageView = pageViews.get(position);

			final ImageView loadingImageView = (ImageView)pageView.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView imageView = (PhotoView)pageView.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView photoDraweeView = (SimpleDraweeView)pageView.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Shown again on every instantiation, because the handler hides it once the full
			// bitmap is in the PhotoView.
			photoDraweeView.setVisibility(View.VISIBLE);
			//初始化图片
			Uri uri = Uri.parse(CommonUtils.validOrEmpty(pics.get(position).getThumbUrl()));
			// The full image is resized to half the screen size, and its postprocessor moves the
			// result into the PhotoView.
			ImageRequest request = ImageRequestBuilder
			        .newBuilderWithSource(Uri.parse(CommonUtils.validOrEmpty(pics.get(position).getUrl())))
			        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
			        .setPostprocessor(new ThumbnailSubscriber(imageView, photoDraweeView, loadingImageView))
			        .build();

			// Shows the thumbnail first and the full request after it, reusing the view's old
			// controller.
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(new PhotoControllerListener(loadingImageView, photoDraweeView, uri, imageView))
			        .setLowResImageRequest(ImageRequest.fromUri(uri))
			        .setImageRequest(request)
			        .setOldController(photoDraweeView.getController())
			        .build();
			photoDraweeView.setController(controller);

			container.addView(pageView);

			return pageView;
		}
		
		/**
		 * Fresco postprocessor that scales the decoded full image and posts it, together with the
		 * page's three views, to messageHandler, so the views are changed on the thread that
		 * created the handler.
		 */
		class ThumbnailSubscriber extends BasePostprocessor{
			
			private PhotoView photoView;
			private SimpleDraweeView thumbView;
			private ImageView loadingView;
			
			public ThumbnailSubscriber(PhotoView photoView, SimpleDraweeView thumbView, ImageView loadingView){
				this.photoView = photoView;
				this.thumbView = thumbView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringDecoder.decode("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// Targets two thirds of the screen, dividing before multiplying; a 1080x1920
				// screen gives 720x1280. If either bitmap side exceeds maxSize, the target on the
				// bitmap's longer side becomes maxSize. For example, a 5000x3000 bitmap with
				// maxSize 4096 targets 4096x1280.
				int width = MyApplication.deviceInfo.width / 3 * 2;
				int height = MyApplication.deviceInfo.height / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxSize) {// 超过最大尺寸时按长边限制
					if (bitmap.getWidth() > bitmap.getHeight()) {
						width = MyApplication.deviceInfo.maxSize;
					} else {
						height = MyApplication.deviceInfo.maxSize;
					}
				}
				bitmap = BitmapUtil.scale(bitmap, width, height);
				ConcurrentHashMap<String, Object> cMap = new ConcurrentHashMap<>();
				cMap.put(StringDecoder.decode(""), this.photoView);
				cMap.put(StringDecoder.decode(""), bitmap);
				cMap.put(StringDecoder.decode(""), this.thumbView);
				cMap.put(StringDecoder.decode(""), this.loadingView);
				// Code 100 matches the only case messageHandler handles.
				messageHandler.obtainMessage(100, cMap).sendToTarget();
			}
			
		};
		
		/**
		 * Drives the page's loading animation. On failure it loads the thumbnail address as the
		 * main image, through the same postprocessor and with no low-resolution step.
		 */
		class PhotoControllerListener extends BaseControllerListener<ImageInfo>{

			private ImageView loadingIcon;
			private SimpleDraweeView draweeView;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable animDrawable;
			
			public PhotoControllerListener(ImageView loadingIcon, SimpleDraweeView draweeView, Uri uri, PhotoView photoView){
				this.loadingIcon = loadingIcon;
				this.draweeView = draweeView;
				this.uri = uri;
				this.photoView = photoView;

				// The loading icon's drawable must be an AnimationDrawable, or this cast fails;
				// the animation starts only if the icon is visible.
				animDrawable = (AnimationDrawable)loadingIcon.getDrawable();
				if(loadingIcon.getVisibility() == View.VISIBLE){
					animDrawable.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				animDrawable.stop();
				loadingIcon.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				animDrawable.stop();
				loadingIcon.setVisibility(View.GONE);
				
				ImageRequest request = ImageRequestBuilder
				        .newBuilderWithSource(uri)
				        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
				        .setPostprocessor(new ThumbnailSubscriber(photoView, draweeView, loadingIcon))
				        .build();
				DraweeController controller = Fresco.newDraweeControllerBuilder()
				        .setImageRequest(request)
				        .setOldController(draweeView.getController())
				        .build();
				draweeView.setController(controller);
				
			}

		};

		/**
		 * Created with no explicit Looper, so it is bound to the looper of the thread that builds
		 * the adapter.
		 */
		private Handler messageHandler = new Handler(){
			
			@Override
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 100:
					@SuppressWarnings("unchecked")
					ConcurrentHashMap<String, Object> cMap = (ConcurrentHashMap<String, Object>)msg.obj;
					if(cMap != null){
						PhotoView photoView = (PhotoView)cMap.get(StringDecoder.decode(""));
						Bitmap bm = (Bitmap)cMap.get(StringDecoder.decode(""));
						// The zoomable PhotoView shows the bitmap, and the drawee is cleared and
						// hidden so it no longer covers it; the loading icon is stopped even when
						// no bitmap arrived.
						if(photoView != null && bm != null){
							photoView.setImageBitmap(bm);
							SimpleDraweeView thumbView = (SimpleDraweeView)cMap.get(StringDecoder.decode(""));
							if(thumbView != null){
								thumbView.setImageBitmap(null);
								thumbView.setVisibility(View.GONE);
							}
						}
						ImageView loadingImageView = (ImageView)cMap.get(StringDecoder.decode(""));
						if(loadingImageView != null){
							((AnimationDrawable)loadingImageView.getDrawable()).stop();
							loadingImageView.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
			
		};
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Redraws the pager on every scroll step.
		if(viewPager != null){
			viewPager.invalidate();
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		// Keeps the counter text in step with the page the user swiped to.
		pageIndex = position;
		updatePageCounter();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}


}
