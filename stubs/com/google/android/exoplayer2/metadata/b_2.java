package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer's metadata decoder exception (not served). */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
