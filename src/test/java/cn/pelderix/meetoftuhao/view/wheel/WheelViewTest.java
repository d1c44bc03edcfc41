package cn.pelderix.meetoftuhao.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.view.WheelPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void touch(WheelView wheel, int action, float y) {
        // x stays at 10 and only y varies. Each event is recycled after dispatch because
        // MotionEvents are pooled.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on the row that many rows below (negative: above) the middle one. */
    private static void tap(WheelView wheel, int rows) {
        // A row is taken to be a fifth of the wheel's height. For example, with height 500 and
        // rows = 1, y = 250 + 100 = 350.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        touch(wheel, MotionEvent.ACTION_UP, y);
    }

    /** A drag from the middle, by dy pixels (negative: up). */
    private static void drag(WheelView wheel, float dy) {
        float middle = wheel.getHeight() / 2f;
        // A drag is one down, one move and one up, with no time between them.
        touch(wheel, MotionEvent.ACTION_DOWN, middle);
        touch(wheel, MotionEvent.ACTION_MOVE, middle + dy);
        touch(wheel, MotionEvent.ACTION_UP, middle + dy);
    }

    /** Lets the snap after a drag end; Robolectric draws no frames, so their computeScroll calls are made here. */
    private static void settle(WheelView wheel) {
        // 500 ms of main-looper time lets the snap's queued steps run before the scrolls are
        // applied.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        wheel.computeScroll();
        wheel.computeScroll();
    }

    // The date picker (WheelPickerDialog, as the list of my dates opens it): the day wheel starts on the
    // chosen day, a tap on the row below the middle picks the next time, confirm hands both back.
    @Test
    public void pickerHandsBackTheRowsPicked() {
        // "b" is the chosen day among a, b and c. The time wheel offers x, y and z and starts on
        // x.
        WheelPickerDialog dialog = WheelPickerDialog.create(activity, R.style.Dialog, "b",
                new String[] {"a", "b", "c"}, new String[] {"x", "y", "z"});
        final List<String> picked = new ArrayList<String>();
        dialog.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {
            @Override
            public void onSelect(String time, int option) {
                picked.add(time + option);
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        WheelView times = (WheelView) dialog.findViewById(R.id.date_wheel_picker_option_wv);
        assertEquals("x", times.getCurrentItemValue());
        tap(times, 1);
        assertEquals("y", times.getCurrentItemValue());
        dialog.findViewById(R.id.date_wheel_picker_confirm_btn).performClick();
        // The listener gets the day text plus the time wheel's row index: "b" + 1.
        assertEquals(Arrays.asList("b1"), picked);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dragSettlesOnARowAndStopsAtTheEnds() {
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new ArrayWheelAdapter(new String[] {"a", "b", "c"}));
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs layout so getHeight is known. Every row offset below is derived from it.
        ShadowLooper.idleMainLooper();
        final List<String> reported = new ArrayList<String>();
        wheel.setNowitemClickListener(new WheelView.NowItemClickListener() {
            @Override
            public void onNowItemClick(String nowItem) {
                reported.add(nowItem);
            }
        });
        float row = wheel.getHeight() / 5f;
        // With a height of zero, every tap and drag would land on the middle row.
        assertTrue(row > 0);

        // up by a row and a half: the next row is in the middle, and is told once the wheel stops
        drag(wheel, -1.5f * row);
        assertEquals(1, wheel.getCurrentItem());
        // The selection moves during the drag, but the listener is told only after the snap.
        assertTrue(reported.isEmpty());
        settle(wheel);
        assertEquals(Arrays.asList("b"), reported);

        // far past either end: the first, then the last row
        drag(wheel, 5 * row);
        settle(wheel);
        drag(wheel, -5 * row);
        settle(wheel);
        assertEquals(Arrays.asList("b", "a", "c"), reported);

        // below the last row there is none: the selection stays; a cyclic wheel goes round
        tap(wheel, 1);
        assertEquals("c", wheel.getCurrentItemValue());
        wheel.setCyclic(true);
        tap(wheel, 1);
        assertEquals("a", wheel.getCurrentItemValue());
        // On a cyclic wheel, -1 wraps round to the last row.
        wheel.setCurrentItem(-1);
        assertEquals("c", wheel.getCurrentItemValue());
    }
}
