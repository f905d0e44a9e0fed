/** Stand-in for the ads SDK's random module: supplies a new Random. */
package unnamed;

import java.util.Random;

import javax.inject.Provider;

public final class RandomFactory implements Provider {
    public static final RandomFactory INSTANCE = new RandomFactory();

    @Override
    public Object get() {
        return new Random();
    }
}
