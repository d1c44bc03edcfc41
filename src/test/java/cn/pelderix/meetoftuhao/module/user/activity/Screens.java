package cn.pelderix.meetoftuhao.module.user.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.request.ApiResponse;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the user and setting screens. Every JSON key of the app is hidden (""), so a
 * server answer keeps its values under "": {"": {"": 7}} is a user whose every field reads 7, and
 * a top-level "" holding an object reads as return code 0.
 */
public class Screens {

    /** Logs in a user the way the login answer does: parsed from the server's JSON. */
    public static User login(int value) throws Exception {
        // The value is written into the JSON, so every field parses to it: login(7) gives user id
        // 7 and nickname "7".
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":" + value + "}}"));
        return MyApplication.currentUser;
    }

    /**
     * Only these four statics are cleared; preferences stay as they are, so a test that needs a
     * stored value writes or removes it itself.
     */
    public static void reset() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
        MyApplication.otherUser = null;
        MyApplication.secondaryActivityClass = null;
    }

    /** Lets the requests sent at start fail (their path is hidden, empty) and be reported. */
    public static void settle() throws InterruptedException {
        // Five rounds of a 20 ms sleep and a looper idle, about 100 ms in all: the sleep lets
        // background requests fail, and the idle delivers their callbacks.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Hands a server answer to the screen as the request machinery does, on the main thread. */
    public static void answer(Activity activity, int request, String body) {
        ((BaseActivity) activity).onResponse(new ApiResponse(body), request);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This gives null when nothing was started; each call takes one intent off the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
