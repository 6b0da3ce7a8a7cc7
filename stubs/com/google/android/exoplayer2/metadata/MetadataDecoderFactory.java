package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer's metadata decoder factory (not served in the version its callers use).
 * The default factory knows no format: no decoder of a real metadata format is rebuilt here.
 */
public interface MetadataDecoderFactory {
    boolean supportsFormat(Format format);

    MetadataDecoder createDecoder(Format format);

    MetadataDecoderFactory DEFAULT = new MetadataDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return false;
        }

        @Override
        public MetadataDecoder createDecoder(Format format) {
            throw new IllegalArgumentException("No decoder for " + format.sampleMimeType);
        }
    };
}
