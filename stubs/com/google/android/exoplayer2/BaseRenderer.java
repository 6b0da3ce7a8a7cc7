package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Stand-in for ExoPlayer's renderer base (not served in the version that its callers use). A
 * player's side hands it its formats and sample stream (enable), resets its position, calls render
 * and disables it.
 */
public abstract class BaseRenderer {
    /** The player's samples: returns -5 when it put a format into the holder, -4 a buffer, -3 nothing. */
    public interface SampleStream {
        int read(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);
    }

    private SampleStream stream;
    private int index;

    public BaseRenderer(int trackType) {
    }

    public final void enable(int index, Format[] formats, SampleStream stream) throws ExoPlaybackException {
        this.index = index;
        this.stream = stream;
        onStreamChanged(formats);
    }

    public final void resetPosition(long positionUs) {
        onPositionReset(positionUs, false);
    }

    public final void disable() {
        onDisabled();
        stream = null;
    }

    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        return stream.read(formatHolder, buffer, formatRequired);
    }

    protected final int getIndex() {
        return index;
    }

    public abstract int supportsFormat(Format format);

    public abstract void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    protected void onPositionReset(long positionUs, boolean joining) {
    }

    protected void onStreamChanged(Format[] formats) throws ExoPlaybackException {
    }

    protected void onDisabled() {
    }

    public abstract boolean isReady();

    public abstract boolean isEnded();
}
