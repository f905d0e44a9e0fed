/*
 * Lists the four market families that Hesapmatik combines. Each one carries a label and an
 * immutable set of required outcome names. These names are the ones CloseableUtils.detailName
 * produces. ENTRIES is built once from values(), in declaration order.
 */
package com.cyrenex.pdede;

import java.util.Set;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The market families that Hesapmatik combines, with the outcome names each one must offer. */
public enum MatikFamily {
    /**
     * Set.of gives immutable sets, so getRequired can return the field directly without callers
     * changing it.
     */
    MATCH_RESULT("Maç Sonucu", Set.of("1", "X", "2")),
    TOTALS("Alt/Üst", Set.of("under", "over")),
    BTTS("Karşılıklı Gol", Set.of("yes", "no")),
    DOUBLE_CHANCE("Çifte Şans", Set.of("1X", "X2", "12"));

    private static final EnumEntries<MatikFamily> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String label;
    private final Set<String> required;

    MatikFamily(String label, Set<String> required) {
        this.label = label;
        this.required = required;
    }

    public String getLabel() {
        return label;
    }

    public Set<String> getRequired() {
        return required;
    }

    public static EnumEntries<MatikFamily> getEntries() {
        return ENTRIES;
    }
}
