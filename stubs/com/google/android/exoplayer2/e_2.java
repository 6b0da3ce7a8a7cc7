package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's playback exception (not served): a renderer's failure. */
public final class e_2 extends Exception {
    public final int rendererIndex;

    private e_2(Throwable cause, int rendererIndex) {
        super(cause);
        this.rendererIndex = rendererIndex;
    }

    public static e_2 a(Exception cause, int rendererIndex) {
        return new e_2(cause, rendererIndex);
    }
}
