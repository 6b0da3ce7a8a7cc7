package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's playback exception (not served in the version its callers use): a renderer's failure. */
public final class ExoPlaybackException extends Exception {
    public final int rendererIndex;

    private ExoPlaybackException(Throwable cause, int rendererIndex) {
        super(cause);
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException(cause, rendererIndex);
    }
}
