/** Stand-in for the ads SDK's ad configuration of one response. */
package unnamed;

public interface AdConfiguration {
}
