/*
 * Holds one outcome's name and odd exactly as text, with no parsing.
 */
package unnamed;

/** One outcome of a listed market, with its odd as shown ("1.85"). */
public final class OutcomeOdd {
    public final String name;
    public final String odd;

    public OutcomeOdd(String name, String odd) {
        this.name = name;
        this.odd = odd;
    }
}
