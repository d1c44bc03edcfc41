package frame.analytics;

import static org.junit.Assert.assertNull;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.FrameApplication;
import frame.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class EventTrackerTest {

    // A report answered when no events are stored (none recorded, or already dropped) stores none.
    @Test
    public void reportAnswerWithNoEventsStoredKeepsNone() {
        Cache.remove(StringDecoder.decode(""));
        EventTracker.updateMicrospot();
        EventTracker.flushMicrospot();
        assertNull(EventTracker.getMicrospot());
    }
}
