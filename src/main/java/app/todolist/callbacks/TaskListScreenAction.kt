/*
 * Performs task-list screen actions chosen by a kind fixed at construction. Kind 0 broadcasts a
 * widget update and marks the view model loading. Kind 1 starts a task fetch whose callback runs
 * kind 0. Kinds 2 to 10 return the host activity's view-model store, creation extras or factory,
 * and any other kind returns the screen itself.
 */
package app.todolist.callbacks

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import account.flows.AuthManager
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlin.jvm.internal.Lambda

class TaskListScreenAction(private val screen: TaskListScreen, private val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? { when (kind) {
        0 -> {
            val applicationContext = screen.requireContext().applicationContext
            val intent = Intent(applicationContext, TodayListWidget::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // Targets every placed widget of this provider; with none placed the array is empty.
            val idsy: IntArray = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(ComponentName(applicationContext, TodayListWidget::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsy)
            applicationContext.sendBroadcast(intent)
            val taskListViewModel = screen.taskListViewModel
            taskListViewModel.isLoading = true
            return Unit
        }
        1 -> {
            // With no current user the id becomes the text "null", since toString runs on the
            // nullable value.
            screen.taskListViewModel.fetchTasks(AuthManager.getCurrentUser()?.zuid.toString(), "delayed") { TaskListScreenAction(screen, 0).invoke() }
            return Unit
        }
        // Store at 2, 5 and 8; extras at 3, 6 and 9; factory at 4, 7 and 10.
        2 -> return screen.requireActivity().viewModelStore
        3 -> return screen.requireActivity().defaultViewModelCreationExtras
        4 -> return screen.requireActivity().defaultViewModelProviderFactory
        5 -> return screen.requireActivity().viewModelStore
        6 -> return screen.requireActivity().defaultViewModelCreationExtras
        7 -> return screen.requireActivity().defaultViewModelProviderFactory
        8 -> return screen.requireActivity().viewModelStore
        9 -> return screen.requireActivity().defaultViewModelCreationExtras
        10 -> return screen.requireActivity().defaultViewModelProviderFactory
        else -> return screen
    } }
}
