/*
 * Immutable outcome record; a null value means no odd is known, and IndexFormatter leaves out
 * outcomes that are closed or unpriced.
 */
package unnamed;

/** One outcome of a Hesapmatik market: its name ("1", "over", "yes", "1X"...), its odd and whether it is open. */
public final class DetailAvailability {
    public final String name;
    public final Double value;
    public final boolean available;

    public DetailAvailability(String name, Double value, boolean available) {
        this.name = name;
        this.value = value;
        this.available = available;
    }
}
