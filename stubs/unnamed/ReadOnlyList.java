package unnamed;

import java.util.AbstractList;

/** Stand-in for Kotlin's read-only AbstractList base of the enum entries list. */
public abstract class ReadOnlyList extends AbstractList {
}
