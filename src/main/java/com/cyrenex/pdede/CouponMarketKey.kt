/*
 * Lists the coupon markets in a fixed order, each with the label shown to users.
 */
package com.cyrenex.pdede

/** The fifteen coupon markets of a match, each with the label that picks and reports use. */
enum class CouponMarketKey(val label: String) {
    /**
     * Declaration order sets ordinal() and the order of values(), so inserting a constant shifts
     * the ones after it.
     */
    MS1("MS 1"),
    MSX("MS X"),
    MS2("MS 2"),
    MATCH_TOTAL_15_OVER("1.5 Üst"),
    MATCH_TOTAL_25_UNDER("2.5 Alt"),
    MATCH_TOTAL_25_OVER("2.5 Üst"),
    MATCH_TOTAL_35_UNDER("3.5 Alt"),
    DOUBLE_CHANCE_1X("ÇŞ 1-X"),
    DOUBLE_CHANCE_X2("ÇŞ X-2"),
    BTTS_YES("KG Var"),
    BTTS_NO("KG Yok"),
    HOME_TOTAL_05_OVER("Ev 0.5 Üst"),
    HOME_TOTAL_15_OVER("Ev 1.5 Üst"),
    AWAY_TOTAL_05_OVER("Dep 0.5 Üst"),
    AWAY_TOTAL_15_OVER("Dep 1.5 Üst")
}
