package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's format holder (not served in the version its callers use): the format a stream read last. */
public final class FormatHolder {
    public Format format;
}
