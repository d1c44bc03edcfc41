/*
 * Shows a paged list of dynamics for one topic inside a host that must be a DynamicTopicActivity,
 * and lets the user like rows, comment, reply to comments and delete comments. The handler
 * handler3 is given to the list adapter and dispatches row actions by message code, such as 510
 * and 511 to open the comment box, 512 to delete, 600 to toggle a like and 601 to start request
 * 114. Most actions first change adapter.pageList locally and then send a request, whose result
 * comes back to onResponse under its request code. The keyboardVisible flag, the cover overlay and
 * a global layout listener keep the comment box, the soft keyboard and the host's publish bar in
 * step. onResume merges changes that other screens left in MyApplication.dynamicCache and
 * MyApplication.currentDynamic.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import static cn.pelderix.meetoftuhao.StringDecoder.decode;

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
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.list.BaseListFragment;
import frame.upload.request.ApiResponse;
import frame.upload.request.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Only the one-argument constructor sets topicId; the no-argument constructor leaves it null, and
 * createRequester then sends that null.
 */
@SuppressLint("ValidFragment")
public class DynamicCommentFragment extends BaseListFragment<Dynamic> {

	/**
	 * Holds the last page returned by parsePage.
	 */
	private PageList<Dynamic> dynamicPage;

	/**
	 * Sent with every list request built in createRequester.
	 */
	public Long topicId;

	/**
	 * The same object as the inherited adapter field, kept with its own type so bindListView can
	 * be called on it.
	 */
	private DynamicListAdapter dynamicAdapter;
	
	private RelativeLayout coverLayout;//评论界面点击显示键盘之后 将评论窗口之外的设为蒙版  点击蒙班可以隐藏键盘

	public DynamicCommentFragment(Long id) {
		super();
		topicId = id;
	}

	public DynamicCommentFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handler3 is a field initializer, so it is already non-null when the adapter receives it
		// here; the adapter starts with an empty PageList.
		dynamicAdapter = new DynamicListAdapter(getActivity(), handler3,
				new PageList<Dynamic>(), null);
		// Hands the adapter to BaseListFragment through its adapter field and sets the inherited
		// autoLoad flag.
		adapter = dynamicAdapter;
		autoLoad = true;
	}

	// 获取宿主Activity
	private DynamicTopicActivity topicActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host, and later code calls
		// topicActivity's scroll listener and publish-layout methods.
		topicActivity = (DynamicTopicActivity) activity;
	};

	@Override
	public int getListViewId() {
		return R.id.dynamic_lv;
	};

	@Override
	public int getEmptyViewId() {
		return R.id.dynamic_lv_nullTx;
	};

	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_fragment;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited rootView and listView used below are read only after this call returns.
		super.onCreateView(inflater, container, savedInstanceState);
		// 传递滑动事件
		listView.setOnMyScrollListener(topicActivity.scrollListener);
		dynamicAdapter.bindListView(listView);

		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEditText = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView
				.findViewById(R.id.dynamic_frament_send_btn);
		
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		// Returning true consumes the touch, so a tap on the overlay only closes the comment box
		// and does not reach the rows underneath.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentBox();
				return true;
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is trimmed before sanitizing, and text that is empty after both steps shows
				// a toast and sends nothing.
				String content = commentEditText.getText().toString().trim();
				content = sanitizeComment(content);
				if (content.equals("")) {
					showToast(decode(""));
					return;
				}
				// The tag tells a plain comment from a reply; case 510 sets it to a fixed value,
				// and case 511 finally sets it to the reply target's author name.
				if (commentEditText.getTag().equals(decode(""))) {
					// replyPosition comes from msg.arg1 and is one ahead of the pageList index, so
					// arg1 = 3 selects list item 2; the result returns to onResponse as code 111.
					RequestFactory
							.messageRequest(
									adapter.pageList.getList().get(replyPosition - 1)
											.getDynamicId(), content, null)
							.execute(getFragment(), 111);
					// A local comment goes in at index 0 with no commentId, so it shows at once;
					// onResponse 111 later fills in the id.
					DynamicComment comment = new DynamicComment();
					comment.setContent(content);
					comment.setCreatedTime(MyApplication.currentUser.getIntro());
					comment.setAuthorName(MyApplication.currentUser.getUserId()
							+ "");
					currentDynamic.getComments().add(0,
							comment);
					currentDynamic
							.setCommentCount(currentDynamic.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					hideCommentBox();
					commentEditText.setText("");
				} else {
					// A reply also sends the target comment's author name, and its result returns
					// as code 112.
					RequestFactory
							.messageRequest(
									adapter.pageList.getList().get(replyPosition - 1)
											.getDynamicId(), content,
									replyComment.getAuthorName())
							.execute(getFragment(), 112);
					DynamicComment comment = new DynamicComment();
					comment.setContent(content);
					comment.setCreatedTime(MyApplication.currentUser.getIntro());
					comment.setAuthorName(MyApplication.currentUser.getUserId()
							+ "");
					// The reply keeps the target's author name in extra and the target's created
					// time in imageUrl.
					comment.setExtra(replyComment.getAuthorName());
					comment.setImageUrl(replyComment.getCreatedTime());
					currentDynamic.getComments().add(0, comment);
					currentDynamic
							.setCommentCount(currentDynamic.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					hideCommentBox();
					commentEditText.setText("");
				}
			}
		});

		final View rootLayout = rootView.findViewById(R.id.rl);
		// Runs on every layout pass but acts only while keyboardVisible is true, which catches the
		// keyboard being closed by the system rather than by hideCommentBox.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (keyboardVisible) {
							Rect r = new Rect();
							rootLayout.getWindowVisibleDisplayFrame(r);
							int screenHeight = rootLayout.getRootView()
									.getHeight();
							// The root view height minus the visible frame height; for example
							// 1920 minus a 1080-pixel frame gives 840, so the box stays, while a
							// 1900-pixel frame gives 20 and closes the box.
							int heightDifference = screenHeight
									- (r.bottom - r.top);

							Logger.log(
									"",
									decode("")
											+ heightDifference
											+ decode("")
											+ (r.bottom - r.top));

							if (heightDifference < 100) {
								commentLayout.setVisibility(View.GONE);
								coverLayout.setVisibility(View.GONE);
								keyboardVisible = false;
								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												decode(""));
								// The publish layout is shown again only when the input method
								// reports itself active.
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											commentEditText
													.getApplicationWindowToken(),
											0);
									topicActivity.showPublishLayout();
								}
							}
						}
					}
				});
		return rootView;
	};

	/**
	 * Clears MyApplication.lastDynamic and resets the stored flag only when lastDynamic is set,
	 * the page list exists and the flag reads true.
	 */
	public void resetLastDynamic() {
		if (MyApplication.lastDynamic != null) {
			if (adapter.pageList != null) {
				if (PrefsUtils.getBoolean(decode(""))) {
					MyApplication.lastDynamic = null;
					PrefsUtils.putBoolean(decode(""),
							false);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// For each cached dynamic, the first row with the same id gets its like count, like users,
		// liked state, comment count and comments; ids are compared with longValue because == on
		// two Long objects compares references.
		if (MyApplication.dynamicCache != null) {
			Iterator<Long> iterator = MyApplication.dynamicCache.keySet()
					.iterator();
			while (iterator.hasNext()) {
				Long key = iterator.next();
				Dynamic dynamic = MyApplication.dynamicCache.get(key);
				for (int j = 0; j < adapter.pageList.size(); j++) {
					if (adapter.pageList.get(j).getDynamicId().longValue() == dynamic.getDynamicId().longValue()) {
						adapter.pageList.get(j)
								.setLikeCount(dynamic.getLikeCount());
						adapter.pageList.get(j).setLikeUsers(
								dynamic.getLikeUsers());
						adapter.pageList.get(j).setLiked(
								dynamic.isLiked());
						adapter.pageList.get(j).setCommentCount(dynamic.getCommentCount());
						adapter.pageList.get(j).setComments(
								dynamic.getComments());
						break;
					}
				}
			}
		}
		// Removes the first row whose id matches MyApplication.currentDynamic.
		if (MyApplication.currentDynamic != null) {
			if (adapter.pageList != null) {
				for (int j = 0; j < adapter.pageList.size(); j++) {
					if (adapter.pageList.get(j).getDynamicId()
							.longValue() == MyApplication.currentDynamic
							.getDynamicId().longValue()) {
						adapter.pageList.remove(j);
						break;
					}
				}
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set by handler cases 510, 511 and 601; onClick inserts new comments into it, onResponse
	 * fills their ids, and case 115 removes it from the list.
	 */
	private Dynamic currentDynamic;

	/**
	 * pageList index from msg.arg1 in case 512, read by the delete dialog when its button is
	 * clicked.
	 */
	private int deletePosition;
	
	/**
	 * Does nothing unless keyboardVisible is set, so repeated calls are harmless; toggleSoftInput
	 * flips the keyboard's state and so depends on the keyboard being shown, and the publish
	 * layout comes back 100 ms later on handler3.
	 */
	public void hideCommentBox() {
		if (keyboardVisible) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager m = (InputMethodManager) getActivity()
					.getSystemService(decode(""));
			m.toggleSoftInput(
					InputMethodManager.SHOW_FORCED,
					0);
			keyboardVisible = false;
			handler3.postDelayed(new Runnable() {
				@Override
				public void run() {
					topicActivity.showPublishLayout();
				}
			}, 100);
		}
	}

	/**
	 * One action name is mapped to a different request action; all other actions pass through
	 * unchanged, always with topicId.
	 */
	@Override
	public RequestParams createRequester(String action) {
		if (action.equals(decode(""))) {
			return RequestFactory.settingRequest(decode(""),
					topicId);
		} else {
			return RequestFactory.settingRequest(action, topicId);
		}
	}

	@Override
	public PageList<Dynamic> parsePage(ApiResponse resonse) {
		JSONObject jsonObject = resonse.getJson();
		dynamicPage = JsonBeanParser.parseDynamicPage(jsonObject);
		return dynamicPage;
	}

	@Override
	public void onLoadFinished() {
		dismissProgress();
		if (getAdapter().getPageList().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(decode(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(ApiResponse resonse, int requestCode) {
		super.onResponse(resonse, requestCode);
		JSONObject jsonObject = resonse.getJson();
		int errCode;
		switch (requestCode) {
		case 111:
			errCode = jsonObject
					.optInt(decode(""));
			if (errCode == 0) {
				// Only the comment at index 0 is checked, matching where onClick inserted it, and
				// its id is set only if it is still null.
				if (currentDynamic.getComments()
						.size() > 0
						&& currentDynamic
								.getComments().get(0).getCommentId() == null) {
					currentDynamic
							.getComments().get(0)
							.setCommentId(
									jsonObject
											.optLong(decode("")));
				}
				showToast(decode(""));
			} else {
				showToast(jsonObject
						.optString(decode("")));
			}
			break;
		case 112:
			errCode = jsonObject
					.optInt(decode(""));
			if (errCode == 0) {
				showToast(decode(""));
				if (currentDynamic.getComments()
						.size() > 0
						&& currentDynamic
								.getComments().get(0).getCommentId() == null) {
					currentDynamic
							.getComments().get(0)
							.setCommentId(
									jsonObject
											.optLong(decode("")));
				}
			} else {
				showToast(jsonObject
						.optString(decode("")));
			}
			break;
		case 114:
			dismissProgress();
			int errorCode = jsonObject
					.optInt(decode(""));
			if (errorCode == 0) {
				showToast(decode(""));
			} else {
				showToast(jsonObject
						.optString(decode("")));
			}
			break;
		case 115:
			dismissProgress();
			int errCode1 = jsonObject
					.optInt(decode(""));
			if (errCode1 == 0) {
				showToast(decode(""));
				// Removes the row by object identity, using the dynamic stored by case 601.
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(jsonObject
						.optString(decode("")));
			}
			break;
		}
	}

	private int replyPosition;
	private int replyOffset;
	DynamicComment replyComment;
	DynamicComment deleteComment;

	/**
	 * Runs 400 ms later, after showKeyboard's 100 ms task, and places the reply row so its top
	 * sits height minus replyOffset below the list top; for example, height 1000 and offset 300
	 * put it at 700.
	 */
	private void scrollToReply() {
		handler3.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getHeight();
				Logger.log(decode(""),
						decode("") + height + decode("")
								+ replyOffset);
				listView.setSelectionFromTop(replyPosition, height
						- replyOffset);
			}
		}, 400);
	}

	/**
	 * The publish bar hides at once, but keyboardVisible becomes true only when the delayed task
	 * runs, so until then hideCommentBox and the layout listener ignore the box.
	 */
	private void showKeyboard() {
		topicActivity.hidePublishLayout();
		handler3.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) getActivity()
						.getSystemService(decode(""));
				m.showSoftInput(commentEditText,
						InputMethodManager.SHOW_FORCED);
				m.toggleSoftInput(
						InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardVisible = true;
			}
		}, 100);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; msg.arg1, arg2 and obj carry
	 * row positions, offsets and beans as each case expects.
	 */
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 411:
				Intent intent = new Intent(getActivity(),
						DynamicDetailActivity.class);
				// Case 411 passes a one-element list with the tapped dynamic, plus its position,
				// to the detail activity.
				int position = (int) msg.obj;
				Dynamic dynamic = adapter.pageList.getList().get(position);
				List<Dynamic> list = new ArrayList<Dynamic>();
				list.add(dynamic);
				intent.putExtra(decode(""),
						(Serializable) list);
				intent.putExtra(decode(""), position);
				startActivity(intent);
				break;
			case 412:
				showToast(decode(""));
				break;
			case 510:
				// 显示评论框 弹出键盘
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setHint(decode(""));
				commentEditText.setTag(decode(""));
				showKeyboard();
				// arg1 is the list position used with the one-step offset below, and arg2 is the
				// offset used by scrollToReply.
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList
						.getList().get(replyPosition - 1);
				scrollToReply();
				break;
			case 511:
				replyComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setTag(decode(""));
				commentEditText.setHint(decode("")
						+ replyComment.getCreatedTime() + decode(""));
				// This second setTag replaces the one above, so the tag ends as the target
				// author's name and onClick takes the reply branch.
				commentEditText.setTag(replyComment.getAuthorName());
				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList
						.getList().get(replyPosition - 1);
				// Adds the comment bar height so the row lands above the box; getDimension returns
				// a float that += narrows to int, so 200 plus 48.0 gives 248.
				replyOffset += getResources().getDimension(
						R.dimen.commentLy_height);
				scrollToReply();
				break;
			case 512:
				deleteComment = (DynamicComment) msg.obj;
				deletePosition = msg.arg1;
				// The dialog is built once and reused; its listener reads deleteComment and
				// deletePosition when clicked, so it uses the values from the latest message.
				if (deleteDialog == null) {
					deleteDialog = new DateListDialog(getActivity(),
							R.style.Dialog);
					deleteDialog
							.setCustomText(decode(""));
					deleteDialog
							.setFirstListener(new DateListDialog.FirstClickListener() {
								@Override
								public void onFirstClick() {
									RequestFactory.closeRequest(
											deleteComment.getCommentId())
											.execute(getFragment(), 333);
									// Decrements the count and removes the comment locally before
									// any server reply; the request's result returns as code 333.
									adapter.pageList
											.get(deletePosition)
											.setCommentCount((adapter.pageList
											.get(deletePosition)
											.getCommentCount() - 1));
									adapter.pageList
											.get(deletePosition).getComments()
											.remove(deleteComment);
									adapter.notifyDataSetChanged();
								}
							});
					deleteDialog.show();
				} else {
					if (!deleteDialog.isShowing()) {
						deleteDialog
								.setCustomText(decode(""));
						deleteDialog
								.setFirstListener(new DateListDialog.FirstClickListener() {
									@Override
									public void onFirstClick() {
										RequestFactory.closeRequest(
												deleteComment.getCommentId())
												.execute(getFragment(), 333);
										adapter.pageList
												.get(deletePosition)
												.setCommentCount((adapter.pageList
												.get(deletePosition)
												.getCommentCount() - 1));
										adapter.pageList
												.get(deletePosition).getComments()
												.remove(deleteComment);
										adapter.notifyDataSetChanged();
									}
								});
						deleteDialog.show();
					}
				}
				break;
			case 513:
				showToast(MyApplication.userDataConfig
						.isEnabled() ? decode("") : decode(""));
				break;
			case 600:
				// Case 600 flips the like state and like count at once and adds or removes the
				// current user in the like-users list.
				final int i = (int) msg.obj;
				if (adapter.pageList
						.get(i).isLiked()) {
					adapter.pageList
							.get(i)
							.setLiked(false);
					adapter.pageList.getList().get(i)
							.setLikeCount((adapter.pageList.getList().get(i).getLikeCount() - 1));
					for (int k = 0; k < adapter.pageList
							.get(i)
							.getLikeUsers().size(); k++) {
						if (adapter.pageList
								.get(i)
								.getLikeUsers().get(k).getUserId().longValue() == MyApplication
								.getCurrentUserId().longValue()) {
							adapter.pageList
									.get(i)
									.getLikeUsers().remove(k);
						}
					}
				} else {
					adapter.pageList
							.get(i)
							.setLiked(true);
					adapter.pageList.getList().get(i)
							.setLikeCount((adapter.pageList.getList().get(i).getLikeCount() + 1));
					User friendEntity = new User();
					friendEntity.setUserId(MyApplication
							.getCurrentUserId());
					friendEntity.setIntro(MyApplication.currentUser.getIntro());
					adapter.pageList
							.get(i)
							.getLikeUsers()
							.add(0, friendEntity);
				}
				adapter.notifyDataSetChanged();
				// The request goes out 100 ms later and reads the liked state when it runs, not
				// when tapped; liked sends 0 and unliked sends 1, both as code 113.
				handler3.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList
								.get(i).isLiked()) {
							RequestFactory.statusUpdateRequest(
									adapter.pageList
											.get(i).getDynamicId(),
									0).execute(getFragment(), 113);
						} else {
							RequestFactory.statusUpdateRequest(
									adapter.pageList
											.get(i).getDynamicId(),
									1).execute(getFragment(), 113);
						}
					}
				}, 100);
				break;
			case 601:
				currentDynamic = (Dynamic) msg.obj;
				// Case 601 shows progress until onResponse 114 calls dismissProgress.
				showProgress(null);
				RequestFactory.detailIdRequest(
						currentDynamic.getDynamicId())
						.execute(getFragment(), 114);
				break;
			}
		}
	};

	private LinearLayout commentLayout;
	private EditText commentEditText;
	private Button sendButton;
	/**
	 * Set true only by showKeyboard's delayed task and cleared by hideCommentBox or the layout
	 * listener; it guards both of them.
	 */
	private boolean keyboardVisible;
	private DateListDialog deleteDialog;

	/**
	 * Newlines become spaces first, then every regex match becomes a single space; the caller
	 * trims before calling, so spaces produced here are not trimmed.
	 */
	protected String sanitizeComment(String input) {
		// 移除换行
		input = input.replace('\n', ' ');

		// 按正则匹配的内容替换为单个空格
		input = input.replaceAll(decode(""), " ");
		return input;
	}

	/**
	 * At the first row it triggers a refresh, otherwise it resets the list and jumps to row 0; it
	 * does nothing until both adapter and listView exist.
	 */
	public void scrollToTop() {
		if (adapter != null && listView != null) {
			int firstVisible = listView.getFirstVisiblePosition();
			if (firstVisible == 0) {
				listView.triggerRefresh();
			} else {
				CommonUtils.resetListView(listView);
				listView.setSelection(0);
			}
		}
	}
	
}
