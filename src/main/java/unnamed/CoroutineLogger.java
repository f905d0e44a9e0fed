/*
 * Static helpers that either throw a fixed exception type or log under the "PDEDE" tag and return.
 * The throwing ones are declared void but never return normally.
 */
package unnamed;

import android.util.Log;

/**
 * Failure helpers behind the checks of the app and its libraries: the require/check/error family
 * throws, report only logs.
 */
public final class CoroutineLogger {
    private CoroutineLogger() {
    }

    /** Kotlin's error(): an IllegalStateException. */
    public static void fail(String message) {
        // fail and failIllegalState throw the same type, so a catch cannot tell them apart.
        throw new IllegalStateException(message);
    }

    /** Kotlin's require(): an IllegalArgumentException. */
    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Kotlin's check(): an IllegalStateException. */
    public static void failIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Same behaviour as failRequirement: an IllegalArgumentException with the message unchanged.
     */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Logs a check that failed without stopping the caller. */
    public static void report(String message) {
        // A warning-level log; the caller carries on.
        Log.w("PDEDE", message);
    }

    /** Logs a failure without stopping the caller. */
    public static void wrapFailure(Throwable failure) {
        // Logs the throwable with its stack trace at warning level and returns.
        Log.w("PDEDE", failure);
    }

    /** WorkManager's type converters: a value with no constant of the target type. */
    public static void failConversion(int value, String target) {
        // The value and the target are joined with nothing between them.
        throw new IllegalArgumentException("Could not convert " + value + target);
    }

    /** An exhaustive when that met a constant it does not handle. */
    public static void failUnexpected(String name) {
        throw new IllegalStateException("Unexpected value: " + name);
    }

    /** Protobuf's InvalidWireTypeException. */
    public static void throwInvalidWireType() throws java.io.IOException {
        // Both protocol helpers throw a plain IOException, so a catch has to target IOException
        // itself.
        throw new java.io.IOException("Protocol message tag had invalid wire type.");
    }

    /** Protobuf's InvalidProtocolBufferException. */
    public static void throwInvalidProtocolMessage(String message) throws java.io.IOException {
        throw new java.io.IOException(message);
    }
}
