/*
 * Runs the session-start network sync using the managers held in ModuleComponents. execute returns
 * false when offline. Otherwise it fetches updates and then syncs engagement, crash, non-fatal,
 * log and push-stat data one after another, running each suspended sync on its manager's worker
 * dispatcher. It then records device tracking.
 */
package app.tracking

import app.zennonix.crash.CrashTracker
import app.zennonix.util.AppUtils
import app.zennonix.util.ZennonixModule
import engagement.EngagementManagerImpl
import app.logs.LogsManagerImpl
import app.notifications.PushStatsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StartupTask(private val components: ModuleComponents) {

    suspend fun execute(): Boolean {
        with(components) {
            val isConnected = AppUtils.isNetworkConnected(ZennonixModule.getContext())
            if (!isConnected) return false
            zennonixModuleUpdates.fetchUpdates(false)
            // These casts need the concrete implementations. notificationRegistrar must also be
            // non-null by the time it is cast below.
            val engagementMgr = engagementManager as EngagementManagerImpl
            withContext(engagementMgr.workerDispatcher) { engagementMgr.EngagementSyncCoroutine(false) }
            val crashTracker = exceptionManager as CrashTracker
            crashTracker.run { withContext(workerDispatcher) { CrashSyncCoroutine() } }
            crashTracker.run { withContext(workerDispatcher) { NonFatalSyncCoroutine() } }
            (logsManager as LogsManagerImpl).syncLogs()
            val registrar = (notificationRegistrar) as PushStatsManager
            val nfStatus = registrar.loadNfStatus()
            // The status upload runs in a separate IO scope and is not awaited, so execute can
            // return before it finishes.
            if (nfStatus != null) CoroutineScope(Dispatchers.IO).launch {
                app.notifications.SetStatusCoroutine(nfStatus)
            }
            registrar.run { withContext(workerDispatcher) { syncPushStats() } }
            deviceTrackingState.trackDevice()
            // True is returned only when checkEngagements is false and crash tracking is off.
            // Either flag gives false, even though every sync above has already run.
            if (engagementMgr.checkEngagements()) return false
            if ((crashTracker).isCrashTrackingEnabled()) return false
        }
        return true
    }
}
