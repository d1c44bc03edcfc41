package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * This runs both before and after, so a user left by another class cannot skip the login, and
     * this test's user does not leak out.
     */
    @Before
    @After
    public void logout() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    /**
     * Throws if the click started nothing, because the intent is then null.
     */
    private static void clickAndExpect(HomeActivity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    // Without a logged-in user the home screen sends to the login, naming itself as the target.
    @Test
    public void withoutUserGoesToLogin() {
        // Only create(): the screen finishes in onCreate when there is no user.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        // The target under the hidden key is how the login comes back here.
        assertEquals(HomeActivity.class, login.getSerializableExtra(""));
    }

    // A logged-in user sees the home tab (the home list under the top bar); the tabs bring their
    // screens to the front, the selected one starts nothing; the top bar opens search and publishing.
    // (The news tab reads as a flag the hidden prefs key its analytics just stored a number under,
    // and crashes; the home list's parser needs one hidden key to be both an array and an object.)
    @Test
    public void mainTabsSwitchScreens() throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":5}}"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work the screen posted during setup, so the tab and the fragment checked below
        // are settled.
        ShadowLooper.idleMainLooper();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_bottom_radioGroup);
        // btn3 is the home tab, checked when the screen starts.
        assertEquals(R.id.main_bottom_btn3, tabs.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yh_dynamic_main_top_rl).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment) instanceof HomeFragment);

        // Clicking the tab that is already selected starts nothing.
        activity.findViewById(R.id.main_bottom_btn3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickAndExpect(activity, R.id.main_bottom_btn1, DateListActivity.class);
        clickAndExpect(activity, R.id.main_bottom_btn4, MineActivity.class);
        clickAndExpect(activity, R.id.main_bottom_city_btn, NearbyActivity.class);
        // After the other tabs have been clicked, btn3 starts the home screen again, brought
        // forward rather than made anew.
        activity.findViewById(R.id.main_bottom_btn3).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Only this bit is tested; other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        clickAndExpect(activity, R.id.yh_dynamic_main_top_left_search_ly, SearchActivity.class);
        clickAndExpect(activity, R.id.yh_dynamic_main_top_right_public_btn, PublishDynamicActivity.class);
    }
}
