package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer's assertions (not served in the version its callers use): the not-null check. */
public final class Assertions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
