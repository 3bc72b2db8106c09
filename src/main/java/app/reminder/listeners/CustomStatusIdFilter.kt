/*
 * Predicate that reports whether a status response's statusId is exactly the string "3".
 */
package app.reminder.listeners

import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import kotlin.jvm.internal.Lambda

object CustomStatusIdFilter : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(status: Any?): Any {
        // Unchecked cast, so null or any other type throws.
        val value = status as CustomStatusResponse
        return value.statusId == "3"
    }
}
