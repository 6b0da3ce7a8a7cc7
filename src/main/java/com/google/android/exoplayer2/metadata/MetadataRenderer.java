package com.google.android.exoplayer2.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Decoded Metadata is held in a five-slot ring: pendingMetadata holds the values,
 * pendingMetadataTimestamps their times, pendingMetadataIndex the head slot and
 * pendingMetadataCount the count. Each entry is emitted once the position reaches its time.
 */
public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {
    private int pendingMetadataIndex;
    private int pendingMetadataCount;
    private MetadataDecoder decoder;
    private boolean inputStreamEnded;
    private final Output output;
    private final Handler outputHandler;
    private final MetadataDecoderFactory decoderFactory;
    private final FormatHolder formatHolder;
    private final MetadataInputBuffer buffer;
    private final Metadata[] pendingMetadata;
    private final long[] pendingMetadataTimestamps;

    public interface Output {
        void onMetadata(Metadata metadata);
    }

    public MetadataRenderer(Output output, Looper looper) {
        this(output, looper, MetadataDecoderFactory.DEFAULT);
    }

    public MetadataRenderer(Output output, Looper looper, MetadataDecoderFactory decoderFactory) {
        super(4);
        this.output = Assertions.checkNotNull(output);
        // With a null looper, metadata is delivered synchronously on the calling thread.
        this.outputHandler = looper == null ? null : new Handler(looper, this);
        this.decoderFactory = Assertions.checkNotNull(decoderFactory);
        this.formatHolder = new FormatHolder();
        this.buffer = new MetadataInputBuffer();
        // Both arrays must stay at size 5 to match every "% 5" below.
        this.pendingMetadata = new Metadata[5];
        this.pendingMetadataTimestamps = new long[5];
    }

    private void invokeRenderer(Metadata metadata) {
        if (this.outputHandler != null) {
            this.outputHandler.obtainMessage(0, metadata).sendToTarget();
        } else {
            invokeRendererInternal(metadata);
        }
    }

    private void invokeRendererInternal(Metadata metadata) {
        this.output.onMetadata(metadata);
    }

    private void flushPendingMetadata() {
        Arrays.fill(this.pendingMetadata, null);
        this.pendingMetadataIndex = 0;
        this.pendingMetadataCount = 0;
    }

    public int supportsFormat(Format format) {
        return this.decoderFactory.supportsFormat(format) ? 3 : 0;
    }

    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // Decoded metadata waits in a ring buffer of five entries until its timestamp is reached
        if (!this.inputStreamEnded && this.pendingMetadataCount < 5) {
            this.buffer.clear();
            if (readSource(this.formatHolder, this.buffer, false) == -4) {
                if (this.buffer.isEndOfStream()) {
                    this.inputStreamEnded = true;
                } else if (!this.buffer.isDecodeOnly()) {
                    this.buffer.subsampleOffsetUs = this.formatHolder.format.subsampleOffsetUs;
                    this.buffer.flip();
                    try {
                        // This is the slot after the tail. For example, index 3 and count 4 give
                        // (3+4)%5 = 2, which wraps around.
                        int index = (this.pendingMetadataIndex + this.pendingMetadataCount) % 5;
                        // The decoder must already be set by onStreamChanged before the first decode.
                        this.pendingMetadata[index] = this.decoder.decode(this.buffer);
                        this.pendingMetadataTimestamps[index] = this.buffer.timeUs;
                        this.pendingMetadataCount++;
                    } catch (MetadataDecoderException exception) {
                        throw ExoPlaybackException.createForRenderer(exception, getIndex());
                    }
                }
            }
        }
        // At most one entry is emitted per call, even when several are due.
        if (this.pendingMetadataCount > 0 && this.pendingMetadataTimestamps[this.pendingMetadataIndex] <= positionUs) {
            invokeRenderer(this.pendingMetadata[this.pendingMetadataIndex]);
            // The slot is cleared so the buffer holds no reference to delivered metadata.
            this.pendingMetadata[this.pendingMetadataIndex] = null;
            this.pendingMetadataIndex = (this.pendingMetadataIndex + 1) % 5;
            this.pendingMetadataCount--;
        }
    }

    /**
     * After a position reset the buffer is emptied and inputStreamEnded is cleared, so reading
     * resumes.
     */
    protected void onPositionReset(long positionUs, boolean joining) {
        flushPendingMetadata();
        this.inputStreamEnded = false;
    }

    protected void onStreamChanged(Format[] formats) {
        // Only the first format picks the decoder.
        this.decoder = this.decoderFactory.createDecoder(formats[0]);
    }

    /**
     * Only message 0 is ever posted, by invokeRenderer; any other message throws.
     */
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                invokeRendererInternal((Metadata) message.obj);
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * This empties the buffer and drops the decoder, so onStreamChanged must run again before
     * decoding.
     */
    protected void onDisabled() {
        flushPendingMetadata();
        this.decoder = null;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isEnded() {
        return this.inputStreamEnded;
    }
}
