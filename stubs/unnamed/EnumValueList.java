/** Replacement for protobuf-lite's list of a repeated enum field's numbers. */
package unnamed;

import java.util.List;

public interface EnumValueList extends List {
}
