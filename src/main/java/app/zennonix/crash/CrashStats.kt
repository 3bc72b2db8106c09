package app.zennonix.crash

/** One device and user pair with stored rows, and the time of its oldest row, as the sync reads them group by group. */
class StatsGroup(val deviceRowId: Int, val userRowId: Int, val firstAttemptTimestamp: Long)

/** The attempt figures of a batch that an exception request sends: its attempt count, first attempt time and last send time (lst). */
class CrashStats(val attempt: Int?, val firstAttemptTime: Long?, val lst: Long?)

/** A stored crash or non-fatal (table CrashStats or NonFatalStats): the report's JSON under its device and user row. */
class CrashStatsRecord(val appInfoId: Int, val networkId: Int) {
    var rowId: Int = 0
    var timestamp: Long = System.currentTimeMillis()
    var statJson: String = ""
    var sessionStartTime: Long = 0
    var syncAttempts: Int = 0
    var firstSyncAttemptTime: Long = 0
    // The start time of the last send of this row, sent again as lst on the next attempt.
    var trackedRowId: Long = 0
    var syncFailedCounter: Int = 0

    val body: String
        get() = statJson
}

/** A stored ANR (table ANRStats) from the last exit's report. */
class AnrStats(val appId: Int, val userStatsId: Int, val startTime: Long) {
    var rowId: Int = 0
    var anrJson: String = ""
    var sessionStartTime: Long = 0
}

typealias CrashRecord = CrashStatsRecord

typealias NonFatalRecord = CrashStatsRecord

typealias NonFatalStatsRecord = CrashStatsRecord

typealias CrashSyncManager = CrashTracker
