/*
 * Unit-tests caching and stream helpers. It covers size-based LRU eviction and a pool of 64 KiB
 * arrays. It also covers a pooled stream that swallows read failures, one that limits reads to the
 * mark, and one that checks a declared length.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /** Sizes are the items' own values; evictions are recorded. */
    private static class SizedCache extends LruCache<String, Integer> {
        /**
         * Keys in the order they were evicted.
         */
        final List<String> evicted = new ArrayList<>();

        SizedCache(int size) {
            super(size);
        }

        @Override
        protected int getSize(Integer item) {
            // Each entry costs its own value, so a 3 uses 3 of the 8 units.
            return item;
        }

        @Override
        protected void onItemEvicted(String key, Integer item) {
            evicted.add(key);
        }
    }

    @Test
    public void lruCacheEvictsTheLeastRecentlyUsedBySize() {
        SizedCache cache = new SizedCache(8);
        cache.put("a", 3);
        cache.put("b", 4);
        cache.get("a");
        // a 3 plus b 4 is 7; reading a left b least recent, so adding c 2 reaches 9, evicts b and
        // leaves 5.
        cache.put("c", 2);
        assertEquals(Arrays.asList("b"), cache.evicted);
        assertEquals(5, cache.getCurrentSize());
        // Replacing a returns its old value 3, and the size becomes 1 plus 2.
        assertEquals(Integer.valueOf(3), cache.put("a", 1));
        assertEquals(3, cache.getCurrentSize());
        // An item as large as the whole cache is not kept: put returns null, get finds nothing,
        // and it is recorded as evicted.
        assertNull(cache.put("big", 8));
        assertNull(cache.get("big"));
        assertEquals("big", cache.evicted.get(1));
        cache.clearMemory();
        assertEquals(0, cache.getCurrentSize());
        assertNull(cache.get("c"));
    }

    @Test
    public void byteArrayPoolKeepsAtMost32ArraysOf64KiB() {
        ByteArrayPool pool = ByteArrayPool.getInstance();
        assertTrue(!pool.releaseBytes(new byte[100]));
        byte[] kept = new byte[64 * 1024];
        assertTrue(pool.releaseBytes(kept));
        // getBytes hands back the released array itself, leaving the pool empty for the loop
        // below.
        assertSame(kept, pool.getBytes());
        for (int i = 0; i < 32; i++) {
            assertTrue(pool.releaseBytes(new byte[64 * 1024]));
        }
        // After 32 arrays the pool is full and refuses a 33rd.
        assertTrue(!pool.releaseBytes(new byte[64 * 1024]));
        assertEquals(64 * 1024, pool.getBytes().length);
    }

    @Test
    public void exceptionCatchingStreamKeepsTheFailureUntilRelease() {
        IOException failure = new IOException("broken");
        ExceptionCatchingInputStream stream = ExceptionCatchingInputStream.obtain(new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        });
        // The inner failure turns into -1 from read and 0 from skip, and is kept for getException.
        assertEquals(-1, stream.read());
        assertEquals(0, stream.skip(5));
        assertSame(failure, stream.getException());
        stream.release();
        assertNull(stream.getException());
        ExceptionCatchingInputStream again = ExceptionCatchingInputStream.obtain(new ByteArrayInputStream(new byte[]{7}));
        // release returned the wrapper to a pool, so the next obtain reuses the same object around
        // a new stream.
        assertSame(stream, again);
        assertEquals(7, again.read());
    }

    @Test
    public void markEnforcingStreamStaysWithinTheMarkUntilReset() throws IOException {
        MarkEnforcingInputStream stream = new MarkEnforcingInputStream(new ByteArrayInputStream(new byte[20]));
        stream.mark(5);
        // mark(5) caps reads at 5 bytes until reset, so a 50-byte read gets 5, then end of stream
        // and no skip.
        assertEquals(5, stream.read(new byte[50], 0, 50));
        assertEquals(-1, stream.read());
        assertEquals(0, stream.skip(3));
        stream.reset();
        assertEquals(20, stream.read(new byte[50], 0, 50));
        stream.reset();
        stream.mark(4);
        assertEquals(3, stream.skip(3));
        assertEquals(1, stream.available());
        assertEquals(0, stream.read());
        assertEquals(-1, stream.read());
    }

    /**
     * Covers both the single-byte and array read paths; the 3-byte buffer forces several calls.
     */
    private static void readAll(InputStream stream, boolean byteByByte) throws IOException {
        if (byteByByte) {
            while (stream.read() != -1) {
            }
        } else {
            while (stream.read(new byte[3]) != -1) {
            }
        }
    }

    @Test
    public void contentLengthStreamThrowsOnlyWhenShort() throws IOException {
        for (boolean byteByByte : new boolean[]{false, true}) {
            readAll(ContentLengthInputStream.obtain(new ByteArrayInputStream(new byte[10]), 10), byteByByte);
            byte[] large = new byte[4];
            // (byte) 200 is stored as -56, but InputStream.read() returns it as 200, so only the
            // true end gives -1.
            Arrays.fill(large, (byte) 200);
            InputStream shortStream = ContentLengthInputStream.obtain(new ByteArrayInputStream(large), 10);
            IOException e = assertThrows(IOException.class, () -> readAll(shortStream, byteByByte));
            // Four of the ten declared bytes arrive, and the message gives both counts.
            assertTrue(e.getMessage(), e.getMessage().endsWith("expected: 10, but read: 4"));
        }
    }
}
