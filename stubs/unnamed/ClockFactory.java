/** Stand-in for the ads SDK's clock module: supplies the system clock. */
package unnamed;

import java.time.Clock;

import javax.inject.Provider;

public final class ClockFactory implements Provider {
    public static final ClockFactory INSTANCE = new ClockFactory();

    @Override
    public Object get() {
        return Clock.systemUTC();
    }
}
