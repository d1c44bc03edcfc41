package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @After
    public void logout() {
        // The next test inserts an incoming message from "9". Clearing its unread state and its
        // conversation lets later tests start with the message badge hidden.
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "9", null);
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "9", null);
        // Runs what the two calls posted to the main looper before the static state below is
        // reset.
        ShadowLooper.idleMainLooper();
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
        // A fresh AppConfig drops the fans count that a test set on the static holder.
        MyApplication.configHolder = new AppConfig();
        MyApplication.analyticsFlag = false;
        BaseActivity.currentContext = null;
    }

    /**
     * The intent names Receiver as its component, which is the form the registration test filters
     * on.
     */
    private static Intent toReceiver(Context context, String action) {
        return new Intent(context, Receiver.class).setAction(action);
    }

    // Registration: RegistActivity takes the server's answer, logs the user in, tells the Receiver
    // with explicit intents, and opens the nearby screen over the others.
    @Test
    public void registrationTellsTheReceiver() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        try {
            regist.onResponse(new ApiResponse("{\"\":{\"\":5}}"), 111);
        } catch (NullPointerException hiddenString) {
            // What follows the steps checked here cannot run: the alarm service's name is hidden
            // (no AlarmManager), and the analytics, switched on by a hidden tag, read a user type
            // that the parsed user lacks.
        }
        // The login step ran before the exception, so the user parsed from the reply has id 5.
        assertEquals(Long.valueOf(5), MyApplication.currentUser.getUserId());
        Intent nearby = shadowOf(regist).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), nearby.getComponent().getClassName());
        // Comparing the whole flags value checks that FLAG_ACTIVITY_CLEAR_TOP is the only flag
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, nearby.getFlags());

        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only broadcasts addressed to Receiver by component are counted, in the order they
            // were sent.
            if (intent.getComponent() != null && Receiver.class.getName().equals(intent.getComponent().getClassName())) {
                actions.add(intent.getAction());
            }
        }
        assertEquals(Arrays.asList("startNewsService", "startDataConfigService", "startShowDialogTimer"), actions);
        // delivered while the registration screen is the current one: no main screen to refresh
        ShadowLooper.idleMainLooper();
    }

    // The same intents reaching a main screen ("mine") bring its badges up to date. (Right after a
    // registration the main screens cannot start: the saved user sits under the hidden preference
    // key that they read flags and numbers from. Here the user is logged in but not saved.)
    @Test
    public void mainScreenRefreshesOnTheActions() throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":5}}"));
        MyApplication.userDataConfig = new UserDataConfig();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Lets the work that setup posted run, so both badges start from their first state.
        ShadowLooper.idleMainLooper();
        TextView fans = (TextView) mine.findViewById(R.id.user_mine_fans_news_tx);
        assertEquals(View.GONE, fans.getVisibility());
        assertEquals(View.GONE, mine.mainViews.messageNewsText.getVisibility());

        // The fans count is read from the static config when startDataConfigService arrives.
        MyApplication.configHolder.setFansCount(2);
        // This gives an unread message from "9". The data-config action must leave its badge
        // hidden.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "9", "9", null,
                TextMessage.obtain("hi"), 1L, null);
        mine.sendBroadcast(toReceiver(mine, "startDataConfigService"));
        // Broadcasts are delivered on the main looper, so nothing changes until it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, fans.getVisibility());
        assertEquals("2", fans.getText().toString());
        assertEquals(View.GONE, mine.mainViews.messageNewsText.getVisibility());

        mine.sendBroadcast(toReceiver(mine, "startNewsService"));
        mine.sendBroadcast(toReceiver(mine, "startShowDialogTimer"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mine.mainViews.messageNewsText.getVisibility());
    }
}
