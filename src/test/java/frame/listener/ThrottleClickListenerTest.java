/*
 * Checks that ThrottleClickListener forwards one of two back-to-back clicks, then forwards again
 * after the interval.
 */
package frame.listener;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThrottleClickListenerTest {

    @Test
    public void dropsASecondClickInsideTheInterval() throws Exception {
        int[] clicks = {0};
        ThrottleClickListener listener = new ThrottleClickListener(v -> clicks[0]++, 300);
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        // Sleeping 400 outlasts the interval of 300 given above.
        Thread.sleep(400);
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }
}
