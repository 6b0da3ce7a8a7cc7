package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer's metadata decoder exception (not served in the version its callers use). */
public class MetadataDecoderException extends Exception {
    public MetadataDecoderException(String message) {
        super(message);
    }
}
