/** Stand-in for the receiver of a market check's result (null once retries are used up). */
package unnamed;

public interface CheckCallback {
    void deliver(CheckResult result);
}
