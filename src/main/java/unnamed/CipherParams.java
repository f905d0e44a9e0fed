/*
 * Builds fixed AEAD and HMAC parameter sets once, when the class loads, and keeps three of them in
 * static fields. Seven builds run in a fixed order: five GCM-style builds with different key
 * sizes, tag sizes, hash variants and AES variants, then two HMAC builds. Only the first GCM
 * build, the last GCM build and the first HMAC build are kept. The others run only for their build
 * outcome, and their results are dropped.
 */
package unnamed;

public abstract class CipherParams {
    public static final AeadKeyTemplate PRIMARY_PARAMETERS;
    public static final HmacKeyTemplate HEADER_PARAMETERS;
    public static final AeadKeyTemplate SECONDARY_PARAMETERS;

    // Builds the predefined parameter sets; the first failure skips all remaining builds.
    static {
        AesVariant longKeyVariant = AesVariant.LONG_KEY;
        AesVariant shortKeyVariant = AesVariant.SHORT_KEY;
        HashVariant standardHash = HashVariant.STANDARD;

        // Locals hold the results so each final field is assigned exactly once, after the labeled
        // block. A skipped build leaves its field null. For example, if the third build fails,
        // PRIMARY_PARAMETERS is set while SECONDARY_PARAMETERS and HEADER_PARAMETERS stay null.
        AeadKeyTemplate primaryParameters = null;
        AeadKeyTemplate secondaryParameters = null;
        HmacKeyTemplate headerParameters = null;
        build:
        {
            try {
                GcmParamsBuilder builder = new GcmParamsBuilder(10);
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.hashVariant = standardHash;
                builder.aesVariant = shortKeyVariant;
                primaryParameters = builder.build();
            } catch (Exception e) {
                CoroutineLogger.wrapFailure(e);
                break build;
            }

            try {
                GcmParamsBuilder builder = new GcmParamsBuilder(10);
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.hashVariant = HashVariant.ALTERNATE;
                builder.aesVariant = shortKeyVariant;
                // The result is not stored. A failure here still skips every later build,
                // including the ones that fill the secondary and header fields.
                builder.build();
            } catch (Exception e) {
                CoroutineLogger.wrapFailure(e);
                break build;
            }
            try {
                GcmParamsBuilder builder = new GcmParamsBuilder(10);
                builder.setKeySize(32);
                builder.setTagSize(32);
                builder.hashVariant = standardHash;
                builder.aesVariant = shortKeyVariant;
                builder.build();
            } catch (Exception e) {
                CoroutineLogger.wrapFailure(e);
                break build;
            }
            try {
                GcmParamsBuilder builder = new GcmParamsBuilder(10);
                builder.setKeySize(64);
                builder.setTagSize(32);
                builder.hashVariant = standardHash;
                builder.aesVariant = longKeyVariant;
                builder.build();
            } catch (Exception e) {
                CoroutineLogger.wrapFailure(e);
                break build;
            }
            try {
                GcmParamsBuilder builder = new GcmParamsBuilder(10);
                builder.setKeySize(64);
                builder.setTagSize(64);
                builder.hashVariant = standardHash;
                builder.aesVariant = longKeyVariant;
                secondaryParameters = builder.build();
            } catch (Exception e) {
                CoroutineLogger.wrapFailure(e);
                break build;
            }

            try {
                HmacParamsBuilder builder = new HmacParamsBuilder(20);
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.variant = HmacVariant.STANDARD;
                headerParameters = builder.build();
            } catch (Exception e) {
                CoroutineLogger.wrapFailure(e);
                break build;
            }

            try {
                HmacParamsBuilder builder = new HmacParamsBuilder(20);
                builder.setKeySize(32);
                builder.setTagSize(16);
                builder.variant = HmacVariant.ALTERNATE;
                builder.build();
            } catch (Exception e) {
                // No break is needed because this is the last build; its failure is only passed to
                // wrapFailure.
                CoroutineLogger.wrapFailure(e);
            }
        }
        // These run whether the block completes or is left early.
        PRIMARY_PARAMETERS = primaryParameters;
        SECONDARY_PARAMETERS = secondaryParameters;
        HEADER_PARAMETERS = headerParameters;
    }
}
