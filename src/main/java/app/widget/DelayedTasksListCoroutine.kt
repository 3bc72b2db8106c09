package app.widget

import account.flows.AuthManager
import android.appwidget.AppWidgetManager
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlinx.coroutines.CoroutineScope
import utils.NullChecks
import kotlin.coroutines.Continuation

/** Fetches delayed tasks list and resumes the paused coroutine. */
class DelayedTasksListCoroutine(
    private val widget: TodayListWidget,
    private val appWidgetIds: IntArray,
    private val continuation: Continuation<Any?>,
    private val appWidgetManager: AppWidgetManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository: DataRepository = widget.repository
        val currentUser: UserData? = AuthManager.getCurrentUser()
        // Unlike the count fetch, the zuid is sanitized together with the list type; a null user
        // still yields the string "null".
        val tasksList = repository.getWidgetTasksList(
            NullChecks.sanitizeZuidWithType(currentUser?.zuid.toString(), "delayed"), "delayed"
        )
        // The collector resumes with the list on success; on error it redraws the widgets and
        // resumes with null.
        tasksList.collect(
            DelayedTasksCollector(
                appWidgetIds, continuation, appWidgetManager
            )
        )
    }
}
