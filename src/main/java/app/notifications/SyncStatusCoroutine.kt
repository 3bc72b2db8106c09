/*
 * Registers the device for push notifications when the stored status is missing, marked dirty, or
 * differs in id or anonymous type. The manager's lock is held for the whole check, upload and
 * save, so two syncs never interleave.
 */
package app.notifications

import app.zennonix.util.AppUtils
import kotlinx.coroutines.sync.withLock

internal class __syncStatus(
    private val _manager: PushStatsManager,
    private val _nfId: String
) {
    suspend fun invoke() {

        _manager.lock.withLock {

            val currentStatus = _manager.loadNfStatus()

            val lastKnownState = _manager.trackingState.getState()
            // Tracking states 4, 5 and 6 register the device anonymously.
            val type = if (lastKnownState == 4 || lastKnownState == 5 || lastKnownState == 6) NotificationType.ANON else NotificationType.WITH_ID

            // Example: stored {nfId A, WITH_ID, clean} with tracking state 5 gives type ANON, so
            // isDirty is true.
            val isDirty = if(currentStatus != null) {
               currentStatus.isDirty || (currentStatus.nfId != _nfId) || (currentStatus.type != type)
            } else true

            if(!isDirty) return

            // Saved as dirty before uploading, so a failed or interrupted upload is tried again on
            // the next sync.
            _manager.preferences.edit().putString("nf_status", NotificationStatus(_nfId, type, true).toString()).apply()
            _manager.apply {
                val info = deviceManager.getAppInfo() ?: return

                if(!AppUtils.isNetworkConnected(context)) return
                // Retries up to the app info's attempt limit; on failure the dirty status stays
                // stored.
                val result = authProtocol.execute(info.maxAttempts, -1, UploadCoroutine(type, _nfId))
                if (result.success) {
                    preferences.edit().putString("nf_status", NotificationStatus(_nfId, type, false).toString()).apply()
                }
            }
        }
    }

}
