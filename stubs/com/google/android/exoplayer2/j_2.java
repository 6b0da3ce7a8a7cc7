package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's format holder (not served): a holds the format a stream read last. */
public final class j_2 {
    public Format a;
}
