/*
 * Switches to the manager's worker dispatcher and runs a status sync keyed by the given status's
 * notification id.
 */
package app.notifications

import kotlinx.coroutines.withContext

internal class _setStatus(
    private val _manager: PushStatsManager,
    internal val _pushType: NotificationStatus
) {

     suspend fun invoke() = withContext(_manager.workerDispatcher) {
            __syncStatus(_manager, _pushType.nfId).invoke()
        }


    }
