package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Cache;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageLimiterTest {
    /**
     * The one key under which the user and config answers carry their values.
     */
    private static final String K = StringDecoder.decode("");
    private String store;

    @Before
    public void logIn() throws Exception {
        JSONObject answer = new JSONObject().put(K, new JSONObject().put(K, 7));
        MyApplication.currentUser = JsonBeanParser.parseUser2(answer);
        MyApplication.userDataConfig = null;
        JsonBeanParser.applyUserInfo(new JSONObject().put(K, new JSONObject().put(K, new JSONObject())), false);
        // Counts live in the cache under a key per user. Removing it first keeps counts from
        // earlier runs out.
        store = ChatMessageLimiter.limitStorePrefix + MyApplication.getCurrentUserId();
        Cache.remove(store);
    }

    @After
    public void logOut() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    private static Message text(String targetId) {
        return Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi"));
    }

    /**
     * Sets a private bean field through reflection, for fields these tests need that have no
     * setter.
     */
    private static void set(Object bean, String field, Object value) throws Exception {
        Field f = bean.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(bean, value);
    }

    // Counts are saved in the background.
    private void awaitCounts() throws InterruptedException {
        // Polls every 5 ms for up to 200 rounds, about one second, and stops as soon as the store
        // exists.
        for (int i = 0; i < 200 && new Cache<Object>().read(store) == null; i++) {
            Thread.sleep(5);
        }
    }

    @Test
    public void onlyNumericIdsAbove10000AreLimited() {
        // Ids that aren't numbers and ids up to 10000 are never limited. The limit starts at
        // 10001.
        assertTrue(ChatMessageLimiter.isWithinLimit(K));
        assertTrue(ChatMessageLimiter.isWithinLimit("service"));
        assertTrue(ChatMessageLimiter.isWithinLimit("10000"));
        assertFalse(ChatMessageLimiter.isWithinLimit("10001"));
    }

    // The parsed config has no quotas (nothing in the app fills them): nothing is counted or stamped.
    @Test
    public void withoutQuotasNothingIsCounted() {
        Message message = text("20001");
        assertFalse(ChatMessageLimiter.isLimitEnabled("20001"));
        assertFalse(ChatMessageLimiter.canSendMore("20001"));
        // A null result means the message wasn't counted, and it is left unstamped.
        assertNull(ChatMessageLimiter.applyLimit(message));
        assertNull(((TextMessage) message.getContent()).getExtra());
    }

    // Quotas as a server would send them (1 free target, 5 messages each; limited user): the first target
    // takes the only slot and its message is stamped; a second target is refused; a stamped message and an
    // exempt target aren't counted. (A target's last free message looks up the top screen through a
    // hidden system-service name and crashes, so it isn't tried.)
    @Test
    public void quotasAllowOneTargetAndCountItsMessages() throws Exception {
        set(MyApplication.userDataConfig, "freeTargetLimit", 1);
        set(MyApplication.userDataConfig, "freeMessageLimit", 5);
        set(MyApplication.currentUser, "limitStatus", 1);

        Message first = text("20001");
        // When a message is counted, applyLimit returns that same message and stamps an extra on
        // it.
        assertSame(first, ChatMessageLimiter.applyLimit(first));
        assertNotNull(((TextMessage) first.getContent()).getExtra());
        // Counts are read back only after the background save has written them.
        awaitCounts();
        assertTrue(ChatMessageLimiter.canSendMore("20001"));
        // The single free target is taken, so a second target can't send.
        assertFalse(ChatMessageLimiter.canSendMore("20002"));

        Message other = text("20002");
        assertNull(ChatMessageLimiter.applyLimit(other));
        assertNull(((TextMessage) other.getContent()).getExtra());
        // A message that already has a stamp isn't counted again.
        assertNull(ChatMessageLimiter.applyLimit(first));
        // 9001 is exempt, so it is never counted.
        assertNull(ChatMessageLimiter.applyLimit(text("9001")));
    }
}
