/*
 * Reads the signed-in user's zuid, sanitizes it and asks the repository for the count of delayed
 * tasks; the returned flow is collected so that its value resumes the caller's continuation.
 */
package app.widget

import account.flows.AuthManager
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.CoroutineScope
import utils.NullChecks
import kotlin.coroutines.Continuation

/** Fetches delayed task count and resumes the paused coroutine. */
class DelayedTaskCountCoroutine(
    private val widget: TodayListWidget,
    private val continuation: Continuation<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository: DataRepository = widget.repository
        val currentUser: UserData? = AuthManager.getCurrentUser()
        // With no signed-in user, currentUser?.zuid.toString() yields the text "null", and that
        // string still goes to sanitizeZuid.
        val taskCount = repository.getWidgetTaskCount(
            NullChecks.sanitizeZuid(currentUser?.zuid.toString()), "delayed"
        )
        taskCount.collect(WidgetResultCollector(continuation, 1))
    }
}
