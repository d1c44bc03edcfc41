/*
 * Robolectric tests for the settings screens: the main settings navigation, changing the password,
 * sending feedback, and the app-info screen's city choice and logout. Each test starts with a
 * logged-in user and clears the static application fields again afterwards, because
 * `MyApplication` keeps its state in statics that outlive a single activity. Server answers never
 * come from the network. `answer` hands a body and request code straight to the screen's
 * `onResponse`, so each reply branch can be tested on its own. Started screens are read back from
 * Robolectric's queue of started intents.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static cn.pelderix.meetoftuhao.module.user.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Clears the statics first, so state left by a test in another class can't change which branch
     * a screen takes. Then it logs in user 7 through the same JSON parser that handles the login
     * reply.
     */
    @Before
    public void logIn() throws Exception {
        reset();
        login(7);
    }

    @After
    public void logOut() {
        // Clears the statics again, so the logged-in user does not leak into the next test.
        reset();
    }

    @Test
    public void settingsLeadToAccountFeedbackAndBlackList() throws Exception {
        // `setup()` runs create, start and resume, so the views are bound and their listeners are
        // set before any click.
        Activity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        assertEquals("1.0", text(settings, R.id.setting_main_version_tx));
        // No bound phone yet: the account row binds one.
        click(settings, R.id.setting_mian_accountsettings_rl);
        // `next` removes the intent it reads from the queue. After these three checks the queue is
        // empty, which is what lets the later `assertNull(next(...))` prove that the refused
        // password started nothing.
        assertEquals(PhoneBoundActivity.class.getName(), next(settings));
        click(settings, R.id.setting_main_feedback_rl);
        assertEquals(FeedBackActivity.class.getName(), next(settings));
        click(settings, R.id.setting_mian_black);
        assertEquals(BlackListActivity.class.getName(), next(settings));

        // The channel page needs a password whose hash is hidden (empty): every one is refused.
        click(settings, R.id.setting_main_show_channel_v);
        // Takes the most recent dialog shown, which is the one opened by the channel row's click.
        Dialog pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
        pass.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        // A refused password keeps the dialog open, so the user can try again.
        assertTrue(pass.isShowing());
        assertNull(next(settings));
        pass.findViewById(R.id.yh_setting_pass_comparison_cancel).performClick();
        // Cancel dismisses the dialog without starting any screen.
        assertFalse(pass.isShowing());

        // With a bound phone the account row opens the account screen, with the number.
        PrefsUtils.putString("", "13800000000");
        // A new settings screen is built after the phone number is written, and the account row is
        // tested on this new screen rather than the first one.
        settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        click(settings, R.id.setting_mian_accountsettings_rl);
        // The shadow is read directly, instead of through `next`, because the check needs the
        // intent's extra as well as its target class.
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(CashSetActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("13800000000", account.getStringExtra(""));
    }

    @Test
    public void changePassword() throws Exception {
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText newPass = change.findViewById(R.id.change_pass_new_et);
        // The eye icon toggles the field. The first click gives it the masking method and the
        // second gives it the plain one.
        click(change, R.id.change_pass_new_img);
        assertTrue(newPass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(change, R.id.change_pass_new_img);
        assertTrue(newPass.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(change, R.id.change_pass_new_et, "secret1");
        click(change, R.id.setting_changepassword_change_btn);
        // No dialog was shown during the whole test. Robolectric clears its latest-dialog record
        // between tests, so a null here means the change button opened none.
        assertNull(ShadowDialog.getLatestDialog());
        // A reply whose code is not zero shows that code as a toast, for example 3 becomes the
        // toast "3", and the screen stays open.
        answer(change, 111, "{\"\":3}");
        assertEquals("3", toast());
        assertFalse(change.isFinishing());
        // Return code 0 is success, and the screen finishes itself.
        answer(change, 111, "{\"\":0}");
        assertTrue(change.isFinishing());

        // A fresh screen is built because the previous one is already finishing.
        change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        click(change, R.id.setting_changepassword_forgetpaw_tx);
        assertEquals(FindPassActivity.class.getName(), next(change));
        // The forgot-password link opens the recovery screen and closes this one.
        assertTrue(change.isFinishing());
    }

    @Test
    public void feedback() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The requests sent at start are given time to fail and report on the main thread before
        // the test injects its own answer.
        settle();
        // The reply for the tips request fills the tips text with the nested value.
        answer(feedback, 110, "{\"\":{\"\":\"We read everything\"}}");
        assertEquals("We read everything", text(feedback, R.id.setting_feedback_tips_tv));
        click(feedback, R.id.setting_feedback_submit_ly);
        // Submitting with an empty suggestion is stopped before any dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        type(feedback, R.id.setting_feedback_suggestion_et, "More dates please");
        click(feedback, R.id.setting_feedback_submit_ly);
        // A non-empty suggestion goes ahead, and the dialog stays up until the reply arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer(feedback, 111, "{\"\":6}");
        assertEquals("6", toast());
        assertFalse(feedback.isFinishing());
        answer(feedback, 111, "{\"\":0}");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void appInfoKeepsTheCityAndLogsOut() {
        // The controller is kept so the first screen can later be taken through pause, stop and
        // destroy.
        ActivityController<ShowAppInfoActivity> controller = Robolectric.buildActivity(ShowAppInfoActivity.class).setup();
        Activity info = controller.get();
        RadioGroup cities = info.findViewById(R.id.setting_show_appinfo_location_rg);
        assertEquals(R.id.setting_show_appinfo_location_default_rb, cities.getCheckedRadioButtonId());
        cities.check(R.id.setting_show_appinfo_location_nanjing_rb);
        // The chosen city is written to preferences as soon as the radio button is checked, not
        // when the screen closes.
        assertEquals(14, PrefsUtils.getInt(""));
        controller.pause().stop().destroy();
        // A new instance checks the button that matches the stored value, which shows the choice
        // outlived the destroyed screen.
        info = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        cities = info.findViewById(R.id.setting_show_appinfo_location_rg);
        assertEquals(R.id.setting_show_appinfo_location_nanjing_rb, cities.getCheckedRadioButtonId());

        // A user is saved first, so the later logout has stored data to clear.
        MyApplication.saveUserData();
        click(info, R.id.setting_show_appinfo_quit_tv);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's click handling is posted, so the looper is run before the user is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(MyApplication.currentUser);
        click(info, R.id.setting_show_appinfo_quit_tv);
        // Only the positive button logs out. It clears the user, moves to the loading screen and
        // finishes this one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(MyApplication.currentUser);
        // the saved user is gone: its hidden (empty) key now holds the logged-out flag
        assertFalse(PrefsUtils.getBoolean(""));
        assertEquals(LoadingActivity.class.getName(), next(info));
        assertTrue(info.isFinishing());
    }
}
