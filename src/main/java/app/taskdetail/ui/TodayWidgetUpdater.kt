/*
 * Turns each task-detail API result into screen state: Success and error both end syncing, and
 * Loading only hides the empty state. A Success with data may add the task to the today bucket,
 * appends it to the detail list and clears the error state, then asks the placed Today widgets to
 * reload. A Success without data shows the empty state.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import account.flows.AuthManager
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import com.zoho.mail.task.features.widgets.TodayListWidget

internal class TodayWidgetUpdater(
    private val screen: TaskDetailScreen,
) : kotlin.jvm.functions.Function1<ApiResult<TaskDetailDTO>?, kotlin.Unit> {

    override fun invoke(result: ApiResult<TaskDetailDTO>?) {
        when (result) {
            is Success -> {
                screen.setSyncing(false)
                // The elvis at the end of the block shows it again only when data is null, because
                // the block itself ends in a Unit call.
                screen.setEmptyState(false)
                result.data?.let { dto ->
                    val currentSubtasks =
                        screen.taskDetailViewModel.mutableTaskListState.value as List<TaskDetailDTO>? ?: emptyList()
                    // dto.tasks may be null, which fails the due-date check below and skips the
                    // bucket.
                    val refreshedTask = dto.tasks
                    // Only tasks due today in the current user's own group go to the "today" list
                    if (refreshedTask?.DUEDATE == "Today" &&
                        dto.gnrl?.group?.id == AuthManager.getCurrentUser()?.zuid
                    ) {
                        screen.taskListViewModel.addTaskToBucket("today", dto)
                    }
                    // Appends the added subtask; a null current list counts as empty.
                    screen.taskDetailViewModel.mutableTaskListState.value =
                        currentSubtasks + dto
                    // The result is taken once: a view rebuilt on coming back gets null, not this dto again.
                    screen.taskDetailViewModel.mutableErrorState.value = null

                    // Refresh the Today home screen widgets
                    val context = screen.requireContext()
                    val manager = AppWidgetManager.getInstance(context)
                    val ids = manager.getAppWidgetIds(
                        ComponentName(context, TodayListWidget::class.java)
                    )
                    // ids is empty when no Today widget is placed; otherwise each widget's
                    // collection view under widget_list refetches its items.
                    manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_list)
                    context.sendBroadcast(
                        Intent(context, TodayListWidget::class.java).apply {
                            // This update broadcast, carrying the same ids, makes the widget
                            // provider redraw those widgets.
                            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                        }
                    )
                } ?: screen.setEmptyState(true)
            }

            is ApiErrorResult -> {
                // A failed request ends syncing and leaves the empty state showing.
                screen.setSyncing(false)
                screen.setEmptyState(true)
            }

            is Loading -> screen.setEmptyState(false)
            // A null result changes nothing on screen.
            null -> {}
        }
    }
}
