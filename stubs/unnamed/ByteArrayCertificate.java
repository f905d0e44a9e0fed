/** Stand-in for Play services' certificate data read from a package signature. */
package unnamed;

public final class ByteArrayCertificate extends CertificateData {
    public ByteArrayCertificate(byte[] bytes) {
        super(bytes);
    }
}
