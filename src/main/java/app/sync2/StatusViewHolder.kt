/*
 * Runs the helper's performOperation while holding one permit of the given semaphore, so no more
 * calls run at once than it has permits.
 */
package app.sync2

import helper.AppUpdateHelper
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class StatusViewHolder(val holder: EventKey, val task: AppUpdateHelper, val semaphore: Semaphore, val limit: Int) {
    suspend fun runLimited() = semaphore.withPermit {
        // Cancelling the coroutine interrupts the blocking call, and withPermit releases the
        // permit when the block returns or throws.
        runInterruptible { task.performOperation() }
    }
}
