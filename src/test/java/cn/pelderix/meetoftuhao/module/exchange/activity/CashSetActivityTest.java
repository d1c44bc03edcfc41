/*
 * Builds the account settings screen in Robolectric with a phone number in its intent, then checks
 * that the number is shown, that the password row opens the password change screen and that back
 * closes the screen.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashSetActivityTest {

    // The account settings show the bound phone number given and lead to the password change.
    @Test
    public void showsPhoneAndOpensPasswordChange() {
        Intent intent = new Intent().putExtra("", "13800000000");
        // setup runs create, start and resume, so the text view is filled before it is read.
        CashSetActivity activity = Robolectric.buildActivity(CashSetActivity.class, intent).setup().get();
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.exchange_cashset_phone_tx)).getText().toString());
        // The click runs its listener at once; Robolectric records the started intent instead of
        // launching it, and getNextStartedActivity returns it.
        activity.findViewById(R.id.exchange_cashset_password_rl).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.exchange_cashset_back_ly).performClick();
        // isFinishing turns true once finish is called, even though the controller never destroys
        // the activity.
        assertTrue(activity.isFinishing());
    }
}
