/*
 * Immutable bulletin record read by several parts of the app. The card view shows its date, time,
 * teams and some text odds; fixtureOf builds a Fixture from its code, kickoff, teams and oddsList;
 * and MatchComparator sorts by kickoff. oddsList and allMarketOdds are copied at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One İddaa bulletin match: teams, kickoff, the fifteen coupon odds as text, the Hesapmatik markets,
 * the coupon odds by CouponMarketKey name and every listed market.
 */
public final class Match {
    public final int numericId;
    public final String date;
    public final String time;
    public final String league;
    public final String country;
    public final String homeTeam;
    public final String awayTeam;
    /**
     * The odds are held as text; the card drops any that are blank, so an empty string marks a
     * missing odd.
     */
    public final String odd1;
    public final String oddX;
    public final String odd2;
    public final String under25;
    public final String over25;
    public final String over15;
    public final String under35;
    public final String dc1x;
    public final String dcx2;
    public final String bttsYes;
    public final String bttsNo;
    public final String homeOver05;
    public final String homeOver15;
    public final String awayOver05;
    public final String awayOver15;
    /**
     * The sort key for MatchComparator, and the kickoff carried by any Fixture built from this
     * match.
     */
    public final long kickoff;
    public final long fetchedAt;
    /**
     * The coupon dialog keys pool codes by this value, so all matches in one league share a single
     * code.
     */
    public final String leagueId;
    public final String competition;
    public final List<OptionAvailability> oddsList;
    /**
     * Becomes the fixture id in FixtureParser.fixtureOf; coupon picks and saved evaluations are
     * matched to this match through it.
     */
    public final String iddaaCode;
    /**
     * Kept by reference, unlike the two lists, so later changes to the caller's map show through.
     */
    public final Map<String, Double> couponOdds;
    public final List<MarketOdds> allMarketOdds;

    public Match(int numericId, String date, String time, String league, String country, String homeTeam,
            String awayTeam, String odd1, String oddX, String odd2, String under25, String over25, String over15,
            String under35, String dc1x, String dcx2, String bttsYes, String bttsNo, String homeOver05,
            String homeOver15, String awayOver05, String awayOver15, long kickoff, long fetchedAt, String leagueId,
            String competition, List<OptionAvailability> oddsList, String iddaaCode, Map<String, Double> couponOdds,
            List<MarketOdds> allMarketOdds) {
        this.numericId = numericId;
        this.date = date;
        this.time = time;
        this.league = league;
        this.country = country;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.odd1 = odd1;
        this.oddX = oddX;
        this.odd2 = odd2;
        this.under25 = under25;
        this.over25 = over25;
        this.over15 = over15;
        this.under35 = under35;
        this.dc1x = dc1x;
        this.dcx2 = dcx2;
        this.bttsYes = bttsYes;
        this.bttsNo = bttsNo;
        this.homeOver05 = homeOver05;
        this.homeOver15 = homeOver15;
        this.awayOver05 = awayOver05;
        this.awayOver15 = awayOver15;
        this.kickoff = kickoff;
        this.fetchedAt = fetchedAt;
        this.leagueId = leagueId;
        this.competition = competition;
        this.oddsList = new ArrayList<>(oddsList);
        this.iddaaCode = iddaaCode;
        this.couponOdds = couponOdds;
        this.allMarketOdds = new ArrayList<>(allMarketOdds);
    }
}
