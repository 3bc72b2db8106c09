package app.zennonix.crash

import org.json.JSONObject

// What the crash module asks of the component that stores, reports and syncs crashes.
interface ExceptionTracker {
    val isLastCrashTracked: Boolean

    fun getLastCrashInfo(): String?

    fun markLastCrashTracked()

    fun reportAnr(happenedAt: Long, anrJson: JSONObject)

    suspend fun isCrashTrackingEnabled(): Boolean

    suspend fun sendCrashReport(crashInfo: JSONObject, errorType: Boolean, isNonFatal: Boolean, pushToDay: Boolean)

    suspend fun syncCrashes()

    suspend fun syncNonFatals()

    suspend fun loadCrashes(rowIds: ArrayList<Int>): CrashRecord?

    suspend fun loadNonFatals(rowIds: ArrayList<Int>): NonFatalRecord?
}
