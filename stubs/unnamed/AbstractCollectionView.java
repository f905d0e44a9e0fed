/** Replacement for Kotlin's AbstractMutableCollection: size() comes from getSize(). */
package unnamed;

import java.util.AbstractCollection;

public abstract class AbstractCollectionView extends AbstractCollection {
    public AbstractCollectionView(int kind) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
