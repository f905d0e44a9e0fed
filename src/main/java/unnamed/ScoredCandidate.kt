package unnamed

/** A bulletin match and how closely its home and away names match an evaluation's. */
class ScoredCandidate(val match: Match, val homeSimilarity: Double, val awaySimilarity: Double)
