package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer's metadata decoder interface (not served). */
public interface a_2 {
    Metadata a(d_2 inputBuffer) throws b_2;
}
