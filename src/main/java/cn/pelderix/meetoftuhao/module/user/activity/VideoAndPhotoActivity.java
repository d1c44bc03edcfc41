/*
 * Shows one user's videos and photos: the videos sit in a grid inside the list header, and the
 * photos fill the refreshable list below. onCreate checks whether the viewed user is the current
 * user. Only then does it show cached lists at once, enable selecting and deleting, and return the
 * URL lists to the caller on exit. Server replies reach onResult keyed by request type and replace
 * or extend the videos and pics fields. refreshPics and refreshVideos then push those fields into
 * the two adapters. Taps inside the adapters come back through the handler as message codes that
 * open publish or detail screens, and onActivityResult merges their results back in.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PhotoListAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoAndPhotoHeader;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频写真
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {

	private LinearLayout backLayout;
	private RelativeLayout topLayout;
	private LinearLayout editLayout;
	private LinearLayout bottomLayout;
	private LinearLayout deleteLayout;
	private TextView editText;
	private VideoAndPhotoHeader headerView;

	private PhotoListAdapter photoAdapter;
	/**
	 * True while the bottom delete bar is shown and items can be selected; it is passed to both
	 * adapters on every update.
	 */
	private Boolean editMode = false;
	/**
	 * True when the viewed user is the signed-in user; it gates caching, editing, deleting and
	 * returning URLs.
	 */
	private Boolean isSelf = false;
	/**
	 * Reassigned from the cache and the JSON parser, which is why the refresh, edit and result
	 * code checks it for null.
	 */
	private List<Video> videos = new ArrayList<Video>();
	private List<Pic> pics = new ArrayList<Pic>();
	private RefreshListView listView;
	private VideoAdapter videoAdapter;

	/**
	 * Height of the video area when it shows at most two videos.
	 */
	private int singleRowHeight;
	/**
	 * Taller height for the video area when there are more than two videos; see initLayout.
	 */
	private int gridRowHeight;

	private DatePromptDialog confirmDialog;
	private Cache<List<Pic>> picCache;
	private Cache<List<Video>> videoCache;

	/**
	 * Id of the profile being shown, read from preferences in onCreate.
	 */
	private Long userId;
	/**
	 * Page index sent by the next load-more request; only photos are paged.
	 */
	private int nextPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		// The viewed user's id comes from preferences, not from the launching intent.
		userId = PrefsUtils.getLong(StringDecoder.decode(""));
		// Compares primitive longs, because == on two Long objects compares identity, not value.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isSelf = true;
		} else {
			isSelf = false;
		}

		// Clears any earlier pending dynamic so onStateUpdated only adds items published after
		// this screen opened.
		MyApplication.lastDynamic = null;

		// Order matters: the adapters need listView, initLayout needs headerView, and refreshState
		// needs both adapters.
		bindViews();
		initAdapters();
		initLayout();
		refreshState();
		initViews();
	}

	/**
	 * For the owner, shows cached lists at once under user-specific keys; a first-page request is
	 * then sent in every case.
	 */
	private void refreshState() {
		if (isSelf) {
			videoCache = new Cache<List<Video>>();
			picCache = new Cache<List<Pic>>();
			videos = videoCache.get(StringDecoder.decode("") + userId);
			pics = picCache.get(StringDecoder.decode("") + userId);
			refreshPicsAndVideos();
		}

		loadFirstPage();
	}

	private void bindViews() {
		topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);
		backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);
		bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
		editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);
		listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	/**
	 * Both adapters start with empty lists and get real data later through updateVideos and
	 * updatePics. Load-more stays off until a reply reports more pages.
	 */
	private void initAdapters() {
		headerView = new VideoAndPhotoHeader(this);
		listView.addHeaderView(headerView.contentView);

		List<Video> tspList = new ArrayList<Video>();
		videoAdapter = new VideoAdapter(handler, getActivity(), tspList, editMode, isSelf);
		headerView.videoGridView.setAdapter(videoAdapter);

		List<Pic> picList = new ArrayList<Pic>();
		photoAdapter = new PhotoListAdapter(handler, getActivity(), picList, editMode, isSelf);
		listView.setAdapter(photoAdapter);

		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void initLayout() {
		singleRowHeight = MyApplication.deviceInfo.dpToPx(169);
		// Three columns across the screen less margins, plus a fixed block. If dpToPx(20) returns
		// 60 and dpToPx(174) returns 522 on a 1080-pixel screen, the height is (1080 - 60) / 3 +
		// 522 = 862.
		gridRowHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3 + MyApplication.deviceInfo.dpToPx(174);
		if (isSelf) {
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);
			headerView.addPhotoButton.setOnClickListener(clickListener);
			headerView.addVideoButton.setOnClickListener(clickListener);
			deleteLayout.setOnClickListener(clickListener);
		} else {
			// For other users the buttons only get new text; no click listener is attached, so
			// tapping them does nothing.
			headerView.addPhotoButton.setText(StringDecoder.decode(""));
			headerView.addVideoButton.setText(StringDecoder.decode(""));
		}
	}

	private void loadFirstPage() {
		showLoadingDialog(StringDecoder.decode(""));
		// Request type 111 asks for page 0, and onResult sends its reply to handleFirstPage.
		RequestFactory.numberRequest(userId, 0).send(getActivity(), 111, StringDecoder.decode(""));
	}

	@Override
	public void onResult(ApiResponse response, int type) {
		// The progress dialog is dismissed for every reply type before branching.
		dismissProgress();
		JSONObject jsonObject = response.getJson();
		Logger.log(StringDecoder.decode(""), jsonObject.toString());
		if (type == 111) {
			handleFirstPage(jsonObject);
		} else if (type == 112) {// 个人部分刷新调用
			handleFirstPage(jsonObject);
		} else if (type == 113) {// 个人部分加载调用
			handleNextPage(jsonObject);
		} else if (type == 223) {//删除数据
			// On success the selected items are dropped locally, without reloading from the
			// server, and edit mode is left.
			int state = jsonObject.optInt(StringDecoder.decode(""));
			if (state == 0) {
				showToast(StringDecoder.decode(""));
				
				// Selected items are collected first and removed afterwards, so the list is not
				// changed while it is being iterated.
				List<Video> selectedVideos = new ArrayList<Video>();
				for (Video video : videos) {
					if (video.isSelected()) {
						selectedVideos.add(video);
					}
				}
				videos.removeAll(selectedVideos);
				
				List<Pic> selectedPics = new ArrayList<Pic>();
				for (Pic pic : pics) {
					if (pic.isSelected()) {
						selectedPics.add(pic);
					}
				}
				pics.removeAll(selectedPics);
				editText.setText(StringDecoder.decode(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				refreshPicsAndVideos();
			} else {
				showToast(jsonObject.optString(StringDecoder.decode("")));
			}
		}
	}

	/**
	 * Used for both the initial load and pull-to-refresh; it replaces both lists entirely rather
	 * than merging them.
	 */
	private void handleFirstPage(JSONObject jsonObject) {
		listView.resetHead();
		int state = jsonObject.optInt(StringDecoder.decode(""));
		if (state == 0) {
			videos = JsonBeanParser.parseVideos(jsonObject);
			pics = JsonBeanParser.parsePics(jsonObject);

			if (isSelf) {
				// Written only for the owner, matching the keys refreshState reads on the next
				// launch.
				Cache.putAsync(StringDecoder.decode("") + userId, videos);
				Cache.putAsync(StringDecoder.decode("") + userId, pics);
			}

			Boolean hasMore = jsonObject.optBoolean(StringDecoder.decode(""), false);
			if (hasMore) {
				// The reply names the page it served; if page 0 says more exist, nextPage becomes
				// 1.
				int newPage = jsonObject.optInt(StringDecoder.decode(""));
				nextPage = newPage + 1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}

			refreshPicsAndVideos();
		} else {
			showToast(jsonObject.optString(StringDecoder.decode("")));
		}

		// Pull-to-refresh is re-enabled whether or not the reply succeeded.
		listView.setCanRefresh(true);
	}

	/**
	 * Appends the next page of photos only; videos in the reply are not parsed. The photo adapter
	 * is notified directly instead of going through refreshPics.
	 */
	private void handleNextPage(JSONObject jsonObject) {
		listView.resetFooter();
		int state = jsonObject.optInt(StringDecoder.decode(""));
		if (state == 0) {
			List<Pic> newPics = JsonBeanParser.parsePics(jsonObject);

			pics.addAll(newPics);

			Boolean hasMore = jsonObject.optBoolean(StringDecoder.decode(""), false);
			if (hasMore) {
				int newPage = jsonObject.optInt(StringDecoder.decode(""));
				nextPage = newPage + 1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}
			photoAdapter.notifyDataSetChanged();
		} else {
			showToast(jsonObject.optString(StringDecoder.decode("")));
		}
	}

	@Override
	public void onRequestError(int type) {
		super.onRequestError(type);
		listView.resetHead();
		listView.resetFooter();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Add photo opens the publisher with kind 1 and is ignored in edit mode; its result
			// returns under request code 331.
			case 33:
				if (!editMode) {
					Intent intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					intent.putExtra(StringDecoder.decode(""), 1);
					VideoAndPhotoActivity.this.startActivityForResult(intent, 331);
				}
				break;
			case 34:
				// arg1 holds the tapped position. The whole pics list is passed, and an edited
				// list comes back under 551.
				Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""), (Serializable) pics);
				intent.putExtra(StringDecoder.decode(""), msg.arg1);
				intent.putExtra(StringDecoder.decode(""), isSelf);
				VideoAndPhotoActivity.this.startActivityForResult(intent, 551);
				break;
			case 35:
				if (!editMode) {
					// Publishing video requires API level 14 or higher; older devices get the
					// version dialog instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						Intent it = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
						it.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
						it.putExtra(StringDecoder.decode(""), 2);
						VideoAndPhotoActivity.this.startActivityForResult(it, 331);
					} else {
						showVersionDialog();
					}
				}
				break;
			case 36:
				// Copies each video into a Dynamic of type 0 with zero likes so the detail viewer
				// can page through all of them, starting at arg1. A removed video's id comes back
				// under 552.
				ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
				for (Integer j = 0; j < videos.size(); j++) {
					Dynamic dynamic = new Dynamic();
					dynamic.setTitle(videos.get(j).getTitle());
					dynamic.setId(videos.get(j).getId());
					dynamic.setType(Integer.valueOf(0));
					dynamic.setLikeCount(0);
					dynamic.setCoverUrl(videos.get(j).getCoverUrl());
					dynamic.setVideoUrl(videos.get(j).getUrl());
					dynamics.add(dynamic);
				}
				Intent intent1 = new Intent(getActivity(), DynamicVideoPicDetailActivity.class);
				intent1.putExtra(StringDecoder.decode(""), dynamics);
				intent1.putExtra(StringDecoder.decode(""), msg.arg1);
				VideoAndPhotoActivity.this.startActivityForResult(intent1, 552);
				break;
			default:
				break;
			}
		}
	};

	// 上拉监听器， 到了最底部的上拉加载模式
	RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			cancelTasks(StringDecoder.decode(""));
			// A pull-up resets the header. Without a network, the footer is reset after 200 ms and
			// a toast is shown instead of a request.
			listView.resetHead();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				// Request type 113 sends its reply to handleNextPage.
				RequestFactory.numberRequest(userId, nextPage).send(getActivity(), 113, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetFooter();
					}
				}, 200);
				showToast(StringDecoder.decode(""));
			}
		}
	};

	// 下拉监听器， 到了最顶部的下拉刷新模式
	private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			cancelTasks(StringDecoder.decode(""));
			listView.resetFooter();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				// Refresh always restarts at page 0, and request type 112 is handled like the
				// first load.
				RequestFactory.numberRequest(userId, 0).send(getActivity(), 112, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetHead();
					}
				}, 200);
				showToast(StringDecoder.decode(""));
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_videoandphoto_top_rl:
				// Tapping the title bar scrolls the list back to the top.
				listView.smoothScrollToPosition(0);
				break;
			case R.id.user_videoandphoto_back_ly:
				// For the owner, the current URLs are set as the result before finishing.
				if (isSelf && videoAdapter != null && photoAdapter != null) {
					setResultUrls();
				}
				finish();
				break;
			case R.id.user_videoandphoto_edit_ly:
				// Leaving edit mode clears every selection. Edit mode can only be entered when at
				// least one photo or video exists.
				if (editMode) {
					clearSelection();
					editText.setText(StringDecoder.decode(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
				} else {
					if ((pics != null && pics.size() != 0) || (videos != null && videos.size() != 0)) {
						editText.setText(StringDecoder.decode(""));
						bottomLayout.setVisibility(View.VISIBLE);
						editMode = true;
					} else {
						// With nothing to edit, this break skips the adapter update below.
						break;
					}
				}
				videoAdapter.updateVideos(videos, editMode);
				photoAdapter.updatePics(pics, editMode);
				break;
			case R.id.user_videoandphoto_delete_ly:
				// Ids are sent as strings; the two kinds are kept in separate lists for the delete
				// request.
				List<String> picIds = new ArrayList<String>();
				List<String> videoIds = new ArrayList<String>();
				for (int i = 0; i < videos.size(); i++) {
					Video tsp = videos.get(i);
					if (tsp.isSelected()) {
						videoIds.add("" + videos.get(i).getId());
					}
				}
				for (int i = 0; i < pics.size(); i++) {
					Pic pic = pics.get(i);
					if (pic.isSelected()) {
						picIds.add("" + pics.get(i).getId());
					}
				}
				if (picIds.size() == 0 && videoIds.size() == 0) {
					showToast(StringDecoder.decode(""));
				} else {
					confirmDialog = new DatePromptDialog(getActivity(), R.style.Dialog);
					confirmDialog.setPromptText(StringDecoder.decode(""));
					confirmDialog.setListener(new DatePromptDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							showLoadingDialog(StringDecoder.decode(""));
							// Runs only after the user confirms; the reply arrives in onResult as
							// type 223.
							RequestFactory.tagListRequest(videoIds, picIds).send(getActivity(), 223, StringDecoder.decode(""));
						}
					});
					confirmDialog.show();
				}
				break;
			case R.id.user_videoandphoto_addvideo_btn:
				VideoAndPhotoActivity.this.handler.sendEmptyMessage(35);
				break;
			case R.id.user_videoandphoto_addphoto_btn:
				VideoAndPhotoActivity.this.handler.sendEmptyMessage(33);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			Logger.log(StringDecoder.decode(""), "" + requestCode);
			switch (requestCode) {
			case 331:
				Dynamic dynamic = (Dynamic) intent.getSerializableExtra(StringDecoder.decode(""));
				if (dynamic != null) {
					// Here kind 1 is a photo and kind 2 is a video; either is prepended so it
					// shows first.
					switch (dynamic.getType()) {
					case 1:
						Pic pic = new Pic();
						pic.setId(dynamic.getId());
						pic.setTime(dynamic.getTime());
						pic.setUrl(dynamic.getPicUrl());
						pics.add(0, pic);
						refreshPics();
						break;
					case 2:
						Video video = new Video();
						video.setId(dynamic.getId());
						video.setTime(dynamic.getTime());
						video.setUrl(dynamic.getVideoUrl());
						videos.add(0, video);
						refreshVideos();
						break;
					}
				}
				break;
			case 551:
				@SuppressWarnings("unchecked")
				List<Pic> pics0 = (List<Pic>) intent.getSerializableExtra(StringDecoder.decode(""));
				if (pics0 != null) {
					pics.clear();
					pics.addAll(pics0);
					refreshPics();
				}
				break;
			case 552:
				// The detail screen returns the id of a deleted video, and matching entries are
				// removed.
				String videoId = intent.getStringExtra(StringDecoder.decode(""));
				if (videoId != null) {
					if (videos == null)
						break;
					Long id = Long.valueOf(videoId);
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getId().longValue() == id.longValue()) {
							videos.remove(i);
							refreshVideos();
						}
					}
				}
				break;
			}
		}
	}

	void refreshPicsAndVideos() {
		refreshPics();
		refreshVideos();
	}

	/**
	 * The photo placeholder layout is visible only when there are no photos.
	 */
	private void refreshPics() {
		if (pics == null || pics.size() == 0) {
			headerView.photoLayout.setVisibility(View.VISIBLE);
		} else {
			headerView.photoLayout.setVisibility(View.GONE);
		}
		photoAdapter.updatePics(pics, editMode);
	}

	private void refreshVideos() {
		if (videos == null || videos.size() == 0) {
			headerView.videoLayout.setVisibility(View.VISIBLE);
			headerView.videoPlayLayout.getLayoutParams().height = singleRowHeight;
		} else {
			headerView.videoLayout.setVisibility(View.GONE);
			// One or two videos fit the single row height; three or more switch to the grid
			// height.
			headerView.videoPlayLayout.getLayoutParams().height = videos.size() > 2 ? gridRowHeight : singleRowHeight;
		}
		videoAdapter.updateVideos(videos, editMode);
	}

	/**
	 * Resets the selected flag on every photo and video so leaving edit mode starts clean next
	 * time.
	 */
	private void clearSelection() {
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(false);
			}
		}
		if (pics != null && pics.size() > 0) {
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (editMode) {
				clearSelection();

				editText.setText(StringDecoder.decode(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				videoAdapter.updateVideos(videos, editMode);
				photoAdapter.updatePics(pics, editMode);
				return flag;
			}
		default:
			// Any other key, including back outside edit mode, first sets the owner's URL result
			// and then gets the default handling.
			if (isSelf && videoAdapter != null && photoAdapter != null) {
				setResultUrls();
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Only non-empty lists are added as extras, but the result is always RESULT_OK.
	 */
	void setResultUrls() {
		Intent intent = new Intent();
		if (videos != null && videos.size() > 0) {
			String[] videoUrls = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++) {
				videoUrls[i] = videos.get(i).getUrl();
			}
			intent.putExtra(StringDecoder.decode(""), videoUrls);
		}
		if (pics != null && pics.size() > 0) {
			String[] picUrls = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++) {
				picUrls[i] = pics.get(i).getUrl();
			}
			intent.putExtra(StringDecoder.decode(""), picUrls);
		}
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onStateUpdated() {
		super.onStateUpdated();
		if (MyApplication.lastDynamic != null) {
			if (MyApplication.lastDynamic.getType() == 0) {
				Video video = new Video();
				video.setId(MyApplication.lastDynamic.getId());
				video.setTime(MyApplication.lastDynamic.getTime());
				video.setUrl(MyApplication.lastDynamic.getVideoUrl());
				video.setState(MyApplication.lastDynamic.getState());
				// In audit mode, new items are marked with audit state 1.
				if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditMode()) {
					video.setAuditState(1);
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);
				refreshVideos();
			} else if (MyApplication.lastDynamic.getType() == 1) {
				if (MyApplication.lastDynamic.getPictures() != null) {
					// Each picture is prepended in turn, so the order reverses: pictures A then B
					// end up as B, A at the head of the list.
					for (MultiPictureBean multiPictureBean : MyApplication.lastDynamic.getPictures()) {
						Pic pic = new Pic();
						pic.setId(multiPictureBean.getId());
						pic.setUrl(multiPictureBean.getUrl());
						pic.setWidth(multiPictureBean.getWidth());
						pic.setHeight(multiPictureBean.getHeight());
						pic.setState(MyApplication.lastDynamic.getState());
						if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditMode()) {
							pic.setAuditState(1);
						}

						if (pics == null) {
							pics = new ArrayList<Pic>();
						}
						pics.add(0, pic);
					}
					refreshPics();
				}
			}
			// Cleared after use so the same dynamic is not added twice on the next state update.
			MyApplication.lastDynamic = null;
		}
	}
}
