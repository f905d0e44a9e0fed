/** Stand-in for the Play services message a ServiceHolder receiver is handed. */
package unnamed;

public interface Payload {
}
