/*
 * Reports the state of an update request on the task detail screen with short toasts, and acts
 * only when kind is 2. On Success it also launches a RefreshTaskDetailAction for the group and
 * entity ids in the screen's navArgs. ApiErrorResult and Loading only show a toast, and any other
 * value is ignored.
 */
package app.taskdetail.ui

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import app.taskdetail.actions.RefreshTaskDetailAction
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch

// kind 2: the result of an attachment added on the task detail screen; a success reloads the detail.
class TaskDetailObserverHandler(private val screen: TaskDetailScreen, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> when (value) {
                is Success<*> -> {
                    // Each toast is skipped while the screen has no context, for example after it
                    // is detached.
                    screen.context?.let { Toast.makeText(it, screen.getString(R.string.UPDATE_REQUEST_SUCCESS), Toast.LENGTH_SHORT).show() }
                    with(screen.taskDetailViewModel) {
                        // The refresh runs in viewModelScope, so it is cancelled when the view
                        // model is cleared, not when the screen's view goes away.
                        viewModelScope.launch {
                            RefreshTaskDetailAction(this@with, true, screen.navArgs.groupId, screen.navArgs.entityId).execute()
                        }
                    }
                }
                is ApiErrorResult -> screen.context?.let { Toast.makeText(it, screen.getString(R.string.UPDATE_REQUEST_FAILED), Toast.LENGTH_SHORT).show() }
                is Loading<*> -> screen.context?.let { Toast.makeText(it, screen.getString(R.string.UPDATE_REQUEST_LOADING), Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
