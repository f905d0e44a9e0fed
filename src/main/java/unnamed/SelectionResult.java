/*
 * Pairs the chosen legs with a status word; items is kept exactly as passed, not copied.
 */
package unnamed;

/** A Hesapmatik answer: the chosen legs and a status ("ok", "partial", "empty", "search-limit", "exhausted"). */
public final class SelectionResult {
    public final Iterable<Selection> items;
    public final String status;

    public SelectionResult(Iterable items, String status) {
        this.items = items;
        this.status = status;
    }
}
