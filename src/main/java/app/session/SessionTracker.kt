package app.session

import analytics.AnalyticsConfig
import android.content.SharedPreferences
import app.zennonix.core.ServiceLocator
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import app.zennonix.util.getNetworkStatus
import app.zennonix.util.getNetworkType
import app.zennonix.util.getOrientation
import app.util.TextBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds a session snapshot at start and hands it to the analytics module once when it ends.
 */
class SessionTracker(val preferences: SharedPreferences)
{
    var pendingSession: AppUpdateStore? = null

    fun startSession()
    {
        val sessionStartTime = ZennonixModule.sessionStartTime
        // A zero start time means no session has started, so no pending session is created and
        // endSession does nothing.
        if(sessionStartTime==0L)
        {
            return
        }
        // The battery level taken here is replaced in endSession by the level at the session's
        // end.
        pendingSession = AppUpdateStore(AppUtils.getBatteryLevel(ServiceLocator.getContext()), sessionStartTime).apply {
            this.totalMemory = AppUtils.getTotalMemory(ServiceLocator.getContext())
            this.networkOperatorName = AppUtils.getNetworkOperatorName(ServiceLocator.getContext())
            this.orientation = TextBuilder.orientationName(getOrientation())
            this.networkType = getNetworkType()
            this.networkStatus = getNetworkStatus()
            this.totalStorage = AppUtils.getTotalStorage()
        }
    }

    /**
     * Finalizes the pending session and hands it to the analytics module.
     *
     * Records the end timestamp, determines whether the last opened time lies on
     * another day than today, refreshes the battery level and stores the session's
     * start time as the last opened time.
     */
    fun endSession()
    {
        val session = pendingSession ?: return

        session.endTime = System.currentTimeMillis()

        val lastOpened = preferences.getLong("lastOpened", 0)
        var isFirstSession = true

        // A zero lastOpened means no earlier open was stored, so the session stays a first
        // session.
        if (lastOpened != 0L) {
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

            val customTimezone: String? = ServiceLocator.preferences
                .getString("timezone_pref", null)

            // Compares calendar days (yyyyMMdd) of the last open and now in the stored zone;
            // differing strings mark the day's first session.
            if (customTimezone != null) {
                dateFormat.setTimeZone(TimeZone.getTimeZone(customTimezone))
                isFirstSession = dateFormat.format(Date(lastOpened)) !=
                        dateFormat.format(Date())
            } else {
                // Without a stored timezone, the days are compared in the device's default zone.
                isFirstSession = dateFormat.format(Date(lastOpened)) !=
                        dateFormat.format(Date())
            }
        }

        session.isFirstSession = isFirstSession
        session.batteryLevel = AppUtils.getBatteryLevel(
            ServiceLocator.getContext()
        )

        AnalyticsConfig.module.trackEngagement(session)

        // Stores the start time, not the end time, as the last opened time.
        preferences.edit().putLong("lastOpened", session.startTime).apply()
        // Clearing it makes a repeated endSession return early instead of reporting the session
        // twice.
        pendingSession = null
    }
}
