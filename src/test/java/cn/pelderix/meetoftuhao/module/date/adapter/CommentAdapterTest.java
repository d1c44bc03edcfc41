/*
 * Robolectric test of the comment list's behaviour for a logged-out user: a tap on a comment row
 * is expected to open the login screen and carry along the screen to return to. Before each test
 * the shared current user is cleared, so every test starts logged out.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    @Before
    public void logOut() {
        // currentUser is a static field, so a login left by an earlier test in the same JVM would
        // otherwise carry over and the tap would not be redirected.
        MyApplication.currentUser = null;
    }

    // Logged out, tapping a comment sends the user to log in, and back to the screen the adapter
    // was made for afterwards (the hidden extra keys collide: the target class is put last).
    @Test
    public void loggedOutCommentTapLogsInAndReturnsToTheGivenScreen() {
        // setup() takes the host through create, start and resume, and its shadow records every
        // startActivity call for later inspection.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Comments comment = new Comments();
        comment.setUser(new User());
        List<Comments> comments = new ArrayList<Comments>();
        comments.add(comment);
        CommentAdapter adapter = new CommentAdapter(host, DetailTestActivitiy.class, comments,
                new Handler(Looper.getMainLooper()));

        // A null convertView forces a fresh row to be inflated, so the click listener is the one
        // the adapter attaches now.
        View row = adapter.getView(0, null, null);
        row.findViewById(R.id.detail_hot_comment_all_rl).performClick();
        // getNextStartedActivity hands back and consumes the oldest recorded intent, or null if
        // the tap started nothing.
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(DetailTestActivitiy.class, login.getSerializableExtra(""));
    }
}
