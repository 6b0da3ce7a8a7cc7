package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer's metadata decoder interface (not served in the version its callers use). */
public interface MetadataDecoder {
    Metadata decode(MetadataInputBuffer inputBuffer) throws MetadataDecoderException;
}
