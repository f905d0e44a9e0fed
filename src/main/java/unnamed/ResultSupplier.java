package unnamed;

/**
 * Source of one SupplierResult; a failed retrieval surfaces as SupplierException.
 */
public interface ResultSupplier {

    /**
     * @throws SupplierException if an error occurred while retrieving the result.
     */
    SupplierResult get() throws SupplierException;
}
