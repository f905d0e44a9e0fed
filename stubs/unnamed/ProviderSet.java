/** Stand-in for dagger's SetFactory: the set of single providers' values and set providers' elements. */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ProviderSet implements ValueSource {
    private final List<ValueSource> singles;
    private final List<ValueSource> sets;

    public ProviderSet(List<ValueSource> singles, List<ValueSource> sets) {
        this.singles = singles;
        this.sets = sets;
    }

    @Override
    public Object get() {
        Set<Object> result = new LinkedHashSet<>();
        for (ValueSource single : singles) {
            result.add(single.get());
        }
        for (ValueSource set : sets) {
            result.addAll((Collection<?>) set.get());
        }
        return Collections.unmodifiableSet(result);
    }
}
