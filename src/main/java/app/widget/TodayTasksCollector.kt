/*
 * Receives each ApiResult from the today-task list flow and wakes the suspended caller from it: a
 * list is passed on as it is, while an error first updates every widget id. Loading results change
 * nothing.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.RemoteViews
import E4.AppContext
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TodayTasksCollector(
    private val appWidgetIds: IntArray,
    private val continuation: Continuation<Any?>,
    private val appWidgetManager: AppWidgetManager,
) : FlowCollector<ApiResult<*>> {
    /**
     * Success resumes with the task list; an error redraws every widget with one view shown
     * and another hidden, then resumes with null.
     */
    override suspend fun emit(result: ApiResult<*>) {
        try {
            if (result is Success<*>) {
                // Null data keeps the caller suspended; data that is not a List throws on the cast
                // and is caught below.
                val tasks = result.data as List<*>?
                if (tasks != null) {
                    continuation.resume(tasks)
                }
            } else if (result is ApiErrorResult) {
                for (appWidgetId in appWidgetIds) {
                    val widgetView =
                        RemoteViews(AppContext.currentContext().packageName, 2131558654)
                    widgetView.setViewVisibility(2131363276, View.VISIBLE)
                    widgetView.setViewVisibility(2131363485, View.GONE)
                    appWidgetManager.updateAppWidget(appWidgetId, widgetView)
                }
                continuation.resume(null)
            } else if (result is Loading<*>) {
                // nothing to do while loading
            }
        } catch (ex: Exception) {
            // failures are ignored
        }
    }
}
