/*
 * Tests DiskCache, which keeps each entry as a file in its folder, named by the decimal hashCode
 * of the key, and drops the least recently used files once a count or byte limit is passed. Each
 * test passes its own new temporary folder to getInstance. Eviction tests first wait for the
 * cache's startup folder scan, then space their writes with short sleeps so each file gets a
 * distinct time and the eviction order is fixed.
 */
package frame.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeKeepsEntryUnderItsKey() throws Exception {
        File dir = tmp.newFolder("plain");
        DiskCache cache = DiskCache.getInstance(dir);
        cache.writeBytes("avatar", new byte[] {1, 2, 3});
        // The file name is the key's hashCode as a decimal string with no extension, so the test
        // can find the file without going through the cache.
        File file = new File(dir, "" + "avatar".hashCode());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertTrue(cache.remove("avatar"));
        assertFalse(file.exists());
    }

    @Test
    public void evictsLeastRecentlyUsedPastMaxCount() throws Exception {
        File dir = tmp.newFolder("lru");
        // The size limit is 1,000,000 bytes and the count limit is 2, so only the count can
        // trigger an eviction here.
        DiskCache cache = DiskCache.getInstance(dir, 1000 * 1000, 2);
        Thread.sleep(200); // the cache scans its folder on a thread of its own at start
        cache.writeBytes("a", new byte[] {1});
        Thread.sleep(20);
        cache.writeBytes("b", new byte[] {2});
        Thread.sleep(20);
        cache.writeBytes("c", new byte[] {3});
        // Writing c makes three entries against a limit of 2; a was written first and least
        // recently, so it is the one removed.
        assertFalse(new File(dir, "" + "a".hashCode()).exists());
        assertTrue(new File(dir, "" + "b".hashCode()).exists());
        assertTrue(new File(dir, "" + "c".hashCode()).exists());
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void evictsPastMaxSize() throws Exception {
        File dir = tmp.newFolder("size");
        // The size limit is 10 bytes and the count limit is 100: two 6-byte entries make 12 > 10,
        // so the older one must go.
        DiskCache cache = DiskCache.getInstance(dir, 10, 100);
        Thread.sleep(200);
        cache.writeBytes("a", new byte[6]);
        Thread.sleep(20);
        cache.writeBytes("b", new byte[6]);
        assertFalse(new File(dir, "" + "a".hashCode()).exists());
        assertTrue(new File(dir, "" + "b".hashCode()).exists());
    }

    // Saving a key again counts its file once, so the file just written stays; a removed file frees
    // its room for the next ones.
    @Test
    public void savingAKeyAgainOrRemovingItFreesItsRoom() throws Exception {
        File dir = tmp.newFolder("again");
        DiskCache cache = DiskCache.getInstance(dir, 10, 100);
        Thread.sleep(200);
        cache.writeBytes("a", new byte[6]);
        Thread.sleep(20);
        cache.writeBytes("a", new byte[6]);
        // Had the rewrite been counted as a second 6-byte entry (12 bytes), it would have
        // triggered an eviction; instead the file is still there with length 6.
        assertEquals(6, new File(dir, "" + "a".hashCode()).length());
        assertTrue(cache.remove("a"));
        // After the removal 0 bytes are counted, so b (6) and then c (4) reach exactly 10, which
        // is within the limit, and both stay.
        cache.writeBytes("b", new byte[6]);
        Thread.sleep(20);
        cache.writeBytes("c", new byte[4]);
        assertTrue(new File(dir, "" + "b".hashCode()).exists());
        assertTrue(new File(dir, "" + "c".hashCode()).exists());
    }

    // A key looked up or removed while absent doesn't hold up a later eviction.
    @Test
    public void evictsPastMaxSizeAfterAnAbsentKey() throws Exception {
        File dir = tmp.newFolder("absent");
        final DiskCache cache = DiskCache.getInstance(dir, 10, 100);
        Thread.sleep(200);
        cache.remove("gone");
        Thread.sleep(20);
        cache.writeBytes("a", new byte[6]);
        Thread.sleep(20);
        // This write runs on a daemon thread joined for at most 5 seconds, so a write that blocks
        // fails the isAlive check instead of hanging the test run.
        Thread write = new Thread(() -> cache.writeBytes("b", new byte[6]));
        write.setDaemon(true);
        write.start();
        write.join(5000);
        assertFalse(write.isAlive());
        assertFalse(new File(dir, "" + "a".hashCode()).exists());
        assertTrue(new File(dir, "" + "b".hashCode()).exists());
    }
}
