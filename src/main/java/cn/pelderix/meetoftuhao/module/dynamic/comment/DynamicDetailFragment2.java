/*
 * Shows the detail screen for one dynamic inside DynamicVideoPicDetailActivity: a list header with
 * video, pictures and text, a comment list, like and greet buttons, and a bottom bar that slides
 * up with a comment input. onCreateView wires every listener, shows what the passed-in dynamic
 * already holds, and sends the first load request with code 211. onResponse dispatches server
 * replies by that request code, and on a successful 211 it replaces the dynamic field with the
 * parsed object and calls bindDetail. User actions reach the handler as message codes (510
 * comment, 511 reply, 512 delete comment, 601 and 602 popup actions, 1 chat setup), and comments,
 * likes and counts are changed locally before the server answers. The dynamic field is read by
 * every listener, so it must come from the constructor or the saved state before onCreateView
 * runs.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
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
import frame.upload.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 动态详情
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {

    /**
     * Read from PrefsUtils once, when the fragment is constructed. onCreateView and the comment
     * button compare it with MyApplication.getCurrentUserId(). Only when the two differ does the
     * bottom bar take its slide setting from hasPositiveCount, and only then can the comment
     * button show message 513 instead of opening the input.
     */
    private Long myUserId = PrefsUtils.getLong(StringDecoder
            .decode(""));

    /**
     * Set in onAttach. Used for setResultData on the back button and for updateDynamic when a
     * picture dynamic's likes or comment count change.
     */
    private DynamicVideoPicDetailActivity hostActivity;

    private ImageView greetImage;// 打招呼按钮
    private LinearLayout sayHelloLayout;// 打招呼按钮下边大图标
    /**
     * backButtonLayout only finishes the activity. It is shown only after the first load fails,
     * either in the 211 error branch or in onErrorCode.
     */
    LinearLayout backLayout, backButtonLayout, topRightLayout;
    private RelativeLayout coverLayout;
    private EditText commentEdit;
    // 列表UI
    private DetailListView listView;
    private View rootView;
    private TextView topPromptText;
    /**
     * The bottom bar holding the input and buttons. openMenu slides it up; scrollRunnable calls
     * resetScroll to slide it back when the list returns near the top.
     */
    private DetailButtomScrollView bottomScrollView;
    private ScreenInfo screenInfo;

    private Button commentButton, zanButton, sendButton;
    // 列表头UI
    private DynamicHeaderView headerView;
    // 状态
    private boolean keyboardShown;
    private LinearLayout zanLayout;

    /**
     * Index of this dynamic in the host activity's list. It is passed to headerView.setVideo and
     * to hostActivity.updateDynamic, so setPosition has to be called before onCreateView runs
     * bindMedia.
     */
    private int position;
    private String resultExtra;

    Dynamic dynamic;
    /**
     * Set by handler message 511. The send button reads it for the reply request and for the
     * replied-to id and name on the local copy.
     */
    DynamicComment replyComment;
    /**
     * Set by message 512 each time a delete is asked for. The dialog's confirm listener reads this
     * field when the button is pressed, not when the listener was made.
     */
    DynamicComment pendingComment;
    private DateListDialog commentDeleteDialog;

    /**
     * 用于回复评论是定位
     */
    private int replyPosition;
    /**
     * replyPosition and replyOffset come from arg1 and arg2 of message 511 and are used by
     * scrollToReply. Message 510 resets replyPosition to 0.
     */
    private int replyOffset;

    private LinearLayout commentButtonLayout;
    // 图片显示参数
    private int picSize;
    private RelativeLayout unclickLayout;
    private TextView unclickText;
    private ProgressBar unclickProgress;
    private DynamicPictureAdapter picturesAdapter;
    private PictureViewerDialog pictureViewer;
    private Greet greet;
    /**
     * Conversation state for the dynamic's author. Handler case 1 fetches it from
     * ChatMessageHelper, or builds and stores a new map when none exists yet.
     */
    private ConcurrentHashMap<String, Object> userInfoCache;

    private CommentAdapter commentAdapter;

    /**
     * Used when the host creates the page directly. this() runs first, so screenInfo and picSize
     * are ready before dynamic is stored.
     */
    @SuppressLint("ValidFragment")
    public DynamicDetailFragment2(Dynamic dynamic) {
        this();
        this.dynamic = dynamic;
    }

    /**
     * The framework uses this constructor when it recreates the fragment, and onCreateView then
     * restores dynamic from the saved Bundle. MyApplication.deviceInfo must already be set,
     * because picSize is derived from it here.
     */
    public DynamicDetailFragment2() {
        this.screenInfo = MyApplication.deviceInfo;
        this.picSize = (screenInfo.screenWidth - screenInfo
                .dp2px(8 * 9 + 6)) / 4 + screenInfo.dp2px(2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts without a check, so hosting this fragment in any other activity throws
        // ClassCastException on attach.
        this.hostActivity = (DynamicVideoPicDetailActivity) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current dynamic as Serializable under a decoded key, so an instance recreated
        // through the no-arg constructor can read it back in onCreateView.
        outState.putSerializable(StringDecoder.decode(""), dynamic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only a fragment built with the no-arg constructor arrives here with a null dynamic, and
        // it reads the object saved by onSaveInstanceState under the same decoded key.
        if (dynamic == null) {
            dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecoder.decode(""));
        }
        // marginDp is static, so this value applies to every DetailButtomScrollView, and it is set
        // before the layout holding this one is inflated.
        DetailButtomScrollView.marginDp = 0;
        rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
                false);
        topPromptText = (TextView) rootView
                .findViewById(R.id.yh_prompt_top_tx);
        topPromptText.setText(StringDecoder.decode(""));
        bottomScrollView = (DetailButtomScrollView) rootView
                .findViewById(R.id.ac_myscrollview);

        Logger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("")
                        + myUserId
                        + MyApplication
                        .getCurrentUserId());
        // When the saved id matches the current user, the slide setting is left as the layout
        // gives it.
        if (myUserId.longValue() != MyApplication
                .getCurrentUserId().longValue()) {
            bottomScrollView.setSlide(MyApplication
                    .hasPositiveCount());
        }

        initSayHelloView();// 初始化打招呼按钮

        backLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_back_ly);
        // For a picture dynamic (type 1), setResultData runs first so the host can return the
        // updated dynamic before finishing.
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamic.getType() == 1) {
                    hostActivity.setResultData();
                }
                getActivity().finish();
            }
        });
        backButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_back11_ly);
        backButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        topRightLayout = (LinearLayout) rootView
                .findViewById(R.id.user_dynamic_detail_top_right_ly);
        // A new popup is built on every tap from the author's id. Nothing happens when the dynamic
        // has no user yet.
        topRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamic.getUser() != null) {
                    final PopupWindow popup = buildPopupMenu(dynamic.getUser()
                            .getUserId());
                    popup.showAsDropDown(topRightLayout);
                }
            }
        });

        sendButton = (Button) rootView
                .findViewById(R.id.dynamic_detail_send_btn);
        zanButton = (Button) rootView
                .findViewById(R.id.dynamic_detail_zan_btn);
        zanLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_zan_ly);
        listView = (DetailListView) rootView
                .findViewById(R.id.listview);
        commentButton = (Button) rootView
                .findViewById(R.id.dynamic_item_comment_btn);
        commentButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_item_comment_btn_ly);

        commentEdit = (EditText) rootView
                .findViewById(R.id.dynamic_detail_editText);
        // The tag selects the send mode. The send button compares it with a decoded string to
        // choose a new comment; message 510 sets that string again, and message 511 replaces it
        // with the replied-to user's id to choose a reply.
        commentEdit.setTag(StringDecoder.decode(""));
        // Not focusable at first, so a tap fires the click listener instead of opening the
        // keyboard itself. focusCommentEdit switches focus on later.
        commentEdit.setFocusable(false);
        commentEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // Skipped while the keyboard is up, so a tap inside an open input does not reset
                // reply mode back to a plain comment.
                if (!keyboardShown) {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });

        unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
        unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
        unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
        // setOnClickListener makes the view clickable even with a null listener. While it is
        // visible during the first load, the overlay takes the touches meant for the views under
        // it.
        unclickLayout.setOnClickListener(null);
        unclickLayout.setVisibility(View.GONE);
        coverLayout = (RelativeLayout) rootView
                .findViewById(R.id.dynamic_detail_cover_rl);
        // The cover is shown in messages 510 and 511 while the input is open. A tap on it closes
        // the keyboard and hides it again.
        coverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInput();
            }
        });

        // The header is added before any adapter is set, and setAdapter(null) lets the header show
        // on its own. bindDetail installs the comment adapter once the 211 response arrives.
        headerView = new DynamicHeaderView(getActivity());
        listView.addHeaderView(headerView.rootView);
        listView.setAdapter(null);
        initListView();

        // 视图初始化
        pictureViewer = new PictureViewerDialog(getActivity(), null, false);
        // Shows the media of the passed-in dynamic right away. bindDetail calls bindMedia again
        // with the fully loaded object. pictureViewer is created first because the picture click
        // listener set in bindMedia uses it.
        bindMedia();

        // 隐藏评论和互动
        commentButtonLayout
                .setVisibility(MyApplication.userDataConfig != null
                        && MyApplication.userDataConfig.isInteractionHidden() ? View.INVISIBLE
                        : View.VISIBLE);
        commentButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 513 only shows a toast. It is sent when hasPositiveCount is false and
                // the saved id differs from the current user; in every other case message 510
                // opens the input.
                if (!MyApplication.hasPositiveCount()
                        && myUserId.longValue() != MyApplication
                        .getCurrentUserId().longValue()) {
                    handler.obtainMessage(513).sendToTarget();
                } else {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });
        final View rootLayout = rootView.findViewById(R.id.rl);
        // Detects the keyboard being closed by other means, such as the back key, because no
        // direct callback exists. It compares the root view height with the visible window frame
        // height. Example: root height 1920 and frame height 1900 give 20, under 100, so the
        // keyboard is treated as gone; with the keyboard up the frame might be 1100, giving 820,
        // and the state is kept.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (keyboardShown) {
                            final Rect r = new Rect();
                            rootLayout.getWindowVisibleDisplayFrame(r);
                            final int screenHeight = rootLayout.getRootView()
                                    .getHeight();
                            final int heightDiff = screenHeight - (r.bottom - r.top);
                            // 说明关闭了软键盘
                            if (heightDiff < 100) {
                                coverLayout.setVisibility(View.GONE);
                                keyboardShown = false;
                            }
                        }
                    }
                });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, then cleanCommentText turns newlines and the decoded pattern into
                // spaces. A comment made only of spaces is therefore caught by the empty check
                // below.
                final String commentText = cleanCommentText(commentEdit.getText()
                        .toString().trim());

                if (commentText.equals("")) {
                    showToast(StringDecoder.decode(""));
                } else {
                    // 两种不同的操作……
                    if (commentEdit.getTag().equals(StringDecoder.decode(""))) {

                        // Request code 111 is answered in onResponse. The comment is inserted
                        // locally right away with a null commentId, and the 111 handler fills in
                        // the server's id later.
                        RequestFactory.messageRequest(dynamic.getId(),
                                commentText, null).send(getFragment(),
                                111);

                        // 前台直接显示
                        final DynamicComment comment = new DynamicComment();
                        comment.setContent(commentText);
                        // The local copy is filled from MyApplication.currentUser: the author name
                        // is the user id as text, and the avatar comes from getJob, the same value
                        // bindDetail uses for the header avatar.
                        comment.setIntro(MyApplication.currentUser.getIntro());
                        comment.setAuthorName(MyApplication.currentUser.getUserId()
                                + "");
                        comment.setAvatar(MyApplication.currentUser
                                .getJob());
                        comment.setTime(StringDecoder
                                .decode(""));
                        // Inserted at index 0, so it shows first, and so the 111 and 112 handlers
                        // find it there when they assign the commentId.
                        dynamic.getComments().add(0, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                        // header 显示
                        refreshCommentCount();
                        hideCommentInput();
                        commentEdit.setText("");
                    } else {
                        // 回复
                        RequestFactory.messageRequest(dynamic.getId(),
                                commentText, replyComment.getUserId())
                                .send(getFragment(),
                                        112);

                        // 前台直接显示
                        final DynamicComment comment = new DynamicComment();
                        comment.setContent(commentText);
                        comment.setIntro(MyApplication.currentUser.getIntro());
                        comment.setAuthorName(MyApplication.currentUser.getUserId()
                                + "");
                        comment.setAvatar(MyApplication.currentUser
                                .getJob());
                        // The replied-to user's id and name are stored in the extra and imageUrl
                        // fields of the local copy.
                        comment.setExtra(replyComment.getUserId());
                        comment.setImageUrl(replyComment.getUserName());

                        comment.setTime(StringDecoder
                                .decode(""));
                        dynamic.getComments().add(0, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        refreshCommentCount();


                        commentAdapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentEdit.setText("");
                    }
                }
            }
        });
        // 赞
        zanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isZan holds the new state after the toggle: false means the tap removes the
                // like, true means it adds one.
                boolean isZan = !dynamic.isLiked();
                if (!isZan) {
                    dynamic.setLiked(false);
                    dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                    // On unlike, every liker entry whose id matches the current user is removed.
                    for (int i = 0; i < dynamic.getLikers().size(); i++) {
                        if (dynamic.getLikers().get(i).getUserId()
                                .longValue() == MyApplication
                                .getCurrentUserId().longValue()) {
                            dynamic.getLikers().remove(i);
                        }
                    }
                } else {
                    dynamic.setLiked(true);
                    dynamic.setLikeCount(dynamic.getLikeCount() + 1);

                    // On like, a minimal User carrying the current user's id, intro and job is put
                    // first in the likers list for the header.
                    final User user = new User();
                    user.setUserId(MyApplication.getCurrentUserId());
                    user.setIntro(MyApplication.currentUser.getIntro());
                    user.setJob(MyApplication.currentUser.getJob());
                    dynamic.getLikers().add(0, user);
                }
                // 刷新
                refreshZanHeader();
                // After setLikers, the list re-measures so the header height can follow the
                // changed likers row.
                listView.requestLayout();
                if (dynamic.isLiked()) {
                    zanButton
                            .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
                } else {
                    zanButton
                            .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
                }
                // 状态
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dynamic.isLiked()) {
                            RequestFactory.statusUpdateRequest(
                                    dynamic.getId(), 0).send(
                                    getFragment(),
                                    113);
                        } else {
                            RequestFactory.statusUpdateRequest(
                                    dynamic.getId(), 1).send(
                                    getFragment(),
                                    113);
                        }
                    }
                }, 100);
            }
        });

        // 开始加载
        unclickLayout.setVisibility(View.VISIBLE);
        // 加载
        RequestFactory.paymentRequest(dynamic.getId(),
                null, true, dynamic.getSourceTag(), dynamic.getSourceType())
                .send(getFragment(), 211);
        return rootView;
    }

    // 初始化打招呼按钮
    private void initSayHelloView() {
        this.greetImage = (ImageView) rootView
                .findViewById(R.id.detail_ac_buttom_sayhello_img);
        this.sayHelloLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_buttom_sayhello_ll);

        // The greet button is shown only when the dynamic has an author and that author is not the
        // current user.
        if (dynamic != null
                && dynamic.getUser() != null
                && dynamic.getUser().getUserId()
                .longValue() != MyApplication.currentUser.getUserId()
                .longValue()) {
            this.sayHelloLayout.setVisibility(View.VISIBLE);
            this.sayHelloLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap acts only when greetState is non-null and non-zero. bindDetail shows
                    // the already-greeted image when greetState is 0.
                    if (dynamic.getUser().getGreetState() != null
                            && dynamic.getUser()
                            .getGreetState().intValue() != 0) {
                        ActionLogger.trackPageEvents();
                        sayHello();
                    }

                }
            });
        } else {
            this.sayHelloLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打招呼
     */
    protected void sayHello() {
        if (dynamic.getUser() != null) {
            showProgress(null);
            RequestFactory.ticketRequest(
                    dynamic.getUser().getUserId().longValue() + "",
                    dynamic.getUser().getGrade().intValue() + "",
                    dynamic.getUser().getGreetState().intValue()).send(getFragment(),
                    118,
                    StringDecoder.decode(""));

        }
    }

    /**
     * Lays out the header media by dynamic type: 2 hides the media area, 0 shows a square video
     * frame, and 1 shows either a thumbnail strip or one large picture. Any other type leaves the
     * media area visible with no image set. It runs once with the passed-in dynamic and again from
     * bindDetail.
     */
    private void bindMedia() {
        // 默认隐藏
        headerView.mediaLayout.setVisibility(View.VISIBLE);
        headerView.voiceLayout.setVisibility(View.GONE);
        headerView.tagLayout.setVisibility(View.GONE);
        headerView.shareLayout.setVisibility(View.GONE);
        switch (dynamic.getType()) {
            case 2://语音
                headerView.mediaLayout.setVisibility(View.GONE);
                break;
            case 0://视频
                // The video frame is square, with its height equal to the screen width.
                headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
                Uri thumbnailUri = Uri.parse(CommonUtils.validOrEmpty(dynamic.getThumbnail()));
                Logger.log(StringDecoder.decode(""), dynamic.getThumbnail() + "");
                Uri picUrl = Uri.parse(CommonUtils.validOrEmpty(dynamic
                        .getCoverUrl()));
                // The low-resolution request shows the thumbnail until the cover image arrives.
                // setOldController lets Fresco reuse the controller already on the view when
                // bindMedia runs a second time.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(thumbnailUri))
                        .setImageRequest(ImageRequest.fromUri(picUrl))
                        .setOldController(headerView.mainImage.getController())
                        .build();
                headerView.mainImage.setController(controller);
                headerView.setVideo(dynamic.getVideoUrl(), position);
                break;
            case 1://图片
                final List<MultiPictureBean> formatedPictures = dynamic
                        .getPictures();
                if (formatedPictures == null
                        || formatedPictures.isEmpty()) {
                    // With no pictures, the method returns before any click listener is set on the
                    // main image.
                    return;
                }
                headerView.mediaLayout.setVisibility(View.VISIBLE);
                if (formatedPictures.size() != 1) {
                    headerView.pictureList.setVisibility(View.VISIBLE);
                    // 主体部分宽度
                    int realWidth = (picSize + this.screenInfo.dp2px(2 + 6))
                            * formatedPictures.size();
                    if (realWidth > screenInfo.screenWidth) {
                        realWidth = screenInfo.screenWidth;
                        headerView.pictureList.setIsNeedScroll(true);
                    } else {
                        headerView.pictureList.setIsNeedScroll(false);
                    }
                    headerView.pictureList.getLayoutParams().width = realWidth;
                    headerView.pictureList.getLayoutParams().height = picSize;
                    // Finds the first selected picture, falling back to index 0, and marks it
                    // selected so the adapter and the click listener always find one.
                    int pos = 0;
                    for (int i = 0; i < formatedPictures.size(); i++) {
                        if (formatedPictures.get(i).isSelected()) {
                            pos = i;
                            break;
                        }
                    }
                    formatedPictures.get(pos).setSelected(true);
                    // 设置头部尺寸
                    headerView.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
                    // The adapter is created only on the first bindMedia call; later calls just
                    // notify it.
                    if (picturesAdapter == null) {
                        picturesAdapter = new DynamicPictureAdapter(
                                getActivity(), headerView.mainImage,
                                formatedPictures, picSize);
                        headerView.pictureList.setAdapter(picturesAdapter);
                        // 主动居中
                        if (pos > 3) {
                            headerView.pictureList
                                    .scrollToOffset((picSize + screenInfo
                                            .dp2px(2 + 6)) * (pos - 2));
                        }
                    } else {
                        picturesAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 大图模式
                    int height = 0;
                    int width = (int) formatedPictures.get(0).getWidth();
                    height = (int) formatedPictures.get(0).getHeight();
                    if (width > 0 && height > 0) {
                        height = screenInfo.screenWidth * height
                                / width;
                    } else {
                        height = 0;
                    }
                    if (height < screenInfo.screenWidth) {
                        height = screenInfo.screenWidth;
                    }

                    // 设置尺寸
                    headerView.mediaLayout.getLayoutParams().height = height;
                    headerView.mediaLayout.requestLayout();
                    final Uri thumbUri = Uri.parse(CommonUtils.validOrEmpty((formatedPictures.get(0)
                            .getThumbnailUrl())));
                    Uri originalUri = Uri.parse(CommonUtils.validOrEmpty((formatedPictures.get(0)
                            .getOriginalUrl())));

                   // Loads the original with ResizeOptions of half the screen width and half the
                   // computed height. Example: a height of 1620 on a 1080 px screen gives 540x810.
                   final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(originalUri)
                            .setPostprocessor(new BasePostprocessor() {
                                @Override
                                public String getName() {
                                    return StringDecoder.decode("");
                                }
                                @Override
                                public void process(Bitmap destBitmap) {
                                    // Only a bitmap larger than maxBitmapSize in either dimension
                                    // is replaced. A dimension over the limit becomes
                                    // maxBitmapSize, and the other becomes half the screen size.
                                    // Example: with a limit of 4096, a 3000x5000 bitmap on a
                                    // 1080x1920 screen is scaled to 540x4096.
                                    if (destBitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
                                            || destBitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                                        int width=MyApplication.deviceInfo.screenWidth / 2;
                                        int height=MyApplication.deviceInfo.screenHeight / 2;

                                        int width2=(destBitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize)? MyApplication.deviceInfo.maxBitmapSize:width;
                                        int height2=(destBitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize)? MyApplication.deviceInfo.maxBitmapSize:height;
                                        final Bitmap destBitmap2=BitmapUtil.scale(destBitmap,width2, height2);

                                        if(destBitmap2!=null){
                                            // 后处理在图片管线的后台线程运行，回到界面线程设置
                                            headerView.mainImage.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    headerView.mainImage.setImageBitmap(destBitmap2);
                                                }
                                            });
                                        }

                                    }
                                }
                            }).setResizeOptions(new ResizeOptions(screenInfo.screenWidth/2, height/2)).build();

                    // If the original fails to load, the view falls back to showing the thumbnail
                    // URI.
                    final BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            headerView.mainImage
                                    .setImageURI(thumbUri);
                        }
                    };
                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setLowResImageRequest(ImageRequest.fromUri(thumbUri))
                            .setImageRequest(request)
                            .setOldController(headerView.mainImage.getController())
                            .build();


                            headerView.mainImage.setController(draweeController);



                }
                // The listener captures the picture list of this bindMedia call. It opens the
                // viewer at whichever picture is selected when tapped, and the strip adapter may
                // have changed that selection.
                headerView.mainImage
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = 0;
                                for (int i = 0; i < formatedPictures
                                        .size(); i++) {
                                    if (formatedPictures.get(i).isSelected()) {
                                        pos = i;
                                        break;
                                    }
                                }
                                pictureViewer.setPictures(pos,
                                        formatedPictures);
                                pictureViewer.show();
                            }
                        });
                break;
        }
    }

    /**
     * Set up once from onCreateView. Pull-to-refresh is off and only load-more is active.
     */
    private void initListView() {
        this.listView.setOnLoadListener(new DetailListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Sends request 212 with the stored cursor while the server reports more comments;
                // otherwise it ends the loading state at once.
                if (dynamic.hasMore()) {
                    RequestFactory.paymentRequest(dynamic.getId(),
                            dynamic.getLoadCursor(), false, null, null)
                            .send(getFragment(),
                                    212);
                } else {
                    listView.loadComplete();
                }
            }

        });
        this.listView.setCanLoadMore(true);
        this.listView.setCanRefresh(false);
        this.listView.setOnRefreshListener(null);

        // The scroll listener is assigned straight to the DetailListView field, not through
        // setOnScrollListener.
        listView.onScrollListener = this.scrollListener;
    }

    @Override
    public void onResponse(ApiResponse response, int sc) {
        super.onResponse(response, sc);
        final JSONObject json = response.getJson();
        int errorCode = 0;
        switch (sc) {

            case 111:// 评论
                errorCode = json.optInt(StringDecoder.decode(""));
                if (errorCode == 0) {
                    showToast(StringDecoder.decode(""));
                    // The server's id is given only to the comment at index 0, and only while that
                    // comment still has no id, which is the local copy inserted by the send
                    // button.
                    if (dynamic.getComments().size() > 0
                            && dynamic.getComments().get(0)
                            .getCommentId() == null) {
                        dynamic.getComments()
                                .get(0)
                                .setCommentId(
                                        json.optLong(StringDecoder
                                                .decode("")));
                    }

                } else {
                    showToast(json.optString(StringDecoder
                            .decode("")));
                }
                break;
            case 112:// 回复评论
                errorCode = json.optInt(StringDecoder
                        .decode(""));
                if (errorCode == 0) {
                    showToast(StringDecoder.decode(""));
                    if (dynamic.getComments().size() > 0
                            && dynamic.getComments().get(0)
                            .getCommentId() == null) {
                        dynamic.getComments()
                                .get(0)
                                .setCommentId(
                                        json.optLong(StringDecoder
                                                .decode("")));
                    }

                } else {
                    showToast(json.optString(StringDecoder
                            .decode("")));
                }
                break;
            case 211:// 加载（第一段）
                errorCode = json.optInt(StringDecoder
                        .decode(""));
                if (errorCode == 0) {
                    // 状态
                    unclickLayout.setVisibility(View.GONE);
                    // The parsed object replaces the passed-in one, but the cover URL is carried
                    // over from the passed-in object.
                    final Dynamic dynamic = JsonBeanParser
                            .parseDynamic(json);
                    dynamic.setCoverUrl(this.dynamic.getCoverUrl());
                    if (dynamic.getPictures() != null
                            && !dynamic.getPictures().isEmpty()) {

                        // Carries the selection over: the new picture whose id matches the old
                        // list's first picture is marked selected, and bindMedia then opens on it.
                        // Example: old list [7] and new list [5, 7, 9] select index 1.
                        if (this.dynamic.getPictures() != null
                                && !this.dynamic.getPictures()
                                .isEmpty()) {
                            final int id = this.dynamic
                                    .getPictures().get(0).getId();
                            // 设置选中
                            for (int i = 0; i < dynamic
                                    .getPictures().size(); i++) {
                                final MultiPictureBean pic = dynamic
                                        .getPictures().get(i);

                                if (pic.getId() == id) {
                                    pic.setSelected(true);
                                    break;
                                }
                            }

                        }
                    }

                    // Every listener reads the field rather than a captured copy, so from here on
                    // all of them see the loaded object.
                    this.dynamic = dynamic;

                    bindDetail();

                } else {
                    showToast(json.optString(StringDecoder
                            .decode("")));
                    backButtonLayout.setVisibility(View.VISIBLE);
                    unclickProgress.setVisibility(View.GONE);
                }
                break;
            case 212:// 加载更多
                // Runs before the error check, so the load-more spinner stops whether or not the
                // request succeeded.
                listView.loadComplete();
                errorCode = json.optInt(StringDecoder
                        .decode(""));
                if (errorCode == 0) {
                    final Dynamic dynamic = JsonBeanParser
                            .parseDynamic(json);
                    // The new page is appended to the existing comments, and hasMore and the
                    // cursor advance, so the next onLoad asks for the page after this one.
                    this.dynamic.getComments().addAll(
                            dynamic.getComments());
                    this.dynamic.setHasMore(dynamic.hasMore());
                    this.dynamic.setLoadCursor(dynamic.getLoadCursor());

                    updateComments();
                } else {
                    showToast(json.optString(StringDecoder
                            .decode("")));
                }
                break;
            case 114:// 删除动态
                dismissProgress();
                errorCode = json.optInt(StringDecoder
                        .decode(""));
                if (errorCode == 0) {
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(json.optString(StringDecoder
                            .decode("")));
                }
                break;
            case 115:// 举报动态
                dismissProgress();
                errorCode = json.optInt(StringDecoder
                        .decode(""));
                if (errorCode == 0) {
                    showToast(StringDecoder.decode(""));
                    // For a video dynamic (type 0), the activity's result carries resultExtra
                    // under a decoded key before the activity finishes.
                    if (dynamic.getType() == 0) {
                        final Intent intent = new Intent();
                        intent.putExtra(
                                StringDecoder.decode(""),
                                getResultExtra());
                        getActivity().setResult(Activity.RESULT_OK,
                                intent);
                    }
                    getActivity().finish();
                } else {
                    showToast(json.optString(StringDecoder
                            .decode("")));
                }
                break;
            case 118:// 打招呼
                dismissProgress();
                // On success, the author's age group is set to 0 and the button switches to the
                // greeted image. The greet is parsed from the response and its text is sent as a
                // chat message with the handler and the value 1; handler case 1 then sets up the
                // conversation.
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    // 打过招呼以后就不可以点击
                    dynamic.getUser().setAgeGroup(0);

                    greetImage
                            .setImageResource(R.drawable.dynamic_btn_greeted);

                    greet = JsonBeanParser.parseGreet(response.getJson());
                    ChatMessageHelper.sendTextMessage(greet.getContent(), dynamic.getUser()
                            .getUserId().longValue()
                            + "", greet.getExtra(), handler,
                            1);

                    EventShortcuts.logEvent44();
                } else {
                    showToast(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * 绑定mDynamic到界面上
     */
    void bindDetail() {
        bindMedia();
        refreshCommentCount();
        refreshZanHeader();

        // The handler goes to the adapter; its 511 and 512 cases expect a DynamicComment in
        // msg.obj. The author's id is passed as well.
        commentAdapter = new CommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
        // When interaction is hidden, the list gets no adapter and shows only the header.
        // commentAdapter is still created, so later notify calls still have an object to run on.
        listView.setAdapter(MyApplication.userDataConfig != null
                && MyApplication.userDataConfig.isInteractionHidden()?null: commentAdapter);

        if (dynamic.isLiked()) {
            zanButton
                    .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton
                    .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        headerView.timeText.setText(dynamic.getTimeText());
        headerView.setUser(dynamic.getUser());
        if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
            headerView.contentText.setVisibility(View.VISIBLE);
            if (dynamic.getTopics() != null) {
                // For each topic, every non-overlapping occurrence of its name is found and a link
                // span is set over it. Example: content "#a# and #a#" with topic name "#a#" gives
                // indexes 0 and 8, and both spans cover 3 characters.
                final SpannableString ss = new SpannableString(dynamic.getContent());
                for (final Topics t : dynamic.getTopics()) {
                    final List<Integer> indexs = new ArrayList<Integer>();
                    int fromIndex = 0;
                    // 找到所有
                    while (true) {
                        if (!dynamic.getContent().contains(t.getName())) {
                            break;
                        }
                        final int index = dynamic.getContent().indexOf(t.getName(),
                                fromIndex);
                        if (index < 0) {
                            break;
                        }
                        indexs.add(Integer.valueOf(index));
                        fromIndex = index + t.getName().length();
                    }
                    // 设置
                    if (indexs.size() > 0) {
                        for (int i = 0; i < indexs.size(); i++) {
                            ss.setSpan(
                                    new DynamicLinkSpan(
                                            getActivity(),
                                            dynamic,
                                            getResources()
                                                    .getColor(
                                                            R.color.subject_color),
                                            t), indexs.get(i),
                                    indexs.get(i) + t.getName().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                headerView.contentText.setText(ss);

            } else {
                headerView.contentText.setText(dynamic.getContent());
            }
        } else {
            headerView.contentText.setVisibility(View.GONE);
            headerView.contentLayout.setVisibility(View.GONE);
        }
        // The avatar URI comes from the author's getJob value, the same field the like and comment
        // paths fill from the current user.
        headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty((dynamic
                .getUser().getJob()))));
        headerView.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Nothing happens while no current user is set. The ids are compared as decimal
                // strings.
                if (MyApplication.currentUser != null) {
                    if ((dynamic.getUser().getUserId()+"")
                            .equals(MyApplication.currentUser.getUserId().longValue()+"")) {
                        intent.setClass(getActivity(),
                                MeHomeActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        // Before OthersHomeActivity opens, the author's id is written to
                        // preferences under a decoded key.
                        PrefsUtils.putLong(StringDecoder
                                        .decode(""),
                                dynamic.getUser()
                                        .getUserId().longValue());
                        intent.setClass(getActivity(),
                                OthersHomeActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // The top flag is shown only when getTopFlag returns exactly 1.
        if (dynamic.getTopFlag() == 1) {
            headerView.topFlagView.setVisibility(View.VISIBLE);
        } else {
            headerView.topFlagView.setVisibility(View.GONE);
        }

        // A greetState of 0 shows the greeted image; null or any other value shows the greet
        // image.
        if (dynamic.getUser().getGreetState() != null && dynamic.getUser().getGreetState() == 0) {
            greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
        } else {
            greetImage.setImageResource(R.drawable.dynamic_btn_greet);
        }
    }

    /**
     * 刷新界面
     */
    void updateComments() {
        commentAdapter.setComments(dynamic.getComments());
    }

    /**
     * Does nothing unless the keyboard is marked as shown. toggleSoftInput switches the keyboard
     * state, so calling it while the keyboard is already hidden would open it.
     */
    public void hideCommentInput() {
        if (keyboardShown) {
            coverLayout.setVisibility(View.GONE);
            ((InputMethodManager) getActivity().getSystemService(
                    StringDecoder.decode("")))
                    .toggleSoftInput(
                            InputMethodManager.HIDE_NOT_ALWAYS, 0);
            keyboardShown = false;
        }
    }

    /**
     * Turns on the focus that onCreateView switched off, so the keyboard can attach to the input.
     */
    private void focusCommentEdit() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.requestFocusFromTouch();
    }

    /**
     * Created with no explicit Looper, so it is bound to the thread that constructs the fragment.
     * onPause removes every pending message and delayed runnable on it.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 单聊
                    // Runs after the greet text message has been sent. It records the author's
                    // conversation state, marks the conversation, and then checks how many
                    // messages the chat holds.
                    final User user = dynamic.getUser();
                    if (user != null && greet != null) {
                        greet.getGreetType();
                        Integer userType = greet.getUserType();
                        userInfoCache = ChatMessageHelper
                                .getConversationState(user
                                        .getUserId().longValue()
                                        + "");
                        // 第一次聊天
                        if (userInfoCache == null) {
                            // On the first chat, a new map is filled with five entries (level, a
                            // fixed value, user type, true, grade), using a decoded placeholder
                            // for each missing number, and then stored.
                            userInfoCache = new ConcurrentHashMap<String, Object>();
                            userInfoCache
                                    .put(StringDecoder
                                                    .decode(""),
                                            (user.getLevel() == null ? StringDecoder
                                                    .decode("") : user
                                                    .getLevel().intValue()
                                                    + ""));
                            userInfoCache
                                    .put(StringDecoder
                                                    .decode(""),
                                            StringDecoder
                                                    .decode(""));
                            userInfoCache
                                    .put(StringDecoder
                                                    .decode(""),
                                            (userType == null ? StringDecoder
                                                    .decode("") : userType
                                                    .intValue()
                                                    + ""));
                            userInfoCache
                                    .put(StringDecoder
                                            .decode(""), true);
                            userInfoCache
                                    .put(StringDecoder
                                                    .decode(""),
                                            (user.getGrade() == null ? StringDecoder
                                                    .decode("") : user
                                                    .getGrade().intValue()
                                                    + ""));
                            ChatMessageHelper.putConversationState(user.getUserId().longValue() + "",
                                    userInfoCache);
                        } else {
                            // When state already exists, it is updated in place through
                            // saveConversationState with the same user type, level and grade
                            // values.
                            ChatMessageHelper
                                    .saveConversationState(user.getUserId().longValue() + "", null,
                                            userType == null ? StringDecoder
                                                    .decode("") : userType
                                                    .intValue()
                                                    + "", true,
                                            user.getLevel() == null ? StringDecoder
                                                    .decode("") : user
                                                    .getLevel().intValue()
                                                    + "",
                                            (user.getGrade() == null ? StringDecoder
                                                    .decode("") : user
                                                    .getGrade().intValue()
                                                    + ""),
                                            null, null, null);
                        }

                        ChatMessageHelper.setConversationDefault(
                                user.getUserId().longValue()+"",
                                1);
                        // Fetches up to two of the latest private messages with the author. If at
                        // most one exists, the conversation is removed; errors are ignored.
                        RongIM.getInstance().getLatestMessages(
                                Conversation.ConversationType.PRIVATE,
                                user.getUserId().longValue()+"", 2,
                                new RongIMClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) o;
                                        handleMessages(messages);


                                    }

                                    public void handleMessages(List<io.rong.imlib.model.Message> messages) {
                                        if(messages == null || messages.size() <= 1){
                                            // 没有聊过天，清空这个会话
                                            RongIM.getInstance().removeConversation(
                                                    Conversation.ConversationType.PRIVATE, user.getUserId().longValue()+"",
                                                    null);
                                        }
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {


                                    }

                                });
                    }
                    break;
                case 124:
                    // msg.obj is shown as text. The count view is hidden only when that text
                    // equals a decoded string.
                    headerView.commentCountText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(
                            StringDecoder.decode(""))) {
                        headerView.commentCountText.setVisibility(View.GONE);
                    }
                    break;
                case 510:// 发表评论
                    // Opens the input for a new top-level comment. The hint and tag are reset to
                    // the plain-comment values, so the send button takes its comment branch.
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setHint(StringDecoder.decode(""));
                    commentEdit.setTag(StringDecoder.decode(""));
                    showKeyboard();

                    replyPosition = 0;
                    // The bottom bar slides up 500 ms later, and only if it is not already open.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!bottomScrollView.isMenuOpen()) {
                                bottomScrollView.openMenu();
                            }
                        }
                    }, 500);
                    break;
                case 511:// 回复评论
                    // msg.obj must be the DynamicComment being answered. The tag is first set to a
                    // decoded string and then replaced with that comment's user id, so the send
                    // button takes its reply branch.
                    replyComment = (DynamicComment) msg.obj;
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringDecoder.decode(""));
                    commentEdit
                            .setHint(StringDecoder.decode("")
                                    + replyComment.getUserName()
                                    + StringDecoder.decode(""));

                    // 添加回复者id
                    commentEdit.setTag(replyComment.getUserId());

                    showKeyboard();
                    // arg1 is the list position and arg2 an offset, and both feed scrollToReply.
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;

                    scrollToReply();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!bottomScrollView.isMenuOpen()) {
                                bottomScrollView.openMenu();
                            }
                        }
                    }, 500);
                    break;
                case 512:// 删除评论
                    pendingComment = (DynamicComment) msg.obj;
                    // The delete dialog is created once and reused. When it is already showing,
                    // another request only updates pendingComment and does not reset the dialog.
                    if (commentDeleteDialog == null) {
                        commentDeleteDialog = new DateListDialog(getActivity(),
                                R.style.Dialog);
                        commentDeleteDialog.setCustomText(StringDecoder
                                .decode(""));
                        commentDeleteDialog
                                .setFirstListener(new DateListDialog.FirstClickListener() {
                                    @Override
                                    public void onFirstClick() {
                                        // 服务器删除评论
                                        RequestFactory
                                                .closeRequest(pendingComment
                                                        .getCommentId())
                                                .send(getFragment(), 333);
                                        // 后台删除
                                        dynamic.setCommentCount(
                                                dynamic.getCommentCount() - 1);
                                        // 前台更新
                                        dynamic.getComments().remove(
                                                pendingComment);
                                        commentAdapter.notifyDataSetChanged();

                                        refreshCommentCount();
                                    }
                                });
                        commentDeleteDialog.show();
                    } else {
                        if (!commentDeleteDialog.isShowing()) {
                            commentDeleteDialog.setCustomText(StringDecoder
                                    .decode(""));
                            commentDeleteDialog
                                    .setFirstListener(new DateListDialog.FirstClickListener() {
                                        @Override
                                        public void onFirstClick() {
                                            // 服务器删除评论
                                            RequestFactory
                                                    .closeRequest(pendingComment
                                                            .getCommentId())
                                                    .send(getFragment(), 333);
                                            // 后台删除
                                            dynamic.setCommentCount(
                                                    dynamic.getCommentCount() - 1);
                                            // 前台更新
                                            dynamic.getComments().remove(
                                                    pendingComment);
                                            commentAdapter.notifyDataSetChanged();

                                            refreshCommentCount();
                                        }
                                    });
                            commentDeleteDialog.show();
                        }

                    }

                    break;
                case 513:
                    // Shows one of two decoded messages depending on
                    // MyApplication.userDataConfig.isBlocked(). The comment button sends this
                    // code.
                    showToast(MyApplication.userDataConfig.isBlocked() ? StringDecoder
                            .decode("") : StringDecoder
                            .decode(""));
                    break;
                case 601:// 删除
                    // msg.obj replaces the dynamic field, which is the same object buildPopupMenu
                    // passes. The request's reply arrives as code 114, which dismisses the
                    // progress and shows a toast.
                    dynamic = (Dynamic) msg.obj;
                    showProgress(null);
                    RequestFactory.detailIdRequest(dynamic.getId()).send(
                            getFragment(),
                            114);
                    break;
                case 602:// 举报动态
                    // The prompt text depends on whether the dynamic is a video (type 0).
                    // Confirming sends pagedIdRequest with 2, and its reply as code 115 may set
                    // the activity result and finish.
                    final DatePromptDialog dialog = new DatePromptDialog(
                            getActivity(), R.style.Dialog);
                    if (dynamic.getType() == 0) {
                        dialog.setPromptText(StringDecoder
                                .decode(""));
                    } else {
                        dialog.setPromptText(StringDecoder
                                .decode(""));
                    }
                    dialog.cancelButton.setText(StringDecoder
                            .decode(""));
                    dialog.confirmButton.setText(StringDecoder
                            .decode(""));
                    dialog.setListener(new DatePromptDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            showProgress(null);
                            RequestFactory.pagedIdRequest(
                                    dynamic.getId(), 2).send(
                                    getFragment(),
                                    115);
                        }
                    });
                    dialog.cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };
    /**
     * Top of the first visible child at the last scroll event, stored for the debounced
     * scrollRunnable to read.
     */
    private int scrollOffset;

    /**
     * The input is focused at once, but the keyboard is shown only after 100 ms. keyboardShown
     * becomes true only then, so the global layout listener does not see the layout before the
     * keyboard appears and clear the flag.
     */
    private void showKeyboard() {
        Logger.log("", StringDecoder.decode(""));
        focusCommentEdit();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(StringDecoder.decode(""));
                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
                        InputMethodManager.SHOW_IMPLICIT);
                keyboardShown = true;
            }
        }, 100);
    }

    /**
     * 回复定位到指定位置
     */
    private void scrollToReply() {
        // Waits 400 ms so the keyboard has resized the list, then puts the reply row's top at list
        // height minus replyOffset. Example: a height of 1200 with an offset of 300 puts the row's
        // top at 900 px.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int height = listView.getMeasuredHeight();
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + height
                                + StringDecoder.decode("") + replyOffset
                                + "  " + replyPosition);
                listView.setSelectionFromTop(replyPosition,
                        height - replyOffset);
            }
        }, 400);
    }

    /**
     * getPosition and setPosition expose the index the host uses for this page.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * resultExtra is returned in the result Intent when a video dynamic's report succeeds.
     */
    public String getResultExtra() {
        return resultExtra;
    }

    public void setResultExtra(String resultExtra) {
        this.resultExtra = resultExtra;
    }

    /**
     * Takes focus off the input and drops queued handler work. It stops video playback and, for a
     * video dynamic, shows the play button again, then closes the keyboard if it is open.
     */
    @Override
    public void onPause() {
        super.onPause();
        rootView.requestFocus();
        handler.removeCallbacksAndMessages(null);

        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
            if (dynamic != null && dynamic.getType() == 0) {
                headerView.playButton.setVisibility(View.VISIBLE);
            }
        }

        hideCommentInput();


    }

    /**
     * Stops the video again in case it restarted after onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
        }
    }

    /**
     * Setting the header loader's cancelled flag is how this fragment asks it to stop loading.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (headerView.imageLoader != null) {
            headerView.imageLoader.cancelled = true;
        }
    }

    /**
     * The bar reacts to scrolling only when hasPositiveCount is true or the viewer is the author.
     * Once the header has scrolled out of view, the bar opens at once; near the top, the decision
     * is debounced.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @SuppressLint("NewApi")
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @SuppressLint("NewApi")
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            if (firstVisibleItem > 0
                    && (MyApplication
                    .hasPositiveCount() || (dynamic != null
                    && dynamic.getUser() != null && dynamic.getUser()
                    .getUserId().longValue() == MyApplication.currentUser
                    .getUserId().longValue()))) {
                if (!bottomScrollView.isMenuOpen()) {
                    bottomScrollView.openMenu();
                }
            } else {
                if (view.getChildAt(0) != null
                        && (MyApplication.hasPositiveCount() || (dynamic != null
                        && dynamic.getUser() != null && (dynamic
                        .getUser().getUserId().longValue() == MyApplication.currentUser
                        .getUserId().longValue())))) {
                    final Rect r = new Rect();
                    // Each new scroll event cancels the pending check and posts a fresh one, so
                    // scrollRunnable runs only 150 ms after scrolling pauses.
                    scrollOffset = view.getChildAt(0).getTop();
                    handler.removeCallbacks(scrollRunnable);
                    handler.postDelayed(scrollRunnable, 150);
                }

            }
        }
    };

    /**
     * Opens the bar once the header has scrolled up by more than half its height, and otherwise
     * slides it back unless the keyboard is up. Example: with an 800 px header, a child top of
     * -500 opens it, and -300 resets it.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (Math.abs(scrollOffset) > headerView.rootView.getMeasuredHeight() / 2) {
                if (!bottomScrollView.isMenuOpen()) {
                    bottomScrollView.openMenu();
                }
            } else {
                if (bottomScrollView.isMenuOpen()) {
                    if (!keyboardShown) {
                        bottomScrollView.resetScroll();
                    }
                }
            }
        }
    };

    /**
     * Turns newlines into spaces, then replaces every match of the decoded regular expression with
     * a space.
     */
    protected String cleanCommentText(String commentText) {
        return commentText.replace('\n', ' ').replaceAll(
                StringDecoder.decode(""), " ");
    }

    /**
     * The single menu item's text depends on whether the author is the current user. A tap sends
     * message 602 for one's own dynamic and 601 for anyone else's, with the dynamic as msg.obj.
     */
    private PopupWindow buildPopupMenu(final Long userId) {
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.yh_dynamic_pop, null, false);
        final PopupWindow popup = new PopupWindow(view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        final LinearLayout menuLayout = (LinearLayout) view
                .findViewById(R.id.dynamic_pop_ll);
        final TextView menuText = (TextView) view
                .findViewById(R.id.dynamic_pop_tx);
        if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
            menuText.setText(StringDecoder.decode(""));
        } else {
            menuText.setText(StringDecoder.decode(""));
        }
        // A non-null background drawable lets a PopupWindow close when the user taps outside it,
        // on the API levels this code targets.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (userId.longValue() == MyApplication
                        .getCurrentUserId().longValue()) {
                    handler.obtainMessage(602, dynamic)
                            .sendToTarget();
                } else {
                    handler.obtainMessage(601, dynamic)
                            .sendToTarget();
                }
            }
        });
        return popup;
    }

    /**
     * Runs for a failed request of any code. It leaves the loading overlay in place but shows the
     * back button and hides the spinner, as the 211 failure branch does.
     */
    @Override
    public void onErrorCode(int sc) {
        super.onErrorCode(sc);
        backButtonLayout.setVisibility(View.VISIBLE);
        unclickProgress.setVisibility(View.GONE);
    }

    /**
     * Redraws the likers row in the header. For a picture dynamic (type 1), it also pushes the
     * changed object to the host's list at position.
     */
    private void refreshZanHeader() {
        headerView.setLikers(dynamic.getLikers(),
                dynamic.getLikeCount(), dynamic.getId());
        //图片动态需要同步刷新列表
        if (dynamic.getType() == 1) {
            hostActivity.updateDynamic(position,dynamic);
        }
    }

    /**
     * Updates the header's comment count and, for a picture dynamic, syncs the host's list the
     * same way refreshZanHeader does.
     */
    public void refreshCommentCount() {
        headerView.setCommentCount(dynamic.getCommentCount());
        //图片动态需要同步刷新列表
        if (dynamic.getType() == 1) {
            hostActivity.updateDynamic(position,dynamic);
        }
    }

}
