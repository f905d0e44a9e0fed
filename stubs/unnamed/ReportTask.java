/** Stand-in for the ads SDK's task that hands one event to a reporter. */
package unnamed;

import android.util.Pair;

public final class ReportTask implements Runnable {
    private final EventReporter reporter;
    private final String event;
    private final Pair[] pairs;

    public ReportTask(EventReporter reporter, String event, Pair[] pairs, int kind) {
        this.reporter = reporter;
        this.event = event;
        this.pairs = pairs;
    }

    @Override
    public void run() {
        reporter.report(event, pairs);
    }
}
