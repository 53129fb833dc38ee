/*
 * Checks DiskLRUCache eviction by entry count and by total bytes, and that a new instance on the
 * same folder restores entries from its journal.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class DiskLRUCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void leastRecentlyUsedEntriesGoFirstByCountAndBySize() throws Exception {
        // Limits of 2 entries and 100 bytes, going by the checks below.
        DiskLRUCache cache = new DiskLRUCache(tmp.newFolder("c"), 2, 100);
        cache.writeEntry("a", new byte[10]);
        cache.writeEntry("b", new byte[10]);
        // Writing c then evicts b, not a, so this lookup counts as a use of a.
        assertFalse(cache.isExpired("a", 60000));
        cache.writeEntry("c", new byte[10]);
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("b"));

        // 95 bytes on top of the 20 already held exceed 100, and a is among the entries evicted.
        cache.writeEntry("d", new byte[95]);
        assertFalse(cache.containsKey("a"));
        assertTrue(cache.containsKey("d"));
        assertNull(cache.getStream("a"));
        // A key that is not present reports as expired.
        assertTrue(cache.isExpired("a", 60000));

        // The write that crosses the byte limit evicts at once.
        DiskLRUCache sized = new DiskLRUCache(tmp.newFolder("s"), 10, 100);
        sized.writeEntry("x", new byte[60]);
        sized.writeEntry("y", new byte[50]);
        assertFalse(sized.containsKey("x"));
    }

    @Test
    public void journalRestoresEntriesAndDropsUnknownFiles() throws Exception {
        File dir = tmp.newFolder("c");
        DiskLRUCache cache = new DiskLRUCache(dir, 10, 1000);
        cache.writeEntry("tile", new byte[] {7, 8});
        // A file the journal does not list; opening the cache again deletes it.
        File stray = new File(dir, "99");
        stray.createNewFile();

        // The second instance on the same folder reads the journal the first one wrote.
        DiskLRUCache reopened = new DiskLRUCache(dir, 10, 1000);
        try (InputStream in = reopened.getStream("tile")) {
            assertEquals(7, in.read());
        }
        assertFalse(stray.exists());
    }
}
