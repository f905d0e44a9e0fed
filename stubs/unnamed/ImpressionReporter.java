/** Stand-in for the ads SDK's impression reporter used by web view tracking. */
package unnamed;

public interface ImpressionReporter {
}
