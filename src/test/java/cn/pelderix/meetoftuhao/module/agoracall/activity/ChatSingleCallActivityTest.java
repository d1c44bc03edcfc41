package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatSingleCallActivityTest {

    // Logged out, a call sends the user to log in and comes back to the call afterwards. Only created: a
    // screen that finishes in onCreate is not resumed. (Logged in, the screen checks the network through
    // a hidden system-service name, gets no manager and crashes; resumed, it takes a wake lock the same way.)
    @Test
    public void callWhileLoggedOutAsksToLogIn() {
        // The user is static and may have been set by another test, so it is cleared explicitly.
        MyApplication.currentUser = null;
        ChatSingleCallActivity activity = Robolectric.buildActivity(ChatSingleCallActivity.class).create().get();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        // The target is the call screen's own class, so login reopens the call afterwards.
        assertEquals(ChatSingleCallActivity.class, login.getSerializableExtra(StringDecoder.decode("")));
        // The call screen finishes itself; only the login screen stays started.
        assertTrue(activity.isFinishing());
    }
}
