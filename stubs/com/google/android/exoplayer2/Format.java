package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format (not served): a sample format, with w its subsample offset in µs. */
public final class Format {
    public final String sampleMimeType;
    public final long w;

    public Format(String sampleMimeType, long subsampleOffsetUs) {
        this.sampleMimeType = sampleMimeType;
        this.w = subsampleOffsetUs;
    }
}
