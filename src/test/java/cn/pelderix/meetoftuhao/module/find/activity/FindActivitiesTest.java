package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinRewardDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.find.sign.SignAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindActivitiesTest {

    @Before
    @After
    public void logout() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = null;
    }

    private static void login(int coins) throws Exception {
        MyApplication.currentUser = JsonBeanParser.parseUser2(new JSONObject("{\"\":{\"\":" + coins + "}}"));
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The month's sign-in record from the server: the days show with their numbers as missed.
    // (The day cells carry year, month and day under one hidden key, so no cell is ever today and
    // none can be tapped to sign in; a signed day's cell parses a hidden colour and crashes.)
    @Test
    public void signCalendarShowsTheMonthsDays() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        activity.onResponse(new ApiResponse("{\"\":9}"), 77);
        assertEquals("9", ShadowToast.getTextOfLatestToast());

        activity.onResponse(new ApiResponse("{\"\":[{\"\":0},{\"\":0},{\"\":0}]}"), 77);
        GridView grid = (GridView) activity.findViewById(R.id.find_sign_gridview);
        ListAdapter days = grid.getAdapter();
        assertEquals(3, days.getCount());
        View day = days.getView(2, null, grid);
        assertEquals(View.VISIBLE, day.findViewById(R.id.find_sign_miss_rl).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.find_sign_date_tx).getVisibility());
        assertEquals("3", ((TextView) day.findViewById(R.id.find_sign_miss_tx)).getText().toString());
        day.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignDialog);

        // A missed day before today, drawn again after today's cell, still shows as missed.
        Calendar now = Calendar.getInstance();
        Vector<SignLog> month = new Vector<SignLog>();
        for (int i = 0; i < 3; i++) {
            month.add(new SignLog());
        }
        month.get(2).setYear(now.get(Calendar.YEAR));
        month.get(2).setMonth(now.get(Calendar.MONTH) + 1);
        month.get(2).setDay(now.get(Calendar.DAY_OF_MONTH));
        ((SignAdapter) days).setSignLogs(month);
        days.getView(2, null, grid);
        assertEquals(View.VISIBLE, days.getView(1, null, grid).findViewById(R.id.find_sign_miss_rl).getVisibility());

        activity.findViewById(R.id.find_sign_back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    // The coin screen signs in by itself once a day: the reward shows in a dialog and is added to
    // the balance; the day is kept, so the next visit doesn't sign in. A refusal shows its message.
    @Test
    public void coinScreenSignsInOnceADay() throws Exception {
        login(5);
        GainFcionActivity activity = Robolectric.buildActivity(GainFcionActivity.class).setup().get();
        assertEquals("5", text(activity, R.id.task_fcoin_tv));
        assertNotNull(activity.progressDialog);

        activity.onResponse(new ApiResponse("{\"\":3}"), 88);
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        activity.onResponse(new ApiResponse("{\"\":{\"\":20}}"), 88);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignDialog && dialog.isShowing());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.find_sign_dialog_coin_tx)).getText().toString());
        assertEquals("25", text(activity, R.id.task_fcoin_tv));
        assertEquals(25.0, MyApplication.currentUser.getLongitude().doubleValue(), 0);
        assertEquals("" + MyApplication.currentUser.getUserId(), PrefsUtils.getString(StringDecoder.decode("")));

        GainFcionActivity again = Robolectric.buildActivity(GainFcionActivity.class).setup().get();
        assertNull(again.progressDialog);

        again.findViewById(R.id.task_statu_sign).performClick();
        next(again, SignActivity.class);
        // The signed-in user's config, as made at sign-in, has top-ups closed.
        assertEquals(View.GONE, again.findViewById(R.id.task_recharge_silver_btn).getVisibility());
        again.findViewById(R.id.find_gainficon_back_ly).performClick();
        assertTrue(again.isFinishing());
    }

    // Exchanging coins: an empty address is refused unsent (any other too: the check is a hidden
    // pattern). Success sets the balance the server reports and closes; codes 4 and 5 get a dialog.
    @Test
    public void exchangeBillChecksAddressAndHandlesAnswers() throws Exception {
        login(50000);
        ExchangeBillActivity activity = Robolectric.buildActivity(ExchangeBillActivity.class).setup().get();
        activity.findViewById(R.id.exchange_bill_submit_btn).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(activity.progressDialog);

        activity.onResponse(new ApiResponse("{\"\":4}"), 100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoinRewardDialog);
        activity.onResponse(new ApiResponse("{\"\":5}"), 100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.onResponse(new ApiResponse("{\"\":0}"), 100);
        assertEquals(0.0, MyApplication.currentUser.getLongitude().doubleValue(), 0);
        assertTrue(activity.isFinishing());
    }
}
