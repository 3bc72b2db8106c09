package engagement

// The engagement sync's attempts for an app row: how many failed in a row, when the first of them
// was, and when the last sync succeeded.
class EngagementRecord(val attempt: Int, val firstAttemptTime: Long, val lst: Long)
