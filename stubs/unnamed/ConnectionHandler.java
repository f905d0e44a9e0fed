/** Stand-in for the handler a shared service connection posts its work to. */
package unnamed;

public class ConnectionHandler {
    public final SharedConnection connection;

    public ConnectionHandler(SharedConnection connection) {
        this.connection = connection;
    }
}
