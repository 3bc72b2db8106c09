/*
 * Maps an event string to a ReminderEvent and keeps the requestId. "GET_CANCELED_TAG" gives
 * ReminderCanceled, "GET_INTERRUPTED" gives status 1, "GET_NO_CREDENTIALS" gives status 5, and any
 * other value, null included, gives status 3.
 */
package app.util.cancel

import events.ReminderCanceled
import events.ReminderEvent
import events.ReminderStatus

object StatusResultFactory : (String?, String?) -> ReminderEvent {
    override fun invoke(event: String?, requestId: String?): ReminderEvent {
        return when (event) {
            "GET_CANCELED_TAG" -> ReminderCanceled(requestId)
            "GET_INTERRUPTED" -> ReminderStatus(requestId, 1)
            "GET_NO_CREDENTIALS" -> ReminderStatus(requestId, 5)
            else -> ReminderStatus(requestId, 3)
        }
    }
}
