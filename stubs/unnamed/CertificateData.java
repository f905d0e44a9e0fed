/** Stand-in for Play services' certificate data; equal when the encoded certificates are equal. */
package unnamed;

import java.util.Arrays;

public class CertificateData {
    public final byte[] bytes;

    public CertificateData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CertificateData && Arrays.equals(bytes, ((CertificateData) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
