/** Stand-in for the ads SDK's listener-bundle factory; supplies an empty ListenerBundle. */
package unnamed;

public final class CompositeFactory implements ValueSource {
    public CompositeFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new ListenerBundle();
    }
}
