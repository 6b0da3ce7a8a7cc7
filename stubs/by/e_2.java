package by;

import java.nio.ByteBuffer;

/**
 * Stand-in for ExoPlayer's decoder input buffer (not served): the sample's data, its time c in µs
 * and its flags (end of stream, decode only).
 */
public class e_2 {
    public static final int FLAG_END_OF_STREAM = 4;
    public static final int FLAG_DECODE_ONLY = 0x80000000;

    public ByteBuffer data;
    public long c;
    private int flags;

    public e_2(int bufferReplacementMode) {
    }

    /** Makes data hold at least length more bytes, keeping what it has. */
    public void ensureSpaceForWrite(int length) {
        if (data == null) {
            data = ByteBuffer.allocate(length);
        } else if (data.remaining() < length) {
            ByteBuffer larger = ByteBuffer.allocate(data.position() + length);
            data.flip();
            larger.put(data);
            data = larger;
        }
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void a() {
        flags = 0;
        if (data != null) {
            data.clear();
        }
    }

    public final boolean c() {
        return (flags & FLAG_END_OF_STREAM) != 0;
    }

    public final boolean b_() {
        return (flags & FLAG_DECODE_ONLY) != 0;
    }

    public final void h() {
        if (data != null) {
            data.flip();
        }
    }
}
