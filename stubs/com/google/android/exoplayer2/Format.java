package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format (not served in the version its callers use): a sample format. */
public final class Format {
    public final String sampleMimeType;
    public final long subsampleOffsetUs;

    public Format(String sampleMimeType, long subsampleOffsetUs) {
        this.sampleMimeType = sampleMimeType;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }
}
