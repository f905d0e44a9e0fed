/** Stand-in for the ads SDK's flag registry: current value per feature flag. */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Map<FeatureFlag, Object> values = new ConcurrentHashMap<>();
}
