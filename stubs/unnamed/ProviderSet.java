/** Stand-in for dagger's SetFactory: the set of single providers' values and set providers' elements. */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Provider;

public final class ProviderSet implements Provider {
    private final List<Provider> singles;
    private final List<Provider> sets;

    public ProviderSet(List<Provider> singles, List<Provider> sets) {
        this.singles = singles;
        this.sets = sets;
    }

    @Override
    public Object get() {
        Set<Object> result = new LinkedHashSet<>();
        for (Provider single : singles) {
            // Null values are added as they come, unlike dagger's SetFactory, which throws
            // NullPointerException for them.
            result.add(single.get());
        }
        for (Provider set : sets) {
            result.addAll((Collection<?>) set.get());
        }
        return Collections.unmodifiableSet(result);
    }
}
