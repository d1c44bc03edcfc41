package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private static final String K = StringDecoder.decode("");

    // Logged in as the login screen does: the user from the server's answer (every hidden key is the same
    // empty one, so answers carry their value under it); its token connects the chat store. The parser sets
    // no user type, which the action logger unboxes. The analytics session starts as its service does it.
    @Before
    public void logIn() throws Exception {
        JSONObject answer = new JSONObject().put(K, new JSONObject().put(K, 7));
        MyApplication.currentUser = JsonBeanParser.parseUser2(answer);
        MyApplication.currentUser.setToken(answer.optString(K));
        MyApplication.currentUser.setType(0);
        MyApplication.userDataConfig = null;
        JsonBeanParser.applyUserInfo(new JSONObject().put(K, new JSONObject().put(K, new JSONObject())), false);
        MyApplication.setupRongListeners();
        EventTracker.markSessionStart();
        ShadowLooper.idleMainLooper();
    }

    // A ringing call screen ticks on its own timer thread until destroyed.
    @After
    public void hangUpAndLogOut() {
        if (ringing != null) {
            ringing.destroy();
        }
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    // The chat reads its target under the uri's hidden query key, as it writes it for its fragment. Only
    // exempt ids (up to 10000) open: for others it logs an event that reads the session start as a long
    // where it has just saved the title (same hidden preference key), and crashes.
    private static ChatFragmentActivity chat(String targetId) {
        Uri uri = Uri.parse("rong://cn.pelderix.meetoftuhao/conversation/private").buildUpon()
                .appendQueryParameter(K, targetId).build();
        ChatFragmentActivity activity = Robolectric.buildActivity(ChatFragmentActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static <T> T result(List<T> holder) {
        ShadowLooper.idleMainLooper();
        return holder.get(0);
    }

    private static <T> RongIMClient.ResultCallback<T> into(final List<T> holder) {
        return new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                holder.add(value);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        };
    }

    private static Message latestStored(String targetId) {
        List<List<Message>> holder = new ArrayList<>();
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 1, into(holder));
        return result(holder).get(0);
    }

    private static Message receive(String targetId, String text) {
        List<Message> holder = new ArrayList<>();
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId,
                new Message.ReceivedStatus(0), TextMessage.obtain(text), System.currentTimeMillis(), into(holder));
        return result(holder);
    }

    private static Message lastListed(ChatFragmentActivity activity) {
        ListView list = activity.findViewById(R.id.yh_conversation_fragment_list);
        return ((UIMessage) list.getAdapter().getItem(list.getCount() - 1)).getMessage();
    }

    private static String content(Message message) {
        return ((TextMessage) message.getContent()).getContent();
    }

    @Test
    public void sentTextIsStoredInItsConversationAndListed() {
        ChatFragmentActivity activity = chat("9001");
        EditText input = activity.findViewById(R.id.yh_conversation_fragment_input_et);
        input.setText("see you at eight");
        activity.findViewById(R.id.yh_conversation_fragment_send_btn).performClick();
        ShadowLooper.idleMainLooper();

        Message stored = latestStored("9001");
        assertEquals("see you at eight", content(stored));
        assertEquals(Message.MessageDirection.SEND, stored.getMessageDirection());
        assertEquals(stored.getMessageId(), lastListed(activity).getMessageId());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void receivedTextIsListedAndMarkedRead() {
        ChatFragmentActivity activity = chat("9002");
        receive("9002", "are you free?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Message listed = lastListed(activity);
        assertEquals("are you free?", content(listed));
        assertEquals(Message.MessageDirection.RECEIVE, listed.getMessageDirection());
        assertTrue(listed.getReceivedStatus().isRead());
    }

    // The gift list answer opens the gift panel on its first gift, a money-priced one, with the money
    // balance; cancel closes it. (A successful gift order answer carries order id 0, read under the
    // same hidden key as its code, so no gift message is ever sent.)
    @Test
    public void giftListOpensThePanelAndCancelClosesIt() throws Exception {
        ChatFragmentActivity activity = chat("9003");
        String giftList = new JSONObject().put(K, new JSONArray().put(new JSONObject().put(K, 5))).toString();
        activity.onResponse(new ApiResponse(giftList), 201);
        ShadowLooper.idleMainLooper();
        View panel = activity.findViewById(R.id.jm_conversation_gift_ll);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("7", ((TextView) activity.findViewById(R.id.jm_conversation_gifts_balance_tx)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.jm_conversation_gifts_recharge_tx).getVisibility());

        activity.findViewById(R.id.jm_conversation_gifts_cancle_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.conversation_sayhello_buttom_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.conversation_common_buttom_rl).getVisibility());

        // With no money balance known (it is held as the user's latitude), the panel opened again
        // and its gift picked show none and offer to recharge.
        MyApplication.currentUser.setLatitude(null);
        activity.onResponse(new ApiResponse(giftList), 201);
        AdapterView<?> gifts = activity.findViewById(R.id.jm_conversation_gifts_hlv);
        gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.conversation_gifts_item_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("0", ((TextView) activity.findViewById(R.id.jm_conversation_gifts_balance_tx)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jm_conversation_gifts_recharge_tx).getVisibility());
    }

    // The chat users' database has a hidden (empty) name and can't open: listed users must already be
    // known to the chat kit, as the app tells it about users it loads.
    @Test
    public void newsListsStoredChatsAndMarksAllRead() {
        Message unread = receive("9101", "dinner tonight?");
        List<List<Conversation>> holder = new ArrayList<>();
        RongIM.getInstance().getConversationList(into(holder));
        for (Conversation conversation : result(holder)) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(conversation.getTargetId(),
                    "user " + conversation.getTargetId(), Uri.EMPTY));
        }
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(android.R.id.list);
        boolean listed = false;
        for (int i = 0; i < list.getCount(); i++) {
            listed |= String.valueOf(list.getAdapter().getItem(i)).startsWith("user 9101");
        }
        assertTrue(listed);
        View badge = activity.findViewById(R.id.main_bottom_message_news_tx);
        assertEquals(View.VISIBLE, badge.getVisibility());

        activity.findViewById(R.id.news_title_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.yh_user_news_lgnore_unread_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(unread.getReceivedStatus().isRead());
        assertEquals(View.GONE, badge.getVisibility());
    }

    // The recall screen reads plain extra names (its sender uses the hidden key, so from there they arrive
    // empty). The caller's answer shows the message; answering opens the chats; a failed answer closes it.
    private static RecallActivity recall() {
        Intent intent = new Intent().putExtra("user_id", "9102").putExtra("content", "miss you");
        return Robolectric.buildActivity(RecallActivity.class, intent).setup().get();
    }

    @Test
    public void recallShowsTheMessageAndAnswerOpensTheChat() throws Exception {
        RecallActivity activity = recall();
        activity.onResponse(new ApiResponse(new JSONObject().put(K, new JSONObject().put(K, 3)).toString()), 111);
        assertEquals("miss you", ((TextView) activity.findViewById(R.id.message_notification_content_tv)).getText().toString());

        activity.findViewById(R.id.message_notification_response_tv).performClick();
        Uri chat = shadowOf(activity).getNextStartedActivity().getData();
        Uri list = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("9102", chat.getQueryParameter("targetId"));
        assertEquals("/conversationlist", list.getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recallClosesWhenTheCallerCantBeLoaded() throws Exception {
        RecallActivity activity = recall();
        activity.onResponse(new ApiResponse(new JSONObject().put(K, 1).toString()), 111);
        assertTrue(activity.isFinishing());
    }

    // The video call reads its extras under the hidden key: one value is target, name and picture.
    // Refusing records the call in the chat (from the caller); answering without VIP offers VIP.
    private ActivityController<VideoCallActivity> ringing;

    private VideoCallActivity ring(String targetId) {
        ringing = Robolectric.buildActivity(VideoCallActivity.class, new Intent().putExtra(K, targetId)).setup();
        return ringing.get();
    }

    @Test
    public void refusedVideoCallIsRecordedInTheChat() {
        ring("9103").findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        ShadowLooper.idleMainLooper();
        Message record = latestStored("9103");
        assertEquals("9103", record.getSenderUserId());
        assertTrue(record.getContent() instanceof TextMessage);
    }

    @Test
    public void answeringWithoutVipOpensVip() {
        VideoCallActivity activity = ring("9104");
        activity.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // A rich message with no extra text, to a connected peer, is sent and listed in the plain rich layout
    // (before the text that opening the chat adds).
    @Test
    public void richMessageWithoutExtraIsSentAndListed() throws Exception {
        User peer = JsonBeanParser.parseUser2(new JSONObject().put(K, new JSONObject().put(K, 9105)));
        ChatMessageHelper.sendRichContentMessage(RuntimeEnvironment.getApplication(), "Dinner", "Tonight at eight",
                "file:///none/dinner.png", peer, null, false, null, 0);
        ListView list = chat("9105").findViewById(R.id.yh_conversation_fragment_list);
        assertTrue(((UIMessage) list.getAdapter().getItem(0)).getContent() instanceof RichContentMessage);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dinner", ((TextView) row.findViewById(R.id.rc_title)).getText().toString());
    }
}
