/** Stand-in for the Play services result a ResultSupplier hands back. */
package unnamed;

public interface SupplierResult {
}
