package app.util;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps an input stream and records any {@link IOException} thrown by the reading and skipping
 * methods, available via {@link #getException()}. A failed read returns -1 and a failed skip
 * returns 0 to the caller.
 *
 * <p>Instances are pooled: obtain one with {@link #obtain(InputStream)} and hand it back with
 * {@link #release()}.
 */
public class ExceptionCatchingInputStream extends InputStream {
    /**
     * Shared by all threads, so every access is synchronized on the queue itself.
     */
    private static final Queue<ExceptionCatchingInputStream> pool =
            Util.createQueue(0);

    private InputStream inputStream;
    private IOException exception;

    ExceptionCatchingInputStream() {
    }

    /**
     * Reuses a pooled instance when one is free and otherwise creates one. Either way, the wrapped
     * stream is set before returning, and release has already cleared the stored exception.
     */
    public static ExceptionCatchingInputStream obtain(InputStream toWrap) {
        ExceptionCatchingInputStream result;
        synchronized (pool) {
            result = pool.poll();
        }
        if (result == null) {
            result = new ExceptionCatchingInputStream();
        }
        result.setInputStream(toWrap);
        return result;
    }

    /**
     * Returns the last {@link IOException} caught by the stream or {@code null} if no exception
     * has been caught since creation or the last call to {@link #release()}.
     */
    public IOException getException() {
        return exception;
    }

    // InputStream methods.

    @Override
    public int available() throws IOException {
        // Unlike read and skip, available, close, mark and reset let IOException propagate.
        return inputStream.available();
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    @Override
    public void mark(int readlimit) {
        inputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public int read() {
        try {
            return inputStream.read();
        } catch (IOException e) {
            // The exception is stored, not thrown. Since -1 alone also means end of stream,
            // callers must check getException.
            exception = e;
            return -1;
        }
    }

    /**
     * Clears the state before pooling so the next obtain starts clean. The wrapped stream is not
     * closed here, and after release this instance must not be used, because its stream is null.
     */
    public void release() {
        exception = null;
        inputStream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return inputStream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        inputStream.reset();
    }

    /**
     * Zero is also a legal result of a successful skip, so only getException tells the two apart.
     */
    @Override
    public long skip(long byteCount) {
        try {
            return inputStream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
