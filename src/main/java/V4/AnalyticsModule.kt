package V4

import android.content.Context
import android.content.SharedPreferences
import app.events.AnalyticsEvent
import engagement.EngagementManager

// What the analytics module gives the SDK's session, screen and event trackers (AnalyticsConfig.module).
interface AnalyticsModule {
    fun getSharedPreferences(): SharedPreferences
    fun getContext2(): Context
    fun trackEngagement(event: AnalyticsEvent)
    fun getPopupThemeRes(): Int
    fun engagementManager(): EngagementManager
}
