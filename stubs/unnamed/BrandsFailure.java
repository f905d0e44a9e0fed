/** Replacement for Media3's UnsupportedBrandsSniffFailure. */
package unnamed;

public final class BrandsFailure implements SniffResult {
    public final int majorBrand;
    public final int kind;
    public final int[] compatibleBrands;

    public BrandsFailure(int majorBrand, int kind, int[] compatibleBrands) {
        this.majorBrand = majorBrand;
        this.kind = kind;
        this.compatibleBrands = compatibleBrands;
    }
}
