/** Stand-in for the Play services failure a ResultSupplier throws. */
package unnamed;

public class SupplierException extends Exception {
}
