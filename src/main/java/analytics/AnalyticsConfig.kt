package analytics

import V4.AnalyticsModule
import app.zennonix.core.ServiceLocator
import app.events.AnalyticsEvent
import com.zoho.zennonix.analytics.AnalyticsModuleImpl

// The analytics module's settings: which lifecycles it tracks (sessions and screens by default),
// and the module the trackers hand their sessions and screens to.
object AnalyticsConfig {
    @JvmField
    var activityTrackingEnabled = true
    @JvmField
    var appLifeCycleTrackingEnabled = true
    @JvmField
    var fragmentTrackingEnabled = false

    val module: AnalyticsModule
        get() = AnalyticsModuleImpl

    fun checkInitialized() = ServiceLocator.ensureInitialized()

    fun addScreen(screen: AnalyticsEvent) = module.trackEngagement(screen)
}
