package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link MarkEnforcingInputStream} will not allow an underlying {@link InputStream}
 * to read beyond the limit specified in the {@link #mark(int)} method. The limit is
 * cleared again by {@link #reset()}.
 *
 * @see InputStream#mark(int)
 */
public class MarkEnforcingInputStream extends FilterInputStream {
    /**
     * While unset, no mark is active and reads are not bounded.
     */
    private static final int UNSET = Integer.MIN_VALUE;
    private int readLimit = UNSET;

    public MarkEnforcingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        int availableBytes = super.available();
        return readLimit == UNSET ? availableBytes : Math.min(readLimit, availableBytes);
    }

    @Override
    public void mark(int readLimit) {
        super.mark(readLimit);
        // The remaining byte budget since the mark; every read and skip subtracts from it.
        this.readLimit = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (getBytesToRead(1) == -1) {
            return -1;
        }
        int read = super.read();
        updateReadBytes(1);
        return read;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The count is cut to the remaining budget; for example, with a limit of 10, a request for
        // 50 reads at most 10. A budget of 0 returns -1, as if at end of stream.
        byteCount = (int) getBytesToRead(byteCount);
        if (byteCount == -1) {
            return -1;
        }
        byteCount = super.read(buffer, byteOffset, byteCount);
        // An underlying -1 is not subtracted, because updateReadBytes ignores it.
        updateReadBytes(byteCount);
        return byteCount;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Clears the limit rather than restoring it, so reads stay unbounded until the next mark.
        readLimit = UNSET;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipping draws on the same budget as reading; a spent budget skips nothing.
        byteCount = getBytesToRead(byteCount);
        if (byteCount == -1) {
            return 0;
        }
        long skipped = super.skip(byteCount);
        updateReadBytes(skipped);
        return skipped;
    }

    private long getBytesToRead(long desired) {
        if (readLimit == 0) {
            return -1;
        }
        return readLimit == UNSET || desired <= readLimit ? desired : readLimit;
    }

    private void updateReadBytes(long bytesRead) {
        if (readLimit != UNSET && bytesRead != -1) {
            readLimit -= bytesRead;
        }
    }
}
