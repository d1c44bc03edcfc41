/*
 * Turns the paged list of Dynamic items into feed rows. Each row is a DynamicItemView holder that
 * is recycled through the row view's tag. getView first resets the holder to a neutral state, then
 * lets topicPushBound take over type-400 rows. Otherwise it binds the user, counts, comment
 * summary and link/topic-highlighted text, and shows one media block chosen by the item's type.
 * Most taps are not handled here but forwarded to the Handler as message 411 carrying the row
 * position. Video playback works through each item's playRequested flag, which starts playback on
 * the next bind. The scroll callbacks installed by bindListView release
 * VideoCacheLoader.currentVideoView once its row scrolls out of view, so that release only happens
 * after bindListView has been called.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicLinkSpan;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(14)
public class DynamicListAdapter extends PageListAdapter<Dynamic> {

	/**
	 * Holder of the row being bound right now. getView reassigns it on every call and
	 * topicPushBound reads it, so it is only meaningful during a getView call; listeners that run
	 * later must capture their own reference instead.
	 */
	private DynamicItemView holder;
	private Handler handler;
	private ScreenInfo screen;
	private int pictureSize;
	/**
	 * Only set when the adapter is hosted by DynamicTopicActivity; otherwise it stays null and no
	 * topic in getView compares equal to it.
	 */
	private String topicName;// 话题的名字
	/**
	 * Visible window last reported by the list's scroll callback; the idle-state check uses it to
	 * decide whether the playing video's row is still on screen.
	 */
	private int firstVisibile;
	private int visibleNum;

	public DynamicListAdapter(Context context, Handler handler,
			PageList<Dynamic> pageList, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
		this.screen = MyApplication.deviceInfo;
		// Cell size for the picture strip: screen width minus 78dp, split four ways, plus 2dp. For
		// example, with screenWidth 1080, dp2px(78)=234 and dp2px(2)=6, it is (1080-234)/4+6 =
		// 211+6 = 217, with the integer division dropping the .5.
		this.pictureSize = (screen.screenWidth - screen.dp2px(78)) / 4 + screen.dp2px(2);

		if (context instanceof DynamicTopicActivity) {
			this.topicName = PrefsUtils.getString(StringDecoder
					.decode(""));
		}
	}

	/**
	 * Set only by bindListView; it stays null until that is called.
	 */
	public RefreshListView listView;

	public void bindListView(RefreshListView listView) {
		this.listView = listView;
		// Only records the window; the decision to release a video waits for the scroll to settle.
		this.listView.setOnMyScroll(new RefreshListView.ScrollCallback() {
			
			@Override
			public void onScrolled(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisibile = firstVisibleItem;
				visibleNum = visibleItemCount;
			}
		});
		this.listView.setOnMyScrollStateChanged(new RefreshListView.ScrollStateCallback() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The check runs only once scrolling stops, so a video is not torn down on every
				// frame of a fling.
				if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					
					if(VideoCacheLoader.currentVideoView != null
							&& VideoCacheLoader.currentVideoView.isVideoPlaying()){
						//验证当前视频是否还存在显示区域
						int tag = (Integer) VideoCacheLoader.currentVideoView.getTag();
						// The tag holds position+1, as set where playback starts in getView, and
						// is compared with the window firstVisibile..firstVisibile+visibleNum-1.
						// For example, with firstVisibile 3 and visibleNum 4, tags 3 to 6 keep
						// playing and tag 8 is released.
						if (tag < firstVisibile || tag > firstVisibile + visibleNum -1) {
							//销毁
							VideoCacheLoader.currentVideoView.releaseVideo();
							// Rebinding restores the released row's play button, because getView
							// shows it for type-0 rows whose playRequested is false.
							notifyDataSetChanged();
						}
					}
					
				}
			}
		});
		
			
	}

	@Override
	public String getItemKey(Dynamic dynamic) {
		// Rows are keyed by their id turned into text, so two items with the same id share one
		// key.
		return dynamic.getId() + "";
	}

	@Override
	public String getKeyPrefix() {
		return getPageList().keyPrefix;
	}

	@Override
	public String getFilterKey() {
		return StringDecoder.decode("");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Dynamic dynamic;

		// Cleared first so that topicPushBound and the code below never see the previous row's
		// holder.
		holder = null;

		if (convertView == null) {
			holder = new DynamicItemView(context);
			convertView = holder.itemView;
			convertView.setTag(holder);
			// Done only when the holder is created, which gives the media area a square height
			// equal to the screen width; recycled views keep it.
			holder.imageLayout.getLayoutParams().height = screen.screenWidth;
		} else {
			holder = (DynamicItemView) convertView.getTag();
		}

		dynamic = getPageItem(position);

		holder.setHandler(handler);
		holder.setPosition(position);
		holder.setDynamic(dynamic);

		// For type-400 rows the normal layout is hidden and everything below is skipped, including
		// the listener and media bindings.
		if (topicPushBound(dynamic)) {
			return convertView;
		}

		holder.bindComments(dynamic.getComments(), dynamic.getCommentCount(), dynamic.getUser().getUserId());
		holder.setCommentClickListener();
		holder.setZanState(dynamic.getZanState());
		holder.bindUser(dynamic.getUser());
		holder.zanNumText.setText(dynamic.getZanCount() + "");
		// The "view all comments" area appears only when there is at least one comment and the
		// user config does not hide comments.
		if (dynamic.getCommentCount() > 0) {
			holder.commentText.setText(dynamic.getCommentCount() + StringDecoder.decode(""));
			if (MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isCommentHidden()) {
				holder.commentQubuLayout.setVisibility(View.GONE);
			}else {
				holder.commentQubuLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.commentQubuLayout.setVisibility(View.GONE);
		}

		holder.commentNumText.setText(dynamic.getCommentCount() + "");
		holder.timeText.setText(dynamic.getTimeText());
		holder.nameText.setText(dynamic.getUser().getNickname());

		// A recycled view may still show the previous row's media. Every optional block is hidden
		// here, and the type switch below turns on only what this item needs.
		holder.contentLayout.setVisibility(View.VISIBLE);
		holder.longTextLayout.setVisibility(View.GONE);
		holder.imageLayout.setVisibility(View.GONE);
		holder.imageList.setVisibility(View.GONE);
		holder.contentPicLayout.setVisibility(View.GONE);
		holder.contentVideoImage.setVisibility(View.GONE);
		holder.videoPlayButton.setVisibility(View.GONE);
		holder.videoText.setVisibility(View.GONE);
		holder.videoProgressBar.setVisibility(View.GONE);
		if (holder.videoView != null) {
			holder.videoView.setVisibility(View.GONE);
		}
		holder.videoText.setText(StringDecoder
				.decode(""));
		
		if (holder.videoView != null) { 
			// Stops any video still attached to a recycled view before the view is rebound.
			holder.videoView.releaseVideo();
		}
		String url;
		if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);

			// 带链接的处理
			if (dynamic.getLinkText() != null && !dynamic.getLinkText().equals("")
					|| dynamic.getTopics() != null) {
				String contentText = dynamic.getContent();

				String childStr = StringDecoder
						.decode("");
				// 需要截取的子字符串

				Pattern pattern = Pattern.compile(childStr);

				// Matches are found in the original content, before any replacement, so their
				// offsets must be shifted into the replaced text.
				Matcher matcher = pattern.matcher(contentText);

				List<Integer> nums = new ArrayList<Integer>();
				int shift = 0; // how far the names put in place of the earlier placeholders move this one

				while (matcher.find()) {
					// Each recorded start includes the growth caused by earlier replacements. For
					// example, with a 4-char match, 6-char link text, and matches at 2 and 10, the
					// recorded positions are 2 and 12.
					nums.add(matcher.start() + shift);
					if (dynamic.getLinkText() != null && dynamic.getLinkText().length() > 0) {
						shift += dynamic.getLinkText().length() - matcher.group().length();
					}
				}

				if (dynamic.getLinkText() != null && dynamic.getLinkText().length() > 0) {
					// A literal String.replace of every occurrence, done after the offsets are
					// recorded so they line up with this replaced text.
					contentText = dynamic.getContent()
							.replace(
									StringDecoder
											.decode(""),
									dynamic.getLinkText());
				}

				SpannableString spannableString = new SpannableString(
						contentText);

				// Each recorded position gets one link span as long as the link text, with a topic
				// argument of null and a colour parsed from a decoded string.
				if (nums.size() > 0 && dynamic.getLinkText() != null) {
					for (int i = 0; i < nums.size(); i++) {
						spannableString
								.setSpan(
										new DynamicLinkSpan(
												context,
												dynamic,
												Color.parseColor(StringDecoder
														.decode("")),
												null), nums.get(i), nums.get(i)
												+ dynamic.getLinkText().length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				// Topic names are searched in the already replaced text, so their spans line up
				// with the link spans set above.
				if (dynamic.getTopics() != null) for (Topics t : dynamic.getTopics()) {
					List<Integer> nums1 = new ArrayList<Integer>();

					String topicName = t.getName();

					int positionNum = 0;

					// The loop ends through the negative indexOf after the last match. Because
					// each search resumes at the end of the previous match, matches never overlap;
					// for example, "ab ab" with the name "ab" gives 0 and 3.
					while (contentText.contains(topicName)) {
						int num = contentText.indexOf(topicName, positionNum);

						if (num < 0) {
							break;
						}
						nums1.add(num);
						positionNum = num + topicName.length();
					}

					if (nums1.size() > 0) {
						for (int i = 0; i < nums1.size(); i++) {
							// An occurrence of the topic this page is showing gets a span with a
							// null topic, while other topics pass their Topics object to the span.
							if (topicName.equals(this.topicName)) {
								spannableString.setSpan(new DynamicLinkSpan(
										context, dynamic,
										context.getResources().getColor(
												R.color.subject_color), null),
										nums1.get(i), nums1.get(i)
												+ topicName.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								spannableString.setSpan(new DynamicLinkSpan(
										context, dynamic,
										context.getResources().getColor(
												R.color.subject_color), t),
										nums1.get(i), nums1.get(i)
												+ topicName.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
				}
				holder.contentText.setText(spannableString);
			} else {
				holder.contentText.setText(dynamic.getContent());
			}

			// 内容超过6行时显示全文按钮 (on this row, not on the row bound last)
			final DynamicItemView rowHolder = holder;
			// TextView.getLineCount returns 0 until the text has been laid out, so the six-line
			// check runs 200 ms later on the handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (rowHolder.contentText.getLineCount() > 6) {
						rowHolder.contentEllipsisText.setVisibility(View.VISIBLE);
					} else {
						rowHolder.contentEllipsisText.setVisibility(View.GONE);
					}
				}
			}, 200);
		}

		holder.headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getUser()
				.getHeadUrl())));

		holder.headImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users get no reaction from the avatar.
				if (MyApplication.currentUser == null) {
					
				} else {
					Intent intent = new Intent();
					// The item is re-read at click time and ids are compared as text. The user's
					// own avatar opens MeHomeActivity; another user's id is stored in prefs before
					// OthersHomeActivity starts, rather than sent as an intent extra.
					if (("" + getPageItem(position).getUser().getUserId())
							.equals(""
									+ MyApplication.currentUser.getUserId()
											.longValue())) {
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					} else {
						PrefsUtils
								.putLong(StringDecoder
										.decode(""),
										Long.valueOf(
												getPageItem(position).getUser()
														.getUserId().longValue())
												.longValue());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});

		// Audit text shows only for auditState 1.
		holder.auditText.setVisibility(dynamic.getAuditState() == 1 ? View.VISIBLE : View.GONE);
		if (MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isCommentHidden()) {
			holder.commentButtonLayout.setVisibility(View.GONE);
		}else {
			holder.commentButtonLayout.setVisibility(View.VISIBLE);
		}

		// Clears listeners a recycled view may still hold from the previous row; only the types
		// that need them set new ones below.
		holder.image.setOnClickListener(null);
		holder.videoPlayButton.setOnClickListener(null);
		holder.videoText.setTag(StringDecoder
				.decode(""));
		switch (dynamic.getType()) {
		// Type 4 shows a single picture. Its empty listener makes the picture take the tap, so the
		// tap does not open the row.
		case 4:
			holder.contentPicLayout.setVisibility(View.VISIBLE);
			holder.contentPicImage.setImageURI(Uri.parse(CommonUtils
					.validOrEmpty(dynamic.getImageUrl())));

			holder.contentPicImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			break;
		// 图片消息
		case 1:
			List<MultiPictureBean> mpbList = dynamic.getPictures();
			// A null or empty picture list leaves every media block hidden.
			if (mpbList == null || mpbList.isEmpty()) {
			} else {
				// 多张图片
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.imageList.setVisibility(View.VISIBLE);

				int selectedPosition = 0;
				int len = 0;

				switch (mpbList.size()) {
				// 只有一张图
				case 1:
					// A single picture needs no thumbnail strip, so the strip is collapsed to zero
					// height with no margins.
					holder.imageList.getLayoutParams().height = 0;
					CommonUtils.setMargins(holder.imageList, 0, 0, 0, 0);
					break;
				// 两张图及以上
				default:
					// Strip width is count × (cell + 8dp), capped at the screen width, and the cap
					// turns scrolling on. With a 217px cell and 24px gap, 4 pictures give 964 (no
					// scroll) and 5 give 1205, capped to 1080 with scrolling.
					len = mpbList.size() * (pictureSize + screen.dp2px(8));
					if (len > screen.screenWidth) {
						len = screen.screenWidth;
						holder.imageList.setIsNeedScroll(true);
					} else {
						holder.imageList.setIsNeedScroll(false);
					}
					holder.imageList.getLayoutParams().width = len;
					holder.imageList.getLayoutParams().height = pictureSize;

					CommonUtils.setMargins(holder.imageList, 0, screen.dp2px(9), 0,
							screen.dp2px(9));

					// The first picture already marked selected wins; if none is marked, the index
					// stays 0.
					for (int i = 0; i < mpbList.size(); i++) {
						if (mpbList.get(i).isSelected()) {
							selectedPosition = i;
							break;
						}
					}
					break;
				}

				// Ensures that exactly the chosen picture carries the selected mark before the
				// strip adapter is built.
				mpbList.get(selectedPosition).setSelected(true);

				DynamicPictureAdapter adapter = new DynamicPictureAdapter(
						context, holder.image, mpbList, pictureSize);
				holder.imageList.setAdapter(adapter);
				// For a selected index above 3, the strip scrolls so that it starts two cells
				// before the selection. For example, index 5 with 241px cells gives an offset of 3
				// × 241 = 723.
				if (selectedPosition > 3) {
					holder.imageList.setScrollOffset((pictureSize + screen.dp2px(8))
							* (selectedPosition - 2));
				}

				holder.image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.currentUser != null) {
							// Opening the item is left to the Handler, which receives message 411
							// with the position; nothing is sent while logged out.
							handler.obtainMessage(411,
									position).sendToTarget();
						}
					}
				});
			}
			break;
		case 3:
			// Type 3 shows its picture only when there is a non-empty image URL.
			if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
				holder.contentPicLayout.setVisibility(View.VISIBLE);
				holder.contentPicImage.setImageURI(Uri.parse(CommonUtils
						.validOrEmpty(dynamic.getImageUrl())));
				holder.contentPicImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.currentUser == null) {

						} else {
							handler.obtainMessage(411,
									position).sendToTarget();
						}

					}
				});
			}
			break;
		case 5:
			url = dynamic.getImageUrl();

			if (url == null || url.equals("")) {
			} else {
				// For type 5, tapping stores the target id and a decoded value in prefs and then
				// opens DetailTestActivitiy. The picture is set in both branches; a non-empty
				// video URL also shows the video marker.
				holder.contentPicLayout.setVisibility(View.VISIBLE);

				holder.contentPicImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						PrefsUtils
								.putLong(StringDecoder
										.decode(""),
										Long.valueOf(getPageItem(position).getTargetId()).longValue());
						PrefsUtils
								.putString(StringDecoder
										.decode(""),
										StringDecoder
												.decode(""));
						Intent intent = new Intent();
						intent.setClass(context, DetailTestActivitiy.class);
						context.startActivity(intent);
					}
				});
				// 有视频地址时显示视频标记
				if (dynamic.getVideoUrl() == null || dynamic.getVideoUrl().equals("")) {
					holder.contentPicImage.setImageURI(Uri.parse(CommonUtils
							.validOrEmpty(dynamic.getImageUrl())));
				} else {
					holder.contentVideoImage.setVisibility(View.VISIBLE);
					holder.contentPicImage.setImageURI(Uri.parse(CommonUtils
							.validOrEmpty(dynamic.getImageUrl())));
				}
			}
			break;
		// 长文本展示
		case -2:
			// Type -2 swaps the whole content area for the long-text card. When the content is
			// null, the title is left untouched.
			holder.contentLayout.setVisibility(View.GONE);

			holder.longTextLayout.setVisibility(View.VISIBLE);
			holder.longTextPic.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic
					.getImageUrl())));
			if (dynamic.getContent() != null) {
				holder.longTextTitle.setText(dynamic.getContent());
			}
			break;

		// 短视频
		case 0:
			// Type 0 shows the cover image with a play button, and playback starts only through
			// the playRequested flag.
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.videoPlayButton.setVisibility(View.VISIBLE);

			if (holder.videoView != null) {
				holder.videoView
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Rebinding the rows makes getView release this video, since the
								// flag was already cleared when playback began, so tapping the
								// video stops it.
								notifyDataSetChanged();
								
							}
						});
			}
			url = dynamic.getImageUrl();
			holder.image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(url)));
			holder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApplication.currentUser != null) {
						handler.obtainMessage(411,
								position).sendToTarget();
					}
				}
			});
			
			// 视频播放按钮
			holder.videoPlayButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Below API 14 a dialog that includes the OS release is shown instead of
					// playing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (MyApplication.currentUser == null) {
							ActivityNavigator
									.startActivityOrLoginWithExtra(
											context,
											HomeActivity.class,
											StringDecoder
													.decode(""),
											true);
						} else {
							// Clearing every flag first leaves at most one pending play request;
							// the rebind then starts it.
							for (int i = 0; i < pageList.size(); i++) {
								getPageItem(i).playRequested = false;
							}
							getPageItem(position).playRequested = true;
							
							notifyDataSetChanged();
						}
					} else {
						new AlertDialog.Builder(context)
								.setTitle(null)
								.setMessage(
										StringDecoder
												.decode("")
												+ android.os.Build.VERSION.RELEASE
												+ StringDecoder
														.decode(""))
								.setPositiveButton(
										StringDecoder
												.decode(""),
										null).show();
					}
				}
			});

			// The flag is consumed here so that later rebinds do not restart playback. The tag
			// stores position+1 for the scroll check, and the cache key combines the URL, the
			// position and a decoded suffix.
			if (getPageItem(position).playRequested) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					getPageItem(position).playRequested = false;
					holder.videoView.setTag(position+1);
					holder.videoPlayButton.setVisibility(View.GONE);
					VideoCacheLoader cacheLoader = new VideoCacheLoader(
							dynamic.getVideoUrl(),
							dynamic.getVideoUrl() + position
									+ StringDecoder.decode(""));
					cacheLoader
							.playVideo(holder.videoText, holder.videoView,
									holder.videoProgressBar);
				}
			}
			break;
		// Type 6 shows a picture with an empty listener, then reaches default, which only breaks.
		case 6:
			url = dynamic.getImageUrl();
			if (url == null || url.equals("")) {
			} else {
				holder.contentPicLayout.setVisibility(View.VISIBLE);
				holder.contentPicImage.setImageURI(Uri.parse(CommonUtils
						.validOrEmpty(url)));

				holder.contentPicImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		default:
			break;
		}

		// The row-level areas below forward message 411 with the position for every item that is
		// not a topic push, whatever its type.
		holder.longTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser != null) {
					handler.obtainMessage(411,
							position).sendToTarget();
				}
			}
		});
		holder.contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser != null) {
					handler.obtainMessage(411,
							position).sendToTarget();
				}
			}
		});
		holder.topLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser != null) {
					handler.obtainMessage(411,
							position).sendToTarget();
				}
			}
		});
		holder.contentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long t = System.currentTimeMillis();
				// A tap within 500 ms of DynamicLinkSpan.lastClickTime is ignored, so a tap on a
				// link span does not also open the row. For example, a span tap at 1000 and a text
				// tap at 1120 differ by 120, so the text tap is ignored.
				if (Math.abs(DynamicLinkSpan.lastClickTime - t) < 500) {
				} else {
					if (MyApplication.currentUser != null) {
						handler.obtainMessage(
								411, position)
								.sendToTarget();
					}
				}

			}
		});

		return convertView;
	}

	// 话题推送专有项绑定
	private boolean topicPushBound(Dynamic dynamic) {
		// Restores the normal layout first, because this view may last have shown a topic push. It
		// relies on the holder field that getView has just assigned.
		holder.allLayout.setVisibility(View.VISIBLE);
		holder.topicPushLayout.setVisibility(View.GONE);

		if (dynamic.getType() == 400) {

			holder.allLayout.setVisibility(View.GONE);
			holder.topicPushLayout.setVisibility(View.VISIBLE);

			final DynamicTopicPush topicPush = dynamic.getTopicPush();

			holder.topicPushPic.setImageURI(Uri.parse(CommonUtils
					.validOrEmpty(topicPush.getPicUrl())));

			if (topicPush.getTopicName() != null) {
				holder.topicPushContent.setText(topicPush.getTopicName());
			}

			if (topicPush.getDescription() != null) {
				holder.topicPushDescription.setText(topicPush.getDescription());
			}

			// The tip layout is always hidden. The button becomes the "ask" style only when a join
			// flag exists and the join status equals a decoded value; otherwise it uses the
			// "release" style.
			holder.topicPushTipLayout.setVisibility(View.GONE);
			if (topicPush.getJoinFlag() != null) {
				if (topicPush.getJoinStatus().equals(
						StringDecoder.decode(""))) {
					holder.topicPushButton.setBackgroundResource(R.drawable.topic_btn_ask);
					holder.topicPushButton
							.setText(StringDecoder
									.decode(""));
				} else {
					holder.topicPushButton
							.setBackgroundResource(R.drawable.topic_btn_release);
					holder.topicPushButton
							.setText(StringDecoder
									.decode(""));
				}
			} else {
				holder.topicPushButton.setBackgroundResource(R.drawable.topic_btn_release);
				holder.topicPushButton.setText(StringDecoder
						.decode(""));
			}

			// 发动态
			holder.topicPushButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Logged-out users go through the login-or-open path to HomeActivity.
					// Logged-in users open PublishDynamicActivity with a decoded extra and the
					// topic name.
					if (MyApplication.currentUser == null) {
						ActivityNavigator.startActivityOrLoginWithExtra(
								context, HomeActivity.class, StringDecoder
										.decode(""), true);
					} else {
						Intent intent = new Intent(context,
								PublishDynamicActivity.class);
						intent.putExtra(StringDecoder
								.decode(""),
								StringDecoder
										.decode(""));
						intent.putExtra(StringDecoder
								.decode(""),
								topicPush.getTopicName());
						context.startActivity(intent);
					}
				}
			});

			// 进入话题详情页
			holder.topicPushLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The topic id and name travel to DynamicTopicActivity through prefs under
					// decoded keys, not as intent extras.
					PrefsUtils.putLong(StringDecoder
							.decode(""),
							topicPush.getTopicId().longValue());

					PrefsUtils.putString(StringDecoder
							.decode(""),
							topicPush.getTopicName());

					Intent intent = new Intent(context,
							DynamicTopicActivity.class);
					context.startActivity(intent);
				}
			});

			// True tells getView to return immediately with only this card bound.
			return true;
		}
		return false;
	}

}
