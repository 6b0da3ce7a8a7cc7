/*
 * Runs a MetadataRenderer on a scripted sample stream and a decoder that turns each sample's bytes
 * back into text, then checks what reaches the output callback after each render call. The stream
 * gives the format on its first read, then one sample per read, then end of stream. Each test
 * therefore counts render calls against those reads.
 */
package com.google.android.exoplayer2.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.BaseRenderer.SampleStream;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetadataRendererTest {
    /**
     * TEXT_DECODERS matches this format by identity, so only this instance gets a decoder; another
     * Format with the same MIME type would not.
     */
    private static final Format TEXT = new Format("text/test", 0);

    /** Decodes a sample's bytes as text. */
    private static final MetadataDecoderFactory TEXT_DECODERS = new MetadataDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return format == TEXT;
        }

        @Override
        public MetadataDecoder createDecoder(Format format) {
            // decode reads from the buffer's position to its limit, so the text the stream wrote
            // shows up only if the buffer was flipped back to its start first.
            return buffer -> new Metadata(StandardCharsets.UTF_8.decode(buffer.data).toString());
        }
    };

    /** Gives the format first, then one sample a read at the given times (µs), then the end of stream. */
    private static SampleStream samples(long... times) {
        return new SampleStream() {
            // -1 until the format has been handed out; after that, the index of the next time to
            // give, up to times.length.
            int next = -1;

            @Override
            public int read(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
                if (next < 0) {
                    formatHolder.format = TEXT;
                    next++;
                    return -5;
                }
                if (next == times.length) {
                    buffer.addFlag(DecoderInputBuffer.FLAG_END_OF_STREAM);
                } else {
                    byte[] text = ("at " + times[next]).getBytes(StandardCharsets.UTF_8);
                    // The buffer keeps any bytes it already holds, so one that is not cleared
                    // between reads would carry the previous sample's text ahead of this one.
                    buffer.ensureSpaceForWrite(text.length);
                    buffer.data.put(text);
                    buffer.timeUs = times[next++];
                }
                return -4;
            }
        };
    }

    private static String text(Metadata metadata) {
        return (String) metadata.entries[0];
    }

    @Test
    public void samplesReachTheOutputInOrderOnceTheirTimeComes() throws Exception {
        List<Metadata> out = new ArrayList<>();
        MetadataRenderer renderer = new MetadataRenderer(out::add, null, TEXT_DECODERS);
        assertEquals(3, renderer.supportsFormat(TEXT));
        assertEquals(0, renderer.supportsFormat(new Format("other", 0)));
        renderer.enable(0, new Format[]{TEXT}, samples(100, 200, 300));
        // Neither call may output anything: the first gets only the format, and the 100 µs sample
        // is later than position 0.
        renderer.render(0, 0);
        renderer.render(0, 0);
        assertTrue(out.isEmpty());
        renderer.render(250, 0);
        assertEquals(1, out.size());
        renderer.render(250, 0);
        // Each render at 250 µs adds one entry: the 100 µs sample on the first call and the 200 µs
        // sample on the second.
        assertEquals("at 100 at 200", text(out.get(0)) + " " + text(out.get(1)));
        assertFalse(renderer.isEnded());
        renderer.render(250, 0);
        assertEquals(2, out.size());
        // isEnded is expected here even though the 300 µs sample has not gone out yet; the render
        // at 300 µs still delivers it.
        assertTrue(renderer.isEnded());
        renderer.render(300, 0);
        assertEquals("at 300", text(out.get(2)));
    }

    @Test
    public void atMostFivePendAndAPositionResetDropsThem() throws Exception {
        List<Metadata> out = new ArrayList<>();
        MetadataRenderer renderer = new MetadataRenderer(out::add, null, TEXT_DECODERS);
        renderer.enable(0, new Format[]{TEXT}, samples(100, 200, 300, 400, 500, 600, 700));
        // The format, then five samples; the seventh call finds the five slots full and reads nothing.
        for (int i = 0; i < 7; i++) {
            renderer.render(0, 0);
        }
        // Dropping the five pending samples means none from 100 to 500 µs comes out at 1000 µs, so
        // the single entry must be the 600 µs sample read after the reset.
        renderer.resetPosition(0);
        renderer.render(1000, 0);
        assertEquals(1, out.size());
        assertEquals("at 600", text(out.get(0)));
    }

    @Test
    public void withALooperTheOutputRunsOnIt() throws Exception {
        HandlerThread thread = new HandlerThread("output");
        thread.start();
        List<Thread> threads = new ArrayList<>();
        MetadataRenderer renderer = new MetadataRenderer(metadata -> threads.add(Thread.currentThread()), thread.getLooper(), TEXT_DECODERS);
        renderer.enable(0, new Format[]{TEXT}, samples(0));
        renderer.render(0, 0);
        renderer.render(0, 0);
        // Runs the messages queued on the output thread; the checks below expect exactly one
        // callback, made on that thread.
        shadowOf(thread.getLooper()).idle();
        assertEquals(1, threads.size());
        assertSame(thread, threads.get(0));
        thread.quit();
    }
}
