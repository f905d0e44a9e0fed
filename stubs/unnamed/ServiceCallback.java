/** Stand-in for a Play services callback interface the ads helper declares; it asks for no members. */
package unnamed;

public interface ServiceCallback {
}
