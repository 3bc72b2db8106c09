/*
 * Runs a status sync for the given status's notification id on the manager's worker dispatcher.
 */
package app.notifications

import kotlinx.coroutines.withContext

internal class _applyStatus(
    private val _manager: PushStatsManager,
    private val _status: NotificationStatus,
 ) {
    suspend fun invoke() = withContext(_manager.workerDispatcher) {
        __syncStatus(_manager, _status.nfId).invoke()
    }

}
