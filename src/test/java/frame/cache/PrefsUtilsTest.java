/*
 * Tests `PrefsUtils` on the application's single preferences file: typed values written and read
 * back, the context-taking setters writing the same file the static getters read, the defaults for
 * absent keys, and removal of a key. The application is set to `FrameApplication` so the static
 * methods can reach a context.
 */
package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import frame.base.FrameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The preferences file's name is hidden (empty); the static methods reach it through FrameApplication.
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class PrefsUtilsTest {

    @Test
    public void valuesRoundTrip() {
        // Each type is written with its own setter. A long above the int range is used, so the
        // long path is really exercised.
        PrefsUtils.putString("name", "alice");
        PrefsUtils.putInt("age", 30);
        PrefsUtils.saveLong("last", 1234567890123L);
        PrefsUtils.putBoolean("vip", true);
        assertEquals("alice", PrefsUtils.getString("name"));
        assertEquals(30, PrefsUtils.getInt("age"));
        assertEquals(1234567890123L, PrefsUtils.getLong("last"));
        assertTrue(PrefsUtils.getBoolean("vip"));

        // the Context overloads write the same file
        Context context = RuntimeEnvironment.getApplication();
        // These setters take the context explicitly, but the static getters below still find their
        // values, so both write the same file.
        PrefsUtils.setBoolean(context, "sound", true);
        PrefsUtils.setLong(context, "time", 5L);
        assertTrue(PrefsUtils.getBoolean("sound"));
        assertEquals(5L, PrefsUtils.getLong("time"));
    }

    @Test
    public void missingKeysGiveDefaultsAndRemoveForgets() {
        // Absent keys give null for strings, 0 for numbers and false for booleans, not an
        // exception.
        assertNull(PrefsUtils.getString("none"));
        assertEquals(0, PrefsUtils.getInt("none"));
        assertEquals(0L, PrefsUtils.getLong("none"));
        assertFalse(PrefsUtils.getBoolean(RuntimeEnvironment.getApplication(), "none"));

        PrefsUtils.putString("token", "t");
        assertTrue(PrefsUtils.contains("token"));
        // After removal the key is gone from the file, not just set to a default.
        PrefsUtils.remove("token");
        assertFalse(PrefsUtils.contains("token"));
        assertNull(PrefsUtils.getString("token"));
    }
}
