/** Stand-in for Play services' GoogleCertificates: one empty certificate, so no installed package is trusted. */
package unnamed;

public final class KnownCertificates {
    private static final byte[] RELEASE = new byte[0];

    public static final ImmutableItemList ALL_CERTIFICATES = new ArrayItemList(new Object[]{RELEASE}, 1);
    public static final ImmutableItemList RELEASE_CERTIFICATES = ALL_CERTIFICATES;
    public static final CertificateData[] CERTIFICATE_DATA = {new CertificateData(RELEASE)};

    private KnownCertificates() {
    }
}
