/** Stand-in for the Play services trace reporter a TraceSession reports to. */
package unnamed;

public interface TraceReporter {
    void report(int type, long durationMillis, Throwable error, Object extra);
}
