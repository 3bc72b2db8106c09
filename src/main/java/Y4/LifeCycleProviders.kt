/*
 * Holds one lazily built observer of each kind, so every caller shares the same screen tracker and
 * session tracker.
 */
package Y4

import W4.ActivityLifeCycleObserver
import W4.AppLifeCycleObserver
import analytics.AnalyticsConfig
import analytics3.ActivityLifeCycle
import analytics3.AppLifeCycle
import app.screen.ScreenTracker
import app.session.SessionTracker

// The analytics module's lifecycle observers, made once.
object LifeCycleProviders {
    val activityLifeCycleObserver: Lazy<ActivityLifeCycle> = lazy { ActivityLifeCycleObserver(ScreenTracker()) }
    /**
     * The module's preferences are read only on first access, so AnalyticsConfig.module must be
     * reachable by then.
     */
    val appLifeCycleObserver: Lazy<AppLifeCycle> = lazy { AppLifeCycleObserver(SessionTracker(AnalyticsConfig.module.getSharedPreferences())) }
}
