/*
 * Shows a paged list of Dynamic items for an optional user id, loaded through the base list
 * fragment's createRequester and parsePage hooks and drawn by a DynamicListAdapter that reports
 * taps back through handler2 messages. Message codes drive praise toggling, opening the detail
 * screen, opening the comment input for a new comment or a reply, and a delete-comment dialog.
 * Each edit changes the adapter's page list at once, then sends a request whose task id routes the
 * answer to onResponse. The comment input state is shared by commentInputShown, the cover layout,
 * the soft keyboard and the host activity's publish layout. onResume merges changes held in
 * MyApplication back into the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Logger;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint check is suppressed because of the constructor that takes an argument; when the system
 * re-creates the fragment it uses the empty constructor, and userId then stays null.
 */
@SuppressLint("ValidFragment")
public class DynamicListFragment extends BaseListFragment<Dynamic> {
    private Button sendButton;
    /**
     * Becomes true only inside showCommentInput's delayed runnable. hideCommentInput and the
     * layout listener read it so that the keyboard is toggled only while the input is open.
     */
    private boolean commentInputShown;
    private RelativeLayout coverLayout;
    private EditText commentEdit;
    private LinearLayout commentLayout;
    /**
     * Passed to every page request and compared with the current user's id in onCreateView; null
     * means no user filter is given to the request.
     */
    public Long userId;

    /**
     * The item that new comments and replies are added to. Cases 510, 511 and 601 set it, and
     * onResponse cases 111 and 112 patch its first comment.
     */
    private Dynamic currentDynamic;

    private DynamicListAdapter dynamicAdapter;

    /**
     * Set by a cast in onAttach, so the host must be a DynamicMyselfActivity or attaching throws
     * ClassCastException.
     */
    private DynamicMyselfActivity dynamicActivity;

    /**
     * Used by the system when it re-creates the fragment; userId is left null here.
     */
    public DynamicListFragment() {

    }

    public DynamicListFragment(Long userId) {
        this.userId = userId;

    }

    /**
     * handler2 is a field initializer, so it already exists when the adapter receives it here. The
     * adapter starts with an empty PageList and is also stored as the base class's adapter, which
     * the rest of the code reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dynamicAdapter = new DynamicListAdapter(getActivity(), this.handler2, new PageList<Dynamic>(), null);

        this.adapter = this.dynamicAdapter;
        this.autoLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is of any other type.
        this.dynamicActivity = (DynamicMyselfActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The code below relies on rootView and listView being set by this super call.
        super.onCreateView(inflater, container, savedInstanceState);
        // The activity's scroll listener is attached only when the list belongs to the logged-in
        // user. The comparison unboxes userId, and the null check before it keeps that from
        // failing.
        if (this.userId != null && MyApplication.currentUser.getUserId().longValue() == this.userId) {
            this.listView.setOnMyScrollListener(this.dynamicActivity.scrollListener);
        }
        this.dynamicAdapter.bindListView(this.listView);
        this.commentLayout = ((LinearLayout) this.rootView.findViewById(R.id.comment_ly));
        this.commentEdit = ((EditText) this.rootView.findViewById(R.id.editText));
        this.sendButton = ((Button) this.rootView.findViewById(R.id.dynamic_frament_send_btn));

        this.coverLayout = ((RelativeLayout) this.rootView.findViewById(R.id.dynamic_frament_cover_rl));
        // Returning true consumes every touch on the cover, so taps close the input and never
        // reach the list beneath it.
        this.coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DynamicListFragment.this.hideCommentInput();
                return true;
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sanitizing, so input made only of spaces ends up
                // empty and is rejected.
                String content = DynamicListFragment.this.sanitizeComment(DynamicListFragment.this.commentEdit.getText().toString().trim());
                // An empty comment only shows a toast; no request is sent and the input stays
                // open.
                if (content.equals("")) {
                    DynamicListFragment.this.showToast(StringDecoder.decode(""));
                } else if (DynamicListFragment.this.commentEdit.getTag().equals(StringDecoder.decode(""))) {
                    // replyPosition is one more than the page-list index, which is why one is
                    // subtracted here and in case 510. Task id 111 routes the server answer to
                    // onResponse.
                    RequestFactory.messageRequest(DynamicListFragment.this.adapter.pageList.getList().get(DynamicListFragment.this.replyPosition - 1).getId(), content, null).execute(DynamicListFragment.this.getFragment(), 111);

                    // The comment is added locally before the server answers and has no comment
                    // id; onResponse case 111 fills the id into index 0 while it is still null.
                    // The author name field holds the current user's id as text, and the
                    // created-time field holds the user's intro.
                    DynamicComment comment = new DynamicComment();
                    comment.setContent(content);
                    comment.setCreatedTime(MyApplication.currentUser.getIntro());
                    comment.setAuthorName("" + MyApplication.currentUser.getUserId());
                    DynamicListFragment.this.currentDynamic.getComments().add(0, comment);
                    // The local count rises right away; e.g., 4 becomes 5 whether or not the
                    // server later accepts the comment.
                    DynamicListFragment.this.currentDynamic.setCommentCount(DynamicListFragment.this.currentDynamic.getCommentCountValue() + 1);
                    DynamicListFragment.this.adapter.notifyDataSetChanged();

                    // The input is hidden first and then cleared, so the next time it opens it
                    // starts empty.
                    DynamicListFragment.this.hideCommentInput();
                    DynamicListFragment.this.commentEdit.setText("");
                } else {
                    // A reply passes the replied comment's author name as the third argument, and
                    // task id 112 routes the answer to onResponse.
                    RequestFactory.messageRequest(DynamicListFragment.this.adapter.pageList.getList().get(DynamicListFragment.this.replyPosition - 1).getId(), content, DynamicListFragment.this.replyComment.getAuthorName()).execute(DynamicListFragment.this.getFragment(), 112);

                    DynamicComment comment = new DynamicComment();
                    comment.setContent(content);
                    comment.setCreatedTime(MyApplication.currentUser.getIntro());
                    comment.setAuthorName("" + MyApplication.currentUser.getUserId());
                    // The local reply keeps the replied comment's author name in extra and that
                    // comment's created-time field in imageUrl, so the adapter can show who was
                    // answered.
                    comment.setExtra(DynamicListFragment.this.replyComment.getAuthorName());
                    comment.setImageUrl(DynamicListFragment.this.replyComment.getCreatedTime());
                    DynamicListFragment.this.currentDynamic.getComments().add(0, comment);
                    DynamicListFragment.this.currentDynamic.setCommentCount(DynamicListFragment.this.currentDynamic.getCommentCountValue() + 1);
                    DynamicListFragment.this.adapter.notifyDataSetChanged();

                    DynamicListFragment.this.hideCommentInput();
                    DynamicListFragment.this.commentEdit.setText("");
                }
            }
        });
        final View contentLayout = this.rootView.findViewById(R.id.rl);

        // Runs on every layout pass of the content view. It acts only while the input is open,
        // which is how closing the keyboard with the system back key is caught.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (DynamicListFragment.this.commentInputShown) {
                    Rect r = new Rect();
                    contentLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = contentLayout.getRootView().getHeight();

                    // Root view height minus visible frame height. E.g., with a 1920 px root, a
                    // 1800 px visible frame gives 120, so the keyboard counts as open; 1850 gives
                    // 70, which is below 100, so it counts as closed.
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    Logger.log("", StringDecoder.decode("") + heightDifference + StringDecoder.decode("") + (r.bottom - r.top));
                    // A small difference means the soft keyboard has been closed
                    if (heightDifference < 100) {
                        // Unlike hideCommentInput, no keyboard toggle is made here because the
                        // keyboard is already down. The publish layout comes back only when the
                        // input method is still active.
                        DynamicListFragment.this.commentLayout.setVisibility(View.GONE);
                        DynamicListFragment.this.coverLayout.setVisibility(View.GONE);
                        DynamicListFragment.this.commentInputShown = false;
                        InputMethodManager im = (InputMethodManager) DynamicListFragment.this.getActivity().getSystemService(StringDecoder.decode(""));
                        if (im.isActive()) {
                            im.hideSoftInputFromWindow(DynamicListFragment.this.commentEdit.getApplicationWindowToken(), 0);
                            DynamicListFragment.this.dynamicActivity.showPublishLayout();
                        }

                    }
                }
            }
        });
        return this.rootView;
    }

    /**
     * Set by case 511 and read by the send button's reply branch; it is package-private, not
     * private.
     */
    DynamicComment replyComment;
    /**
     * The list position from msg.arg1; page-list lookups subtract one, and scrollToReply uses it
     * unchanged.
     */
    private int replyPosition;
    /**
     * Taken from msg.arg2 and, for replies, increased by the comment bar height; scrollToReply
     * subtracts it from the list height.
     */
    private int replyOffset;
    /**
     * Case 512 sets this and the dialog callback reads it when clicked, so the single dialog
     * always acts on the latest comment and position.
     */
    DynamicComment pendingDeleteComment;
    /**
     * Index straight into the page list, without the minus one used for replies.
     */
    private int deletePosition;
    /**
     * Created on the first delete request and reused after that.
     */
    private DateListDialog deleteDialog;
    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment. The adapter
     * sends tap events here, and it also runs the delayed keyboard, scroll and praise tasks.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Toggles praise for the item at this page-list index, then changes its count and
                // its praise-user list to match.
                case 600:
                    final int position = ((Integer) msg.obj).intValue();
                    if (DynamicListFragment.this.adapter.pageList.get(position).isPraised()) {
                        DynamicListFragment.this.adapter.pageList.get(position).setPraised(Boolean.valueOf(false));
                        DynamicListFragment.this.adapter.pageList.getList().get(position).setPraiseCount(DynamicListFragment.this.adapter.pageList.getList().get(position).getPraiseCount() - 1);
                        // Removes every praise-user entry whose id equals the current user's id.
                        for (int i = 0; i < DynamicListFragment.this.adapter.pageList.get(position).getPraiseUsers().size(); i++) {
                            if (DynamicListFragment.this.adapter.pageList.get(position).getPraiseUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                                DynamicListFragment.this.adapter.pageList.get(position).getPraiseUsers().remove(i);
                            }
                        }

                    } else {
                        DynamicListFragment.this.adapter.pageList.get(position).setPraised(Boolean.valueOf(true));
                        DynamicListFragment.this.adapter.pageList.getList().get(position).setPraiseCount(DynamicListFragment.this.adapter.pageList.getList().get(position).getPraiseCount() + 1);
                        // A new User holding only the current id and intro is put at the front, so
                        // the newest praiser is shown first.
                        User user = new User();
                        user.setUserId(MyApplication.getCurrentUserId());
                        user.setIntro(MyApplication.currentUser.getIntro());
                        DynamicListFragment.this.adapter.pageList.get(position).getPraiseUsers().add(0, user);
                    }
                    DynamicListFragment.this.adapter.notifyDataSetChanged();

                    // The request is sent 100 ms later and reads the praised flag at that time.
                    // Praised sends state 0 and not praised sends 1.
                    DynamicListFragment.this.handler2.postDelayed(new Runnable() {
                        public void run() {
                            if (DynamicListFragment.this.adapter.pageList.get(position).isPraised()) {
                                RequestFactory.statusUpdateRequest(DynamicListFragment.this.adapter.pageList.get(position).getId(), 0).execute(DynamicListFragment.this.getFragment(), 113);
                            } else {
                                RequestFactory.statusUpdateRequest(DynamicListFragment.this.adapter.pageList.get(position).getId(), 1).execute(DynamicListFragment.this.getFragment(), 113);
                            }
                        }
                    }, 100L);

                    break;
                case 412:
                    DynamicListFragment.this.showToast(StringDecoder.decode(""));
                    break;
                case 411:
                    // The item is wrapped in a one-element ArrayList so it can travel as a
                    // Serializable extra, along with its page-list position.
                    Intent i = new Intent(DynamicListFragment.this.getActivity(), DynamicDetailActivity.class);
                    int pos = ((Integer) msg.obj).intValue();

                    Dynamic dy = DynamicListFragment.this.adapter.pageList.getList().get(pos);
                    List<Dynamic> temp = new ArrayList<>();
                    temp.add(dy);
                    i.putExtra(StringDecoder.decode(""), (Serializable) temp);
                    i.putExtra(StringDecoder.decode(""), pos);

                    DynamicListFragment.this.startActivity(i);
                    break;
                case 513:
                    // The toast text depends on whether the user config allows the action.
                    DynamicListFragment.this.showToast(MyApplication.userDataConfig.isAllowed() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    break;
                case 510:
                    // Opens the input for a new comment on the item the adapter tapped.
                    DynamicListFragment.this.commentLayout.setVisibility(View.VISIBLE);
                    DynamicListFragment.this.coverLayout.setVisibility(View.VISIBLE);

                    DynamicListFragment.this.commentEdit.setFocusable(true);
                    DynamicListFragment.this.commentEdit.requestFocus();
                    DynamicListFragment.this.commentEdit.setHint(StringDecoder.decode(""));
                    DynamicListFragment.this.commentEdit.setTag(StringDecoder.decode(""));

                    // showCommentInput works after a 100 ms delay, so replyPosition and
                    // currentDynamic are set below before anything that reads them runs.
                    DynamicListFragment.this.showCommentInput();

                    DynamicListFragment.this.replyPosition = msg.arg1;
                    DynamicListFragment.this.replyOffset = msg.arg2;
                    DynamicListFragment.this.currentDynamic = DynamicListFragment.this.adapter.pageList.getList().get(DynamicListFragment.this.replyPosition - 1);
                    // The scroll runs 400 ms later, after the 100 ms keyboard runnable.
                    DynamicListFragment.this.scrollToReply();

                    break;
                case 511:
                    // Opens the input for a reply to the comment sent in msg.obj.
                    DynamicListFragment.this.replyComment = ((DynamicComment) msg.obj);
                    DynamicListFragment.this.commentLayout.setVisibility(View.VISIBLE);
                    DynamicListFragment.this.coverLayout.setVisibility(View.VISIBLE);

                    DynamicListFragment.this.commentEdit.setFocusable(true);
                    DynamicListFragment.this.commentEdit.requestFocus();
                    // This marker tag is overwritten two lines below by the author name, which
                    // makes the send button take the reply branch.
                    DynamicListFragment.this.commentEdit.setTag(StringDecoder.decode(""));
                    DynamicListFragment.this.commentEdit.setHint(StringDecoder.decode("") + DynamicListFragment.this.replyComment.getCreatedTime() + StringDecoder.decode(""));
                    DynamicListFragment.this.commentEdit.setTag(DynamicListFragment.this.replyComment.getAuthorName());

                    DynamicListFragment.this.showCommentInput();

                    DynamicListFragment.this.replyPosition = msg.arg1;
                    DynamicListFragment.this.replyOffset = msg.arg2;
                    DynamicListFragment.this.currentDynamic = DynamicListFragment.this.adapter.pageList.getList().get(DynamicListFragment.this.replyPosition - 1);
                    // Adds the comment bar height to the offset. E.g., arg2 300 plus a 48 px
                    // dimension gives 348; getDimension returns a float, and the cast truncates
                    // it.
                    DynamicListFragment.this.replyOffset = ((int) (DynamicListFragment.this.replyOffset + DynamicListFragment.this.getResources().getDimension(R.dimen.commentLy_height)));

                    DynamicListFragment.this.scrollToReply();
                    break;
                case 512:
                    // These two fields are updated even when the dialog is already showing, so its
                    // callback uses the newest values.
                    DynamicListFragment.this.pendingDeleteComment = ((DynamicComment) msg.obj);
                    DynamicListFragment.this.deletePosition = msg.arg1;

                    if (DynamicListFragment.this.deleteDialog == null) {
                        DynamicListFragment.this.deleteDialog = new DateListDialog(DynamicListFragment.this.getActivity(), R.style.Dialog);

                        DynamicListFragment.this.deleteDialog.setCustomText(StringDecoder.decode(""));
                        DynamicListFragment.this.deleteDialog.setFirstListener(new DateListDialog.FirstClickListener() {
                            public void onFirstClick() {
                                // Task id 333 goes to onResponse, which has no case for it. The
                                // count drops by one and the comment object is removed from the
                                // list locally, without waiting for the answer.
                                RequestFactory.closeRequest(DynamicListFragment.this.pendingDeleteComment.getCommentId()).execute(DynamicListFragment.this.getFragment(), 333);

                                DynamicListFragment.this.adapter.pageList.get(DynamicListFragment.this.deletePosition).setCommentCount(DynamicListFragment.this.adapter.pageList.get(DynamicListFragment.this.deletePosition).getCommentCountValue() - 1);
                                DynamicListFragment.this.adapter.pageList.get(DynamicListFragment.this.deletePosition).getComments().remove(DynamicListFragment.this.pendingDeleteComment);
                                DynamicListFragment.this.adapter.notifyDataSetChanged();
                            }
                        });
                        DynamicListFragment.this.deleteDialog.show();
                    } else if (!DynamicListFragment.this.deleteDialog.isShowing()) {
                        DynamicListFragment.this.deleteDialog.setCustomText(StringDecoder.decode(""));
                        DynamicListFragment.this.deleteDialog.setFirstListener(new DateListDialog.FirstClickListener() {
                            public void onFirstClick() {
                                RequestFactory.closeRequest(DynamicListFragment.this.pendingDeleteComment.getCommentId()).execute(DynamicListFragment.this.getFragment(), 333);

                                DynamicListFragment.this.adapter.pageList.get(DynamicListFragment.this.deletePosition).setCommentCount(DynamicListFragment.this.adapter.pageList.get(DynamicListFragment.this.deletePosition).getCommentCountValue() - 1);
                                DynamicListFragment.this.adapter.pageList.get(DynamicListFragment.this.deletePosition).getComments().remove(DynamicListFragment.this.pendingDeleteComment);
                                DynamicListFragment.this.adapter.notifyDataSetChanged();
                            }
                        });
                        DynamicListFragment.this.deleteDialog.show();
                    }

                    break;
                case 601:
                    // The item comes from msg.obj, not from a position. Task 114's response
                    // dismisses the progress shown here.
                    DynamicListFragment.this.currentDynamic = ((Dynamic) msg.obj);
                    DynamicListFragment.this.showProgress(null);

                    RequestFactory.detailIdRequest(DynamicListFragment.this.currentDynamic.getId()).execute(DynamicListFragment.this.getFragment(), 114);
            }

        }
    };
    /**
     * Holds the last page parsed by parsePage; the other methods read the adapter's own pageList.
     */
    private PageList<Dynamic> pageList;

    /**
     * Inserts the dynamic just published, kept in MyApplication, at the top of the list. The
     * shared field is then cleared so later calls add nothing. When the user config is enabled,
     * the item's state is set to 1 first.
     */
    public void addPublishedDynamic() {
        if ((MyApplication.lastDynamic != null) && (this.adapter.pageList != null)) {

            if ((MyApplication.userDataConfig != null) && (MyApplication.userDataConfig.isEnabled())) {
                MyApplication.lastDynamic.setState(1);
            }
            this.adapter.pageList.getList().add(0, MyApplication.lastDynamic);
            this.adapter.notifyDataSetChanged();
            MyApplication.lastDynamic = null;
            // The empty view may still show from a load that found no items, and now the list has
            // one.
            if (this.emptyView.isShown())
                this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies praise and comment data from the shared cache into the list item with the same
        // id, which keeps changes made on the detail screen. Only the first match is updated for
        // each cached entry.
        if (MyApplication.dynamicCache != null) {
            for (Long key : MyApplication.dynamicCache.keySet()) {
                Dynamic dy = MyApplication.dynamicCache.get(key);
                for (int i = 0; i < this.adapter.pageList.size(); i++)
                    if (this.adapter.pageList.get(i).getId().longValue() == dy.getId().longValue()) {
                        this.adapter.pageList.get(i).setPraiseCount(dy.getPraiseCount());
                        this.adapter.pageList.get(i).setPraiseUsers(dy.getPraiseUsers());
                        this.adapter.pageList.get(i).setPraised(dy.isPraised());

                        this.adapter.pageList.get(i).setCommentCount(dy.getCommentCountValue());
                        this.adapter.pageList.get(i).setComments(dy.getComments());

                        break;
                    }
            }
        }
        // Removes the first list item whose id matches the shared currentDynamic.
        if ((MyApplication.currentDynamic != null) && (this.adapter.pageList != null)) {
            for (int i = 0; i < this.adapter.pageList.size(); i++) {
                if (this.adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
                    this.adapter.pageList.remove(i);
                    break;
                }
            }
        }
        if (this.adapter != null) this.adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the input is closed. toggleSoftInput flips the keyboard, so calling it
     * with the keyboard already down would open it. The publish layout comes back after 100 ms.
     */
    public void hideCommentInput() {
        if (this.commentInputShown) {
            this.commentLayout.setVisibility(View.GONE);
            this.coverLayout.setVisibility(View.GONE);
            ((InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            this.commentInputShown = false;
            this.handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DynamicListFragment.this.dynamicActivity.showPublishLayout();
                }
            }, 100L);

        }
    }

    @Override
    public void onResponse(ApiResponse object, int taskId) {
        // The base class handles the response first; the switch then handles only the task ids
        // this fragment issued.
        super.onResponse(object, taskId);
        JSONObject jsonObject = object.getJson();
        switch (taskId) {
            case 111:
                int result = jsonObject.optInt(StringDecoder.decode(""));
                // A result of 0 means success. Index 0 gets the server's comment id only if it
                // still has none, so a comment that already has an id is never overwritten.
                if (result == 0) {
                    if ((this.currentDynamic.getComments().size() > 0) && (this.currentDynamic.getComments().get(0).getCommentId() == null)) {
                        this.currentDynamic.getComments().get(0).setCommentId(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
                    }
                    showToast(StringDecoder.decode(""));
                } else {
                    // On failure the server's message is shown, and the local comment and count
                    // stay as they are.
                    showToast(jsonObject.optString(StringDecoder.decode("")));
                }
                break;
            case 112:
                int result2 = jsonObject.optInt(StringDecoder.decode(""));
                if (result2 == 0) {
                    showToast(StringDecoder.decode(""));
                    if ((this.currentDynamic.getComments().size() > 0) && (this.currentDynamic.getComments().get(0).getCommentId() == null)) {
                        this.currentDynamic.getComments().get(0).setCommentId(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
                    }
                } else {
                    showToast(jsonObject.optString(StringDecoder.decode("")));
                }
                break;
            case 114:
                // The progress shown by case 601 is dismissed whatever the result.
                dismissProgress();
                int result3 = jsonObject.optInt(StringDecoder.decode(""));
                if (result3 == 0) {
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(jsonObject.optString(StringDecoder.decode("")));
                }
                break;
            case 115:
                dismissProgress();
                int result4 = jsonObject.optInt(StringDecoder.decode(""));
                if (result4 == 0) {
                    showToast(StringDecoder.decode(""));
                    // On success the item held in currentDynamic is removed from the list by
                    // object equality.
                    this.adapter.pageList.remove(this.currentDynamic);
                    this.adapter.notifyDataSetChanged();
                } else {
                    showToast(jsonObject.optString(StringDecoder.decode("")));
                }
                break;
        }
    }


    /**
     * The base class uses these ids and the layout to find the list, the empty view and the root
     * view.
     */
    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    @Override
    public void onLoadFinished() {
        dismissProgress();
        // The empty view is shown only when the adapter's list has no items after a load.
        if (this.getAdapter().getPageList().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(StringDecoder.decode(""));
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestParams createRequester(String lastID) {

        // A lastID equal to the decoded marker means the first page, so no cursor is sent.
        // Otherwise lastID is passed on as the paging cursor, and the possibly null userId goes
        // with both.
        if (lastID.equals(StringDecoder.decode(""))) {
            return RequestFactory.rewardRequest(null, userId);
        } else {

            return RequestFactory.rewardRequest(lastID, userId);
        }
    }

    @Override
    public PageList<Dynamic> parsePage(ApiResponse result) {
        // The parsed page is also kept in the pageList field before it is returned to the base
        // class.
        this.pageList = JsonBeanParser.parseDynamicPage2(result.getJson());
        return this.pageList;
    }

    private void scrollToReply() {
        this.handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = DynamicListFragment.this.listView.getHeight();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + height + StringDecoder.decode("") + DynamicListFragment.this.replyOffset);
                // Puts the replied item's top at the list height minus replyOffset from the list's
                // top edge; e.g., a 1000 px list and an offset of 348 place it at 652 px.
                DynamicListFragment.this.listView.setSelectionFromTop(DynamicListFragment.this.replyPosition, height - DynamicListFragment.this.replyOffset);
            }
        }, 400L);
    }

    private void showCommentInput() {
        // The publish layout is hidden at once, and the keyboard is shown 100 ms later. The flag
        // is set only after that, so the layout listener does not close the input during the gap.
        this.dynamicActivity.hidePublishLayout();
        this.handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager im = (InputMethodManager) DynamicListFragment.this.getActivity().getSystemService(StringDecoder.decode(""));
                im.showSoftInput(DynamicListFragment.this.commentEdit, InputMethodManager.SHOW_FORCED);
                im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                DynamicListFragment.this.commentInputShown = true;
            }
        }, 100L);
    }

    protected String sanitizeComment(String comment) {
        // Newlines become spaces, and then every match of the decoded pattern is also replaced by
        // a space.
        return comment.replace('\n', ' ').replaceAll(StringDecoder.decode(""), " ");
    }


    /**
     * Does nothing before the list and adapter exist. If the top item is already visible it starts
     * a refresh; otherwise it resets the list and jumps to the top, so a second call refreshes.
     */
    public void scrollToTop() {
        if ((this.adapter == null) || (this.listView == null)) {
            return;
        }
        if (this.listView.getFirstVisiblePosition() == 0) {
            this.listView.triggerRefresh();
        } else {
            CommonUtils.resetListView(this.listView);
            this.listView.setSelection(0);
        }
    }

}
