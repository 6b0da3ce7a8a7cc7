package com.google.android.exoplayer2.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.a_2.SampleStream;
import com.google.android.exoplayer2.j_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetadataRendererTest {
    private static final Format TEXT = new Format("text/test", 0);

    /** Decodes a sample's bytes as text. */
    private static final c_2 TEXT_DECODERS = new c_2() {
        @Override
        public boolean a(Format format) {
            return format == TEXT;
        }

        @Override
        public com.google.android.exoplayer2.metadata.a_2 b(Format format) {
            return buffer -> new Metadata(StandardCharsets.UTF_8.decode(buffer.data).toString());
        }
    };

    /** Gives the format first, then one sample a read at the given times (µs), then the end of stream. */
    private static SampleStream samples(long... times) {
        return new SampleStream() {
            int next = -1;

            @Override
            public int read(j_2 formatHolder, by.e_2 buffer, boolean formatRequired) {
                if (next < 0) {
                    formatHolder.a = TEXT;
                    next++;
                    return -5;
                }
                if (next == times.length) {
                    buffer.addFlag(by.e_2.FLAG_END_OF_STREAM);
                } else {
                    byte[] text = ("at " + times[next]).getBytes(StandardCharsets.UTF_8);
                    buffer.ensureSpaceForWrite(text.length);
                    buffer.data.put(text);
                    buffer.c = times[next++];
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
        e_2 renderer = new e_2(out::add, null, TEXT_DECODERS);
        assertEquals(3, renderer.a(TEXT));
        assertEquals(0, renderer.a(new Format("other", 0)));
        renderer.enable(0, new Format[]{TEXT}, samples(100, 200, 300));
        renderer.a(0, 0);
        renderer.a(0, 0);
        assertTrue(out.isEmpty());
        renderer.a(250, 0);
        assertEquals(1, out.size());
        renderer.a(250, 0);
        assertEquals("at 100 at 200", text(out.get(0)) + " " + text(out.get(1)));
        assertFalse(renderer.u());
        renderer.a(250, 0);
        assertEquals(2, out.size());
        assertTrue(renderer.u());
        renderer.a(300, 0);
        assertEquals("at 300", text(out.get(2)));
    }

    @Test
    public void atMostFivePendAndAPositionResetDropsThem() throws Exception {
        List<Metadata> out = new ArrayList<>();
        e_2 renderer = new e_2(out::add, null, TEXT_DECODERS);
        renderer.enable(0, new Format[]{TEXT}, samples(100, 200, 300, 400, 500, 600, 700));
        // The format, then five samples; the seventh call finds the five slots full and reads nothing.
        for (int i = 0; i < 7; i++) {
            renderer.a(0, 0);
        }
        renderer.resetPosition(0);
        renderer.a(1000, 0);
        assertEquals(1, out.size());
        assertEquals("at 600", text(out.get(0)));
    }

    @Test
    public void withALooperTheOutputRunsOnIt() throws Exception {
        HandlerThread thread = new HandlerThread("output");
        thread.start();
        List<Thread> threads = new ArrayList<>();
        e_2 renderer = new e_2(metadata -> threads.add(Thread.currentThread()), thread.getLooper(), TEXT_DECODERS);
        renderer.enable(0, new Format[]{TEXT}, samples(0));
        renderer.a(0, 0);
        renderer.a(0, 0);
        shadowOf(thread.getLooper()).idle();
        assertEquals(1, threads.size());
        assertSame(thread, threads.get(0));
        thread.quit();
    }
}
