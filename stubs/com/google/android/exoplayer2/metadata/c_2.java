package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer's metadata decoder factory (not served). The default factory, a, knows no
 * format: no decoder of a real metadata format is rebuilt here.
 */
public interface c_2 {
    boolean a(Format format);

    a_2 b(Format format);

    c_2 a = new c_2() {
        @Override
        public boolean a(Format format) {
            return false;
        }

        @Override
        public a_2 b(Format format) {
            throw new IllegalArgumentException("No decoder for " + format.sampleMimeType);
        }
    };
}
