/*
 * Runs a private chat screen with one remote user. It embeds a ConversationFragment for the
 * message list and drives the bottom area as a state machine, choosing among the chat input, VIP
 * purchase, gift, quick reply, option greeting, accept gift, free chat, date reply, date agreement
 * and temporary prompts. ChatManager calls onMessageStateChanged, which posts handler message 11;
 * that case reads the cached MessageExtra and the per-conversation state map from
 * ChatMessageHelper and calls switchState. Network calls go through RequestFactory with integer
 * request codes. Their answers arrive in onResult, which updates shared fields such as
 * messageExtra, currentGoods and conversationState and often re-runs the state evaluation.
 * Preference keys made of the current user id plus targetId hold data that onResume resends.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.chat.UserInfoDao;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.listener.ConversationListener;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.command.ChatMessageLimiter;
import cn.pelderix.meetoftuhao.module.message.command.MessageActionHandler;
import cn.pelderix.meetoftuhao.module.message.fragment.ConversationFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventShortcuts;
import frame.upload.request.ApiResponse;
import frame.listener.ThrottleClickListener;
import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener,
		ViewStub.OnInflateListener, AdapterView.OnItemClickListener, ConversationListener {
	/**
	 * The state values 0 to 10 are matched as raw numbers by the case labels in applyBottomState,
	 * applyDateState and applyChatState. Changing a value here without changing those labels sends
	 * the state to the wrong panel, or to none.
	 */
	private int stateIdle = 0;// 空闲/聊天状态或者公共的基本上层菜单

	private int stateChat = 1;// 聊天状态

	private int stateGiftPrompt = 2;// 送礼物之前的提示状态

	private int stateVipPrompt = 3;// 升级VIP之前的提示状态

	private int stateQuickReply = 4;// 快速回复打招呼状态

	private int stateOptionGroup = 5;// 多项消息打招呼状态

	private int stateAcceptGift = 6;// 接受礼物的状态

	private int stateFreeChat = 7;// 语音通话免费聊一次状态

	private int stateReplyDate = 8;// 回复赴约计一次数

	private int stateAgreeDate = 9;// 同意赴约

	/**
	 * The temporary-conversation prompt state. applyBottomState case 10 shows tempPromptLayout,
	 * and setStateText writes its text.
	 */
	private int stateTemp = 10;

	private TextView rechargeText, balanceText;

	// 接受礼物的控件
	private TextView acceptGiftCoinText, acceptGiftNameText, acceptGiftDescText;

	private Button acceptGiftCancelButton, acceptGiftConfirmButton;

	private RelativeLayout acceptGiftLayout;

	// 这个是打招呼三项的一项的时候显示
	private TextView optionHelloText;

	// 送礼物的控件
	private Button cancelGiftButton, giveGiftButton;

	private TextView freeChatText;

	private TextView reportView;

	private ViewStub acceptGiftStub;

	private LinearLayout freeChatLayout;

	private ViewStub optionGroupStub, giftStub;
	private PresentAdapter presentAdapter;

	/**
	 * Set by the free-chat panel click. The next successful 200/300 result clears it and adds one
	 * to the used free-chat count, so each click is counted at most once.
	 */
	private boolean pendingFreeChat;

	// 当前(正在直接访问)消息的用户(对方)
	public String targetId;

	// 标题
	private TextView chatNameText;

	/**
	 * Fallback title for onTitleChanged when the title it gets is empty. It comes from the intent
	 * query when a data URI is present, and otherwise from the value saved in preferences on an
	 * earlier launch.
	 */
	private String defaultTitle;

	// 界面返回操作的布局
	private LinearLayout backLayout;

	private LinearLayout tipsLayout;

	private ImageView tipsCloseView;

	// 送礼物提示的面板
	private LinearLayout giftPromptLayout;

	// 购买VIP的面板
	private LinearLayout buyVipLayout;

	// 各状态的提示语
	private TextView giftPromptText, buyVipPromptText, tempPromptText;

	// 快速回复的面板
	private RelativeLayout quickReplyLayout;

	// 快速回复的内容
	private TextView quickReplyText;

	private RelativeLayout bottomCoverLayout;

	private RelativeLayout commonBottomBar;

	private RelativeLayout sayHelloBar;

	private RelativeLayout dateOperationBar;

	/**
	 * Must be set before a voice call can open ChatSingleCallActivity in result 331. It is filled
	 * by onCallUser, loadRemoteUser or result 601, and result 331 shows a toast instead of calling
	 * while it is still null.
	 */
	private User remoteUser;

	private int giftMode = 0;

	/**
	 * Cache key of the MessageExtra received by handler message 11. sendChatAction and result 202
	 * use it afterwards to write back or remove that cached extra.
	 */
	private String currentMessageKey;

	/**
	 * Extra loaded for the latest message by handler case 11. Handler case 10, result 204, result
	 * 401/402 and the date panel clicks read it directly, so they expect case 11 to have loaded a
	 * non-null value first.
	 */
	private MessageExtra messageExtra;

	/**
	 * Parsed from result 101. Its text fills the quick reply panel, and clicking that panel sends
	 * the text together with its extra.
	 */
	private Greet greet;

	private RelativeLayout giftButton;

	private RelativeLayout replyButton;

	private RelativeLayout voiceButton;

	/**
	 * Created lazily in handler case 11 and reused for later lookups by message key.
	 */
	private Cache<MessageExtra> messageCache;

	// 这个是打招呼多项的时候显示
	private LinearLayoutForListView optionListView;

	private RelativeLayout optionGroupLayout;

	private LinearLayout replyDatePromptLayout;

	private LinearLayout agreeDatePromptLayout;

	private LinearLayout tempPromptLayout;

	/**
	 * Order matters here. bindViews must run before initArgs and initStateView because both touch
	 * views, and initArgs sets targetId, which checkNeedsRefresh, the fragment URI and
	 * handleExtraState all use. When a refresh is requested, refreshOnResume is cleared so the
	 * first onResume does not also run the state evaluation; result 100 runs it once the data
	 * arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionLogger.trackCallEvents();
		setContentView(R.layout.activity_test2_fragment);
		bindViews();
		initArgs();
		initStateView();
		if (checkNeedsRefresh()) {
			refreshOnResume = false;
			showLoadingDialog(null);
			requestAndCache(-1, 100, null, false);
		}
		setupConversationFragment();
		handleExtraState();
	}

	/**
	 * 对聊天到增加ExtraState的情况的类型进行判断和确定
	 */
	private void handleExtraState() {
		// The logging here depends only on ChatMessageLimiter.isWithinLimit returning false for
		// targetId. It is independent of the extra handling below.
		if (!ChatMessageLimiter.isWithinLimit(targetId)) {
			EventShortcuts.logEvent07();
		}
		// The message id is stored in preferences under a key made of the current user id and
		// targetId, and the MessageExtra is then read from a cache under that id.
		String messageId = PrefsUtils.getString(StringDecoder.decode("")
				+ MyApplication.getCurrentUserId().longValue() + targetId);
		// This local Cache hides the field of the same name. The read goes through this new
		// instance, while the write-back below uses the static Cache.put.
		Cache<MessageExtra> messageCache = new Cache<MessageExtra>();
		MessageExtra messageExtra = messageCache.get(messageId);
		if (messageExtra != null) {
			// The handled flag makes the block run once per message. Once it is set and written
			// back, later calls skip the events even for the same conversation.
			if (!messageExtra.isHandled()) {
				if (TextUtils.equals(messageExtra.getType(), StringDecoder.decode(""))
						|| TextUtils.equals(messageExtra.getType(), StringDecoder.decode(""))
						|| TextUtils.equals(messageExtra.getType(),
								StringDecoder.decode(""))
						|| TextUtils.equals(messageExtra.getType(),
								StringDecoder.decode(""))) {
					// Only the four matching types mark the conversation handled. Within them, two
					// types log different events by source: source 1 logs a type-specific event
					// and source 2 logs a shared one. Other source values log nothing.
					ChatMessageHelper.markConversationHandled(targetId);
					if (TextUtils.equals(messageExtra.getType(), StringDecoder.decode(""))) {
						if (messageExtra.getSource() == 1) {
							EventShortcuts.logEvent09();
						} else if (messageExtra.getSource() == 2) {
							EventShortcuts.logEvent16();
						}
					} else if (TextUtils.equals(messageExtra.getType(),
							StringDecoder.decode(""))) {
						if (messageExtra.getSource() == 1) {
							EventShortcuts.logEvent12();
						} else if (messageExtra.getSource() == 2) {
							EventShortcuts.logEvent16();
						}
					}
					// Written back under the same id so the next read of this message sees it as
					// handled.
					messageExtra.setHandled(true);
					Cache.put(messageId, messageExtra);
				}
			}
		}
	}

	/**
	 * Returns false when messageExtra is non-null and its type matches any of the five type
	 * constants. It returns true for a null extra, because every flag then keeps its initial true.
	 * Handler case 11 uses this together with the temp or limit check to decide whether to go
	 * straight to the chat state.
	 */
	protected boolean isAllowedState(MessageExtra messageExtra,
			String messageExtraType) {
		boolean isAllowedGreet = true, isAllowedGiveGift = true, isAllowedAgreeDate = true, isAllowedAcceptGift = true;
		if (messageExtra != null) {
			if (TextUtils.equals(messageExtraType, StringDecoder.decode(""))) {
				isAllowedGreet = false;
			}
		}
		if (messageExtra != null) {
			if (TextUtils.equals(messageExtraType, StringDecoder.decode(""))) {
				isAllowedAcceptGift = false;
			}
		}
		if (messageExtra != null) {
			if (TextUtils.equals(messageExtraType, StringDecoder.decode(""))) {
				isAllowedGiveGift = false;
			}
		}
		if (messageExtra != null) {
			if (TextUtils.equals(messageExtraType, StringDecoder.decode(""))) {
				isAllowedAgreeDate = false;
			}
		}
		if (messageExtra != null) {
			if (TextUtils.equals(messageExtraType,
					StringDecoder.decode(""))) {
				isAllowedGiveGift = false;
			}
		}
		return isAllowedGreet && isAllowedAcceptGift && isAllowedAgreeDate
				&& isAllowedGiveGift;

	}

	/**
	 * Created once and reused, so onNewIntent replaces the same fragment instance with a new URI
	 * instead of making another one.
	 */
	private ConversationFragment conversationFragment = null;

	private void setupConversationFragment() {
		// The conversation type comes from the last path segment of the intent data, upper-cased
		// for Enum.valueOf. A segment that is not an enum constant name makes valueOf throw
		// IllegalArgumentException. Without data the type stays PRIVATE.
		if (conversationFragment == null) {
			conversationFragment = new ConversationFragment();
		}
		Intent intent = getIntent();
		Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
		if (intent.getData() != null) {
			conversationType = Conversation.ConversationType
					.valueOf(intent.getData().getLastPathSegment()
							.toUpperCase(Locale.US));
		}

		// Clears the messages already loaded, so when onNewIntent switches to another target the
		// old conversation's rows are not shown under the new URI.
		if (conversationFragment.getMessageAdapter() != null) {
			conversationFragment.getMessageAdapter().clear();
			conversationFragment.getMessageAdapter().notifyDataSetChanged();
		}

		Uri uri = Uri
				.parse(StringDecoder.decode("") + getApplicationInfo().packageName)
				.buildUpon()
				.appendPath(StringDecoder.decode(""))
				.appendPath(conversationType.getName().toLowerCase())
				.appendQueryParameter(StringDecoder.decode(""), targetId)
				.appendQueryParameter(StringDecoder.decode(""), this.chatNameText.toString())
				.build();

		// The URI carries the package name, the lower-cased type name and targetId as a query
		// parameter, so initArgs must have set targetId before this runs.
		conversationFragment.setUri(uri);

		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.conversation_layout,
				conversationFragment);
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved, for example when onNewIntent arrives while stopped. The cost is that the
		// transaction may be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Sends an empty request with code 204. Result 204 compares the server time it returns with
	 * the extra's expiry time to decide whether the accept gift panel may still be shown.
	 */
	protected void checkIdentity() {
		showLoadingDialog(null);
		RequestFactory.emptyRequest().send(getActivity2(), 204);
	}

	/**
	 * True means onResume re-evaluates the bottom state. onCreate and onNewIntent clear it when
	 * they start a refresh, and onPause sets it back.
	 */
	private boolean refreshOnResume = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the ChatManager listener; onPause unregisters it, so state
		// callbacks only reach the visible screen.
		ChatManager.getInstance().setListener(this);
		// 统计页面
		MobclickAgent.onResume(this);
		// 统计事件
		MobclickAgent.onEvent(this, StringDecoder.decode(""));
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
		// After returning from a recharge screen the balance may have changed, so the gift panel
		// label and button are recomputed, but only if the gift stub has been inflated.
		if (giftInflated) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			refreshGiftBalance();
		}
		if (refreshOnResume) {
			onMessageStateChanged(PrefsUtils.getString(StringDecoder.decode("")
					+ MyApplication.getCurrentUserId().longValue() + targetId));
		}
		// When the VIP prompt is showing and the user has become VIP, for example after returning
		// from VipActivity, the state is saved and refreshed from the server, and the screen goes
		// straight to chat.
		if (buyVipLayout.getVisibility() == View.VISIBLE
				&& MyApplication.isVip()) {
			// 会重新请求一次数据
			requestAndCache(1, 200, null, true);
			ChatMessageHelper.saveConversationState(targetId,
					StringDecoder.decode(""), null, null, null, null, null, null,
					null);
			switchState(stateChat, null);
		}
		// Retries any text reply or 200 request that failed and was stored in preferences, then
		// lets MessageActionHandler process messages stored for this target.
		resendPendingMessages();
		MessageActionHandler.handleStoredMessages(targetId);
	}

	@Override
	public void resendPendingMessages() {
		// The first entry is a failed text reply written by the onError of sendChatAction or
		// sendPendingMessage. It is split into text, extra, source and message id, so a value with
		// fewer than four parts would throw when indexed.
		String pendingTextReplyStr = PrefsUtils.getString(StringDecoder.decode("")
				+ MyApplication.currentUser.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(pendingTextReplyStr)) {
			String[] pendingTextReplyItems = pendingTextReplyStr.split(StringDecoder.decode(""));
			sendPendingMessage(pendingTextReplyItems[0], pendingTextReplyItems[1],
					pendingTextReplyItems[2], pendingTextReplyItems[3]);
		}
		// The second entry is a 200 request stored by requestAndCache, split into request value
		// and conversation id. It is replayed with code 300 so that onRequestError skips the
		// default error handling and result 300 clears the key.
		String pendingRequestStr = PrefsUtils.getString(StringDecoder.decode("")
				+ MyApplication.currentUser.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(pendingRequestStr)) {
			String[] pendingRequestItems = pendingRequestStr
					.split(StringDecoder.decode(""));
			sendOptionalRequest(pendingRequestItems[0], pendingRequestItems[1], 300);
		}
	}

	private void sendPendingMessage(final String replyText,
			final String replyExtra, final String sourceId, String messageId) {
		// Deletes the earlier failed local copy by its numeric id before sending again, so the
		// retry does not leave two copies. A non-numeric id skips the delete without error.
		try {
			int messageIdInt = Integer.parseInt(messageId);
			RongIM.getInstance().deleteMessages(new int[] { messageIdInt },
					null);
		} catch (NumberFormatException e) {
		}
		TextMessage textMessage = TextMessage.obtain(replyText);
		if (!TextUtils.isEmpty(replyExtra)) {
			textMessage.setExtra(replyExtra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + this.targetId, textMessage, null, null, new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer integer) {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						// On success the stored entry is cleared, so the next onResume has nothing
						// to retry.
						PrefsUtils.putString(StringDecoder.decode("")
								+ MyApplication.currentUser.getUserId().longValue() + targetId, null);
					}

					@Override
					public void onError(Integer integer,
							RongIMClient.ErrorCode errorCode) {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						// On failure the entry is rewritten with the new message id, so the next
						// resume deletes this attempt's local copy and retries once more.
						PrefsUtils.putString(StringDecoder.decode("")
								+ MyApplication.currentUser.getUserId().longValue()
								+ targetId, replyText
								+ StringDecoder.decode("")
								+ replyExtra + StringDecoder.decode("") + sourceId
								+ StringDecoder.decode("") + integer);
					}
				}, null);
	}

	private void sendOptionalRequest(String optionalId, String optionalNum,
			int reqType) {
		// A non-numeric option id skips the request without error, which leaves the stored entry
		// in place.
		try {
			int id = Integer.parseInt(optionalId);
			RequestFactory.optionalRequest(targetId, id, optionalNum).send(this,
					reqType);
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public void onRequestError(int reqType) {
		// Code 300 is the silent replay from resendPendingMessages, so its failures are not shown;
		// every other code gets the base class handling.
		if (reqType != 300) {
			super.onRequestError(reqType);
		}
	}

	/**
	 * Posts handler message 12 with currentGoods, which recomputes the balance label, the recharge
	 * link and the give button for that goods item.
	 */
	private void refreshGiftBalance() {
		handler.obtainMessage(12, currentGoods).sendToTarget();
	}

	private void initArgs() {
		defaultTitle = "";
		// With a data URI, title and targetId come from its query. MyApplication.pendingKey is set
		// to the target, and the title is saved for later launches. Without data, targetId keeps
		// its current value and only the title is read back, using an empty string when nothing is
		// saved.
		if (getIntent().getData() != null) {
			defaultTitle = getIntent().getData().getQueryParameter(
					StringDecoder.decode(""));
			targetId = getIntent().getData().getQueryParameter(StringDecoder.decode(""));
			MyApplication.pendingKey = targetId;
			chatNameText.setText(defaultTitle);
			PrefsUtils.putString(StringDecoder.decode(""), defaultTitle);
		} else {
			defaultTitle = PrefsUtils.getString(StringDecoder.decode(""));
			if (defaultTitle == null) {
				defaultTitle = "";
			}
		}
		// When the limiter is enabled for this target, the report view is shown. The tips layout
		// appears only the first time, because the preference flag is cleared at once.
		if (ChatMessageLimiter.isLimitEnabled(targetId)) {
			reportView.setVisibility(View.VISIBLE);
			boolean isFirst = PrefsUtils.getBoolean(StringDecoder.decode(""), true);
			if (isFirst) {
				PrefsUtils.putBoolean(StringDecoder.decode(""), false);
				tipsLayout.setVisibility(View.VISIBLE);
			}
		}

		// The voice button is shown only when hasPositiveCount is true, the Agora helper is ready
		// and the limiter says the target is not within limit. The gift button uses the same rule
		// with isZeroState in place of the Agora check.
		voiceButton
				.setVisibility(MyApplication.hasPositiveCount()
						&& AgoraCallHelper.isAgoraReady()
						&& !ChatMessageLimiter.isWithinLimit(targetId) ? View.VISIBLE
						: View.GONE);
		giftButton
				.setVisibility(MyApplication.hasPositiveCount()
						&& MyApplication.isZeroState()
						&& !ChatMessageLimiter.isWithinLimit(targetId) ? View.VISIBLE
						: View.GONE);
		// The reply button is shown only when targetId equals one fixed constant; every other
		// target hides it.
		replyButton
				.setVisibility(!TextUtils
						.equals(targetId, StringDecoder.decode("")) ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * Built by showPresentPopup on the first successful 501 result. While it is null,
	 * showPresentList fetches the present list instead of showing anything.
	 */
	private PopupWindow presentPopup;

	/**
	 * Set by handler message 12 to one of two labels depending on whether the goods is priced in
	 * money or coins. The give button compares it to choose price type 1 or 0 and the recharge
	 * route.
	 */
	String giftPriceLabel = "";

	/**
	 * Zero means not yet measured; showPresentList measures the popup once and keeps the offset.
	 */
	private int popupHeight;

	private Present selectedPresent;

	private void initStateView() {
		// The starting state before any message evaluation: within the limit, or VIP, goes to
		// chat, and anyone else gets the default VIP prompt.
		if (ChatMessageLimiter.isWithinLimit(targetId)) {
			switchState(stateChat, null);
		} else {
			if (!MyApplication.isVip()) {
				switchState(stateVipPrompt, MyApplication.userDataConfig.getDefaultVipPromptText());
			} else {
				switchState(stateChat, null);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because initArgs and setupConversationFragment read getIntent().
		// Unlike onCreate, this path does not rebind views, reset the initial state or run
		// handleExtraState.
		setIntent(intent);
		initArgs();
		if (checkNeedsRefresh()) {
			refreshOnResume = false;
			showLoadingDialog(null);
			requestAndCache(-1, 100, null, false);
		}
		setupConversationFragment();
	}

	private boolean checkNeedsRefresh() {
		// Compares a per-conversation stored timestamp with a global stored one. An empty
		// per-conversation value copies the global one and requests a refresh. When
		// CommonUtils.compareDates returns a negative value the copy is updated and a refresh is
		// requested, and zero or positive needs none. Both stored strings must parse as long,
		// otherwise Long.parseLong throws.
		String currentDateStr = PrefsUtils.getString(StringDecoder.decode("")
				+ MyApplication.getCurrentUserId().longValue() + targetId);
		String storageStr = PrefsUtils.getString(StringDecoder.decode(""));
		boolean needsRefresh;
		if (TextUtils.isEmpty(currentDateStr)) {
			PrefsUtils.putString(StringDecoder.decode("")
					+ MyApplication.getCurrentUserId().longValue() + targetId, storageStr);
			needsRefresh = true;
		} else {
			Date currentDate = new Date(Long.parseLong(currentDateStr));
			Date storageDate = new Date(Long.parseLong(storageStr));
			int compare = CommonUtils.compareDates(currentDate, storageDate);
			// 传进来的数据相等，不需要刷新数据
			if (compare == 0) {
				needsRefresh = false;
			} else if (compare < 0) {
				PrefsUtils.putString(StringDecoder.decode("")
						+ MyApplication.getCurrentUserId().longValue() + targetId, storageStr);
				needsRefresh = true;
			} else {
				needsRefresh = false;
			}
		}
		// The date comparison only decides the result when the conversation state map holds one
		// particular value for its key. A missing map, or any other value, always asks for a
		// refresh.
		ConcurrentHashMap<String, Object> result = ChatMessageHelper
				.getConversationState(targetId);
		if (result != null
				&& TextUtils.equals(StringDecoder.decode(""),
						(String) result.get(StringDecoder.decode("")))) {
			return needsRefresh;
		}
		return true;
	}

	private void switchState(int state, String stateText) {
		// Idle and VIP prompt are replaced by chat whenever the limiter allows more messages,
		// hiding the keyboard first. Example: switchState(stateVipPrompt, text) with canSendMore
		// true becomes state 1, so setStateText ignores the text and applyBottomState case 1 hides
		// every panel.
		if ((state == stateIdle || state == stateVipPrompt)
				&& ChatMessageLimiter.canSendMore(targetId)) {
			ChatMessageLimiter.hideKeyboard(this);
			state = stateChat;
		}
		setStateText(state, stateText);
		// States 2, 4, 5 and 6 use the say-hello bar, 8 and 9 use the date bar, and all others (0,
		// 1, 3, 7, 10) use the common bar. Exactly one of the three bars is visible after each
		// call.
		if (state == stateGiftPrompt || state == stateQuickReply
				|| state == stateOptionGroup || state == stateAcceptGift) {
			commonBottomBar.setVisibility(View.GONE);
			dateOperationBar.setVisibility(View.GONE);
			sayHelloBar.setVisibility(View.VISIBLE);
			applyChatState(state);
		} else if (state == stateReplyDate || state == stateAgreeDate) {
			commonBottomBar.setVisibility(View.GONE);
			sayHelloBar.setVisibility(View.GONE);
			dateOperationBar.setVisibility(View.VISIBLE);
			applyDateState(state);
		} else {
			dateOperationBar.setVisibility(View.GONE);
			sayHelloBar.setVisibility(View.GONE);
			commonBottomBar.setVisibility(View.VISIBLE);
			applyBottomState(state);
		}
	}

	private void setStateText(int state, String stateText) {
		// An empty text leaves the previous text of that panel untouched. States without a prompt
		// TextView ignore the text entirely.
		if (TextUtils.isEmpty(stateText)) {
			return;
		}
		if (state == stateGiftPrompt) {
			giftPromptText.setText(stateText);
		} else if (state == stateVipPrompt) {
			buyVipPromptText.setText(stateText);
		} else if (state == stateReplyDate) {
			replyDatePromptText.setText(stateText);
		} else if (state == stateAgreeDate) {
			agreeDatePromptText.setText(stateText);
		} else if (state == stateTemp) {
			tempPromptText.setText(stateText);
		}
	}

	private void applyBottomState(int state) {
		switch (state) {
		// Idle shows only the cover layout over the input and hides every prompt panel.
		case 0:
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.GONE);
			bottomCoverLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			// Chat hides every panel, including the stubs that have been inflated. The inflated
			// flags are checked so the gift and accept-gift stubs are only touched once onInflate
			// has run for them.
			bottomCoverLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.GONE);
			if (acceptGiftInflated) {
				acceptGiftStub.setVisibility(View.GONE);
			}
			if (giftInflated) {
				giftStub.setVisibility(View.GONE);
			}
			break;
		case 3:
			// Case 3 does not show the VIP layout itself. checkCallQuota decides, and may call
			// switchState again with chat or free chat.
			bottomCoverLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.GONE);
			checkCallQuota();
			if (giftInflated) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				giftStub.setVisibility(View.GONE);
			}
			break;
		case 7:
			bottomCoverLayout.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.VISIBLE);
			tempPromptLayout.setVisibility(View.GONE);
			// Shows the remaining free chats as limit minus used. Example: limit 3 and used 1 show
			// 2.
			freeChatText
					.setText(StringDecoder.decode("")
							+ (MyApplication.userDataConfig.getFreeChatLimit() - MyApplication.userDataConfig
									.getFreeChatUsed()) + StringDecoder.decode(""));

			break;

		// Temporary-conversation state: only tempPromptLayout is visible; its text is set
		// beforehand by setStateText.
		case 10:
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			bottomCoverLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void applyDateState(int state) {
		switch (state) {
		// Shows exactly one of the reply and agree prompt layouts inside the date bar.
		case 8:
			agreeDatePromptLayout.setVisibility(View.GONE);
			replyDatePromptLayout.setVisibility(View.VISIBLE);
			break;

		case 9:
			replyDatePromptLayout.setVisibility(View.GONE);
			agreeDatePromptLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void applyChatState(int state) {
		switch (state) {
		case 2:
			bottomCoverLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			if (giftInflated) {
				giftStub.setVisibility(View.GONE);
			}
			// Gift prompt mode 1 shows the gift prompt. Any other mode goes to applyCachedState,
			// which switches on to the VIP prompt or chat, so the gift prompt never appears.
			if (MyApplication.userDataConfig.getGiftPromptMode() == 1) {
				giftPromptLayout.setVisibility(View.VISIBLE);
			} else {
				applyCachedState();
			}
			break;

		case 4:
			bottomCoverLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.VISIBLE);
			if (giftInflated) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				giftStub.setVisibility(View.GONE);
			}
			break;

		case 5:
			bottomCoverLayout.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			// Before the stub is inflated, showOptionGroup must inflate it and bind its views and
			// listeners; only then can it be shown by visibility alone. Calling inflate a second
			// time would throw, which the flag prevents.
			if (optionGroupInflated) {
				optionGroupStub.setVisibility(View.VISIBLE);
			} else {
				showOptionGroup(messageExtra);
			}
			break;

		case 6:
			bottomCoverLayout.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			if (optionGroupInflated) {
				optionGroupStub.setVisibility(View.GONE);
			}
			if (acceptGiftInflated) {
				// When the panel already exists, it only refreshes its contents. This relies on
				// currentGoods having been set, which result 204 does from the extra.
				if (currentGoods != null && messageExtra.getGoods() != null) {
					showAcceptGiftInfo(messageExtra.getSenderName());
				}
				acceptGiftStub.setVisibility(View.VISIBLE);
			} else {
				showAcceptGiftPanel(messageExtra);
			}
			break;

		}
	}

	private void applyCachedState() {
		// Does nothing when there is no saved state map. Otherwise it shows the VIP prompt only
		// when the user lacks a positive count and the saved state is neither the open value nor,
		// for a VIP, the VIP-open value; in every other case it shows chat.
		conversationState = ChatMessageHelper.getConversationState(targetId);
		if (conversationState != null) {
			String conversationStateCacheStr = (String) conversationState
					.get(StringDecoder.decode(""));
			if ((!MyApplication.isVip() || !TextUtils
					.equals(conversationStateCacheStr,
							StringDecoder.decode("")))
					&& !TextUtils.equals(conversationStateCacheStr,
							StringDecoder.decode(""))
					&& !MyApplication.hasPositiveCount()) {
				switchState(stateVipPrompt, MyApplication.userDataConfig.getVipPromptText());
			} else {
				switchState(stateChat, null);
			}
		}
	}

	private void checkCallQuota() {
		// A limit of -1 means unlimited, so chat opens directly. Otherwise used >= limit shows the
		// VIP layout and anything below enters free chat. Example: limit 3 with used 3 shows VIP,
		// while used 2 shows free chat with 1 left.
		if (MyApplication.userDataConfig.getFreeChatLimit() == -1) {
			switchState(stateChat, null);
		} else {
			if (MyApplication.userDataConfig.getFreeChatUsed() >= MyApplication.userDataConfig
					.getFreeChatLimit()) {
				ActionLogger.trackVipPromptEvents();
				buyVipLayout.setVisibility(View.VISIBLE);
				freeChatLayout.setVisibility(View.GONE);
			} else {
				switchState(stateFreeChat, null);
			}
		}
	}

	private void requestConversationInfo(int fromFlag) {
		String stateType = null;
		showLoadingDialog(null);
		// The saved state type is sent with request 101. It stays null when there is no state map
		// and is replaced by a default constant when it is empty.
		conversationState = ChatMessageHelper.getConversationState(targetId);
		if (conversationState != null) {
			stateType = (String) conversationState
					.get(StringDecoder.decode(""));
			if (TextUtils.isEmpty(stateType)) {
				stateType = StringDecoder.decode("");
			}
		}
		RequestFactory.ticketRequest(targetId, stateType, fromFlag).send(getActivity2(),
				101, StringDecoder.decode(""));
	}

	private void requestGiftAccept(Goods goods, boolean accept) {
		showLoadingDialog(StringDecoder.decode(""));
		// Code 202 reports whether the received gift was accepted or declined. Result 202 then
		// updates the balances and re-evaluates the state.
		RequestFactory.switchRequest(goods.getId(), accept).send(
				getActivity2(), 202, StringDecoder
						.decode(""));
	}

	private void requestGiftList() {
		showLoadingDialog(StringDecoder.decode(""));
		// Loads the gift list for request 201. targetId must be numeric here, otherwise
		// Long.parseLong throws before any request is sent.
		RequestFactory.flagRequest(Long.parseLong(targetId)).send(
				getActivity2(), 201, StringDecoder.decode(""));
	}

	private void requestGiftSend(int switchType, long goodsId, int transCount,
			String targetId, int amount) {
		showLoadingDialog(StringDecoder.decode(""));
		// Code 203 creates the gift order. Its result sends the gift chat message only when a
		// non-zero order id comes back.
		RequestFactory.transactionRequest(goodsId, transCount, amount, Long.parseLong(targetId), switchType, 0L).send(
				getActivity2(), 203, StringDecoder
						.decode(""));
	}

	private void requestAndCache(int request, int type, String conversationId,
			boolean cache) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
		showLoadingDialog(null);
		// The request value and conversation id are sent with the caller's code. Only code 200
		// with cache set stores them in preferences, so resendPendingMessages can replay a request
		// whose answer never arrived; results 200 and 300 clear that entry.
		RequestFactory.optionalRequest(targetId, request, conversationId).send(this, type);
		if (cache && type == 200) {
			PrefsUtils.putString(StringDecoder.decode("")
					+ MyApplication.currentUser.getUserId().longValue() + targetId, request + StringDecoder.decode("")
					+ conversationId);
		}

	}

	private void showAcceptGiftPanel(MessageExtra messageExtra) {
		// currentGoods is set first because showAcceptGiftInfo reads it. inflate() triggers
		// onInflate, which sets acceptGiftInflated, and the views can only be found after
		// inflation.
		currentGoods = messageExtra.getGoods();
		acceptGiftStub.inflate();
		acceptGiftLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
		acceptGiftCancelButton = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
		acceptGiftConfirmButton = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
		acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
		acceptGiftCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
		acceptGiftNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
		acceptGiftDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);

		acceptGiftCancelButton.setOnClickListener(this);
		acceptGiftConfirmButton.setOnClickListener(this);
		acceptGiftLayout.setOnClickListener(this);
		showAcceptGiftInfo(messageExtra == null ? ""
				: messageExtra.getSenderName());
	}

	private void showAcceptGiftInfo(String senderName) {
		// A non-zero coin price is shown as coins. Otherwise the money price is multiplied by 100.
		// Example: price 1.5 with coin price 0 shows 150 with the second suffix.
		String imageUri = CommonUtils.validOrEmpty(currentGoods.getImageUrl());
		acceptGiftImage.setImageURI(Uri.parse(imageUri));
		double goldNum;
		String suffix;
		if (currentGoods.getCoinPrice() != 0.0) {
			suffix = StringDecoder.decode("");
			goldNum = currentGoods.getCoinPrice();
		} else {
			suffix = StringDecoder.decode("");
			goldNum = currentGoods.getPrice() * 100.0;
		}
		String coinText = CommonUtils.formatNumber(goldNum) + suffix;
		String nameText = currentGoods.getName();
		acceptGiftNameText.setText(nameText);
		acceptGiftCoinText.setText(coinText);
		acceptGiftDescText
				.setText(StringDecoder.decode("") + senderName
						+ StringDecoder.decode(""));
	}

	private boolean optionGroupInflated;

	private TextView replyDatePromptText;
	private TextView agreeDatePromptText;

	private void showOptionGroup(MessageExtra messageExtra) {
		// Expects a non-null option list; handler case 11 only enters state 5 when getOptions() is
		// non-null.
		final List<QuestionOption> options = messageExtra.getOptions();
		optionGroupStub.inflate();
		optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
		optionGroupLayout.setOnClickListener(this);
		optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
		optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);

		// 设置打招呼的打招呼选项
		if (options.size() == 1) {
			optionHelloText.setText(options.get(0).getLabel());
			optionHelloText.setTextColor(Color
					.parseColor(StringDecoder.decode("")));
			optionHelloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
			optionHelloText.setGravity(Gravity.CENTER);
			optionHelloText.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			optionHelloText.setBackgroundColor(Color
					.parseColor(StringDecoder.decode("")));

			optionHelloText.setOnClickListener(new ThrottleClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							handler.obtainMessage(10,
									options.get(0)).sendToTarget();
						}
					}));
			optionListView.setVisibility(View.GONE);
			return;
		} else {
			// With zero or several options, the title is read from the messageExtra field, not the
			// parameter, and the text view is hidden when the title is empty.
			if (TextUtils.isEmpty(this.messageExtra.getOptionTitle())) {
				optionHelloText.setVisibility(View.GONE);
			} else {
				optionHelloText.setText(this.messageExtra.getOptionTitle());
			}
		}

		OptionAdapter adapter = new OptionAdapter(this, handler, options);
		optionListView.setAdapter(adapter);
	}

	private boolean giftInflated, acceptGiftInflated;
	private GiftAdapter giftAdapter;
	private HorizontalListView giftListView;

	/** 显示礼物面板 */
	private void showGiftPanel(ArrayList<Goods> goodsList) {
		// Inflating triggers onInflate, which sets giftInflated. Later result 201 calls then just
		// swap the adapter data and show the stub.
		giftStub.inflate();
		cancelGiftButton = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
		giveGiftButton = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
		rechargeText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
		balanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
		giveGiftButton.setOnClickListener(this);
		cancelGiftButton.setOnClickListener(this);
		giftListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);

		ViewGroup.LayoutParams layoutParams = giftListView.getLayoutParams();
		// The horizontal list height is a third of the screen width. Example: a width of 1080
		// gives 360.
		layoutParams.height = MyApplication.deviceInfo.screenWidth / 3;

		LinearLayout bgLayout = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);

		giftAdapter = new GiftAdapter(this, handler, goodsList);
		giftListView.setAdapter(giftAdapter);
		// 更新初始状态
		handler.obtainMessage(12, goodsList.get(0))
				.sendToTarget();

		bgLayout.setOnClickListener(this);
	}

	// 收取礼物和打招呼的面板项不同做出来的一些选择
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_chat_back_ly:
			finish();
			break;

		// The report only shows a progress dialog and, after 500 ms, a toast; no request is sent.
		case R.id.conversation_top_report_tv:
			showLoadingDialog(null);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissProgress();
					showToast2(StringDecoder
							.decode(""));
				}
			}, 500L);
			break;

		case R.id.conversation_tips_close_iv:
			tipsLayout.setVisibility(View.GONE);
			break;

		case R.id.yh_chat_bottom_voice_btn:
			// loadRemoteUser may have to fetch the user asynchronously with 601, so remoteUser can
			// still be null when the call result arrives. Result 331 handles that with a toast.
			if (remoteUser == null) {
				loadRemoteUser();
			}
			if (!AgoraCallHelper.isAgoraReady()) {
				showToast2(StringDecoder.decode(""));
				break;
			}
			// With enough coins for the call price, pay dialog type 1 confirms and starts the
			// call. Otherwise, users without a positive count are sent to the VIP screen, the
			// quick pay screen or pay dialog type 2, in that order of checks, and everyone else
			// gets dialog type 2, which opens recharge.
			if (MyApplication.currentUser.getCoinBalance() >= MyApplication.userDataConfig.getCallPrice()) {
				showPayDialog(1, 1);
			} else {
				EventShortcuts.logEvent37();

				if (!MyApplication.hasPositiveCount()
						&& MyApplication.userDataConfig != null) {
					if (MyApplication.userDataConfig.getVipGuideMode() == 1
							&& PrefsUtils.getBoolean(StringDecoder.decode(""))
							|| (MyApplication.userDataConfig.getVipGuideMode() == 2)) {
						showToast2(
								StringDecoder.decode(""));
						openActivity(VipActivity.class);
					} else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
						openActivityWithExtra(
								QuickPayFcoinActivity.class,
								StringDecoder.decode(""), Integer.valueOf(1));
					} else {
						showPayDialog(2, 1);
					}
				} else {
					showPayDialog(2, 1);
				}

			}
			break;
		case R.id.yh_chat_bottom_gift_btn:
			showPresentList();
			break;

		case R.id.yh_chat_bottom_reply_btn:
			openActivityWithExtras(EmbedHtmlActivity.class, StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		// Both buttons send request 202 for currentGoods; only the accept flag differs.
		case R.id.jm_conversation_accept_gift_cacle_btn:
			requestGiftAccept(currentGoods, false);
			break;
		case R.id.jm_conversation_accept_gift_accept_btn:
			requestGiftAccept(currentGoods, true);
			break;
		case R.id.yh_chat_buyvip_prompt_ll:
			EventShortcuts.logEvent18();
			Intent buyVIPIntent = new Intent(this, VipActivity.class);
			// 在统计新用户由哪些方面进入购买VIP的界面
			if (messageExtra != null) {
				String messageExtraType = messageExtra.getType();
				if (TextUtils.equals(messageExtraType,
						StringDecoder.decode(""))) {
					if (messageExtra.getSource() == 1) {
						EventShortcuts.logEvent11();
					} else if (messageExtra.getSource() == 2) {
						EventShortcuts.logEvent17();
					}
				} else if (TextUtils.equals(messageExtraType,
						StringDecoder.decode(""))) {
					if (messageExtra.getSource() == 1) {
						EventShortcuts.logEvent14();
					} else if (messageExtra.getSource() == 2) {
						EventShortcuts.logEvent17();
					}
				}
				if (TextUtils.equals(messageExtraType,
						StringDecoder.decode(""))
						|| TextUtils.equals(messageExtraType,
								StringDecoder.decode(""))) {
					ActionLogger.trackSettingsEvents();
					buyVIPIntent.putExtra(StringDecoder.decode(""), true);
				}
			}
			buyVIPIntent.putExtra(StringDecoder.decode(""),
					ChatFragmentActivity.class);
			buyVIPIntent.putExtra(StringDecoder.decode(""), targetId);
			startActivity(buyVIPIntent);
			break;
		case R.id.yh_chat_free_chat_ll:
			// cache is false, so this request is not stored for replay. pendingFreeChat lets
			// result 200 count the free chat only after the server confirms it.
			pendingFreeChat = true;
			requestAndCache(2, 200,
					StringDecoder.decode(""), false);
			break;
		case R.id.yh_chat_temp_prompt_ll:
			// The message is sent through ChatMessageHelper with this handler and the code 3;
			// handler case 3 handles that code.
			ChatMessageHelper.sendTextMessage(StringDecoder.decode(""), targetId, JsonBuilder
					.buildStringParam(StringDecoder.decode("")),
					handler, 3);
			break;

		case R.id.yh_chat_replydate_prompt_ll:
			ActionLogger.trackChoiceCountEvent(2);
			// A limit of -1 skips the count check. Otherwise, once the reply count reaches the
			// limit, the user is sent to the VIP screen instead of request 401. Example: limit 5
			// and count 5 open VipActivity.
			if (MyApplication.userDataConfig.getReplyDateLimit() == -1) {
				showLoadingDialog(StringDecoder.decode(""));
				RequestFactory.searchRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
						.send(getActivity2(),
								401,
								StringDecoder.decode(""));
			} else {
				if (MyApplication.userDataConfig
						.getReplyDateCount() >= MyApplication.userDataConfig
						.getReplyDateLimit()) {
					showToast2(StringDecoder.decode(""));
					openActivityWithExtras(VipActivity.class,
							StringDecoder.decode(""),
							ChatFragmentActivity.class,
							StringDecoder.decode(""), targetId);
				} else {
					showLoadingDialog(StringDecoder.decode(""));
					RequestFactory.searchRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
							.send(getActivity2(),
									401,
									StringDecoder.decode(""));
				}
			}
			break;

		case R.id.yh_chat_agreedate_prompt_ll:
			ActionLogger.trackChoiceEvents(2);
			// Same gate as replying, for agreeing: a limit other than -1 with the count at or
			// above it opens the VIP screen. Otherwise request 402 is sent with the sender id and
			// date id from messageExtra.
			if (MyApplication.userDataConfig.getAgreeDateLimit() != -1
					&& MyApplication.userDataConfig
							.getAgreeDateCount() >= MyApplication.userDataConfig
									.getAgreeDateLimit()) {
				showToast2(StringDecoder.decode(""));
				openActivityWithExtras(VipActivity.class,
						StringDecoder.decode(""),
						ChatFragmentActivity.class,
						StringDecoder.decode(""), targetId);
			} else {
				showLoadingDialog(StringDecoder
						.decode(""));
				RequestFactory.locationRequest("" + messageExtra.getSenderId(),
						messageExtra.getDateId(), null, null).send(getActivity2(),
						402,
						StringDecoder.decode(""));
			}
			break;
		case R.id.yh_chat_gift_prompt_ll:
			ActionLogger.trackDialogEvents();
			requestGiftList();
			break;
		case R.id.yh_chat_quick_reply_rl:
			ActionLogger.trackSearchEvents();
			// Sends the greeting fetched by result 101 with from = 2, which sendChatAction uses to
			// pick its quick reply follow-up.
			sendChatAction(greet.getText(), greet.getExtra(), 2);
			break;
		case R.id.jm_conversation_gifts_give_btn:
			ActionLogger.trackShareEvents();
			// canAffordGift and giftPriceLabel were both set by handler message 12 for the goods
			// now selected. Affordable gifts go to request 203 with price type 1 or 0 from the
			// label; otherwise one of two recharge routes opens.
			if (canAffordGift) {
				int priceType = TextUtils.equals(giftPriceLabel,
						StringDecoder.decode("")) ? 1 : 0;
				requestGiftSend(2,
						currentGoods.getId(), priceType, targetId, 0);
			} else {
				if (TextUtils.equals(giftPriceLabel,
						StringDecoder.decode(""))) {
					ActionLogger.trackPayEvents();
					openActivityWithExtra(RechargeVoiceActivity.class,
							StringDecoder.decode(""),
							ChatFragmentActivity.class);
				} else {
					// 普通充值提示点击按钮的时候跳转
					openActivityWithExtra(RechargeVoiceActivity.class,
							StringDecoder.decode(""),
							ChatFragmentActivity.class);
				}
			}
			break;

		case R.id.jm_conversation_gifts_cancle_btn:
			// Cancelling returns to the gift prompt, but only if gift prompt mode 1 lets
			// applyChatState show it.
			giftStub.setVisibility(View.GONE);
			switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPromptText());
			break;

		case R.id.jm_conversation_presents_recharge_ll:
			openActivityWithExtra(RechargeVoiceActivity.class,
					StringDecoder.decode(""),
					ChatFragmentActivity.class);
			break;

		case R.id.jm_conversation_presents_give_btn:
			// A present must be selected. The popup closes, and request 502 goes out only when
			// targetId is non-empty.
			if (selectedPresent != null) {
				presentPopup.dismiss();
				if (!TextUtils.isEmpty(targetId)) {
					requestPresentSend(Long.parseLong(targetId), null,
							selectedPresent.getId());
				}
			} else {
				showToast2(StringDecoder.decode(""));
			}

			break;
		default:
			break;
		}
	}

	private void sendGiftMessage(final Goods goods, long orderId) {
		// Builds the chat message from the goods name and image with a JSON extra holding sender,
		// order and price data. On success it hides the gift panel, marks the state and re-runs
		// the evaluation for the current message key; errors are ignored.
		final String extraJsonString = buildGiftJson(goods, orderId);
		String title = goods.getName();
		String description = StringDecoder.decode("");
		final String imageUrl = goods.getImageUrl();
		RichContentMessage richContentMessage = RichContentMessage.obtain(
				title, description, imageUrl);
		richContentMessage.setExtra(extraJsonString);

		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE, targetId,
				richContentMessage, "",
				"",
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer integer) {
						showToast2(StringDecoder
								.decode(""));
						giftStub.setVisibility(View.GONE);
						ChatMessageHelper.saveConversationState(targetId, null, null, Boolean.valueOf(true), null, null, null, null, null);
						onMessageStateChanged(PrefsUtils
								.getString(StringDecoder.decode("")
										+ MyApplication.getCurrentUserId().longValue() + targetId));
					}

					@Override
					public void onError(Integer integer,
							RongIMClient.ErrorCode errorCode) {

					}
				}, null);
	}

	private String buildGiftJson(Goods goods, long orderId) {
		// A JSONException stops filling the object, and the keys put before it are still returned.
		JSONObject extraJson = new JSONObject();
		try {
			extraJson.put(StringDecoder.decode(""),
					StringDecoder.decode(""));
			extraJson.put(StringDecoder.decode(""),
					MyApplication.currentUser.getDisplayName());
			extraJson.put(StringDecoder.decode(""), orderId);
			extraJson.put(StringDecoder.decode(""), goods.getId());
			extraJson.put(StringDecoder.decode(""), goods.getName());
			extraJson.put(StringDecoder.decode(""), goods.getId());
			extraJson.put(StringDecoder.decode(""),
					goods.getImageUrl());
			extraJson.put(StringDecoder.decode(""), goods.getPrice());
			extraJson.put(StringDecoder.decode(""), goods.getCoinPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extraJson.toString();
	}

	protected void sendChatAction(final String replyText,
			final String replyExtra, final int from) {
		// from is 1 for an option answer (handler case 10) and 2 for the quick reply. Success and
		// failure both run handleSendResult, so the bottom state moves on even when the send
		// fails.
		TextMessage textMessage = TextMessage.obtain(replyText);
		if (!TextUtils.isEmpty(replyExtra)) {
			textMessage.setExtra(replyExtra);
		}
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE, "" + targetId,
				textMessage, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer integer) {
						handleSendResult();
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						if (from == 1) {
							ActionLogger.trackDetailEvents();
						}
					}

					@Override
					public void onError(Integer integer,
							RongIMClient.ErrorCode errorCode) {
						handleSendResult();
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						// A failed send is stored as text, extra, from and message id for
						// resendPendingMessages, which splits on the same separator.
						PrefsUtils
								.putString(StringDecoder.decode("")
										+ MyApplication.currentUser.getUserId().longValue() + targetId, replyText
										+ StringDecoder.decode("") + replyExtra
										+ StringDecoder.decode("") + from + StringDecoder.decode("")
										+ integer);
					}

					private void handleSendResult() {
						switch (from) {

						// For an option answer: save the state, refresh with a cached 200 request,
						// then go to chat for VIP users, the idle cover when cover mode is on, or
						// the VIP prompt. The options are cleared on the cached extra so the
						// option group is not offered again.
						case 1:
							ChatMessageHelper.saveConversationState(targetId,
									StringDecoder.decode(""), null, Boolean.valueOf(false),
									null, null, null, null, null);
							requestAndCache(1, 200, null, true);
							if (MyApplication.isVip()) {
								switchState(stateChat, null);
							} else {
								if (MyApplication.userDataConfig.isCoverEnabled()) {
									ChatMessageHelper.setConversationFlag(targetId, Boolean.valueOf(true));
									switchState(stateIdle, null);
								} else {
									switchState(stateVipPrompt,
											MyApplication.userDataConfig.getVipPromptText());
								}
								ActionLogger.trackListEvents();
							}
							messageExtra.setOptions(null);
							Cache.put(currentMessageKey, messageExtra);
							break;
						// For a quick reply, the cached extra is removed entirely, so evaluating
						// this key again finds no extra.
						case 2:
							if (MyApplication.isVip()) {
								switchState(stateChat, null);
							} else {
								switchState(stateVipPrompt,
										MyApplication.userDataConfig.getVipPromptText());
								ActionLogger.trackListEvents();
							}
							Cache.remove(currentMessageKey);
							break;
						default:
							break;
						}
					}
				}, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the default, so the next onResume re-evaluates the state even when onCreate or
		// onNewIntent skipped it.
		if (!refreshOnResume) {
			refreshOnResume = true;
		}
		ChatManager.getInstance().setListener((ConversationListener) null);
		MobclickAgent.onPause(this);
	}

	/**
	 * Set by handler case 3 when it starts a refresh request. While it is set, case 3 skips its
	 * own state switch, and result 200/300 shows the default VIP prompt when the answer does not
	 * open chat.
	 */
	private boolean pendingRefresh;

	/**
	 * Created as a field of the activity, so it is bound to the main looper and every case below
	 * runs on the UI thread. That includes message 11, which onMessageStateChanged posts from any
	 * thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				pendingRefresh = false;
				// conversationState must exist for this target, because its value is read without
				// a null check.
				conversationState = ChatMessageHelper
						.getConversationState(targetId);
				String syncState = (String) conversationState
						.get(StringDecoder.decode(""));
				ChatMessageHelper.saveConversationExtra(targetId, null,
						"" + messageExtra.getConversationId(),
						Boolean.valueOf(true));
				if (!TextUtils.equals(syncState,
						StringDecoder.decode("")) || !TextUtils
						.equals(syncState,
								StringDecoder.decode(""))) {
					ChatMessageHelper.saveConversationExtra(targetId,
							StringDecoder.decode(""), null, null);
					pendingRefresh = true;
					requestAndCache(1, 200, null, true);
				}
				if (!pendingRefresh) {
					if (MyApplication.isVip() && TextUtils
							.equals(syncState,
									StringDecoder.decode(""))
							|| TextUtils.equals(syncState,
									StringDecoder.decode(""))) {
						switchState(stateChat, null);
					} else {
						switchState(stateVipPrompt,
								MyApplication.userDataConfig.getDefaultVipPromptText());
					}
				}
				break;
			case 10:
				// An option was chosen: its content is sent with the extra's content as the
				// message extra. Source 1 also records the answer through request 102.
				QuestionOption option = (QuestionOption) msg.obj;
				sendChatAction(option.getContent(), messageExtra.getContent(), 1);
				ChatMessageHelper.playNotification(targetId);
				if (messageExtra.getSource() == 1) {
					RequestFactory.ticketRecordRequest(targetId, option.getId(),
							messageExtra.getQuestionId())
							.send(getActivity2(), 102, StringDecoder.decode(""));
					EventShortcuts.logEvent10();
				}
				break;
			case 11:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetId);
				// The message key from onMessageStateChanged selects the cached extra. A missing
				// state map is replaced by an empty one, so the lookups below just return null.
				currentMessageKey = (String) msg.obj;
				Logger.log(StringDecoder.decode("") + targetId + StringDecoder.decode(""), "" + currentMessageKey);
				conversationState = ChatMessageHelper
						.getConversationState(targetId);
				if (conversationState == null) {
					conversationState = new ConcurrentHashMap<String, Object>();
				}
				String conversationStateCacheStr = (String) conversationState
						.get(StringDecoder.decode(""));
				Boolean conversationStateCacherst = (Boolean) conversationState
						.get(StringDecoder.decode(""));
				String conversationStateCacherstStr = (String) conversationState
						.get(StringDecoder.decode(""));
				String showDateState = (String) conversationState
						.get(StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
						+ conversationStateCacheStr
						+ StringDecoder.decode("") + conversationStateCacherst
						+ StringDecoder.decode("") + conversationStateCacherstStr
						+ StringDecoder.decode("") + showDateState);
				boolean isTemp = isTemp(conversationStateCacheStr);
				tempConversation = isTemp;

				if (messageCache == null) {
					messageCache = new Cache<MessageExtra>();
				}
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
						+ currentMessageKey);
				messageExtra = messageCache.get(currentMessageKey);
				String messagStateBaseValue;
				if (messageExtra != null) {
					messagStateBaseValue = messageExtra.getType();
				} else {
					messagStateBaseValue = null;
				}

				// Fast path: temporary conversations, or targets within the limit, go straight to
				// chat unless isAllowedState rejects the extra's type.
				if ((isTemp || ChatMessageLimiter.isWithinLimit(targetId))
						&& isAllowedState(messageExtra, messagStateBaseValue)) {
					switchState(stateChat, null);
					break;
				}
				// No extra for this message: the choice rests only on the saved state fields and
				// VIP status. When the saved flag is not true, the result is chat or the VIP
				// prompt.
				if (messageExtra == null) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					if (conversationStateCacherst != null
							&& conversationStateCacherst) {
						if (TextUtils.equals(conversationStateCacheStr,
								StringDecoder.decode(""))) {
							if (TextUtils.equals(showDateState,
									StringDecoder.decode(""))) {
								switchState(
										stateGiftPrompt,
										MyApplication.userDataConfig.getGiftPromptText());
							} else if (TextUtils.equals(showDateState,
									StringDecoder.decode(""))) {
								if (MyApplication.isVip()) {
									switchState(stateChat, null);
								} else {
									switchState(
											stateVipPrompt,
											MyApplication.userDataConfig.getVipPromptText());
								}
							}
						} else {
							if (!TextUtils.isEmpty(conversationStateCacherstStr)
									&& TextUtils
											.equals(conversationStateCacherstStr,
													StringDecoder.decode(""))) {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPromptText());
							} else {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								if (MyApplication.isVip()
										|| TextUtils
												.equals(conversationStateCacheStr,
														StringDecoder.decode(""))) {
									switchState(stateChat, null);
								} else {
									switchState(stateVipPrompt,
											MyApplication.userDataConfig.getVipPromptText());
								}
							}
						}
					} else {
						if (TextUtils.equals(conversationStateCacheStr,
								StringDecoder.decode(""))
								|| (MyApplication.isVip() && TextUtils
										.equals(conversationStateCacheStr,
												StringDecoder.decode("")))) {
							switchState(stateChat, null);
						} else {
							switchState(stateVipPrompt,
									MyApplication.userDataConfig.getVipPromptText());
						}
					}
					break;
				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					JSONObject optionsObject = null;
					try {
						optionsObject = new JSONObject(messageExtra.getContent());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// A conversation id in the extra's JSON content replaces the default constant.
					// Content that is not valid JSON keeps the default.
					String conversationId = StringDecoder
							.decode("");
					if (optionsObject != null
							&& !TextUtils
									.isEmpty(optionsObject
											.optString(StringDecoder.decode("")))) {
						conversationId = optionsObject
								.optString(StringDecoder.decode(""));
					}
					ChatMessageHelper.saveConversationState(targetId, null, conversationId,
							Boolean.valueOf(false), null, null, null, null, null);
					// Options present show the option group. Otherwise a VIP user goes to chat,
					// and others see the idle cover or the VIP prompt depending on a saved Boolean
					// flag.
					if (messageExtra.getOptions() != null) {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						switchState(stateOptionGroup, null);
					} else {
						if (MyApplication.isVip()) {
							switchState(stateChat, null);
						} else {
							Boolean flag = (Boolean) conversationState
									.get(StringDecoder.decode(""));
							if (flag != null && flag)
								switchState(stateIdle, null);
							else
								switchState(stateVipPrompt,
										MyApplication.userDataConfig.getVipPromptText());
						}
					}

				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
							+ messageExtra.getContent());
					// The gift status becomes a string such as "2". A fallback constant is used
					// when content or status is missing, and that constant is what the non-VIP
					// branch compares against.
					String giftState;
					if (messageExtra.getContent() != null
							&& messageExtra.getGiftStatus() != null)
						giftState = "" + messageExtra.getGiftStatus().intValue();
					else
						giftState = StringDecoder.decode("");

					if (MyApplication.isVip()) {
						ChatMessageHelper.saveConversationState(
								targetId,
								StringDecoder.decode(""),
								giftState, Boolean.valueOf(true),
								null, null, null, null, null);
						switchState(stateChat, null);
					} else {
						// Only the matching status is parsed as an int and passed to
						// requestConversationInfo as the source flag, so that constant must be
						// numeric.
						if (TextUtils.equals(giftState,
								StringDecoder.decode(""))) {
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
							requestConversationInfo(Integer.parseInt(giftState));
						} else {
							ChatMessageHelper.saveConversationState(
									targetId,
									StringDecoder.decode(""),
									giftState, Boolean.valueOf(true),
									null, null, null, null, null);
							requestAndCache(1, 200, null, true);
							switchState(stateVipPrompt,
									MyApplication.userDataConfig.getVipPromptText());
						}
					}
				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					// The outcome for this type is decided by result 204, which compares server
					// time with the extra's expiry time.
					checkIdentity();
				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					if (!TextUtils.equals(conversationStateCacheStr,
							StringDecoder.decode(""))) {
						ChatMessageHelper.saveConversationFlags(targetId,
								StringDecoder.decode(""), null, Boolean.valueOf(true), null);
						requestAndCache(1, 200, null, true);
					}
					if (TextUtils.equals(conversationStateCacheStr,
							StringDecoder.decode(""))
							|| MyApplication.isVip()) {
						switchState(stateChat, null);
					} else
						switchState(stateVipPrompt,
								MyApplication.userDataConfig.getDateVipPromptText());
				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					Boolean isFinishConversation = (Boolean) conversationState
							.get(StringDecoder.decode(""));
					Boolean isACache = (Boolean) conversationState
							.get(StringDecoder.decode(""));
					// The finish flag wins first, then the other Boolean: false shows chat or the
					// VIP prompt, true shows the agree prompt. When both are null, the state is
					// left unchanged.
					if (isFinishConversation != null && isFinishConversation) {
						if ((MyApplication.isVip() && TextUtils.equals(
								conversationStateCacheStr,
								StringDecoder.decode("")))
								|| TextUtils.equals(conversationStateCacheStr,
										StringDecoder.decode(""))) {
							switchState(stateChat, null);
						} else {
							switchState(stateVipPrompt,
									MyApplication.userDataConfig
											.getDateVipPromptText());
						}
					} else if (isACache != null && !isACache) {
						if (!TextUtils.equals(conversationStateCacheStr,
								StringDecoder.decode(""))
								&& (!MyApplication.isVip() || !TextUtils
										.equals(conversationStateCacheStr,
												StringDecoder.decode("")))
								&& !MyApplication.hasPositiveCount()) {
							switchState(stateVipPrompt,
									MyApplication.userDataConfig.getVipPromptText());
						} else {
							switchState(stateChat, null);
						}
					} else if (isACache != null && isACache) {
						switchState(stateAgreeDate,
								MyApplication.userDataConfig.getAgreeDatePromptText());
					}

				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {

					StringDecoder.decode("");

				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					Boolean isFinishConversation = (Boolean) conversationState
							.get(StringDecoder.decode(""));
					String cidStr = (String) conversationState
							.get(StringDecoder.decode(""));
					// A date id of 0 gives a null id, which only equals a missing stored id.
					// Example: stored "42" and date id 42 match, so the finish flag decides
					// between chat or VIP and the reply prompt.
					String midStr = null;
					if (messageExtra.getDateId() != 0L) {
						midStr = "" + messageExtra.getDateId();
					}
					if (TextUtils.equals(cidStr, midStr)) {
						if (isFinishConversation != null
								&& isFinishConversation) {
							if ((MyApplication.isVip() && TextUtils
									.equals(conversationStateCacheStr,
											StringDecoder.decode("")))
									|| TextUtils
											.equals(conversationStateCacheStr,
													StringDecoder.decode(""))
									|| MyApplication.hasPositiveCount()) {
								switchState(stateChat, null);
							} else {
								switchState(stateVipPrompt,
										MyApplication.userDataConfig
												.getDateVipPromptText());
							}
						} else {
							switchState(stateReplyDate,
									MyApplication.userDataConfig.getReplyDatePromptText());
						}
					} else {
						// A new date id resets the flags, stores the new id and always shows the
						// reply prompt.
						ChatMessageHelper.saveConversationFlags(targetId, null,
								Boolean.valueOf(false), Boolean.valueOf(false), midStr);
						switchState(stateReplyDate,
								MyApplication.userDataConfig.getReplyDatePromptText());
					}
				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					Boolean isFinishConversation = (Boolean) conversationState
							.get(StringDecoder.decode(""));
					String cidStr = (String) conversationState
							.get(StringDecoder.decode(""));

					// The same stored-id comparison for temporary conversations. A matching id
					// with the finish flag set gives chat or the VIP prompt, otherwise the temp
					// prompt shows; a new id is saved with the flag false before the temp prompt
					// shows.
					if (TextUtils.equals(cidStr, "" + messageExtra.getConversationId())) {
						if (isFinishConversation) {
							if ((MyApplication.isVip() && TextUtils
									.equals(conversationStateCacheStr,
											StringDecoder.decode("")))
									|| TextUtils
											.equals(conversationStateCacheStr,
													StringDecoder.decode(""))) {
								switchState(stateChat, null);
							} else {
								switchState(stateVipPrompt,
										MyApplication.userDataConfig
												.getDefaultVipPromptText());
							}
						} else {
							switchState(stateTemp,
									MyApplication.userDataConfig.getTempPromptText());
						}

					} else {
						ChatMessageHelper.saveConversationExtra(targetId,
								StringDecoder.decode(""), "" + messageExtra.getConversationId(),
								Boolean.valueOf(false));
						switchState(stateTemp,
								MyApplication.userDataConfig.getTempPromptText());
					}

				} else if (messageExtra != null
						&& TextUtils.equals(messagStateBaseValue,
								StringDecoder.decode(""))) {
					boolean changeState = true;
					if (TextUtils.equals(conversationStateCacheStr,
							StringDecoder.decode(""))
							&& TextUtils.equals(conversationStateCacheStr,
									StringDecoder.decode(""))) {
						changeState = false;
					}
					// When changeState stays true, the state is saved and a cached 200 refresh is
					// sent, before choosing between chat and the default VIP prompt.
					if (changeState) {
						ChatMessageHelper.saveConversationFlags(targetId,
								StringDecoder.decode(""), null, null, null);
						requestAndCache(1, 200, null, true);
					}
					if (MyApplication.isVip()
							&& TextUtils.equals(conversationStateCacheStr,
									StringDecoder.decode(""))
							|| TextUtils.equals(conversationStateCacheStr,
									StringDecoder.decode(""))) {
						switchState(stateChat, null);
					} else {
						switchState(stateVipPrompt,
								MyApplication.userDataConfig.getDefaultVipPromptText());
					}

				}
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case 12:
				currentGoods = (Goods) msg.obj;
				String display;
				// A non-zero money price compares against the money balance; otherwise the coin
				// price compares against the coin balance. A null balance counts as 0. Example:
				// price 10 and balance 8 make Double.compare positive, so recharge shows and
				// canAffordGift becomes false.
				if (isNonZero(currentGoods.getPrice(), currentGoods.getCoinPrice())) {
					giftPriceLabel = StringDecoder.decode("");
					display = CommonUtils.formatNumber(MyApplication.currentUser.getMoneyBalance() == null ? 0.0
							: MyApplication.currentUser.getMoneyBalance().doubleValue())
							+ StringDecoder.decode("");
					if (Double.compare(currentGoods.getPrice(),
							MyApplication.currentUser.getMoneyBalance() == null ? 0.0
									: MyApplication.currentUser.getMoneyBalance().doubleValue()) > 0) {
						rechargeText.setVisibility(View.VISIBLE);
						giveGiftButton
								.setTag(StringDecoder.decode(""));
						giveGiftButton.setText(StringDecoder.decode(""));
						canAffordGift = false;
					} else {
						rechargeText.setVisibility(View.GONE);
						giveGiftButton
								.setTag(StringDecoder.decode(""));
						giveGiftButton.setText(StringDecoder.decode(""));
						canAffordGift = true;
					}
				} else {
					giftPriceLabel = StringDecoder.decode("");
					display = CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance() != null
							? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0)
							+ StringDecoder.decode("");
					if (Double.compare(currentGoods.getCoinPrice(),
							MyApplication.currentUser.getCoinBalance() != null
									? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0) > 0) {
						rechargeText.setVisibility(View.VISIBLE);
						canAffordGift = false;
						giveGiftButton
								.setText(StringDecoder.decode(""));
						giveGiftButton
								.setTag(StringDecoder.decode(""));
					} else {
						rechargeText.setVisibility(View.GONE);
						giveGiftButton
								.setTag(StringDecoder.decode(""));
						giveGiftButton.setText(StringDecoder.decode(""));
						canAffordGift = true;
					}
				}
				balanceText.setText(StringDecoder
						.decode("") + display);
				break;
			default:
				break;
			}
		}
	};

	/** 通过前面礼物面板的操作得到的canAffordGift */
	private boolean canAffordGift;

	private SimpleDraweeView acceptGiftImage;

	private boolean tempConversation;

	/**
	 * The only definition of a temporary conversation is the state string equal to one constant.
	 * Result 100, result 200/300, result 401 and handler case 11 all store its result in
	 * tempConversation.
	 */
	private boolean isTemp(String state) {
		return TextUtils.equals(state, StringDecoder.decode(""));
	}

	/**
	 * Returns whether the first value is non-zero; handler message 12 uses it to choose the
	 * money-priced branch over the coin-priced one.
	 */
	private boolean isNonZero(double double1, double double2) {
		return double1 != 0.0;
	}

	// 当前选择的礼物项
	private Goods currentGoods;

	private LinearLayout bottomMenuLayout;

	private ConcurrentHashMap<String, Object> conversationState;

	private void loadRemoteUser() {
		// Tries the in-memory cache, then the local database. When neither has the user, request
		// 601 fetches it and its result builds remoteUser later.
		UserInfo userInfo = MyApplication.userInfoCache.get(targetId);
		if (userInfo == null) {
			userInfo = UserInfoDao.queryUser(targetId);
		}
		if (userInfo == null) {
			RequestFactory.plainTextRequest(targetId).send(getActivity2(), 601);
		} else if (userInfo != null) {
			// Built with the same fields as in result 601, so both paths give an equal User for
			// the call screen.
			remoteUser = new User();
			remoteUser.setType(1);
			remoteUser.setUserId(Long.valueOf(targetId));
			remoteUser.setNickname(userInfo.getName());
			remoteUser.setGender(Integer.valueOf(0));
			remoteUser.setAge(Integer.valueOf(22));
			remoteUser.setAvatarUrl(userInfo.getPortraitUri().toString());
			remoteUser.setLevel(MyApplication.getUserLevel());
		}
	}

	private void bindViews() {
		// Must run after setContentView. It registers this activity as click listener for every
		// panel and as inflate listener for the three stubs, which is what sets the inflated
		// flags.
		tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
		tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);

		commonBottomBar = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
		replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
		replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
		sayHelloBar = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
		dateOperationBar = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
		freeChatText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);

		agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
		agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
		freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
		acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);

		giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
		giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
		buyVipLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
		buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);

		optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
		giftStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);

		quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
		quickReplyText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);

		chatNameText = (TextView) findViewById(R.id.chat_name);
		backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
		bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);

		backLayout.setOnClickListener(this);
		bottomCoverLayout.setOnClickListener(this);

		quickReplyLayout.setOnClickListener(this);
		optionGroupStub.setOnInflateListener(this);
		buyVipLayout.setOnClickListener(this);
		giftPromptLayout.setOnClickListener(this);
		giftStub.setOnInflateListener(this);
		acceptGiftStub.setOnInflateListener(this);
		freeChatLayout.setOnClickListener(this);
		replyDatePromptLayout.setOnClickListener(this);
		agreeDatePromptLayout.setOnClickListener(this);

		tempPromptLayout.setOnClickListener(this);

		reportView = (TextView) findViewById(R.id.conversation_top_report_tv);
		tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
		tipsCloseView = (ImageView) findViewById(R.id.conversation_tips_close_iv);
		reportView.setOnClickListener(this);
		tipsCloseView.setOnClickListener(this);

		bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
		voiceButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
		giftButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
		voiceButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);

		replyButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_reply_btn);
		replyButton.setOnClickListener(this);
	}

	@Override
	public void onMessageStateChanged(String messageKey) {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// An empty key or one ending with targetId is accepted; matching is by suffix only. The
		// work is posted as message 11 so it always runs on the UI thread.
		if (TextUtils.isEmpty(messageKey) || messageKey.endsWith(targetId)) {
			handler.obtainMessage(11, messageKey).sendToTarget();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		}
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		// The flags tell the apply methods whether a stub's views are bound and can just be shown,
		// or must first be inflated and bound.
		switch (stub.getId()) {
		case R.id.yh_chat_gift_viewstub:
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			giftInflated = true;
			break;

		case R.id.yh_chat_option_group_viewstub:
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			optionGroupInflated = true;
			break;
		case R.id.yh_chat_accept_gift_viewstub:
			acceptGiftInflated = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the back press first. If it does not consume it, the activity finishes
		// directly instead of using the default back handling.
		if (conversationFragment == null) {
			super.onBackPressed();
		} else {
			if (!conversationFragment.onBackPressed()) {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCallUser(User remoteUser) {
		this.remoteUser = remoteUser;
		if (!AgoraCallHelper.isAgoraReady()) {
			showToast2(StringDecoder.decode(""));
			return;
		}
		if (MyApplication.currentUser.getCoinBalance() >= MyApplication.userDataConfig.getCallPrice()) {
			showPayDialog(1, 1);
		} else {
			EventShortcuts.logEvent37();
			if (!MyApplication.hasPositiveCount()
					&& MyApplication.userDataConfig != null) {
				if (MyApplication.userDataConfig.getVipGuideMode() == 1
						&& PrefsUtils.getBoolean(StringDecoder.decode("")) || MyApplication.userDataConfig.getVipGuideMode() == 2) {
					showToast2(StringDecoder.decode(""));
					openActivity(VipActivity.class);
				} else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
					openActivityWithExtra(QuickPayFcoinActivity.class, StringDecoder.decode(""),
							Integer.valueOf(1));
				} else {
					showPayDialog(2, 1);
				}

			} else {
				showPayDialog(2, 1);
			}
		}
	}

	private void showPayDialog(final int payType, final int callType) {

		// Type 1 starts the call on confirm and type 2 opens the recharge screen; both paths
		// dismiss the dialog.
		final PayDialog payDialog = new PayDialog(this.getActivity2(), payType);
		payDialog.setListener(new PayDialog.PayDialogListener() {
			@Override
			public void onCancel() {
				payDialog.dismiss();
			}

			@Override
			public void onConfirm() {
				switch (payType) {
				case 1:
					requestCall(callType, 0);
					payDialog.dismiss();
					break;
				case 2:
					openActivityWithExtra(
							RechargeVoiceActivity.class, StringDecoder.decode(""), Integer.valueOf(1));
					payDialog.dismiss();
					break;
				default:
					break;
				}
				payDialog.dismiss();
			}
		});
		payDialog.show();
	}

	private void requestCall(int type, int from) {
		// Nothing happens when the SDK is not supported. Otherwise request 331 asks the server for
		// a call, and its result opens the call screen.
		if (AgoraCallHelper.isSdkSupported()) {
			showLoadingDialog(StringDecoder.decode(""));
			RequestFactory.historyRequest(Long.valueOf(targetId).longValue(),
					type, from).send(getActivity2(),
					331, StringDecoder.decode(""));
		}
	}

	private void showPresentList() {
		// The first call only fetches the list with 501. That result builds the popup and calls
		// this method again, which then shows it.
		if (presentPopup == null) {
			requestStatistic(2, 501);
		} else {
			refreshPresentPopup();
			if (popupHeight == 0) {
				presentPopup.getContentView().measure(
						View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				// Measured once: the content height plus the gift button height plus 12 dp. It is
				// passed as a negative y offset, so the popup opens above the button.
				popupHeight = presentPopup.getContentView()
						.getMeasuredHeight()
						+ giftButton.getMeasuredHeight()
						+ CommonUtils.dipToPx(this, 12.0F);
			}
			// Showing a popup while the activity is finishing would attach it to a window that is
			// going away.
			if (!this.isFinishing()) {
				presentPopup.showAsDropDown(giftButton, 0, -popupHeight);
			}
		}
	}

	private void requestStatistic(int type, int request) {
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.statRequest(type).send(getActivity2(),
				request, StringDecoder.decode(""));
	}

	private void requestPresentSend(long targetId, String message,
			int presentId) {
		showLoadingDialog(StringDecoder.decode(""));
		RequestFactory.recordRequest(targetId, message, presentId).send(
				getActivity2(), 502,
				StringDecoder.decode(""));
	}

	private void refreshPresentPopup() {
		String coinText = CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance() != null
				? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0);
		// The coin TextView was stored as the content view's tag in showPresentPopup. Every
		// reopening resets the selection to the first present.
		TextView textView = (TextView) presentPopup.getContentView().getTag();
		textView.setText(coinText);
		selectedPresent = presentAdapter.getPresent(0);
		presentAdapter.selectPosition(0);
		presentAdapter.notifyDataSetChanged();
	}

	private void showPresentPopup(List<Present> presents) {
		presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.jm_conversation_presents, null);

		HorizontalListView listView = (HorizontalListView) contentView
				.findViewById(R.id.jm_conversation_presents_hlv);
		TextView coinText = (TextView) contentView
				.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargeLayout = (LinearLayout) contentView
				.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button giveButton = (Button) contentView
				.findViewById(R.id.jm_conversation_presents_give_btn);
		// Expects a non-empty list, which result 501 checks. The first present starts selected in
		// both the field and the item.
		selectedPresent = presents.get(0);
		selectedPresent.setSelected(true);
		presentAdapter = new PresentAdapter(this, handler, presents);
		listView.setAdapter(presentAdapter);
		listView.setDividerWidth(CommonUtils.dipToPx(this, 10.0F));

		listView.setOnItemClickListener(this);
		rechargeLayout.setOnClickListener(this);
		giveButton.setOnClickListener(this);
		contentView.setTag(coinText);
		presentPopup.setContentView(contentView);
		// Focusable with a background drawable set lets touches outside the popup and the back key
		// dismiss it.
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onResult(ApiResponse result, int request) {
		JSONObject resultJson = result.getJson();
		// The error code is read once under one key and shared by most cases. Case 331 reads its
		// own result code and case 110 reads its own status.
		int errCode = resultJson.optInt(StringDecoder.decode(""));
		switch (request) {
		case 100:
			dismissProgress();
			if (errCode == 0) {
				// Saves the server's state and count, then re-runs the evaluation. onCreate and
				// onNewIntent cleared refreshOnResume so that this runs only once.
				int conversationStext = resultJson
						.optInt(StringDecoder.decode(""));
				String showDateState = resultJson
						.optString(StringDecoder.decode(""));
				ChatMessageHelper.saveConversationState(targetId, showDateState,
						null, null, "" + conversationStext, null, null, null, null);
				tempConversation = isTemp(showDateState);
				onMessageStateChanged(PrefsUtils.getString(StringDecoder.decode("")
						+ MyApplication.getCurrentUserId().longValue() + targetId));
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 101:
			dismissProgress();
			if (errCode == 0) {
				greet = JsonBeanParser.parseGreet(result.getJson());
				// A non-empty greeting shows the quick reply panel. Otherwise VIP users get chat
				// and others the VIP prompt. A cached 200 refresh is always sent, and the
				// greeting's conversation id, or a default, is saved.
				if (!TextUtils.isEmpty(greet.getText())) {
					quickReplyText.setText(greet.getText());
					switchState(stateQuickReply, null);
				} else {
					if (MyApplication.isVip()) {
						switchState(stateChat, null);
					} else {
						switchState(stateVipPrompt,
								MyApplication.userDataConfig.getVipPromptText());
						ActionLogger.trackListEvents();
					}
				}
				requestAndCache(1, 200, null, true);

				String cId = StringDecoder.decode("");
				String conversationId;
				if (greet != null && greet.getConversationId() != null) {
					conversationId = "" + greet.getConversationId().intValue();
				} else {
					conversationId = StringDecoder.decode("");
				}
				ChatMessageHelper.saveConversationState(targetId, cId, conversationId,
						Boolean.valueOf(true), null, null, null, null, null);
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 102:
			if (errCode == 0) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 110:
			if (resultJson.optInt(StringDecoder.decode("")) == 0) {
				int callId = JsonBeanParser.parseAgoraWithId(result.getJson()).getUid();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + callId);
			}
			break;
		case 200:
		case 300:
			dismissProgress();
			// The replay entry is cleared before checking the result, so neither a success nor a
			// server error is replayed on the next resume.
			PrefsUtils.putString(
					StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetId, null);
			if (errCode == 0) {
				int conversationStext = resultJson
						.optInt(StringDecoder.decode(""));
				String showDateState = resultJson
						.optString(StringDecoder.decode(""));
				tempConversation = isTemp(showDateState);
				// VIP users with one state value, or anyone with another, get chat. Otherwise the
				// VIP prompt is shown only when handler case 3 left pendingRefresh set.
				if (MyApplication.isVip() && TextUtils.equals(showDateState, StringDecoder.decode("")) || TextUtils.equals(showDateState, StringDecoder.decode(""))) {
					switchState(stateChat, null);
				} else {
					if (pendingRefresh) {
						pendingRefresh = false;
						switchState(stateVipPrompt, MyApplication.userDataConfig.getDefaultVipPromptText());
					}
				}
				ChatMessageHelper.saveConversationState(targetId, showDateState,
						null, null, "" + conversationStext, null, null, null, null);
				if (pendingFreeChat) {
					pendingFreeChat = false;
					MyApplication.userDataConfig.setFreeChatUsed(MyApplication.userDataConfig.getFreeChatUsed() + 1);
				}
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 201:
			dismissProgress();
			if (errCode == 0) {
				// An empty or missing list changes nothing. Otherwise the first goods becomes
				// current and either the existing gift panel gets the new data or it is built and
				// shown.
				ArrayList<Goods> goodsList = JsonBeanParser.parseGoodsList(resultJson);
				if (goodsList != null && goodsList.size() > 0) {
					currentGoods = goodsList.get(0);
					giftPromptLayout.setVisibility(View.GONE);
					if (giftInflated) {
						giftAdapter.setGoods(goodsList);
						giftStub.setVisibility(View.VISIBLE);
					} else {
						showGiftPanel(goodsList);
					}
				}
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 202:
			dismissProgress();
			if (errCode == 0) {
				// New balances are applied only when present. Gold goes to the primary or
				// secondary field for account type 0 or 1 and is ignored for other types. The
				// cached extra is then removed and the state re-evaluated.
				if (!resultJson.isNull(StringDecoder.decode("")))
					MyApplication.currentUser.setCoinCount(Integer.valueOf(resultJson.optInt(StringDecoder.decode(""))));
				if (!resultJson.isNull(StringDecoder.decode(""))) {
					if (MyApplication.currentUser.getAccountType().intValue() == 0) {
						MyApplication.currentUser.setPrimaryGold(Long.valueOf(resultJson.optLong(StringDecoder.decode(""))));
					} else if (MyApplication.currentUser.getAccountType().intValue() == 1) {
						MyApplication.currentUser.setSecondaryGold(Long.valueOf(resultJson.optLong(StringDecoder.decode(""))));
					}
				}
				MyApplication.saveUserData();
				Cache.remove(currentMessageKey);
				ChatMessageHelper.saveConversationState(targetId, null, null, Boolean.valueOf(false), null, null, null, null, null);
				onMessageStateChanged(PrefsUtils
						.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetId));
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 203:
			dismissProgress();
			if (errCode == 0) {
				ActionLogger.trackMessageEvents();
				long orderId = 0L;
				// The record id is stored on currentGoods before the gift message is sent, and the
				// message goes out only when a non-zero order id came back.
				if (!resultJson.isNull(StringDecoder.decode(""))) {
					int coin = resultJson.optInt(StringDecoder.decode(""));
					MyApplication.currentUser.setCoinCount(Integer.valueOf(coin));
				}
				if (!resultJson.isNull(StringDecoder.decode(""))) {
					orderId = resultJson.optLong(StringDecoder.decode(""));
				}
				if (!resultJson.isNull(StringDecoder.decode(""))) {
					currentGoods.setRecordId(resultJson
							.optLong(StringDecoder.decode("")));
				}
				if (orderId != 0L) {
					sendGiftMessage(currentGoods, orderId);
				}
				MyApplication.updateLocation(Double.valueOf(resultJson.optDouble(StringDecoder.decode(""))),
						Double.valueOf(resultJson.optDouble(StringDecoder.decode(""))));
			} else {
				showToast2(result.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 204:
			dismissProgress();
			if (errCode == 0) {
				String clock = resultJson.optString(
						StringDecoder.decode(""));
				long expireTime = messageExtra.getExpireTime();
				Date dateClock = CommonUtils.parseDate(clock, StringDecoder.decode(""));
				Date expireDate = new Date(expireTime);
				if (messageExtra.getGoods() != null) {
					currentGoods = messageExtra.getGoods();
				}
				// A server time before the extra's expiry shows the accept gift panel. An expired
				// gift clears the flag and shows chat only for a VIP user with the matching saved
				// state; everyone else sees the VIP prompt.
				if (dateClock.before(expireDate)) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					switchState(stateAcceptGift, null);
				} else {
					String conversationStateCacheStr = (String) ChatMessageHelper.getConversationState(targetId).get(StringDecoder.decode(""));
					ChatMessageHelper.saveConversationState(targetId, null, null,
							Boolean.valueOf(false), null, null, null, null, null);
					if (TextUtils.equals(conversationStateCacheStr, StringDecoder.decode(""))) {
						if (MyApplication.isVip()) {
							switchState(stateChat, null);
						} else {
							switchState(stateVipPrompt,
									MyApplication.userDataConfig.getVipPromptText());
						}
					} else {
						switchState(stateVipPrompt,
								MyApplication.userDataConfig.getVipPromptText());
					}
				}
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 331: {
			dismissProgress();
			JSONObject jsonObject = result.getJson();
			int resultCode = jsonObject.optInt(StringDecoder.decode(""));
			if (resultCode == 0) {
				int resultType = jsonObject
						.optInt(StringDecoder.decode(""));
				if (resultType == 1) {
					EventShortcuts.logEvent27();
					Agora agora = JsonBeanParser.parseAgora(result.getJson());
					String anchorChannelId = agora.getAnchorChannelId();
					String clientChannelId = agora.getClientChannelId();
					// Equal anchor and client channel ids stop the call with a toast. The break
					// leaves the whole switch, so the location update below is skipped.
					if (TextUtils.equals(anchorChannelId, clientChannelId)) {
						showToast2(StringDecoder.decode(""));
						break;
					}
					if (remoteUser != null) {
						openActivityWithFourExtras(ChatSingleCallActivity.class,
								StringDecoder.decode(""), remoteUser,
								StringDecoder.decode(""), agora,
								StringDecoder.decode(""), Boolean.valueOf(false),
								StringDecoder.decode(""), Integer.valueOf(1002));
					} else {
						showToast2(StringDecoder.decode(""));
					}
				} else {
					EventShortcuts.logEvent28();
					String error = resultJson.optString(StringDecoder.decode(""));
					showToast2(TextUtils.isEmpty(error) ? StringDecoder.decode("") : error);
				}
				if (!jsonObject.isNull(StringDecoder.decode(""))) {
					MyApplication.updateLocation(null, Double.valueOf(jsonObject.optDouble(StringDecoder.decode(""))));
				}
			} else {
				// A failed call request shows a toast and sends a follow-up 110 request, whose
				// result only logs the returned uid.
				showToast2(StringDecoder.decode(""));
				RequestFactory.orderStatusRequest(2, 4, System
						.currentTimeMillis(), 0, 0).send(getActivity2(),
						110, StringDecoder.decode(""));
			}
			break;
		}
		case 401:
			dismissProgress();
			if (errCode == 0) {

				showToast2(StringDecoder.decode(""));
				// Marks this date as replied with its id. Non-VIP users have their reply count
				// raised, which the reply date click compares against the limit.
				ChatMessageHelper.saveConversationFlags(targetId, null, Boolean.valueOf(true),
						Boolean.valueOf(false), "" + messageExtra.getDateId());
				if (!MyApplication.isVip()) {
					MyApplication.userDataConfig.setReplyDateCount(MyApplication.userDataConfig.getReplyDateCount() + 1);
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userDataConfig.getReplyDateCount());
				}
				conversationState = ChatMessageHelper.getConversationState(targetId);
				if (conversationState != null) {
					String conversationStateCacheStr = (String) conversationState.get(StringDecoder.decode(""));
					tempConversation = isTemp(conversationStateCacheStr);
					if (!TextUtils.equals(conversationStateCacheStr, StringDecoder.decode(""))
							&& (!MyApplication.isVip() || !TextUtils.equals(conversationStateCacheStr, StringDecoder.decode("")))
							&& !MyApplication.hasPositiveCount()) {
						switchState(stateVipPrompt,
								MyApplication.userDataConfig.getDateVipPromptText());
					} else {
						switchState(stateChat, null);
					}
				}
				// The notification message carries the date id, the id returned by the server and
				// the current user id. It is sent with the callback code 1.
				String data = JsonBuilder.buildRequestWithOptionalId(StringDecoder.decode(""), messageExtra.getDateId(),
						resultJson.optLong(StringDecoder.decode("")), MyApplication.currentUser.getUserId().longValue(),
						StringDecoder.decode(""));
				ChatMessageHelper.sendTextMessage(StringDecoder.decode(""), targetId, data, handler, 1);
				ChatMessageHelper.playNotification(targetId);
				if (messageExtra.getSource() == 1) {
					EventShortcuts.logEvent13();
				}
				String replyInviter = PrefsUtils
						.getString(StringDecoder.decode("") + messageExtra.getDateId());
				if (TextUtils.equals(replyInviter, StringDecoder.decode(""))) {
					PrefsUtils.putString(
							StringDecoder.decode("") + messageExtra.getDateId(), null);
				}
			} else {

				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 402:
			dismissProgress();
			if (errCode == 0) {
				showToast2(StringDecoder.decode(""));
				// The agree count is raised only when a limit exists (limit not -1), matching the
				// check in the agree date click.
				if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
					MyApplication.userDataConfig.setAgreeDateCount(MyApplication.userDataConfig.getAgreeDateCount() + 1);
				}
				conversationState = ChatMessageHelper.getConversationState(targetId);
				String conversationStateCacheStr = (String) conversationState.get(StringDecoder.decode(""));

				if (!TextUtils.equals(conversationStateCacheStr, StringDecoder.decode(""))) {
					ChatMessageHelper.saveConversationFlags(targetId,
							StringDecoder.decode(""), null, Boolean.valueOf(true),
							null);
				} else {
					ChatMessageHelper.saveConversationFlags(targetId, null,
							null, Boolean.valueOf(true), null);
				}
				if (!TextUtils.equals(conversationStateCacheStr,
						StringDecoder.decode(""))
						&& !MyApplication.isVip()) {
					switchState(stateVipPrompt, MyApplication.userDataConfig.getDateVipPromptText());
				} else {
					switchState(stateChat, null);
				}
				String data = JsonBuilder
						.buildRequestWithTwoIds(
								StringDecoder.decode(""), messageExtra.getDateId(),
								resultJson.optLong(StringDecoder.decode("")));
				ChatMessageHelper.sendTextMessage(StringDecoder.decode(""), targetId,
						data, handler,
						2);
			} else {
				showToast2(result.getJson().optString(
						StringDecoder.decode("")));
			}
			break;
		case 501:
			dismissProgress();
			if (errCode == 0) {
				// When the server says presents are hidden, the gift button is hidden for the rest
				// of the screen's life. Otherwise a non-empty list builds the popup and shows it.
				boolean show = resultJson
						.optBoolean(StringDecoder.decode(""));
				if (show) {
					giftMode = 1;
					List<Present> presents = JsonBeanParser.parsePresents(resultJson);
					if (presents != null && presents.size() > 0) {
						showPresentPopup(presents);
						showPresentList();
					}
				} else {
					giftMode = 0;
					giftButton.setVisibility(View.GONE);
				}
			} else {
				showToast2(result.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 502:
			dismissProgress();
			if (errCode == 0) {
				// On success the present is also sent as a chat message. On failure the selection
				// is cleared, so the user must pick again before giving.
				if (selectedPresent != null) {
					sendActionMessage(selectedPresent.getId(), selectedPresent.getName(),
							selectedPresent.getIconUrl(), selectedPresent.getPrice(),
							selectedPresent.getPoints());
				}
				MyApplication.updateLocation(null, Double.valueOf(resultJson.optDouble(StringDecoder.decode(""))));
			} else {
				showToast2(result.getJson().optString(StringDecoder.decode("")));
				selectedPresent = null;
			}
			break;
		case 601:
			dismissProgress();
			if (errCode == 0) {
				UserInfo userInfo = JsonBeanParser.parseUserInfo(resultJson);
				// Saving the user to the local database lets loadRemoteUser find it without a
				// request next time.
				UserInfoDao.insertOrUpdateUser(userInfo);
				remoteUser = new User();
				remoteUser.setType(1);
				remoteUser.setUserId(Long.valueOf(targetId));
				remoteUser.setNickname(userInfo.getName());
				remoteUser.setGender(Integer.valueOf(0));
				remoteUser.setAge(Integer.valueOf(22));
				remoteUser.setAvatarUrl(userInfo.getPortraitUri().toString());
				remoteUser.setLevel(MyApplication.getUserLevel());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps the field and the adapter's highlight on the same position, which the give button
		// then sends.
		selectedPresent = presentAdapter.getPresent(position);
		presentAdapter.selectPosition(position);
		presentAdapter.notifyDataSetChanged();
	}

	private void sendActionMessage(int presentId, String presentName, String iconUrl,
			int price, int points) {
		// The text body is empty; the present data travels only in the JSON extra. All send
		// callbacks ignore the outcome.
		final TextMessage textMessage = TextMessage.obtain(""); // 组装RongCloud消息体
		io.rong.imlib.model.Message dataMessage = io.rong.imlib.model.Message.obtain(targetId,
				Conversation.ConversationType.PRIVATE,
				textMessage); // 组装消息类
		try {
			JSONObject json = new JSONObject().put(StringDecoder.decode(""),
					StringDecoder.decode(""))
					.put(StringDecoder.decode(""), presentId)
					.put(StringDecoder.decode(""), presentName)
					.put(StringDecoder.decode(""), iconUrl)
					.put(StringDecoder.decode(""), price)
					.put(StringDecoder.decode(""), points);
			String extra = json.toString();
			textMessage.setExtra(extra);
			dataMessage.setContent(textMessage);
			RongIM.getInstance().sendMessage(dataMessage, null, null,
					new IRongCallback.ISendMessageCallback() {
						@Override
						public void onAttached(io.rong.imlib.model.Message message) {
						}

						@Override
						public void onSuccess(io.rong.imlib.model.Message message) {
						}

						@Override
						public void onError(io.rong.imlib.model.Message message,
								RongIMClient.ErrorCode errorCode) {
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleChanged(final String title) {
		// Posted to the UI thread because the listener may call it from elsewhere. An empty title
		// falls back to defaultTitle.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				chatNameText.setText(TextUtils.isEmpty(title) ? defaultTitle
						: title);
			}
		});
	}

}
