package app.util;

import android.util.Log;

import com.bumptech.glide.util.Util;

import java.util.Queue;

/**
 * A pool that provides arrays for internal use in limited places.
 */
public final class ByteArrayPool {
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();
    private static final int TEMP_BYTES_SIZE = 64 * 1024;

    private final Queue<byte[]> pool = Util.createQueue(0);

    private ByteArrayPool() {
    }

    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    /**
     * Releases the given array,returns true if adding the array to the pool was successful.
     */
    public boolean releaseBytes(byte[] toReturn) {
        // Only arrays of exactly 64 KiB (65536 bytes) are kept, so getBytes always hands out
        // full-size arrays.
        if (toReturn.length != TEMP_BYTES_SIZE) {
            return false;
        }
        boolean accepted;
        synchronized (pool) {
            // At most 32 arrays are held, which caps the pool at 32 × 64 KiB = 2 MiB.
            accepted = pool.size() < 32;
            if (accepted) {
                pool.offer(toReturn);
            }
        }
        return accepted;
    }

    /**
     * Returns an array to use, never null.
     */
    public byte[] getBytes() {
        byte[] result;
        synchronized (pool) {
            result = pool.poll();
        }
        // When the pool is empty, a new array is allocated rather than waiting for a release.
        if (result == null) {
            result = new byte[TEMP_BYTES_SIZE];
            if (Log.isLoggable("ByteArrayPool", Log.DEBUG)) {
                Log.d("ByteArrayPool", "Created temp bytes");
            }
        }
        return result;
    }
}
