/** Stand-in for the ads SDK's rendering-timing logger. */
package unnamed;

public interface TimingLogger {
    void record(String label, long timeMillis);
}
