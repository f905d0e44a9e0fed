/*
 * Immutable value object for one saved evaluation, holding fifteen fields, with equals, hashCode
 * and toString all built from every one of them. Because equals and hashCode read the same fields,
 * a field added to or removed from one must be changed in the other, or equal objects could hash
 * differently.
 */
package unnamed;

public final class SavedEvaluation {

    /**
     * Stores each argument as given with no null checks, so a null String argument only fails
     * later, when equals or hashCode dereferences it.
     */
    public SavedEvaluation(
            String key,
            String dateKey,
            String time,
            String league,
            String home,
            String away,
            String report,
            boolean predictionProduced,
            long savedAt,
            ModelData modelData,
            String analysisTier,
            String fixtureId,
            String datasetRevision,
            long apiFetchedAt,
            String oddsSignature
    ) {
        this.key = key;
        this.dateKey = dateKey;
        this.time = time;
        this.league = league;
        this.home = home;
        this.away = away;
        this.report = report;
        this.predictionProduced = predictionProduced;
        this.savedAt = savedAt;
        this.modelData = modelData;
        this.analysisTier = analysisTier;
        this.fixtureId = fixtureId;
        this.datasetRevision = datasetRevision;
        this.apiFetchedAt = apiFetchedAt;
        this.oddsSignature = oddsSignature;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check returns true before any field is read; null or another type fails
        // instanceof and returns false.
        if (this != other) {
            if (other instanceof SavedEvaluation) {
                SavedEvaluation that = (SavedEvaluation) other;
                // Every String field must be non-null, since each is compared with equals
                // directly; only modelData, which may be null, goes through Equality.
                if (this.key.equals(that.key) && this.dateKey.equals(that.dateKey) && this.time.equals(that.time) && this.league.equals(that.league) && this.home.equals(that.home) && this.away.equals(that.away) && this.report.equals(that.report) && this.predictionProduced == that.predictionProduced && this.savedAt == that.savedAt && Equality.areEqual(this.modelData, that.modelData) && this.analysisTier.equals(that.analysisTier) && this.fixtureId.equals(that.fixtureId) && this.datasetRevision.equals(that.datasetRevision) && this.apiFetchedAt == that.apiFetchedAt && this.oddsSignature.equals(that.oddsSignature)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order through StringFormats.combineHash with multiplier 31,
        // seeded with key.hashCode() * 31, so key must be non-null; partialHash covers key through
        // away.
        int partialHash = StringFormats.combineHash(this.away, StringFormats.combineHash(this.home, StringFormats.combineHash(this.league, StringFormats.combineHash(this.time, StringFormats.combineHash(this.dateKey, this.key.hashCode() * 31, 31), 31), 31), 31), 31);
        // Continues the fold with report, the boolean and savedAt hashes, modelData as 0 when
        // null, then analysisTier, fixtureId, datasetRevision and apiFetchedAt, and finally adds
        // oddsSignature.hashCode(), which throws if oddsSignature is null.
        return ((Long.hashCode(this.apiFetchedAt) + StringFormats.combineHash(this.datasetRevision, StringFormats.combineHash(this.fixtureId, StringFormats.combineHash(this.analysisTier, (((Long.hashCode(this.savedAt) + ((Boolean.hashCode(this.predictionProduced) + StringFormats.combineHash(this.report, partialHash, 31)) * 31)) * 31) + (this.modelData == null ? 0 : this.modelData.hashCode())) * 31, 31), 31), 31)) * 31 + this.oddsSignature.hashCode());
    }

    @Override
    public final String toString() {
        // String concatenation prints a null modelData as the text null instead of throwing, so
        // this works for any field values.
        return "SavedEvaluation(key=" + this.key + ", dateKey=" + this.dateKey + ", time=" + this.time + ", league=" + this.league + ", home=" + this.home + ", away=" + this.away + ", report=" + this.report + ", predictionProduced=" + this.predictionProduced + ", savedAt=" + this.savedAt + ", modelData=" + this.modelData + ", analysisTier=" + this.analysisTier + ", fixtureId=" + this.fixtureId + ", datasetRevision=" + this.datasetRevision + ", apiFetchedAt=" + this.apiFetchedAt + ", oddsSignature=" + this.oddsSignature + ")";
    }

    public final String key;
    public final String dateKey;
    public final String time;
    public final String league;
    public final String home;
    public final String away;
    public final String report;
    public final boolean predictionProduced;
    public final long savedAt;

    /** May be {@code null}. */
    public final ModelData modelData;

    public final String analysisTier;
    public final String fixtureId;
    public final String datasetRevision;
    public final long apiFetchedAt;
    public final String oddsSignature;
}
