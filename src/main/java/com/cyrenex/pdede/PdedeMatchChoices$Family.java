/*
 * Nine plain constants with no fields; their declaration order fixes their ordinals.
 */
package com.cyrenex.pdede;

/** The market families that a match's choices (Seçim, Sürpriz, Alternatif) are built from. */
public enum PdedeMatchChoices$Family {
    RESULT,
    DOUBLE,
    HALF_RESULT,
    GOAL_RANGE,
    BTTS,
    TOTAL,
    HALF_TOTAL,
    HOME_TOTAL,
    AWAY_TOTAL
}
