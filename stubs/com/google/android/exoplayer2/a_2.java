package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's renderer base (not served). A player's side hands it its formats and
 * sample stream (enable), resets its position, calls render (a(long, long)) and disables it.
 */
public abstract class a_2 {
    /** The player's samples: returns -5 when it put a format into the holder, -4 a buffer, -3 nothing. */
    public interface SampleStream {
        int read(j_2 formatHolder, by.e_2 buffer, boolean formatRequired);
    }

    private SampleStream stream;
    private int index;

    public a_2(int trackType) {
    }

    public final void enable(int index, Format[] formats, SampleStream stream) throws e_2 {
        this.index = index;
        this.stream = stream;
        a(formats);
    }

    public final void resetPosition(long positionUs) {
        a(positionUs, false);
    }

    public final void disable() {
        p();
        stream = null;
    }

    protected final int a(j_2 formatHolder, by.e_2 buffer, boolean formatRequired) {
        return stream.read(formatHolder, buffer, formatRequired);
    }

    protected final int r() {
        return index;
    }

    public abstract int a(Format format);

    public abstract void a(long positionUs, long elapsedRealtimeUs) throws e_2;

    protected void a(long positionUs, boolean joining) {
    }

    protected void a(Format[] formats) throws e_2 {
    }

    protected void p() {
    }

    public abstract boolean t();

    public abstract boolean u();
}
