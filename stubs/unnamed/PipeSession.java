/** Stand-in for the ads SDK's pipe session: its listener and own stream callback. */
package unnamed;

public class PipeSession {
    public Listener listener;
    public StreamCallback callback;

    public interface Listener {
        void onStream(PipeStream stream);

        void onAck(AckResult ack);
    }
}
