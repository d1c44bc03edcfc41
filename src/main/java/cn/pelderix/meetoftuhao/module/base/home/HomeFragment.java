/*
 * Home screen fragment: a list of dynamics under a header that holds a scrolling notice, a pinned
 * topic banner and an ad carousel. When the view is first created, the header and list are filled
 * from the cached Home, and the first page is requested 300 ms later (message type 114).
 * onResponseEvent parses and caches that Home, and onResponse then redraws from the `home` field.
 * Refresh and load-more reuse requestHomeList: 114 replaces everything, while 115 appends the next
 * page. One Handler carries the carousel ticks, the click messages (33, 34, 701, 702, 703) and the
 * post-greet step 704, which follows request 118.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.HomeAdsAdapter;
import cn.pelderix.meetoftuhao.module.base.TipsHelper.ConversationRefresher;
import cn.pelderix.meetoftuhao.module.base.presenter.HomeView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Every request passes self() as its target, so network results come back through onResponseEvent,
 * onResponse and onErrorCode, keyed by the message type given at send time.
 */
public class HomeFragment extends BaseFragment implements HomeView {

	/**
	 * Bundle key that newInstance writes the position under and onCreateView reads it back from.
	 */
	private static final String argPosition = StringDecoder.decode("");
	/**
	 * Stays -1 when the fragment has no arguments bundle.
	 */
	private int pageIndex = -1;

	// data

	/** 浏览主页 */
	private Home home = new Home();

	/** 动态列表*/
	private HomeDynamicList dynamicList = new HomeDynamicList();
	
	/** 话题 */
	private List<Topic> topics = new ArrayList<Topic>();

	/** 动态推荐的话题 */
	private List<Topic> dynamicTopics;

	// ui
	private TabSwitchListener tabListener;
	
	/**
	 * Inflated only once; later onCreateView calls return the same view, so the header and list
	 * contents persist between view recreations.
	 */
	private View rootView;

	/**
	 * Pull-to-refresh list with load-more; onResponse and onErrorCode both call its completion
	 * methods so that neither indicator is left running.
	 */
	private HomeListView listView;
	/**
	 * Starts with an empty list; each updateData call passes dynamicList.getDynamics(), the same
	 * list object that response 115 appends to.
	 */
	private DynamicAdapter adapter;

	/**
	 * Inflated without a parent and added as a list header; the ad pager, the notice bar and the
	 * pinned topic banner are all found inside it.
	 */
	private View headerView;
	
	/** 返回顶部 */
	private ImageView backTopButton;
	/** 空数据提示 */
	private TextView nullText;

	/**
	 * With more than one ad, its page list is padded at both ends so the carousel can wrap;
	 * PageChangeListener maps the padded positions back to dots.
	 */
	private ViewPager adPager;
	private LinearLayout adDotsLayout;
	/**
	 * Replaced with a new adapter on every refreshAds call that has ads to show.
	 */
	private HomeAdsAdapter adPagerAdapter;
	
	/** 广播 */
	private LinearLayout noticeLayout;
	
	/**
	 * A TextView runs a marquee only while it is selected, so refreshNotice sets focusability and
	 * selection together with the ellipsize mode.
	 */
	private TextView noticeText;
	/** 话题推荐上方的线性布局 */
	private LinearLayout dynamicsAboveLayout;
	/** 推荐话题布局 */
	private RelativeLayout topDynamicLayout;
	/** 推荐话题图 */
	private SimpleDraweeView topDynamicImage;
	/** 更多话题 */
	private LinearLayout siftMoreLayout;
	/**
	 * Set once a cached Home has been applied in loadCachedHome.
	 */
	private boolean loaded;

	/** 缓存*/
	private Cache<Home> homeCache;
	
	/** 是否需要从网络获取数据 */
	private boolean needsInitialLoad;

	/** 第一页 */
	private boolean firstPage = true;

	/** 是否正在做广告轮播 */
	private boolean adLooping;
	/**
	 * Index into dynamicList of the item opened for a result by message 701; onActivityResult
	 * reads the same index to update that item.
	 */
	private int clickedPosition;
	
	/**
	 * Receives this fragment's handler in onAttach so the activity can post messages to it.
	 */
	private HomeActivity homeActivity;

	/** 轮询消息号 */
	private final int scrollWhat = 35;
	/** 轮询间隔 */
	private static final long scrollInterval = 5000;

	/**
	 * Device metrics assigned in bindViews and used by refreshTopBanner to size the pinned topic
	 * image.
	 */
	private ScreenInfo screenInfo;

	/**
	 * Runs on the main thread and dispatches on msg.what: scrollWhat ticks the carousel, 33 is an
	 * ad click, 34 a date theme click, 701 to 703 come from list items, and 704 follows a sent
	 * greet.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// obj carries whatever payload the sender attached: an Ad for 33, a DateTheme for 34,
			// an Integer position for 701 and 703, and a Long id for 702.
			switch (msg.what) {
				/** 广告轮询 */
				case scrollWhat:
					// Moves one page forward and reschedules itself 5 s later; the chain runs
					// until removeMessages(scrollWhat) is called in onStop or refreshAds.
					adPager.setCurrentItem(adPager.getCurrentItem() + 1);
					sendEmptyMessageDelayed(scrollWhat, scrollInterval);
					break;
					/** 广告点击 */
				case 33:
					// The ad's type selects the destination, and for most types imageUrl holds an
					// id or a target rather than an image address; types not listed are ignored.
					Ad adinfo = (Ad) msg.obj;
					Logger.log(StringDecoder.decode(""), "" + adinfo.getType());

					switch (adinfo.getType()) {
						// Types 2, 3, 12, 13 and 14 parse imageUrl as a long, so a non-numeric
						// value throws NumberFormatException here; only type 7 catches exceptions.
						case 2: {
							Long id = Long.valueOf(adinfo.getImageUrl());
							PrefsUtils.putLong(StringDecoder.decode(""), id);
							PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
							// The parsed id goes into preferences before the screen starts, so the
							// started screen finds it there rather than in intent extras.
							startActivityClearTop(DetailTestActivitiy.class);
						}
						break;
						case 3: {
							// 商城详情
							MyApplication.setJumpMall(new JumpMall(3, "", Long.valueOf(adinfo.getImageUrl())));
							ActivityNavigator.startActivityDirect(getActivity(), MallDetailActivity.class);
						}
						break;
						case 6: {
							// 网页
							startActivityWithExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), adinfo.getImageUrl());
						}
						break;
						case 7: {
							try {
								// Any failure, from URI parsing to startActivity finding no
								// handler, is swallowed, so a bad link makes the click do nothing.
								Uri uri = Uri.parse(adinfo.getImageUrl());
								Intent it = new Intent(StringDecoder.decode(""), uri);
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							} catch (Exception e) {
							}
						}
						break;
						case 8: {
							// 反馈页面
							openActivity(FeedBackActivity.class);
						}
						break;
						case 9: {
							// 约会主题列表
							startActivityNoHistory(DateThemeListActivity.class);
						}
						break;
						case 10: {
							// Types 10 and 11 ignore the click when imageUrl is empty; otherwise
							// the string is passed on unchanged as the theme id.
							if (!TextUtils.isEmpty(adinfo.getImageUrl())) {
								ActivityNavigator.startActivityWithSerializable(getActivity(), SingleThemeActivity.class, StringDecoder.decode(""), adinfo.getImageUrl());
							}
						}
						break;
						case 11: {
							if (!TextUtils.isEmpty(adinfo.getImageUrl())) {
								ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class, StringDecoder.decode(""), adinfo.getImageUrl());
							}
						}
						break;
						case 13:
						case 12: {
							// Without a logged-in user, types 12 and 13 go through the
							// login-or-start helper toward HomeActivity instead of the detail
							// screen.
							if (MyApplication.currentUser == null) {
								ActivityNavigator.startActivityOrLoginWithExtra(getActivity(), HomeActivity.class, StringDecoder.decode(""), true);
							}
							else {
								// The detail screen receives a one-element list holding a Dynamic
								// with only its id set, with position 0.
								Dynamic dynamic = new Dynamic();
								dynamic.setId(Long.valueOf(Long.parseLong(adinfo.getImageUrl())));
								Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
								List<Dynamic> temp = new ArrayList<Dynamic>();
								temp.add(dynamic);
								intent.putExtra(StringDecoder.decode(""), (Serializable) temp);
								intent.putExtra(StringDecoder.decode(""), 0);
								startActivity(intent);
							}
						}
						break;
						case 14: {
							// Type 14 stores the topic id (from imageUrl) and the name (from
							// content) in preferences, where DynamicTopicActivity is opened to
							// read them.
							PrefsUtils.putLong(StringDecoder.decode(""), Long.parseLong(adinfo.getImageUrl()));
							PrefsUtils.putString(StringDecoder.decode(""), adinfo.getContent());
							openActivity(DynamicTopicActivity.class);
						}
						break;
						case 16: {
							// 充值
							startActivityNoHistory(RechargeVoiceActivity.class);
						}
						break;
						case 18: {
							// Type 18 promotes an app, with content as the package name and
							// imageUrl as the APK download address; when the status asks for
							// payment, a pay prompt appears instead, if the network is up.
							EventShortcuts.logAdAppClick(adinfo.getContent());
							if (ConversationRefresher.needsPayPrompt(adinfo.getStatus())) {
								if (NetworkUtils.isNetworkAvailable(getActivity())) {
									showRechargePopup(adinfo.getTitle());
								} else {
									showToast(StringDecoder.decode(""));
								}
							} else {
								openOrDownloadApk(adinfo.getContent(), adinfo.getImageUrl());
							}
						}
						break;
					}
					break;
					/** 约会主题点击 */
				case 34:
					// clickType 1 requires login and chooses the single or detail theme screen by
					// isSingle; clickType 2 opens the detail screen with no login check; other
					// values do nothing.
					DateTheme dateTheme = (DateTheme) msg.obj;
					Logger.log("", dateTheme.getName());
					switch (dateTheme.getClickType()) {
						case 1: {
							if (MyApplication.currentUser == null) {
								ActivityNavigator.startActivityOrLoginWithExtra(getActivity(), HomeActivity.class, StringDecoder.decode(""), true);
							} else {
								if (dateTheme.isSingle()) {
									ActivityNavigator.startActivityWithSerializable(getActivity(), SingleThemeActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
								}
								else {
									ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
								}
							}
						}
						break;
						case 2: {
							ActivityNavigator.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
						}
						break;
					}
					break;
				// A list item was tapped and obj is its position; logged-out users are sent to
				// login instead.
				case 701: {
					if (MyApplication.currentUser == null) {
						ActivityNavigator.startActivityOrLoginWithExtra(getActivity(), HomeActivity.class, StringDecoder.decode(""), true);
					}
					else {
						  clickedPosition = (Integer) msg.obj;
						Dynamic temp = dynamicList.getDynamics().get(clickedPosition);
						// The view count is raised on the shared list object itself, so the
						// adapter shows the new count at its next redraw.
						temp.setViewCount(temp.getViewCount() + 1);
						ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
						MultiPictureBean picture = new MultiPictureBean();
						picture.setImageUrl(temp.getImageUrl());
						picture.setThumbUrl(temp.getThumbUrl());
						pictures.add(picture);
						// The dynamic's picture list is replaced by a single entry built from its
						// own image and thumbnail URLs.
						temp.setPictures(pictures);
						List<Dynamic> temo2 = new ArrayList<Dynamic>();
						temo2.add(temp);
						Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
						intent.putExtra(StringDecoder.decode(""), (Serializable) temo2);
						intent.putExtra(StringDecoder.decode(""), clickedPosition);
						intent.putExtra(StringDecoder.decode(""), true);
						// Started with requestCode 201; a RESULT_OK result is handled in
						// onActivityResult using clickedPosition.
						startActivityForResult(intent, requestCode);
					}
				}
				break;
				/** 动态详情 */
				case 702: {
					// obj must be a Long, as posted by clickListener; unboxing it as another type
					// throws ClassCastException.
					if (MyApplication.currentUser == null) {
						ActivityNavigator.startActivityOrLoginWithExtra(getActivity(), HomeActivity.class, StringDecoder.decode(""), true);
					}
					else {
						long topicID = (Long) msg.obj;
						Dynamic dynamic = new Dynamic();
						dynamic.setId(Long.valueOf(topicID));
						Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
						List<Dynamic> temp = new ArrayList<Dynamic>();
						temp.add(dynamic);
						intent.putExtra(StringDecoder.decode(""), (Serializable) temp);
						intent.putExtra(StringDecoder.decode(""), 0);
						startActivity(intent);
					}
				}
				break;
				/** 打招呼 */
				case 703: {
					// Keeps the chosen dynamic in selectedDynamic, which response 118 and message
					// 704 read later.
					int index = (Integer) msg.obj;
					selectedDynamic = dynamicList.getDynamics().get(index);
					requestGreet();
				}
				break;
				/** 招呼发送后更新会话 */
				case 704: {
					// Posted by ChatMessageHelper.sendTextMessage from response 118, so
					// selectedDynamic and greet are the ones set there.
					final User sendUser = selectedDynamic.getUser();
					if (sendUser != null && greet != null) {
						greet.getGreetType();
						Integer userVip = greet.getVipLevel();
						cacheMap = ChatMessageHelper.getConversationState("" + sendUser.getUserId().longValue());
						// With no stored state for this user, a new five-entry map is built and
						// stored; otherwise the existing state is updated. A null education, VIP
						// level or login type is stored as a fallback string.
						if (cacheMap == null) {
							cacheMap = new ConcurrentHashMap<String, Object>();
							cacheMap.put(StringDecoder.decode(""), sendUser.getEducation() == null ? StringDecoder.decode("") : "" + sendUser.getEducation().intValue());
							cacheMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
							cacheMap.put(StringDecoder.decode(""), userVip == null ? StringDecoder.decode("") : "" + userVip.intValue());
							cacheMap.put(StringDecoder.decode(""), true);
							cacheMap.put(StringDecoder.decode(""), sendUser.getLoginType() == null ? StringDecoder.decode("") : "" + sendUser.getLoginType().intValue());
							ChatMessageHelper.putConversationState("" + sendUser.getUserId().longValue(), cacheMap);
						}
						else {
							ChatMessageHelper.saveConversationState("" + sendUser.getUserId().longValue(), null, userVip == null ? StringDecoder.decode("") : "" + userVip.intValue(), true, sendUser.getEducation() == null ? StringDecoder.decode("") : "" + sendUser.getEducation().intValue(), sendUser.getLoginType() == null ? StringDecoder.decode("") : "" + sendUser.getLoginType().intValue(), null, null, null);
						}
						ChatMessageHelper.setConversationDefault("" + sendUser.getUserId().longValue(), 1);
						// Fetches at most two of the latest private messages with this user; if
						// zero or one exist, meaning only the greet, the conversation entry is
						// removed again.
						RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + sendUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {

							@Override
							public void onSuccess(Object o) {
								onMessagesLoaded((List<io.rong.imlib.model.Message>) o);
							}

							// Not an override: onSuccess casts its untyped result and delegates
							// here.
							public void onMessagesLoaded(List<io.rong.imlib.model.Message> messages) {
								if (messages == null || messages.size() <= 1) {
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + sendUser.getUserId().longValue(), null);
								}
							}

							// On error the conversation is left as it is.
							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
							}
						});
					}
				}
				break;
			}
		}
	};

	/** 下拉刷新事件 */
	HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Closes the load-more indicator first, then reloads page 1 with size 3 as message
			// type 114, which replaces the whole header and list.
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			requestHomeList(1, 3, 114);
		}
	};

	/** 上拉加载事件 */
	HomeListView.OnLoadMoreListener loadMoreListener = new HomeListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			// Until a 114 response has succeeded (firstPage still true), load-more retries the
			// full first page instead of appending.
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (firstPage) {
					requestHomeList(1, 3, 114);
				} else {
					// With no further pages it only shows a toast; otherwise getNextPage is
					// requested as type 115, which appends.
					if (!dynamicList.hasMore()) {
						showToast(StringDecoder.decode(""));
						listView.onLoadMoreComplete();
					}
					else {
						requestHomeList(dynamicList.getNextPage(), 3, 115);
					}
				}
			} else {
				// When offline, the indicator is closed and the toast shown after a 500 ms delay
				// rather than immediately.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onLoadMoreComplete();
						showToast(StringDecoder.decode(""));
					}
				}, 500);
			}
		}
	};

	private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: firstVisibleItem 2 shows the back-to-top button, while 0 or 1 hides it.
			if (firstVisibleItem > 1) {
				backTopButton.setVisibility(View.VISIBLE);
			} else {
				backTopButton.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Identifies the detail screen started by message 701; onActivityResult compares it as
	 * this.requestCode because its parameter has the same name.
	 */
	private final int requestCode = 201;

	/**
	 * An installed app is launched and taken off the first list; otherwise a file in the public
	 * Downloads folder named after the package is checked: a valid one is opened for install, an
	 * invalid one gives a toast, and a missing one is downloaded when online.
	 */
	private void openOrDownloadApk(String packageName, String downloadUrl) {
		if (AppHelper.isAppInstalled(getActivity(), packageName)) {
			AppHelper.launchApp(getActivity(), packageName);
			AppHelper.removeFromFirstList(packageName);
		} else {
			// Naming the file from the package name lets a later call find the APK this call
			// downloads.
			File locatedApk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + StringDecoder.decode(""));
			if (AppHelper.fileExists(locatedApk)) {
				if (AppHelper.isApkValid(getActivity(), locatedApk.getPath())) {
					AppHelper.openUri(getActivity(), Uri.fromFile(locatedApk));
					AppHelper.addToFirstList(packageName);
				} else {
					showToast(StringDecoder.decode(""));
				}
			} else {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					// Only the file name is passed, so the download lands where the lookup above
					// searches, under the same name.
					AppHelper.downloadFile(getActivity(), downloadUrl, locatedApk.getName());
					AppHelper.addToFirstList(packageName);
					EventShortcuts.logSanitizedEventAlt(packageName);
					showToast(StringDecoder.decode(""));
				} else {
					showToast(StringDecoder.decode(""));
				}
			}
		}
	}

	/**
	 * Shows a type-3 pay dialog; case 18 passes the ad's title as the url argument. Exit only
	 * dismisses, while Stay starts the pay prompt and covers the carousel with a blurred image.
	 */
	private void showRechargePopup(final String url) {
		final PayPromptDialog dialog = new PayPromptDialog(getActivity(), 3);
		dialog.setListener(new PayPromptDialog.PayPromptListener() {
			@Override
			public void onExit() {
				dialog.dismiss();
			}

			@Override
			public void onStay() {
				ConversationRefresher.startPayPrompt(getActivity(), HomeFragment.this);
				// The overlay's click listener is cleared, so taps on it do nothing while the
				// blurred image and progress text show.
				adClickView.setVisibility(View.VISIBLE);
				adClickView.setOnClickListener(null);
				loadBlurredImage(adClickImage, Uri.parse(CommonUtils.validOrEmpty(url)));
				adProgressText.setText(StringDecoder.decode(""));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * A Fresco postprocessor blurs the decoded bitmap in place before display; setOldController
	 * lets the view reuse its existing controller.
	 */
	public void loadBlurredImage(SimpleDraweeView img, Uri uri) {
		BasePostprocessor postprocessor = new BasePostprocessor() {

			@Override
			public String getName() {
				return StringDecoder.decode("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// modify bitmap here
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				BitmapUtils.blur(bitmap, 16, true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).build();
		DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(img.getController()).build();
		img.setController(controller);
	}

	/**
	 * Implemented by the host activity, as onAttach checks; it is called with 1 after the home
	 * data loads and with -3 before a topic page opens.
	 */
	public interface TabSwitchListener {
		public void onTabSwitch(int index);
	}

	/**
	 * Stores the position in the arguments bundle, which Android restores when it recreates the
	 * fragment.
	 */
	public static HomeFragment newInstance(int position) {
		Bundle b = new Bundle();
		b.putInt(argPosition, position);
		HomeFragment f = new HomeFragment();
		f.setArguments(b);
		return f;
	}

	/**
	 * Casts to HomeActivity first, so any other host already fails there with a plain
	 * ClassCastException before the TabSwitchListener check.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (HomeActivity) activity;
		homeActivity.setHandler(handler);
		try {
			tabListener = (TabSwitchListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + StringDecoder.decode(""));
		}
	}

	/**
	 * Order matters: initListView creates headerView, which bindViews reads, and needsInitialLoad
	 * must be set before loadCachedHome, which checks it to schedule the network load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);
			Bundle b = getArguments();
			if (b != null) {
				pageIndex = b.getInt(argPosition);
			}
			initListView();
			bindViews();
			needsInitialLoad = true;
			loadCachedHome();
		}
		// The reused view may still sit in an earlier container, and adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A preference flag requests a refresh; it is cleared first so it triggers only once, and
		// then the conversations and the list are refreshed.
		if (PrefsUtils.getBoolean(StringDecoder.decode(""))) {
			PrefsUtils.putBoolean(StringDecoder.decode(""), false);
			ConversationRefresher.refresh(getActivity());
			listView.autoRefresh();
		}
		// Any pending tick is removed before a new one is posted, so only one carousel chain runs.
		if (adLooping) {
			handler.removeMessages(scrollWhat);
			handler.sendEmptyMessageDelayed(scrollWhat, scrollInterval);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the carousel while the fragment is not visible; onResume restarts it if adLooping
		// is set.
		handler.removeMessages(scrollWhat);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The header is inflated without a parent, which needs the lint suppression, and added before
	 * the adapter is set.
	 */
	@SuppressLint("InflateParams")
	private void initListView() {
		listView = (HomeListView) rootView.findViewById(R.id.list);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadMoreListener);
		// The scroll listener is assigned as a field, and onResponse and loadCachedHome assign it
		// again after loading.
		listView.onScrollListener = scrollListener;

		headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);
		initHeaderViews();
		listView.addHeaderView(headerView);

		adapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
		listView.setAdapter(adapter);
	}

	/** 初始化顶部视图ui */
	private void initHeaderViews() {
		// The ad area keeps a 720:540 ratio at screen width; for example, width 1080 gives 540 *
		// 1080 / 720 = 810 px. The multiplication runs first so integer division loses little.
		adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
		adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
		adClickView = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
		adClickImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
		adProgressBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
		adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
		int adWidth = 720;
		int adHight = 540;
		int contentWidth = MyApplication.deviceInfo.screenWidth;
		int adRealHight = adHight * contentWidth / adWidth;
		ViewGroup.LayoutParams advParams = adClickView.getLayoutParams();
		ViewGroup.LayoutParams advpImageParams = adClickImage.getLayoutParams();
		advpImageParams.height = adRealHight;
		advParams.height = adRealHight;
		ViewGroup.LayoutParams viewpgParams = adPager.getLayoutParams();
		viewpgParams.height = adRealHight;
		// The ad area stays hidden until refreshAds finds ads to show.
		adClickView.setVisibility(View.GONE);
		adPager.setVisibility(View.GONE);
		adDotsLayout.setVisibility(View.GONE);
	}

	@Override
	protected void refreshOnVisible() {
	}

	/**
	 * start is the page, size the page size, and msgtype routes the reply; the first load uses
	 * size 5, while refresh and load-more use 3.
	 */
	private void requestHomeList(int start, int size, int msgtype) {
		RequestFactory.filterRequest(start, size).send(self(), msgtype);
	}

	/** 请求招呼 */
	protected void requestGreet() {
		// Sends nothing when the dynamic has no user; the loading dialog shown here is dismissed
		// in response 118. A null userId, loginType or ageGroup throws NullPointerException on
		// unboxing.
		if (selectedDynamic.getUser() != null) {
			/** loading 对话框*/
			showLoadingDialog(null);
			RequestFactory.ticketRequest("" + selectedDynamic.getUser().getUserId().longValue(), "" + selectedDynamic.getUser().getLoginType().intValue(), selectedDynamic.getUser().getAgeGroup().intValue()).send(self(), 118, StringDecoder.decode(""));
		}
	}

	/**
	 * Only type 114 is handled: a success code of 0 replaces `home` and caches it under the key
	 * that loadCachedHome reads on the next start.
	 */
	@Override
	public void onResponseEvent(ApiResponse response, int msgType) {
		JSONObject object = response.getJson();
		switch (msgType) {
			case 114:
				if (object.optInt(StringDecoder.decode("")) == 0) {
					home = JsonBeanParser.parseHome(object);
					Cache.put(StringDecoder.decode(""), home);
				}
				break;
		}
	}

	/**
	 * onResponse for 114 does not parse the body; it redraws from the `home` field, which is
	 * assigned only by onResponseEvent or the cache.
	 */
	@Override
	public void onResponse(ApiResponse response, int msgType) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		JSONObject object = response.getJson();
		switch (msgType) {
			/** 浏览 */
			case 114:
				nullText.setVisibility(View.GONE);
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				if (object.optInt(StringDecoder.decode("")) == 0) {
					// Clearing firstPage makes later load-more calls append pages instead of
					// reloading page 1.
					firstPage = false;
					tabListener.onTabSwitch(1);
					// 更新数据
					refreshNotice();
					refreshTopBanner();
					refreshAds();
					// dynamicList now points at the list inside home, so later 115 appends also
					// change the cached object in memory.
					dynamicList = home.getDynamicList();
					adapter.updateData(dynamicList.getDynamics());
					listView.onScrollListener = scrollListener;
				} else {
					showToast(object.optString(StringDecoder.decode("")));
				}
				break;
				/** 动态列表 */
			case 115:
				listView.onLoadMoreComplete();
				if (object.optInt(StringDecoder.decode("")) == 0) {
					// Appends the new items and copies hasMore and page, so the next getNextPage
					// continues after this page.
					HomeDynamicList temp = JsonBeanParser.parseHome(object).getDynamicList();
					//数据/页码/是否有下一页
					dynamicList.getDynamics().addAll(temp.getDynamics());
					dynamicList.setHasMore(temp.hasMore());
					dynamicList.setPage(temp.getPage());
					adapter.updateData(dynamicList.getDynamics());
				} else {
					showToast(object.optString(StringDecoder.decode("")));
				}
				break;
			/** 打招呼 */
			case 118:
				dismissLoadingDialog();
				if (object.optInt(StringDecoder.decode("")) == 0) {
					showToast(StringDecoder.decode(""));
					// The greet content is sent as a chat message to the selected user, with the
					// handler and 704 so that conversation state is updated once it is sent.
					greet = JsonBeanParser.parseGreet(object);
					ChatMessageHelper.sendTextMessage(greet.getContent(), "" + selectedDynamic.getUser().getUserId().longValue(), greet.getExtra(), handler, 704);
					EventShortcuts.logGreetSent();
					// Setting ageGroup to 0 on the user, followed by notifyDataSetChanged, redraws
					// that item; onActivityResult does the same for the item opened there.
					selectedDynamic.getUser().setAgeGroup(0);
					adapter.notifyDataSetChanged();
				} else {
					showToast(object.optString(StringDecoder.decode("")));
				}
				break;
		}
	}
	/**
	 * Both indicators are closed before the base class handles the error.
	 */
	@Override
	public void onErrorCode(int msgType) {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		super.onErrorCode(msgType);
	}

	/**
	 * VIP users never see the carousel. Otherwise home's adShowType, and then each ad's sort,
	 * chooses the audience: 0 is everyone, 1 only users without a positive count, 2 only users
	 * with one. A type-18 ad whose app is already installed is dropped.
	 */
	private void refreshAds() {
		/** 根据会员状态和投放类型显示广告轮播 */
		if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
			adPager.setVisibility(View.GONE);
			adDotsLayout.setVisibility(View.GONE);
		}
		else if ((home.getAdShowType() == 0) || (home.getAdShowType() == 1 && !MyApplication.hasPositiveCount()) || (home.getAdShowType() == 2 && MyApplication.hasPositiveCount())) {
			List<Ad> nextAds = new ArrayList<Ad>();
			for (int i = 0; i < home.getAds().size(); i++) {
				Ad temp = home.getAds().get(i);
				if (temp.getSort() == 0 || (temp.getSort() == 1 && !MyApplication.hasPositiveCount()) || (temp.getSort() == 2 && MyApplication.hasPositiveCount())) {
					if (temp.getType() != 18 || !AppHelper.isAppInstalled(getActivity(), temp.getContent())) {
						// Copies the fields into a new Ad, so the padding below never changes the
						// Ad objects held by home.
						Ad nextAd = new Ad();
						nextAd.setType(temp.getType());
						nextAd.setImageUrl(temp.getImageUrl());
						nextAd.setContent(temp.getContent());
						nextAd.setStatus(temp.getStatus());
						nextAd.setTitle(temp.getTitle());
						nextAd.setSort(temp.getSort());
						nextAds.add(nextAd);
					}
				}
			}
			if (!nextAds.isEmpty()) {
				adPager.setVisibility(View.VISIBLE);
				adDotsLayout.setVisibility(View.VISIBLE);

				// The number of dots is the real ad count, taken before padding.
				int adCount = nextAds.size();
				List<ImageView> dotViews = createAdDots(adCount, adDotsLayout);
				if (adCount > 1) {
					adLooping = true;
					Ad tempAd = nextAds.get(0);
					// Example: ads [A,B,C] become [C,A,B,C,A], and the pager opens on index 1,
					// which is A.
					nextAds.add(0, nextAds.get(nextAds.size() - 1));
					nextAds.add(tempAd);
					handler.removeMessages(scrollWhat);
					handler.sendEmptyMessageDelayed(scrollWhat, scrollInterval);
				}
				else {
					adLooping = false;
				}
				adPagerAdapter = new HomeAdsAdapter(getActivity(), handler, nextAds);
				adPager.setAdapter(adPagerAdapter);
				adPager.setCurrentItem(adLooping ? 1 : 0);
				// 刷新时移除旧的监听，避免重复添加
				adPager.setOnPageChangeListener(new PageChangeListener(nextAds.size(), dotViews));
			} else {
				adPager.setVisibility(View.GONE);
				adDotsLayout.setVisibility(View.GONE);
			}
		} else {
			adPager.setVisibility(View.GONE);
			adDotsLayout.setVisibility(View.GONE);
		}
	}

	/** 刷新话题推荐 */
	private void refreshTopBanner() {
		// 刷新置顶话题+动态推荐话题
		boolean hasTopTopic = false;
		// A first topic with an image becomes the pinned banner and is taken out of the
		// recommendation list; the section above the list shows only when there are topics.
		topics = home.getTopics();
		List<Topic> recommendTopics	= new ArrayList<Topic>();
		recommendTopics.addAll(topics);
		if (topics.size() > 0) {
			if (!TextUtils.isEmpty(topics.get(0).getImageUrl())) {
				recommendTopics.remove(0);
				hasTopTopic = true;
				topDynamicLayout.setVisibility(View.VISIBLE);
			}
			else {
				topDynamicLayout.setVisibility(View.GONE);
			}
			dynamicsAboveLayout.setVisibility(View.VISIBLE);
		}
		else {
			dynamicsAboveLayout.setVisibility(View.GONE);
		}

		dynamicTopics = new ArrayList<Topic>();
		dynamicTopics.addAll(recommendTopics);
		if (hasTopTopic) {
			// Example: screen width 1080 with 16 dp = 48 px gives (1080 - 48) * 176 / 718 = 181632
			// / 718 = 252 px.
			int topLayoutHeight = (screenInfo.screenWidth - screenInfo.dpToPx(16)) * 176 / 718;
			//  单独设置置顶话题高度
			ViewGroup.LayoutParams topDynamicLayoutParams = topDynamicImage.getLayoutParams();
			topDynamicLayoutParams.height = topLayoutHeight;
			topDynamicImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(topics.get(0).getImageUrl())));
			topDynamicLayout.setOnClickListener(clickListener);
		}
	}

	/**刷新广播 */
	private void refreshNotice() {
		// A content string that is not empty shows the bar and starts an endless marquee, since a
		// repeat limit of -1 means forever.
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// 配置公告
		if (!TextUtils.isEmpty(home.getNotice().getContent())) {
			noticeText.setText(home.getNotice().getContent());
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			noticeText.setMarqueeRepeatLimit(-1);
			noticeText.setFocusable(true);
			noticeText.setFocusableInTouchMode(true);
			noticeText.setSelected(true);
		}
		else {
			noticeLayout.setVisibility(View.GONE);
		}
	}

	/** 创建轮播圆点 */
	private List<ImageView> createAdDots(int adCount, LinearLayout adDotsLayout) {
		// Removes old dots first; each dot is a 7 dp square with 8 px side margins, and the first
		// dot starts focused.
		List<ImageView> dotViews = new ArrayList<ImageView>();
		adDotsLayout.removeAllViews();
		int sizePier = MyApplication.deviceInfo.dpToPx(7);

		for (int i = 0; i < adCount; i++) {
			ImageView dotView = new ImageView(getActivity());
			if (i == 0) {
				dotView.setImageResource(R.drawable.home_dot_focused);
			}
			else {
				dotView.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 0, 8, 0);
			params.width = sizePier;
			params.height = sizePier;
			dotView.setLayoutParams(params);
			adDotsLayout.addView(dotView);
			dotViews.add(dotView);
		}
		return dotViews;
	}

	/**
	 * Maps padded pager positions to dots and, once a scroll settles, jumps from a padding page to
	 * its real twin without animation.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		private int adCount;
		private List<ImageView> dotViews;
		private int currentPage;

		public PageChangeListener(int adCount, List<ImageView> dotViews) {
			this.adCount = adCount;
			this.dotViews = dotViews;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Example with [C,A,B,C,A] and adCount 5: position 0 becomes 3 (dot 2), position 4 becomes
		 * 1 (dot 0), and position 2 gives dot 1. Without looping, the position is the dot.
		 */
		@Override
		public void onPageSelected(int position) {
			int dotPosition = position;
			if (adLooping) {
				if (position < 1) {
					position = adCount - 2;
				} else if (position > adCount - 2) {
					position = 1;
				}
				dotPosition = position - 1;
			}
			currentPage = position;
			dotViews.get(dotPosition).setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < dotViews.size(); i++) {
				if (i != dotPosition) {
					dotViews.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				// Setting the item without smooth scroll swaps a padding page for the real one, so
				// the wrap is not seen.
				adPager.setCurrentItem(currentPage, false);
			}
		}
	}

	/** 广告点击视图 */
	private RelativeLayout adClickView;
	/** 点击图片 */
	private SimpleDraweeView adClickImage;
	private ProgressBar adProgressBar;
	private TextView adProgressText;

	/** 绑定view*/
	private void bindViews() {
		//返回顶部
		backTopButton = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
		// 暂无界面
		nullText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);

		// Reads from headerView, so this must run after initListView has inflated it.
		dynamicsAboveLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
		topDynamicLayout = (RelativeLayout) headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);
		topDynamicImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_home_header_top_dynamic_img);
		noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
		noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
		siftMoreLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);

		siftMoreLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);

		screenInfo = MyApplication.deviceInfo;

		backTopButton.setOnClickListener(clickListener);

	}

	/**
	 * One listener serves the pinned topic, the more-topics link, the back-to-top button and the
	 * notice bar.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				/** 动态推荐话题 */
				case R.id.yh_home_header_top_dynamic_rl:
					// A type-1 topic stores its id and name in preferences and opens the topic
					// page; a type-2 topic posts 702 with its id.
					if (home.getTopics().size() > 0 && !TextUtils.isEmpty(home.getTopics().get(0).getImageUrl())) {
						if (1 == home.getTopics().get(0).getType()) {
							// 启动话题详情页面
							tabListener.onTabSwitch(-3);
							PrefsUtils.putLong(StringDecoder.decode(""), home.getTopics().get(0).getId());
							PrefsUtils.putString(StringDecoder.decode(""), home.getTopics().get(0).getName());
							Logger.log(StringDecoder.decode(""), "" + home.getTopics().get(0).getName());
							openActivity(DynamicTopicActivity.class);
						}
						else if (2 == home.getTopics().get(0).getType()) {
							// 点击动态，启动动态详情页面
							handler.obtainMessage(702, home.getTopics().get(0).getId()).sendToTarget();
						}
					}
					break;
					/** 更多话题 */
				case R.id.yh_home_header_dynamic_sift_more_ll:
					openActivity(DynamicTopicListActivity.class);
					break;
					/** 返回顶部 */
				case R.id.yh_newhome_back_top_iv:
					// Acts at most once per 500 ms; the list is reset and then scrolled to
					// position 0.
					if (CommonUtils.checkIntervalElapsed(500L)) {
						CommonUtils.resetPlaListView(listView);
						listView.selectFromTop(0, 0);
					}
					break;
				/** 广播 */
				case R.id.yh_home_header_notice_ll:
					// Notice type 1 opens the web page and type 2 does nothing; any other type, or
					// a missing notice, leads to the VIP page for users who are not VIP.
					if (home != null && home.getNotice() != null) {
						if (home.getNotice().getType() == 1) {
							startActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), home.getNotice().getUrl(), StringDecoder.decode(""), StringDecoder.decode(""));
							return;
						}
						else if (home.getNotice().getType() == 2) {
							break;
						}
					}
					if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
						return;
					}
					else {
						startActivityWithExtra(VipActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
						break;
					}
			}
		}
	};

	/** 选中打招呼的动态 */
	private Dynamic selectedDynamic;

	/** 招呼欢迎语 */
	private Greet greet;
	/**
	 * Conversation state for the greeted user, either taken from ChatMessageHelper or built in
	 * message 704.
	 */
	private ConcurrentHashMap<String, Object> cacheMap;

	/** 加载缓存Home */
	private void loadCachedHome() {
		// Applies a cached Home the way a successful 114 response does, but checks topics, ads and
		// the dynamic list for null; the notice is used without a check.
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		homeCache = new Cache<Home>();
		home =  homeCache.get(StringDecoder.decode(""));
		if (home != null) {
			//缓存完成
			loaded = true;
			 //系统广播
			refreshNotice();
			// 话题
			if (home.getTopics() != null) {
				refreshTopBanner();
			}
			// 轮播
			if (home.getAds() != null) {
				refreshAds();
			}
			// 动态列表
			dynamicList = home.getDynamicList();
			if (dynamicList != null && dynamicList.getDynamics() != null) {
				firstPage = false;
				adapter.updateData(dynamicList.getDynamics());
				listView.onScrollListener = scrollListener;
				}
			}

		// When the flag is set, as onCreateView always does, page 1 with size 5 is requested 300
		// ms later, whether or not a cache was found.
		if (needsInitialLoad) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					requestHomeList(1, 5, 114);
				}
			}, 300);
		}
	}

	/**
	 * For RESULT_OK on request 201, the user of the item at clickedPosition gets ageGroup 0 and
	 * the list is redrawn.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == this.requestCode) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				Dynamic tempDynamic	= dynamicList.getDynamics().get(clickedPosition);
				tempDynamic.getUser().setAgeGroup(0);
				adapter.updateData(dynamicList.getDynamics());
			}
		}
	}
}
