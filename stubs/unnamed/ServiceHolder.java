/** Stand-in for the Play services holder of a primary and a secondary receiver. */
package unnamed;

public class ServiceHolder {
    public Receiver primary;
    public Receiver secondary;

    public interface Receiver {
        void deliver(Payload payload);
    }
}
