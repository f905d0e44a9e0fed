/*
 * Ties a fixture, one of its markets and one outcome together under the match's group id.
 */
package unnamed;

/** One Hesapmatik leg: a fixture's outcome in a market, within the group of the same match. */
public final class Selection {
    public final Fixture fixture;
    public final OptionAvailability option;
    public final DetailAvailability detail;
    public final String group;

    public Selection(Fixture fixture, OptionAvailability option, DetailAvailability detail, String group) {
        this.fixture = fixture;
        this.option = option;
        this.detail = detail;
        this.group = group;
    }

    /** The same for the same match, market, line and outcome, whichever bulletin copy it came from. */
    public String key() {
        // Uses group rather than the fixture, so copies of one match produce the same key; a null
        // line prints as "null".
        return group + "|" + option.family.name() + "|" + option.line + "|" + detail.name;
    }
}
