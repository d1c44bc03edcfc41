/*
 * Shows one feed post in full inside a list whose header holds the post and whose rows hold its
 * comments, with a bottom bar for commenting, liking and greeting the author. onCreateView builds
 * the views and sends request 211 for the full post. onResponse replaces the post, rebuilds the
 * header through bindDynamicView and installs a new CommentAdapter, and later pages arrive as
 * request 212. User actions are routed through the private handler by message code (510 and 511
 * open the input, 512 deletes, 601 and 602 come from the top-right popup, 1 finishes a greeting).
 * Likes, new comments and deletions change the in-memory post at once, send their request, and
 * copy a trimmed snapshot into MyApplication.dynamicCache through saveDynamicCache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicLinkSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PictureViewerDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.EventShortcuts;
import frame.base.BaseFragment;
import frame.image.BitmapUtil;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint suppression is needed because a constructor with arguments is used; when the system
 * recreates the fragment it calls the no-argument one, so the post comes back from the saved state
 * and parentHandler stays null.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment
{
	/**
	 * The post on screen; replaced wholesale when request 211 succeeds and extended in place by
	 * request 212 and by local edits.
	 */
	private Dynamic dynamic;
	private View rootView;
	private LinearLayout zanLayout;
	private EditText commentEditText;
	private DetailListView listView;
	private Button commentButton;
	private DetailButtomScrollView scrollView;
	private LinearLayout commentButtonLayout;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private ProgressBar unclickProgress;
	private DynamicHeaderView headerView;
	/**
	 * True from the moment showKeyboardDelayed's delayed task asks for the keyboard until
	 * hideInput runs or the layout listener sees the window height return; it guards the toggle in
	 * hideInput and the menu close in scrollCheckRunnable.
	 */
	private boolean keyboardShown;
	private PictureViewerDialog pictureViewer;
	private DateListDialog deleteDialog;
	private DynamicPictureAdapter pictureAdapter;
	private Handler parentHandler;
	private int position;
	private CommentAdapter commentAdapter;
	/**
	 * List index where new comments are inserted and where the cached snapshot starts; 0 unless a
	 * long post has put its sections ahead of the real comments.
	 */
	private int commentIndex;
	private String sourceTag;
    /**
     * List position and pixel offset of the comment being replied to, taken from message 511's
     * arg1 and arg2 and used by scrollToReply.
     */
    private int replyPosition;
    private int replyOffset;
    private Button zanButton;
    private Button sendButton;
    private RelativeLayout coverLayout;
    /**
     * False while the header has scrolled out of view; a comment reply then skips the jump back to
     * the first comment.
     */
    private boolean bottomSlideEnabled = true;
    private ImageView switchImage;
	private ScreenInfo screen;
	/**
	 * Side length of a thumbnail in the picture strip.
	 */
	private int imageSize;
	/**
	 * Read from the launching intent; when true, response 211 marks the picture that was tapped in
	 * the feed as selected.
	 */
	private boolean isFromPicture;
	/**
	 * User passed in by the launching intent; when present, showReplyToUser opens the input
	 * addressed to them once the post has loaded.
	 */
	private User replyUser;
	DynamicComment replyComment;
	DynamicComment deleteComment;
	private final int REQUEST_CODE = 200;
	/**
	 * Conversation state for the greeted user, fetched or built in handler message 1.
	 */
	private ConcurrentHashMap<String, Object> conversationCache;
	/**
	 * Parsed from response 118 and read again by handler message 1.
	 */
	private Greet greet;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloImage;
	private TextView sayHelloText;
	private LinearLayout sayHelloButtonLayout;
	LinearLayout backLayoutSmall ;
	LinearLayout topBackLayout ;
	LinearLayout topRightLayout;
	/**
	 * Required no-argument constructor; it only works out the thumbnail size from the screen
	 * width.
	 */
	public DynamicDetailFragment()
	{
		screen = MyApplication.deviceInfo;
		// Four thumbnails share the width left after a 78 dp margin, plus 2 dp; if dpToPx(78)
		// returned 234 and dpToPx(2) returned 6 on a 1080 px screen, imageSize = (1080 - 234) / 4
		// + 6 = 211 + 6 = 217, the division dropping the half pixel.
		imageSize = (screen.screenWidth - screen.dpToPx(78)) / 4 + screen.dpToPx(2);
	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Both extras come from the activity's intent and are read on each attach, before the view
		// is built.
		isFromPicture = activity.getIntent().getBooleanExtra
				(StringDecoder.decode(""), false);
		replyUser = (User) activity.getIntent().
				getSerializableExtra(StringDecoder.decode(""));
	}

	/**
	 * Constructor used when the caller already holds the post; the handler lets this fragment
	 * signal the caller after a greeting succeeds.
	 */
	public DynamicDetailFragment(Dynamic _dynamic, Handler _handler)
	{
		this();
		dynamic = _dynamic;
		parentHandler = _handler;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the post so a recreated fragment, which has neither the constructor argument nor
		// parentHandler, can restore it in onCreateView.
		outState.putSerializable(StringDecoder.decode(""), dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Precondition: a fragment made with the no-argument constructor must have a saved state
		// here, since savedInstanceState is read without a null check.
		if (dynamic == null)
		{
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecoder.decode(""));
		}
		// A static field, so the value is shared by every DetailButtomScrollView; it is set before
		// the layout that holds one is inflated.
		DetailButtomScrollView.marginDp = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		scrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
		initSayHelloView();
		topBackLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		topBackLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {getActivity().finish();}
		});
		backLayoutSmall = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
		backLayoutSmall.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				getActivity().finish();
			}
		});
		topRightLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		topRightLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The popup needs the author's id to decide between the owner action (602) and the
				// other-user action (601).
				if (dynamic.getUser() != null)
				{
					createMorePopup(dynamic.getUser().getUserId()).showAsDropDown(topRightLayout);
				}
				
			}
		});
		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEditText = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		// The edit text's tag is the input mode: the send button takes the plain comment branch
		// only when the tag equals a fixed decoded string, and any other tag takes the reply
		// branch, which reads replyComment.
		commentEditText.setTag(StringDecoder.decode(""));
		// Not focusable at first, so a tap does not raise the keyboard on its own; the click goes
		// through message 510, which makes the field focusable and shows the keyboard.
		commentEditText.setFocusable(false);
		commentEditText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Logger.log(StringDecoder.decode(""), "" + keyboardShown);
				if (!keyboardShown)
				{
					// Skipped while the keyboard is up, so repeated taps do not send the same open
					// request again.
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});
		unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// A null listener together with the later setVisibility(VISIBLE) lets this layer sit over
		// the screen while request 211 is in flight; it is hidden again on success.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);
		// 覆盖层
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
		coverLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + keyboardShown);
				hideInput();
			}
		});
		headerView = new DynamicHeaderView(getActivity());
		// The post itself is the list header, so list position 0 is the header and position 1 is
		// the first comment row.
		listView.addHeaderView(headerView.contentView);
		// The header is added before any adapter is set, as ListView expects; the real
		// CommentAdapter only arrives in refreshView after request 211 answers.
		listView.setAdapter(null);
		initListView();
		pictureViewer = new PictureViewerDialog(getActivity(), null, false);
		// Without an author the header cannot be bound, so every media section is hidden until the
		// full post arrives.
		if (dynamic != null && dynamic.getUser() != null)
		{
			bindDynamicView();
		}
		else
		{
			headerView.longCoverLayout.setVisibility(View.GONE);
			headerView.longTitleLayout.setVisibility(View.GONE);
			headerView.pictureLayout.setVisibility(View.GONE);
			headerView.pictureListView.setVisibility(View.GONE);
			headerView.linkLayout.setVisibility(View.GONE);
			headerView.linkTagView.setVisibility(View.GONE);
		}
		// In audit mode the comment entry is kept in the layout but invisible, and refreshView
		// installs no comment adapter.
		commentButtonLayout.setVisibility(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditMode() ? View.INVISIBLE : View.VISIBLE);
		commentButtonLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				// Commenting is allowed when MyApplication.hasPositiveCount() holds or the post is
				// the current user's own; otherwise a toast is shown whose text depends on VIP
				// status.
				if (!MyApplication.hasPositiveCount() && ! (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))
				{
					showToast(MyApplication.userDataConfig.isVip() ? StringDecoder.decode("") : StringDecoder.decode(""));
				}
				else
				{
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});
		final View rlView = rootView.findViewById(R.id.rl);
		rlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				// The keyboard is taken as closed once the window's visible frame is within 100 px
				// of the root height; for example a 1920 px root with the frame back at 1920 gives
				// 0 and clears the state, while a frame of 1100 gives 820 and keeps it.
				if (keyboardShown)
				{
					Rect r = new Rect();
					rlView.getWindowVisibleDisplayFrame(r);
					int heightDiff = rlView.getRootView().getHeight() - (r.bottom - r.top);
					if (heightDiff < 100)
					{
						coverLayout.setVisibility(View.GONE);
						keyboardShown = false;
						return;
					}
				}
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				// Line breaks and the pattern in filterContent become spaces before the emptiness
				// check, so input made only of blanks is refused.
				String content = filterContent(commentEditText.getText().toString().trim());
				if (content.equals(""))
				{
					showToast(StringDecoder.decode(""));
				}
				else
				{
					if (commentEditText.getTag().equals(StringDecoder.decode("")))
					{
						// Plain comment: the request goes out first, then a local entry without a
						// comment id is put at commentIndex so it shows at once; response 111
						// fills in the id later.
						RequestFactory.messageRequest(dynamic.getId(), content, null).execute(getFragment(), 111);
						DynamicComment comment = new DynamicComment();
						comment.setType(StringDecoder.decode(""));
						comment.setContent(content);
						comment.setUserName(MyApplication.currentUser.getIntro());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						comment.setAvatar(MyApplication.currentUser.getJob());
						comment.setTime(StringDecoder.decode(""));
						// Inserting at commentIndex instead of at 0 keeps a long post's sections,
						// which sit at the front of the same list, ahead of new comments.
						dynamic.getComments().add(commentIndex, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						commentAdapter.notifyDataSetChanged();
						headerView.setCommentCount(dynamic.getCommentCount());
						hideInput();
						commentEditText.setText("");
						saveDynamicCache();
					}
					else
					{
						// Reply branch: replyComment must have been set by message 511 or by
						// showReplyToUser before the send, since its author name and created time
						// are copied into the request and the local entry.
						RequestFactory.messageRequest(dynamic.getId(), content, replyComment.getAuthorName()).execute(getFragment(), 112);
						DynamicComment comment = new DynamicComment();
						comment.setType(StringDecoder.decode(""));
						comment.setContent(content);
						comment.setUserName(MyApplication.currentUser.getIntro());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						comment.setAvatar(MyApplication.currentUser.getJob());
						comment.setReplyAuthorName(replyComment.getAuthorName());
						comment.setReplyCreatedTime(replyComment.getCreatedTime());
						comment.setTime(StringDecoder.decode(""));
						dynamic.getComments().add(commentIndex, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						headerView.setCommentCount(dynamic.getCommentCount());
						commentAdapter.notifyDataSetChanged();
						hideInput();
						commentEditText.setText("");
						saveDynamicCache();
					}
				}
				
			}
		});
		zanLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				// The like is toggled locally first: count, flag, and the current user's entry in
				// the like list are changed before any request is sent.
				if (dynamic.isLiked())
				{
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					// Removes every entry whose id equals the current user's id.
					for (int i = 0; i < dynamic.getLikeUsers().size(); i++)
					{
						if (dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue())
						{
							dynamic.getLikeUsers().remove(i);
						}
					}
				}
				else
				{
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User u = new User();
					u.setUserId(MyApplication.getCurrentUserId());
					u.setIntro(MyApplication.currentUser.getIntro());
					u.setJob(MyApplication.currentUser.getJob());
					// The new liker goes first so the header shows the current user at the front
					// of the likers.
					dynamic.getLikeUsers().add(0, u);
				}
				headerView.setLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
				// For a long post the sections are rows in the comment list, so the adapter is
				// refreshed as well as the header.
				if (dynamic.getType() == -2)
				{
					commentAdapter.notifyDataSetChanged();
				}
				listView.requestLayout();
				if (dynamic.isLiked())
				{
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				}
				else
				{
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				
				saveDynamicCache();
				// The request is sent 100 ms later and reads the flag at that moment, sending 0
				// when liked and 1 when not; onPause clears all handler tasks, so a pause inside
				// that delay drops the request.
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						if (dynamic.isLiked())
						{
							RequestFactory.statusUpdateRequest(dynamic.getId(), 0).execute(getFragment(), 113);
						}
						else
						{
							RequestFactory.statusUpdateRequest(dynamic.getId(), 1).execute(getFragment(), 113);
						}
					}
				}, 100);
			}
		});
		
		unclickLayout.setVisibility(View.VISIBLE);
		// Loads the full post; the reply (211) replaces the post passed in, which may only hold
		// feed-level fields.
		RequestFactory.paymentRequest(dynamic.getId(), null, true, null, null).execute(getFragment(), 211);
		//底部左右切换
		switchImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
		switchImage.setVisibility(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditMode() ? View.INVISIBLE : View.VISIBLE);
		switchImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				// The first else belongs to the inner if and the second to the outer one: users
				// allowed to comment toggle the bottom menu, others get the same toast as the
				// comment button.
				if (MyApplication.hasPositiveCount() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))
				if (scrollView.isMenuOpen())
				{
					scrollView.resetScroll();
				}
				else
				{
					scrollView.openMenu();
				}
				else
				{
					showToast(MyApplication.userDataConfig.isVip() ? StringDecoder.decode("") : StringDecoder.decode(""));
				}
			}
		});
		return rootView;
	}
	
	/**
	 * 初始化底部打招呼按钮
	 */
	private void initSayHelloView()
	{
		sayHelloImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloText = (TextView) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
		sayHelloLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		sayHelloButtonLayout = (LinearLayout) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
		// The greeting bar appears only on other users' posts; an age group of null or 0 makes the
		// click do nothing, and updateGreetState sets it to 0 after a successful greeting, so a
		// second greeting is blocked.
		if (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue())
		{
			sayHelloLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dynamic.getUser().getAgeGroup() == null || dynamic.getUser().getAgeGroup().intValue() == 0)
					{
						return;
					}
					ActionLogger.trackPageEvents();
					sendSayHello();
				}
			});
		}
		else
		{
			sayHelloLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Sends the greeting request (118) with the author's id, login type and age group; onResponse
	 * case 118 finishes the flow.
	 */
	protected void sendSayHello()
	{
		if (dynamic.getUser() != null)
		{
			showProgress(StringDecoder.decode(""));
			RequestFactory.ticketRequest(
					"" + dynamic.getUser().getUserId().longValue(), 
					"" + dynamic.getUser().getLoginType().intValue(),
					dynamic.getUser().getAgeGroup().intValue()
					).execute(getFragment(), 118, StringDecoder.decode(""));
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	private void initListView()
	{
		// Paging: while the post reports more comments, the next page is asked for with its cursor
		// as request 212, otherwise the list is told loading is done so it stops showing progress.
		listView.setOnLoadListener(new DetailListView.OnLoadListener()
		{
			public void onLoad()
			{
				if (dynamic.hasMore())
				{
					RequestFactory.paymentRequest(dynamic.getId(), dynamic.getNextCursor(), false, null, null).execute(getFragment(), 212);
				}
				else
				{
					listView.onLoadComplete();
				}
			}
			
		});
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		// The list calls this listener, which drives the bottom menu from the header's scroll
		// position.
		listView.onScrollListener = scrollListener;
	}
	/**
	 * 	滚动监听 用于打开关闭底部工具条
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
	{
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Once the first visible row is past the header, users allowed to comment get the menu
			// opened at once, and a reply no longer jumps back to the first comment.
			if (firstVisibleItem > 0 && (MyApplication.hasPositiveCount()
				|| (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId()
					.longValue() == MyApplication.currentUser.getUserId().longValue())))
			{
				bottomSlideEnabled = false;
				if (!scrollView.isMenuOpen())
				{
					scrollView.openMenu();
				}
			}
			else
			{
				bottomSlideEnabled = true;
				if (view.getChildAt(0) != null
					&& (MyApplication.hasPositiveCount() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser()
						.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())))
				{
					Rect r = new Rect();
					// The header's top is stored and the check is debounced: each scroll event
					// resets a 150 ms timer, so scrollCheckRunnable judges only the final
					// position.
					scrollTop = view.getChildAt(0).getTop();
					
					handler.removeCallbacks(scrollCheckRunnable);
					handler.postDelayed(scrollCheckRunnable, 150);
				}
			}
		}
	};
	private int scrollTop;
	
	Runnable scrollCheckRunnable = new Runnable()
	{
		
		@Override
		public void run()
		{
			// The menu opens when more than half of the header has scrolled away; for a 600 px
			// header a top of -350 gives 350 > 300 and opens it, while -200 closes it, unless the
			// keyboard is up.
			if (Math.abs(scrollTop) > headerView.contentView.getMeasuredHeight() / 2)
			{
				if (!scrollView.isMenuOpen())
				{
					scrollView.openMenu();
				}
			}
			else if (scrollView.isMenuOpen() && !keyboardShown)
			{
				scrollView.resetScroll();
			}
		}
	};
	
	
	@Override
	public void onResponse(ApiResponse response, int requestCode)
	{
		super.onResponse(response, requestCode);
		JSONObject jObj = response.getJson();
		switch (requestCode)
		{
			case 111:
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					showToast(StringDecoder.decode(""));
					// Only an entry still lacking an id gets the id from the reply; the list must
					// not be empty, because the entry is read at commentIndex.
					if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getCommentId() == null)
					{
						dynamic.getComments().get(commentIndex).setCommentId(jObj.optLong(StringDecoder.decode("")));
					}
					// While the header is visible, the list is moved so the first comment row
					// (position 1) sits 50 dp below the top, bringing the new comment into view.
					if (bottomSlideEnabled)
					{ 
						listView.setSelectionFromTop(1,
							MyApplication.deviceInfo.dpToPx(50));
					}
					
				}
				else
				{
					showToast(jObj.optString(StringDecoder.decode("")));
				}
				break;
			case 112:
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					showToast(StringDecoder.decode(""));
					if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getCommentId() == null)
					{
						dynamic.getComments().get(commentIndex).setCommentId(jObj.optLong(StringDecoder.decode("")));
					}
					if (bottomSlideEnabled)
					{
						listView.setSelectionFromTop(1,
								MyApplication.deviceInfo.dpToPx(50));
					}
					
				}
				else
				{
					showToast(jObj.optString(StringDecoder.decode("")));
				}
				break;
			case 114:
				dismissProgress();
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					showToast(StringDecoder.decode(""));
				}
				else
				{
					showToast(jObj.optString(StringDecoder.decode("")));
				}
				break;
			case 115:
				dismissProgress();
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					showToast(StringDecoder.decode(""));
					// The post is handed over through a static field before the activity closes.
					MyApplication.currentDynamic = dynamic;
					getActivity().finish();
				}
				else
				{
					showToast(jObj.optString(StringDecoder.decode("")));
				}
				break;
			case 118:
				// SayHello
				dismissProgress();
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					showToast(StringDecoder.decode(""));
					// The caller is told of the greeting through its handler; it is null when the
					// fragment was recreated.
					if (parentHandler != null)
						parentHandler.obtainMessage(1).sendToTarget();
					// Called before the greet is parsed, so the greeting button is already
					// disabled even if later steps fail.
					updateGreetState();
					greet = JsonBeanParser.parseGreet(response.getJson());
					// The handler and the message code 1 are given to sendTextMessage; handler
					// case 1 then uses the greet parsed just above.
					ChatMessageHelper.sendTextMessage(greet.getContent(), "" + dynamic.getUser().getUserId().longValue(), greet.getExtra(), handler, 1);
					EventShortcuts.recordGreet();
				}
				else
				{	showToast(response.getJson().optString(StringDecoder.decode("")));	}
				break;
			case 211:
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					unclickLayout.setVisibility(View.GONE);
					Dynamic newDynamic = JsonBeanParser.parseDynamic(jObj);
					// From a picture: the first picture of the old post is the one tapped, so its
					// match by full URL in the new list is marked selected and keeps the old
					// thumbnail URL; bindDynamicView then shows that picture in the strip.
					if (isFromPicture)
					{
						if (newDynamic.getPictures() != null && !newDynamic.getPictures().isEmpty())
						{
							if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty())
							{
								String pictureUrl = dynamic.getPictures().get(0).getUrl();
								String imgUrl = dynamic.getPictures().get(0).getThumbUrl();
								if (!TextUtils.isEmpty(pictureUrl) && !TextUtils.isEmpty(imgUrl))
								{
									for (int i = 0; i < newDynamic.getPictures().size(); i++)
									{
										MultiPictureBean pb = newDynamic.getPictures().get(i);
										if (pictureUrl.equals(pb.getUrl()))
										{
											pb.setSelected(true);
											pb.setThumbUrl(imgUrl);
											break;
										}
									}
								}
							}
						}
					}
					else
					{
						if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty())
						{
							// Otherwise the old picture list, along with any selection state it
							// carries, replaces the one from the reply.
							newDynamic.setPictures(dynamic.getPictures());//沿用之前的图片列表
						}
					}
					dynamic = newDynamic;
					refreshView();
					// Runs after refreshView so the reply target is opened over the fully bound
					// post.
					showReplyToUser();
				}
				else
				{
					showToast(jObj.optString(StringDecoder.decode("")));
					// On failure the loading layer stays over the screen, so only the small back
					// button remains usable.
					backLayoutSmall.setVisibility(View.VISIBLE);
					unclickProgress.setVisibility(View.GONE);
				}
				break;
			case 212:
				listView.onLoadComplete();
				if (jObj.optInt(StringDecoder.decode("")) == 0)
				{
					Dynamic newDynamic = JsonBeanParser.parseDynamic(jObj);
					// A page is appended to the existing comments, and the cursor and more flag
					// are updated for the next onLoad; refreshComments needs the adapter that
					// refreshView created.
					dynamic.getComments().addAll(newDynamic.getComments());
					dynamic.setHasMore(newDynamic.hasMore());
					dynamic.setNextCursor(newDynamic.getNextCursor());
					refreshComments();
				}
				else
				{
					showToast(jObj.optString(StringDecoder.decode("")));
				}
				break;
		}
	}
	/**
	 * <b> 展示 @的人 </b>
	 * 
	 */
	private void showReplyToUser()
	{
		if (replyUser != null)
		{
			DynamicComment comment = new DynamicComment();
			comment.setUserId("" + replyUser.getUserId());
			comment.setUserName(replyUser.getIntro());
			replyComment = comment;
			coverLayout.setVisibility(View.VISIBLE);
			commentEditText.setFocusable(true);
			commentEditText.requestFocus();
			// The tag ends up as the user's id as a Long, which never equals the string the send
			// button checks, so sending takes the reply branch with the comment built here.
			commentEditText.setTag(StringDecoder.decode(""));
			commentEditText.setHint(StringDecoder.decode("") + replyUser.getIntro() + StringDecoder.decode(""));
			commentEditText.setTag(Long.valueOf(replyUser.getUserId().longValue()));
			showKeyboardDelayed();
			// The menu is opened half a second later, after the keyboard's own 100 ms delay.
			handler.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					if (!scrollView.isMenuOpen())
					{
						scrollView.openMenu();
					}
				}
			}, 500);
		}
	}
	
	void bindDynamicView()
	{
		// Bottom sliding depends on MyApplication.hasPositiveCount() only for other users' posts;
		// for the user's own post it is left as it is.
		if (dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue())
			scrollView.setSlide(MyApplication.hasPositiveCount());
		
		headerView.setUser(dynamic.getUser());
		headerView.timeText.setText(dynamic.getTimeText());
		if (dynamic.getContent() != null && !dynamic.getContent().equals(""))
		{
			headerView.contentText.setVisibility(View.VISIBLE);
			//添加链接
			if (dynamic.getAtUserName() != null && !dynamic.getAtUserName().equals("") || dynamic.getTopics() != null)
			{
				//先记录匹配位置
				String contentStr = dynamic.getContent();
				List<Integer> highlights = new ArrayList<>();
				Pattern p = Pattern.compile(StringDecoder.decode(""));
				Matcher m = p.matcher(contentStr);
				int shift = 0; // how far the names put in place of the earlier placeholders move this one
				// Highlight starts are worked out in the text after replacement: each match moves
				// later ones by the name length minus the match length; with a 3-character match
				// and a 7-character name, matches at 0 and 10 are highlighted at 0 and 14. This
				// relies on replace() below changing exactly the regex matches.
				while (m.find())
				{
					highlights.add(m.start() + shift);
					if (dynamic.getAtUserName() != null && dynamic.getAtUserName().length() > 0) shift += dynamic.getAtUserName().length() - m.group().length();
				}
				if (dynamic.getAtUserName() != null && dynamic.getAtUserName().length() > 0) contentStr = dynamic.getContent().replace(StringDecoder.decode(""), dynamic.getAtUserName());
				SpannableString spannableString = new SpannableString(contentStr);
				// Every recorded start gets a span as long as the name.
				if (highlights.size() > 0 && dynamic.getAtUserName() != null)
					for (int i = 0; i < highlights.size(); i++)
					{
						spannableString.setSpan(
								new DynamicLinkSpan(getActivity(), dynamic, Color.parseColor(StringDecoder.decode("")), null),
								highlights.get(i), highlights.get(i) + dynamic.getAtUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				//再查找Topics的超链接
				if (dynamic.getTopics() != null) for (Topics topics : dynamic.getTopics())
				{
					List<Integer> topicLink = new ArrayList<>();
					String str = topics.getName();
					int begin = 0;
					// Finds each non-overlapping occurrence of the topic name in the replaced
					// text, searching on from the end of the last hit, and stops once indexOf
					// returns -1.
					while (contentStr.contains(str))
					{
						int indexStart = contentStr.indexOf(str, begin);
						if (indexStart < 0) break;
						int indexEnd = indexStart + str.length();
						topicLink.add(indexStart);
						begin = indexEnd;
					}
					if (topicLink.size() > 0)
						for (int i = 0; i < topicLink.size(); i++)
						{
							spannableString.setSpan(new DynamicLinkSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topics), topicLink.get(i), topicLink.get(i) + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
				}
				headerView.contentText.setText(spannableString);
			}
			else
			{
				headerView.contentText.setText(dynamic.getContent());
			}
		}
		else
		{
			headerView.contentText.setVisibility(View.GONE);
		}
		// Every media section is hidden first, so the switch below only turns on the ones the post
		// type needs.
		headerView.longCoverLayout.setVisibility(View.GONE);
		headerView.longTitleLayout.setVisibility(View.GONE);
		headerView.pictureLayout.setVisibility(View.GONE);
		headerView.pictureListView.setVisibility(View.GONE);
		headerView.linkLayout.setVisibility(View.GONE);
		headerView.linkTagView.setVisibility(View.GONE);
		headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getUser().getJob())));
		headerView.avatarImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				if (MyApplication.currentUser != null)
				{
					// Both ids are compared as decimal strings; the user's own avatar opens their
					// home, another user's id is saved to preferences before that user's home is
					// opened for a result with code 200.
					if (("" + dynamic.getUser().getUserId()).equals("" + MyApplication.currentUser.getUserId().longValue()))
					{
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					}
					else
					{
						PrefsUtils.putLong(StringDecoder.decode(""), Long.valueOf(dynamic.getUser().getUserId().longValue()).longValue());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivityForResult(intent, REQUEST_CODE);
					}
				}
			}
		});
		headerView.markView.setVisibility(dynamic.getMarkFlag() == 1 ? View.VISIBLE : View.GONE);
		switch (dynamic.getType())
		{
			case -2: // 长动态
				headerView.contentLayout.setVisibility(View.GONE);
				headerView.longCoverLayout.setVisibility(View.VISIBLE);
				headerView.longTitleLayout.setVisibility(View.VISIBLE);
				headerView.longCoverImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getImageUrl())));
				if (dynamic.getContent() != null)
				{
					headerView.longTitleText.setText(dynamic.getContent());
				}
			// Each section becomes a pseudo-comment at the front of the comment list, followed by
			// one extra entry, and commentIndex moves past them; with 3 sections they take indices
			// 0 to 2, the extra entry 3, and commentIndex becomes 4.
			if (dynamic.getSections() != null && dynamic.getSections().size() > 0)
			{
				headerView.longContentText.setVisibility(View.GONE);
				int length = dynamic.getSections().size();
				for (int i = 0; i < length; i++)
				{
					// 将长动态段落解析成评论插入到评论listview中
					LongContentSection lcs = dynamic.getSections().get(i);
					DynamicComment comment = new DynamicComment();
					comment.setType(StringDecoder.decode(""));
					comment.setSection(lcs);
					dynamic.getComments().add(i, comment);
				}
				DynamicComment comment = new DynamicComment();
				comment.setType(StringDecoder.decode(""));
				dynamic.getComments().add(length, comment);
				commentIndex = length + 1;
			}
			break;
			case 0:
				headerView.pictureLayout.setVisibility(View.VISIBLE);
				// The media area is square, as high as the screen is wide.
				headerView.pictureLayout.getLayoutParams().height = screen.screenWidth;
				headerView.mainImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getImageUrl())));
				// position is the value given by setPosition.
				headerView.setVideo(dynamic.getMediaUrl(), position);
				headerView.timeText.setText(dynamic.getTimeText());
				if (dynamic.getContent() == null || dynamic.getContent().equals(""))
				{
					headerView.contentLayout.setVisibility(View.GONE);
				}
				break;
			case 1:
				List<MultiPictureBean> pictures = dynamic.getPictures();
				if (pictures == null || pictures.isEmpty())
					break;
				headerView.pictureLayout.setVisibility(View.VISIBLE);
				// Several pictures get a thumbnail strip; one picture gets a single large image
				// sized to its aspect ratio.
				if (pictures.size() != 1)
				{
					headerView.pictureListView.setVisibility(View.VISIBLE);
					// Each cell is a thumbnail plus 8 dp; with 217 px thumbs and 24 px gaps, 4
					// pictures give 964 px and fit a 1080 px screen, while 5 give 1205 px, which
					// is capped to 1080 and made scrollable.
					int length = imageSize + screen.dpToPx(8);
					length = length * pictures.size();
					if (length > screen.screenWidth)
					{
						length = screen.screenWidth;
						headerView.pictureListView.setIsNeedScroll(true);
					}
					else
						headerView.pictureListView.setIsNeedScroll(false);
					headerView.pictureListView.getLayoutParams().width = length;
					headerView.pictureListView.getLayoutParams().height = imageSize;
					// The first selected picture is the one shown; when none is selected, index 0
					// is used and marked selected.
					int visibleIndex = 0;
					for (int i = 0; i < pictures.size(); i++)
					{
						if (pictures.get(i).isSelected())
						{
							visibleIndex = i;
							break;
						}
					}
					pictures.get(visibleIndex).setSelected(true);
					headerView.pictureLayout.getLayoutParams().height = screen.screenWidth;
					// The adapter is built once and kept on later binds; in audit mode the strip
					// gets no adapter.
					if (pictureAdapter == null)
					{
						pictureAdapter = new DynamicPictureAdapter(this.getActivity(), headerView.mainImage, pictures, imageSize);
						headerView.pictureListView.setAdapter(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditMode() ? null : pictureAdapter);
						if (visibleIndex > 3)//大于3的时候需要额外自动滚动
						{
							// Scrolls so the selected thumbnail is not off the right edge; index 5
							// with 241 px cells scrolls by (5 - 2) × 241 = 723 px.
							headerView.pictureListView.scrollToX((visibleIndex - 2) * (imageSize + screen.dpToPx(8)));
						}
					}
					else
					{
						pictureAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					// Height follows the picture's aspect ratio but is never shorter than the
					// screen width: 800 × 1200 on a 1080 px screen gives 1620, while 1200 × 800
					// gives 720 and is raised to 1080; unknown sizes give 0 and also become 1080.
					int imgWidth = (int) pictures.get(0).getWidth();
					int imgHeight = (int) pictures.get(0).getHeight();
					int imgShowHeight = 0;
					if (imgWidth > 0 && imgHeight > 0)
					{
						imgShowHeight = (screen.screenWidth * imgHeight) / imgWidth;
					}
					if (imgShowHeight < screen.screenWidth)
					{
						imgShowHeight = screen.screenWidth;
					}
					headerView.pictureLayout.getLayoutParams().height = imgShowHeight;
					final Uri imageUri = Uri.parse(CommonUtils.validOrEmpty(pictures.get(0).getThumbUrl()));//缩略图
					final Uri origUri = Uri.parse(CommonUtils.validOrEmpty(pictures.get(0).getUrl()));//原图
					BasePostprocessor myProcessor = new BasePostprocessor()
					{
						@Override
						public String getName()
						{
							return StringDecoder.decode("");
						}
						
						@Override
						public void process(Bitmap bitmap)
						{
							// An image larger than the device's texture limit in either dimension
							// is scaled: an oversize side is set to the limit and the other side
							// to half the screen dimension, and the result replaces the shown
							// image.
							if (bitmap.getWidth() > MyApplication.deviceInfo.maxTextureSize ||
									bitmap.getHeight() > MyApplication.deviceInfo.maxTextureSize)
							{
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								int tempWidth = MyApplication.deviceInfo.screenWidth/2;
								int tempHeight = MyApplication.deviceInfo.screenHeight/2;
								final Bitmap scaleBitmap = BitmapUtil.scale(bitmap,
										bitmap.getWidth() > MyApplication.deviceInfo.maxTextureSize ? MyApplication.deviceInfo.maxTextureSize : tempWidth,
										bitmap.getHeight() > MyApplication.deviceInfo.maxTextureSize ? MyApplication.deviceInfo.maxTextureSize : tempHeight);
								if (scaleBitmap != null)
								{
									// 后处理在图片管线的后台线程运行，回到界面线程设置
									headerView.mainImage.post(new Runnable()
									{
										@Override
										public void run()
										{
											headerView.mainImage.setImageBitmap(scaleBitmap);
										}
									});
								}
							}
						}
					};
					// The full image is decoded at half the display size, and the thumbnail is set
					// as the low-resolution image shown while it loads.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(origUri)
							.setPostprocessor(myProcessor)
							.setResizeOptions(new ResizeOptions(screen.screenWidth / 2, imgShowHeight / 2))
							.build();
					
					BaseControllerListener<ImageInfo> listener =
							new BaseControllerListener<ImageInfo>()
							{
								@Override
								public void onFailure(String id, Throwable throwable)
								{
									// If the full image fails, the thumbnail is shown instead.
									headerView.mainImage.setImageURI(imageUri);
								}
								
							};
					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setControllerListener(listener)
							.setLowResImageRequest(ImageRequest.fromUri(imageUri))
							.setImageRequest(request)
							.setOldController(headerView.mainImage.getController())
							.build();
					headerView.mainImage.setController(controller);
				}
				headerView.mainImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Opens the viewer at the selected picture, or at 0 when none is selected.
						int i = 0;
						for (i = 0; i < pictures.size(); i++)
						{
							if (pictures.get(i).isSelected())
							{
								break;
							}
						}
						if (i >= pictures.size())
						{
							i = 0;
						}
						pictureViewer.setPictures(i, pictures);
						pictureViewer.show();
					}
				});
				if (dynamic.getContent() == null || dynamic.getContent().equals(""))
				{
					headerView.contentLayout.setVisibility(View.GONE);
				}
				break;
			case 3:
				// Types 3, 5 and 6 show the link card only when an image URL is present; type 4
				// shows it regardless.
				if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals(""))
				{
					headerView.linkLayout.setVisibility(View.VISIBLE);
					headerView.linkImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getImageUrl())));
				}
				break;
			case 4:
				headerView.linkLayout.setVisibility(View.VISIBLE);
				headerView.linkImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getImageUrl())));
			headerView.linkImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			break;
			case 5:
				if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals(""))
				{
					headerView.linkLayout.setVisibility(View.VISIBLE);
					headerView.linkImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getImageUrl())));
					headerView.linkImage.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The link id is passed to the next screen through preferences, not
							// through the intent.
							PrefsUtils.putLong(StringDecoder.decode(""), Long.valueOf(dynamic.getLinkId()).longValue());
							Intent intent = new Intent();
							intent.setClass(getActivity(), DetailTestActivitiy.class);
							getActivity().startActivity(intent);
						}
					});
					// The tag view is shown only when the post also has a media URL.
					if (dynamic.getMediaUrl() != null && !dynamic.getMediaUrl().equals(""))
					{
						headerView.linkTagView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 6:
				if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals(""))
				{
					headerView.linkLayout.setVisibility(View.VISIBLE);
					headerView.linkImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(dynamic.getImageUrl())));
					headerView.linkImage.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							
						}
					});
				}
				break;
		}
	}
	
	/**
	 * Rebinds everything after the post object is replaced; a new CommentAdapter is built each
	 * time, so the adapter always matches the current post and list.
	 */
	void refreshView()
	{
		bindDynamicView();
		headerView.setCommentCount(dynamic.getCommentCount());
		headerView.setLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
		commentAdapter = new CommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
		listView.setAdapter(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditMode() ? null : commentAdapter);
		if (dynamic.isLiked())
		{
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		}
		else
		{
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		// An age group of 0 marks a greeting already sent, which greys out the greeting bar.
		if (dynamic.getUser().getAgeGroup() != null && dynamic.getUser().getAgeGroup().intValue() == 0)
		{
			hideSayHello();
		}else {
			sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
		}
	}
	
	void refreshComments()
	{
		commentAdapter.setComments(dynamic.getComments());
	}
	
	// 收起键盘
	public void hideInput()
	{
		// toggleSoftInput flips the keyboard state, so it is only called when this fragment
		// believes the keyboard is up; calling it while hidden would open it.
		if (keyboardShown)
		{
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""));
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			keyboardShown = false;
		}
	}
	protected void updateGreetState()
	{
		if (dynamic != null && dynamic.getUser() != null)
		{
			// Setting the age group to 0 records the greeting, so the check that follows takes the
			// hideSayHello branch and the bar's click handler returns early from then on.
			dynamic.getUser().setAgeGroup(0);
			if (dynamic.getUser().getAgeGroup() != null && dynamic.getUser().getAgeGroup().intValue() == 0)
			{
				hideSayHello();
			}else {
				sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
			}
		}
	}
	
	/**
	 * Focus is taken in both normal and touch mode so the later showSoftInput call targets this
	 * field.
	 */
	private void requestInputFocus()
	{
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		commentEditText.requestFocusFromTouch();
	}
	
	// 延迟弹出
	private void showKeyboardDelayed()
	{
		Logger.log("", StringDecoder.decode(""));
		requestInputFocus();
		// The keyboard is asked for 100 ms after focus moves, and keyboardShown is only set when
		// that task runs; onPause removing handler tasks cancels it.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(StringDecoder.decode(""));
				imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardShown = true;
			}
		}, 100);
	}
	
	private void scrollToReply()
	{
		// 400 ms later the replied-to row is placed so its top is the list height minus the offset
		// from message 511; a 1500 px list and a 300 px offset put it at 1200 px, just above the
		// keyboard.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
                int listH = listView.getMeasuredHeight();
                listView.setSelectionFromTop(replyPosition, listH - replyOffset);
			}
		}, 400);
	}
	
	// 解析并分发消息
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Opens the input for a comment on the post itself and resets the reply position;
				// the menu opens 500 ms later, after the keyboard request.
				case 510: // 回复动态
					coverLayout.setVisibility(View.VISIBLE);
					commentEditText.setFocusable(true);
					commentEditText.requestFocus();
					commentEditText.setHint(StringDecoder.decode(""));
					commentEditText.setTag(StringDecoder.decode(""));
					showKeyboardDelayed();
					replyPosition = 0;
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							if (!scrollView.isMenuOpen())
							{
								scrollView.openMenu();
							}
						}
					}, 500);
					break;
				// msg.obj is the comment being replied to, and arg1 and arg2 give its list
				// position and offset for scrollToReply; the tag is set twice and the author name
				// is the value that stays.
				case 511: // 回复评论
					replyComment = (DynamicComment) msg.obj;
					coverLayout.setVisibility(View.VISIBLE);
					commentEditText.setFocusable(true);
					commentEditText.requestFocus();
					commentEditText.setTag(StringDecoder.decode(""));
					commentEditText.setHint(StringDecoder.decode("") + replyComment.getCreatedTime() + StringDecoder.decode(""));
					commentEditText.setTag(replyComment.getAuthorName());
					showKeyboardDelayed();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    scrollToReply();
					handler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							if (!scrollView.isMenuOpen())
							{
								scrollView.openMenu();
							}
						}
					}, 500);
					break;

				case 512:
					// The deleted comment is stored in a field because the single reused dialog's
					// listener reads it when confirmed; the dialog is only set up and shown when
					// not already showing.
					deleteComment = (DynamicComment) msg.obj;
					if (deleteDialog == null)
					{
						deleteDialog = new DateListDialog(getActivity(), R.style.Dialog);
					}
					if (!deleteDialog.isShowing())
					{
						deleteDialog.setCustomText(StringDecoder.decode(""));
						deleteDialog.setFirstListener(new DateListDialog.FirstClickListener()
						{
							@Override
							public void onFirstClick()
							{
								// Deletion is optimistic: the request goes out and the comment is
								// removed from the list and count at once, then the snapshot is
								// saved.
								RequestFactory.closeRequest(
										deleteComment.getCommentId()).execute(getFragment(), 333);
								dynamic.setCommentCount(dynamic.getCommentCount() - 1);
								dynamic.getComments().remove(deleteComment);
								commentAdapter.notifyDataSetChanged();
								
								headerView.setCommentCount(dynamic.getCommentCount());
								saveDynamicCache();
							}
						});
						deleteDialog.show();
					}
					break;
				case 601:
					// Sent by the popup for another user's post; the reply (114) only shows a
					// toast.
					dynamic = (Dynamic) msg.obj;
					showProgress(null);
					RequestFactory.detailIdRequest(dynamic.getId()).execute(getFragment(), 114);
					break;
				case 602:
					final DatePromptDialog dialog = new DatePromptDialog(getActivity(), R.style.Dialog);
					dialog.setPromptText(StringDecoder.decode(""));
					// Posts with a link id get a different prompt for types 0 and 1.
					if (dynamic.getLinkId() != null && dynamic.getLinkId().length() > 0)
					{
						if (dynamic.getType() == 0)
						{
							dialog.setPromptText(StringDecoder.decode(""));
						}
						else if (dynamic.getType() == 1)
						{
							dialog.setPromptText(StringDecoder.decode(""));
						}
					}
					dialog.cancelButton.setText(StringDecoder.decode(""));
					dialog.confirmButton.setText(StringDecoder.decode(""));
					dialog.setListener(new DatePromptDialog.ConfirmListener()
					{
						@Override
						public void onConfirm()
						{
							dialog.dismiss();
							showProgress(null);
							// Confirming sends request 115, whose success closes the screen.
							RequestFactory.pagedIdRequest(dynamic.getId(), 1).execute(getFragment(), 115);
						}
					});
					dialog.cancelButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
					dialog.show();
					break;
				case 124:// 心情
					headerView.moodText.setText(String.valueOf(msg.obj));
					// The mood line is hidden when its value equals a fixed decoded string.
					if (String.valueOf(msg.obj).equals(StringDecoder.decode(""))){
						headerView.moodText.setVisibility(View.GONE);
					}
					break;
				case 1://SayHello
					User destUser = dynamic.getUser();
					if(destUser != null && greet != null){
						greet.getStatus();
						Integer gotoCode = greet.getGotoCode();
						conversationCache = ChatMessageHelper.getConversationState("" + destUser.getUserId().longValue());
						// No saved state for this user: a new map is filled and registered;
						// otherwise the existing state is updated through saveConversationState.
						if(conversationCache == null){    //如果会话不存在
							conversationCache = new ConcurrentHashMap<String,Object>();
							conversationCache.put(StringDecoder.decode(""), destUser.getEducation() == null?
									StringDecoder.decode(""):"" + destUser.getEducation().intValue());
							conversationCache.put(StringDecoder.decode(""), StringDecoder.decode(""));
							conversationCache.put(StringDecoder.decode(""),gotoCode == null?
									StringDecoder.decode(""):"" + gotoCode.intValue());
							conversationCache.put(StringDecoder.decode(""), true);
							conversationCache.put(StringDecoder.decode(""), destUser.getLoginType() == null ?
									StringDecoder.decode(""):"" + destUser.getLoginType().intValue());
							ChatMessageHelper.putConversationState("" + destUser.getUserId().longValue(),conversationCache);//添加到会话列表
						}else{
							ChatMessageHelper.saveConversationState("" + destUser.getUserId().longValue(), null,
									gotoCode == null?StringDecoder.decode(""):"" + gotoCode.intValue(),
											true, destUser.getEducation() == null? StringDecoder.decode(""):"" + destUser.getEducation().intValue(),
													destUser.getLoginType() == null ? StringDecoder.decode(""):"" + destUser.getLoginType().intValue(),null,null,null);
						}
						//设置默认会话
						ChatMessageHelper.setConversationDefault("" + destUser.getUserId().longValue(), 1);
						//检测是否需要删掉conv
						RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
								"" + destUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback(){
							@Override
							public void onSuccess(Object arg0){
								onMessagesLoaded((List<io.rong.imlib.model.Message>) arg0);
							}
							
							private void onMessagesLoaded(List<io.rong.imlib.model.Message> msgs){
								if(msgs == null || msgs.size() <= 1){
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
											"" + destUser.getUserId().longValue(), null);
								}
							}
							
							@Override
							public void onError(RongIMClient.ErrorCode arg0){
							}
						});
					}
					break;
            }
		}
	};
	/**
	 * <b>Item点击位置</b>
	 * 
	 */
	public int getPosition()
	{
		return position;
	}
	
	/**
	 * <b>Item点击位置</b>
	 * 
	 */
	public void setPosition(int position)
	{
		this.position = position;
	}
	
	/**
	 * <b>请求数据标签</b>
	 * 
	 */
	public String getSourceTag()
	{
		return sourceTag;
	}
	
	/**
	 * <b>请求数据标签</b>
	 * 
	 */
	public void setSourceTag(String tag)
	{
		this.sourceTag = tag;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		rootView.requestFocus();
		// Drops every pending task and message on this handler, including keyboard, menu, scroll
		// checks and a delayed like request.
		handler.removeCallbacksAndMessages(null);
		if (headerView.videoPlayer != null)
		{
			headerView.videoPlayer.stop();
			// A type 0 post has its video stopped and its cover shown again, so coming back shows
			// the cover instead of a frozen frame.
			if (dynamic != null && dynamic.getType() != null && dynamic.getType().intValue() == 0)
			{
				headerView.videoCover.setVisibility(View.VISIBLE);
			}
		}
		hideInput();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (headerView.videoPlayer != null)
		{
			headerView.videoPlayer.stop();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if (headerView.imageLoader != null)
		{
			// Marks the header's image loader as cancelled when the fragment stops.
			headerView.imageLoader.cancelled = true;
		}
	}
	
	/**
	 * 将换行等内容替换为空格
	 * 
	 */
	protected String filterContent(String content)
	{
		// Line breaks become spaces first, then every match of a decoded pattern also becomes a
		// space.
		content = content.replace('\n', ' ');
		content = content.replaceAll(StringDecoder.decode(""), " ");
		return content;
	}
	
	private PopupWindow createMorePopup(final Long userId)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View popView = inflater.inflate(R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popMore = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		LinearLayout linearLayout = (LinearLayout) popView.findViewById(R.id.dynamic_pop_ll);
		final TextView tx = (TextView) popView.findViewById(R.id.dynamic_pop_tx);
		// The same popup entry acts on the owner's post with message 602 and on another user's
		// post with message 601, with its label chosen the same way.
		if (userId.longValue() == MyApplication.getCurrentUserId().longValue())
		{
			tx.setText(StringDecoder.decode(""));
		}
		else
		{
			tx.setText(StringDecoder.decode(""));
		}
		// The popup is built fresh on each tap of the top-right button and is focusable.
		popMore.setBackgroundDrawable(new BitmapDrawable());
		popMore.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			
			@Override
			public void onDismiss()
			{
			}
		});
		linearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popMore.dismiss();
				if (userId.longValue() == MyApplication.getCurrentUserId().longValue())
				{
					handler.obtainMessage(602, dynamic).sendToTarget();
				}
				else
				{
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
		return popMore;
	}
	
	// 将动态书签保存
	private void saveDynamicCache()
	{
		if (MyApplication.dynamicCache == null)
		{
			MyApplication.dynamicCache = new ConcurrentHashMap<>();
		}
		Dynamic _dynamic = new Dynamic();
		List<DynamicComment> subComments = new ArrayList<DynamicComment>();
		int size = dynamic.getComments().size();
		// Only up to 6 comments from commentIndex are copied: with commentIndex 4 and 20 comments,
		// indices 4 to 9; with 7 comments, indices 4 to 6.
		if (size > commentIndex + 6)
		{
			size = commentIndex + 6;
		}
		for (int i = commentIndex; i < size; i++)
		{
			subComments.add(dynamic.getComments().get(i));
		}
		_dynamic.setId(dynamic.getId());
		_dynamic.setLikeCount(dynamic.getLikeCount());
		// The like list is handed over as the same object, not copied into a new list.
		_dynamic.setLikeUsers(dynamic.getLikeUsers());
		_dynamic.setLiked(dynamic.isLiked());
		_dynamic.setCommentCount(dynamic.getCommentCount());
		_dynamic.setComments(subComments);
		
		// Keyed by post id, so each save replaces the earlier snapshot of this post.
		MyApplication.dynamicCache.put(dynamic.getId(), _dynamic);
	}
	@Override
	public void onErrorCode(int code)
	{
		super.onErrorCode(code);
		// A request error leaves the loading layer up but reveals the small back button and stops
		// the spinner, as a failed 211 does.
		backLayoutSmall.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	public void hideSayHello()
	{
		// Shows the greeting as done: the icon is removed and the bar gets new text, color and
		// background.
		sayHelloImage.setVisibility(View.GONE);
		sayHelloText.setText(StringDecoder.decode(""));
		sayHelloText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		sayHelloButtonLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
	}
}
