/*
 * Holds the tracking managers that StartupTask casts and drives during the session-start sync,
 * plus a notification registrar that may be null. The preferences argument is taken but not kept
 * as a property. beginWork only delegates to ModulesInitializer.initialize().
 */
package app.tracking

import android.content.SharedPreferences
import app.zennonix.crash.ExceptionTracker
import app.device.DeviceTrackingState
import engagement.EngagementManager
import app.logs.LogsManager
import app.notifications.NotificationRegistrarImpl
import app.updates.ZennonixUpdateManager
import analytics.startup.ModulesInitializer

internal class ModuleComponents (
    preferences: SharedPreferences,
    val deviceTrackingState: DeviceTrackingState,
    val exceptionManager: ExceptionTracker,
    val engagementManager: EngagementManager,
    val logsManager: LogsManager,
    val zennonixModuleUpdates: ZennonixUpdateManager,
    val notificationRegistrar: NotificationRegistrarImpl?,
) {
    // The session-start sync (ZennonixLifecycleManager): each registered module's startup step
    // (ModulesInitializer).
    suspend fun beginWork() {
        ModulesInitializer.initialize()
    }
}
