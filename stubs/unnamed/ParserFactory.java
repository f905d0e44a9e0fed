/** Stand-in for a library factory interface the ads helper declares; it asks for no members. */
package unnamed;

public interface ParserFactory {
}
