/** Stand-in for the ads SDK's active-view setup factory; supplies a fresh ActiveViewSetup. */
package unnamed;

public final class MultiFactory implements ValueSource {
    public MultiFactory(Object... inputs) {
    }

    @Override
    public Object get() {
        return new ActiveViewSetup();
    }
}
