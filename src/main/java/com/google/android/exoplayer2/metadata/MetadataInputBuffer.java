package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public final class MetadataInputBuffer extends DecoderInputBuffer {
    /**
     * MetadataRenderer writes this field just before each decode call.
     */
    public long subsampleOffsetUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
