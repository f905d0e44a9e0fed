package unnamed;

/** Stand-in for the lambda that turns a found match into a MatchResult. */
public final class MatchMapper {
    public static final MatchMapper INSTANCE = new MatchMapper();

    private MatchMapper() {
    }
}
