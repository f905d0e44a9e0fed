/*
 * One market of a fixture. Its detail list is a copy of the one passed in, and SortKeyFunction
 * kind 8 orders these by family name, then line.
 */
package unnamed;

import com.cyrenex.pdede.MatikFamily;

import java.util.ArrayList;
import java.util.List;

/** One Hesapmatik market of a fixture: its family, its line ("2.5", or null) and its outcomes. */
public final class OptionAvailability {
    public final MatikFamily family;
    public final String line;
    public final ArrayList<DetailAvailability> details;

    public OptionAvailability(MatikFamily family, String line, List<DetailAvailability> details) {
        this.family = family;
        this.line = line;
        this.details = new ArrayList<>(details);
    }
}
