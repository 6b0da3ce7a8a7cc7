package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer's Metadata (not served in the version its callers use): the entries a decoder made of one sample. */
public final class Metadata {
    public final Object[] entries;

    public Metadata(Object... entries) {
        this.entries = entries;
    }
}
