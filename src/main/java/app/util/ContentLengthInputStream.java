/*
 * Wraps a stream with an expected length and counts bytes as they are read. If the wrapped stream
 * ends (-1) before the count reaches that length, the read throws an IOException with both
 * numbers. Instances come from obtain, because the constructor is package-private.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
    private final long expectedLength;
    private int bytesRead;

    ContentLengthInputStream(InputStream other, long contentLength) {
        super(other);
        expectedLength = contentLength;
    }

    private int onRead(int read) throws IOException {
        if (read >= 0) {
            // With 100 expected, reads of 60 bytes followed by -1 leave 40 unread, so the end
            // throws. If the expected length is 0 or negative, the end never throws.
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + expectedLength
                    + ", but read: " + bytesRead);
        }
        return read;
    }

    public static InputStream obtain(InputStream other, long contentLength) {
        return new ContentLengthInputStream(other, contentLength);
    }

    @Override
    public synchronized int available() throws IOException {
        // With 100 expected, 30 read and 5 available underneath, this returns 70, the larger of
        // the two.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        // A single read returns the byte's value, so one byte (or the end, -1) is counted instead.
        int value = super.read();
        // The return value of read() is a byte's value, so one byte is counted, or -1 at the end.
        onRead(value >= 0 ? 1 : -1);
        return value;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Goes straight to the three-argument read so each chunk is counted exactly once.
        return read(buffer, 0 /*byteOffset*/, buffer.length /*byteCount*/);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        return onRead(super.read(buffer, byteOffset, byteCount));
    }
}
