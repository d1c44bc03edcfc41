package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import frame.base.FrameApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class CacheTest {

    @Test
    public void keepsEntriesUntilRemoved() throws Exception {
        Cache.put("user", "alice");
        Cache.put("done", "x");
        // one writer thread: once the second entry is in, the first is in memory and on disk
        for (int i = 0; i < 500 && !Cache.memory.containsKey("done"); i++) {
            Thread.sleep(10);
        }
        Cache<String> cache = new Cache<String>();
        assertEquals("alice", cache.get("user"));
        // A key that was never put gives null, not an error.
        assertNull(cache.get(""));
        // A disk entry is named by its key's hashCode in decimal, under
        // FrameApplication.externalPath.
        File file = new File(FrameApplication.externalPath, "" + "user".hashCode());
        assertTrue(file.length() > 0);

        // DiskCache.readBytes opens the file with a hidden (empty) mode: nothing comes back from disk
        // once the memory has lost the entry.
        Cache.memory.remove("user");
        assertNull(cache.get("user"));

        Cache.remove("done");
        assertNull(cache.get("done"));
        // remove deletes the entry's file on disk as well.
        assertFalse(new File(file.getParentFile(), "" + "done".hashCode()).exists());
    }
}
