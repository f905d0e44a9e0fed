package unnamed;

/** A competition key and its football-data code, null where there is none. */
public final class LeagueCode {
    public final String key;
    public final String code;

    public LeagueCode(String key, String code) {
        this.key = key;
        this.code = code;
    }
}
