/*
 * An immutable record of one played match: its identity, league and season keys, both teams by id
 * and name, UTC times, final score and the season's bounds.
 */
package unnamed;

/** One finished match of an imported history dataset. */
public final class MatchData {
    /**
     * RecordHandler skips any record whose eventId it has already stored, and uses this value as
     * the history row's id.
     */
    public final String eventId;
    public final String leagueKey;
    public final String season;
    public final String homeTeamId;
    public final String awayTeamId;
    public final String homeTeamName;
    public final String awayTeamName;
    /**
     * Besides the body, the history row copies kickoffUtc, leagueKey, homeTeamId and awayTeamId
     * into its kickoff, league, home and away columns.
     */
    public final long kickoffUtc;
    public final long completedAtUtc;
    public final int homeGoals;
    public final int awayGoals;
    public final String source;
    public final long seasonStartUtc;
    public final long seasonEndUtc;

    public MatchData(String eventId, String leagueKey, String season, String homeTeamId, String awayTeamId,
            String homeTeamName, String awayTeamName, long kickoffUtc, long completedAtUtc, int homeGoals,
            int awayGoals, String source, long seasonStartUtc, long seasonEndUtc) {
        this.eventId = eventId;
        this.leagueKey = leagueKey;
        this.season = season;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.kickoffUtc = kickoffUtc;
        this.completedAtUtc = completedAtUtc;
        this.homeGoals = homeGoals;
        this.awayGoals = awayGoals;
        this.source = source;
        this.seasonStartUtc = seasonStartUtc;
        this.seasonEndUtc = seasonEndUtc;
    }
}
