/** Replacement for protobuf-lite's message builder: after build, the next write copies the message first. */
package unnamed;

public final class ClientInfoBuilder {
    public ClientInfo instance = new ClientInfo();
    public boolean built;

    public void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public ClientInfo build() {
        built = true;
        return instance;
    }
}
