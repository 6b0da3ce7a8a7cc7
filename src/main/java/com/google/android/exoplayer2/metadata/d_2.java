package com.google.android.exoplayer2.metadata;

public final class d_2 extends by.e_2 {
    /**
     * e_2 writes this field just before each decode call.
     */
    public long d;

    public d_2() {
        super(1);
    }
}
