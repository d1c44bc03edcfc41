package cn.pelderix.meetoftuhao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The extra keys the screens pass are hidden strings (empty here): extras put one after the other
// land on the same key, and the last one stays.
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The logged-in user, its config and the current screen are static, so they outlive a test;
     * clearing them keeps one test's login out of the next.
     */
    @After
    public void logout() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
        BaseActivity.currentContext = null;
    }

    /**
     * Clicks the view and takes the one start Robolectric recorded; if the click started nothing,
     * the intent is null and the class check throws.
     */
    private static Intent next(Activity activity, int viewId, Class<?> expected) {
        activity.findViewById(viewId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // The "mine" screen's menu opens the screens it names.
    @Test
    public void mineMenuOpensTheScreensItNames() throws Exception {
        // The user node holds 5 under the hidden key, so every field of the user is 5; the mine
        // screen is built with both a user and a config in place.
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":5}}"));
        MyApplication.userDataConfig = new UserDataConfig();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        // openActivityClearTop: clears the screens above, and says so in an extra
        Intent personal = next(mine, R.id.user_mine_personal_rl, MeHomeActivity.class);
        // The whole flag set is compared, so CLEAR_TOP must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, personal.getFlags());
        assertTrue(personal.getBooleanExtra("", false));

        // openActivity: the screen alone
        Intent prepaid = next(mine, R.id.user_mine_prepaid_rl, PrepaidActivity.class);
        assertEquals(0, prepaid.getFlags());
        // With no extras at all the bundle is null, not empty.
        assertNull(prepaid.getExtras());

        // openActivityWithExtras: the screen to come back to, then a text; the text stays
        Intent vip = next(mine, R.id.user_mine_vip_rl, VipActivity.class);
        // Two extras under one key leave one entry, and the text put last is what remains.
        assertEquals(1, vip.getExtras().size());
        assertEquals("", vip.getSerializableExtra(""));
    }

    // The login entry passes the screen to open after login on to registration.
    @Test
    public void loginEntryPassesItsTargetOn() {
        // The target is passed as a Class under the hidden key, which is where the entry screen
        // reads it from.
        Intent launch = new Intent().putExtra("", MineActivity.class);
        LoginEnterActivity enter = Robolectric.buildActivity(LoginEnterActivity.class, launch).setup().get();

        // openActivityWithExtra
        Intent regist = next(enter, R.id.login_enter_register_iv, RegistActivity.class);
        assertEquals(MineActivity.class, regist.getSerializableExtra(""));

        // openActivityWithExtras: the gender, then the target; the target stays
        Intent girl = next(enter, R.id.yh_user_login_enter_btn_girl, RegistActivity.class);
        assertEquals(1, girl.getExtras().size());
        assertEquals(MineActivity.class, girl.getSerializableExtra(""));
    }
}
