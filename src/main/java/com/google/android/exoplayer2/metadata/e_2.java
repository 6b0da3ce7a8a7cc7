package com.google.android.exoplayer2.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.j_2;

import java.util.Arrays;

/**
 * Decoded Metadata is held in a five-slot ring: f holds the values, g their times, h the head slot
 * and i the count. Each entry is emitted once the position reaches its time.
 */
public final class e_2 extends com.google.android.exoplayer2.a_2 implements Handler.Callback {
    private int h;
    private int i;
    private com.google.android.exoplayer2.metadata.a_2 j;
    private boolean k;
    private final a_2 b;
    private final Handler        c;
    private final c_2    a;
    private final j_2              d;
    private final d_2   e;
    private final Metadata[] f;
    private final long[]     g;

    public interface a_2 {
        void a(Metadata metadata);
    }

    public e_2(a_2 output, Looper looper) {
        this(output, looper, c_2.a);
    }

    public e_2(a_2 output, Looper looper, c_2 factoryClass) {
        super(4);
        this.b = cs.a_2.a(output);
        // With a null looper, metadata is delivered synchronously on the calling thread.
        this.c = looper == null ? null : new Handler(looper, this);
        this.a = cs.a_2.a(factoryClass);
        this.d = new j_2();
        this.e = new d_2();
        // Both arrays must stay at size 5 to match every "% 5" below.
        this.f = new Metadata[5];
        this.g = new long[5];
    }

    private void a(Metadata metadata) {
        if (this.c != null) {
            this.c.obtainMessage(0, metadata).sendToTarget();
        } else {
            b(metadata);
        }
    }

    private void b(Metadata metadata) {
        this.b.a(metadata);
    }

    private void v() {
        Arrays.fill(this.f, null);
        this.h = 0;
        this.i = 0;
    }

    public int a(Format format) {
        return this.a.a(format) ? 3 : 0;
    }

    public void a(long positionUs, long elapsedRealtimeUs) throws com.google.android.exoplayer2.e_2 {
        // Decoded metadata waits in a ring buffer of five entries until its timestamp is reached
        if (!this.k && this.i < 5) {
            this.e.a();
            if (a(this.d, this.e, false) == -4) {
                if (this.e.c()) {
                    this.k = true;
                } else if (!this.e.b_()) {
                    this.e.d = this.d.a.w;
                    this.e.h();
                    try {
                        if (false) {
                            throw (b_2) null;
                        }
                        // This is the slot after the tail. For example, h=3 and i=4 give (3+4)%5 =
                        // 2, which wraps around.
                        int i = (this.h + this.i) % 5;
                        // j must already be set by a(Format[]) before the first decode.
                        this.f[i] = this.j.a(this.e);
                        this.g[i] = this.e.c;
                        this.i++;
                    } catch (b_2 exception) {
                        throw com.google.android.exoplayer2.e_2.a(exception, r());
                    }
                }
            }
        }
        // At most one entry is emitted per call, even when several are due.
        if (this.i > 0 && this.g[this.h] <= positionUs) {
            a(this.f[this.h]);
            // The slot is cleared so the buffer holds no reference to delivered metadata.
            this.f[this.h] = null;
            this.h = (this.h + 1) % 5;
            this.i--;
        }
    }

    /**
     * After a position reset the buffer is emptied and k is cleared, so reading resumes.
     */
    protected void a(long positionUs, boolean joining) {
        v();
        this.k = false;
    }

    protected void a(Format[] formats) {
        // Only the first format picks the decoder.
        this.j = this.a.b(formats[0]);
    }

    /**
     * Only message 0 is ever posted, by a(Metadata); any other message throws.
     */
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                b((Metadata) message.obj);
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * This empties the buffer and drops j, so a(Format[]) must run again before decoding.
     */
    protected void p() {
        v();
        this.j = null;
    }

    public boolean t() {
        return true;
    }

    public boolean u() {
        return this.k;
    }
}
