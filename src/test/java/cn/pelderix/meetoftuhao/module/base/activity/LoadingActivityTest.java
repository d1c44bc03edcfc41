package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.DownloadLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Runs both before and after, so every launch starts with no user and none is left behind.
     */
    @Before
    @After
    public void noUser() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    /** The launcher as Android finds it: the package's MAIN/LAUNCHER activity, started with its launch intent. */
    private LoadingActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity must be declared; none or two fail here.
        assertEquals(1, found.size());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the manifest, so a moved launcher is still found; asSubclass
        // throws if it is not a LoadingActivity.
        Class<?> cls = Class.forName(found.get(0).activityInfo.name);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return (LoadingActivity) Robolectric.buildActivity(cls.asSubclass(LoadingActivity.class), intent).setup().get();
    }

    /**
     * Throws if nothing was started, because the intent is then null.
     */
    private Intent next(LoadingActivity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // The launcher leaves without a screen: when the storage state differs from the (hidden) one it
    // checks, which is so on every device; when the saved exit flag is set (after clearing the
    // download folder); and when it is only brought back to the front.
    @Test
    public void launcherLeavesWithoutAScreen() throws Exception {
        // Robolectric's default storage state is not the one checked, so the screen shows a toast
        // and finishes without its bottom bar.
        LoadingActivity activity = launch();
        assertTrue(activity.isFinishing());
        // Only that a toast appeared is checked, not its text.
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(activity.findViewById(R.id.loading_bottom_rl));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // From here on the storage state matches, so the later branches are reached.
        ShadowEnvironment.setExternalStorageState(StringDecoder.decode(""));
        // A file in the download folder, which the exit-flag branch must delete.
        File download = new File(DownloadLoader.storageDir, "a.apk");
        download.getParentFile().mkdirs();
        assertTrue(download.createNewFile());
        PrefsUtils.putBoolean(StringDecoder.decode(""), true);
        activity = launch();
        assertTrue(activity.isFinishing());
        assertFalse(download.exists());
        assertNull(activity.findViewById(R.id.loading_bottom_rl));

        // The exit flag is removed, so only the brought-to-front flag can make the next launch
        // finish.
        PrefsUtils.remove(StringDecoder.decode(""));
        Intent front = new Intent(activity, LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create(): the screen finishes there.
        activity = Robolectric.buildActivity(LoadingActivity.class, front).create().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.loading_bottom_rl));
    }

    // With storage in the state the code checks and no saved flags, the first screen offers
    // registration (by sex), login and the terms.
    @Test
    public void firstScreenOffersRegistrationLoginAndTerms() throws Exception {
        ShadowEnvironment.setExternalStorageState(StringDecoder.decode(""));
        LoadingActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_bottom_rl).getVisibility());

        activity.findViewById(R.id.yh_user_regist_btn_girl).performClick();
        // The girl button sends 0 and the image sends 1; the default of -1 makes a missing extra
        // fail.
        assertEquals(0, next(activity, RegistActivity.class).getIntExtra("", -1));
        activity.findViewById(R.id.loading_bottom_regist_img).performClick();
        assertEquals(1, next(activity, RegistActivity.class).getIntExtra("", -1));
        activity.findViewById(R.id.yh_user_regist_login).performClick();
        next(activity, LoginActivity.class);
        activity.findViewById(R.id.loading_bottom_login_img).performClick();
        next(activity, LoginActivity.class);
        activity.findViewById(R.id.yh_user_regist_agreement).performClick();
        // The terms screen is given the agreement text itself, read from resources.
        assertEquals(activity.getString(R.string.terms_service_content_register_agreement),
                next(activity, TermsServiceActivity.class).getStringExtra(""));
    }

    // The registration's answer: an accepted one logs the new user in and opens the nearby screen.
    // (The age picker that sends it, for men, parses a hidden colour and crashes.)
    @Test
    public void acceptedRegistrationLogsTheNewUserIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(StringDecoder.decode(""));
        LoadingActivity activity = launch();
        // The answer puts 5 under the hidden key, so the new user's id becomes 5.
        activity.onResponse(new ApiResponse("{\"\":{\"\":5}}"), 111);
        assertEquals(5L, MyApplication.currentUser.getUserId().longValue());
        Intent nearby = next(activity, NearbyActivity.class);
        // Only CLEAR_TOP is tested, by mask.
        assertTrue((nearby.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
