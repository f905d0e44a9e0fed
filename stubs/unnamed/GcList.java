/** Stand-in for a library's list of stored URI entries. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GcList {
    public final List entries = new ArrayList();
}
