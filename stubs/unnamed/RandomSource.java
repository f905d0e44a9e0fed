package unnamed;

import java.util.Random;

/** Stand-in for Kotlin's Random.Default. */
public final class RandomSource {
    public static final Random DEFAULT = new Random();

    private RandomSource() {
    }
}
