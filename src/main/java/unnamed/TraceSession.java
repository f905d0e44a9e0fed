/*
 * Times one traced operation: a() records the start, b() records an error and c() finishes and
 * reports. After c(), any later call only logs a warning. getAndSet ensures the report is sent at
 * most once, even if c() is called concurrently.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TraceSession {
    public final TraceReporter reporter;
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public long startTime = -1;
    public long endTime = -1;
    public Throwable error = null;
    public final int type;

    public TraceSession(int i, TraceReporter reporter) {
        this.type = i;
        this.reporter = reporter;
    }

    public final void a() {
        if (this.finished.get()) {
            TraceLog.warn("Finished trace.");
        } else {
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    public final void b(Throwable th) {
        if (this.finished.get()) {
            TraceLog.warn("Finished trace.");
        } else {
            this.error = th;
        }
    }

    public final void c() {
        if (this.finished.getAndSet(true)) {
            TraceLog.warn("Finished trace.");
            return;
        }
        // Times come from uptimeMillis. The reporter gets type minus 1 and the elapsed time; for
        // example, start 1000 and end 1250 report 250, together with any recorded error.
        this.endTime = SystemClock.uptimeMillis();
        // Without a start from a(), the duration is -1.
        this.reporter.report(this.type - 1, this.startTime != -1 ? this.endTime - this.startTime : -1, this.error, null);
    }
}
