/*
 * Sends one task edit to the server. The back-stack model's taction picks which value and which
 * extra flags go into the taskActionAPI.do query. A TaskResponseCollector then collects the
 * repository flow for that URL. The updateTask extension starts this in the view model's scope, so
 * callers don't have to be suspending.
 */
package app.taskdetail.actions

import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import urls.UriBuilders
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * A null back-stack model is allowed, because every read below goes through a safe call. The
 * model's fields then reach appendQueryParameter as null rather than being dereferenced.
 */
class TaskActionRequest(
    private val viewModel: TaskDetailScreenViewModel,
    private val backStackModel: TaskBackStackModel?
) {
    /**
     * Suspends the calling coroutine until the response flow completes. Nothing is returned, since
     * results go to the collector.
     */
    suspend operator fun invoke() {
        val repository = viewModel.taskRepository
        val uri =
            UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskActionAPI.do").apply {
                // taction is read here for the when below and again for each taction parameter, so
                // the sent taction matches the branch chosen.
                val action = backStackModel?.taction
                appendQueryParameter("groupId", backStackModel?.groupId)
                appendQueryParameter("entityId", backStackModel?.entityId)
                // An unknown or null action matches no branch, so the URL carries only groupId and
                // entityId. The flags differ by branch: the two date actions add streamsView and
                // defaultformat, the category, priority, status and assignee changes add
                // streamsView only, and changeAssignees adds neither.
                when (action) {
                    "setStartDate" -> {
                        // The value is looked up in details under the same key as the parameter
                        // name. A value that is present but not a String makes the as String? cast
                        // throw ClassCastException.
                        appendQueryParameter("startDate", backStackModel?.details?.get("startDate") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter(
                            "streamsView",
                            "true"
                        )
                        appendQueryParameter("defaultformat", "true")
                    }
                    "setDueDate" -> {
                        appendQueryParameter("dueDate", backStackModel?.details?.get("dueDate") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter(
                            "streamsView",
                            "true"
                        )
                        appendQueryParameter("defaultformat", "true")
                    }
                    "changeCategory" -> {
                        appendQueryParameter("categoryId", backStackModel?.details?.get("categoryId") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter(
                            "streamsView",
                            "true"
                        )
                    }
                    "changePriority" -> {
                        appendQueryParameter("priority", backStackModel?.details?.get("priority") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter(
                            "streamsView",
                            "true"
                        )
                    }
                    "changeStatus" -> {
                        appendQueryParameter("status", backStackModel?.details?.get("status") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter(
                            "streamsView",
                            "true"
                        )
                    }
                    "changeAssignee" -> {
                        appendQueryParameter("assignee", backStackModel?.details?.get("assignee") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                        appendQueryParameter(
                            "streamsView",
                            "true"
                        )
                    }
                    "changeAssignees" -> {
                        // changeAssignees reads the same single assignee key as changeAssignee.
                        // Apart from its taction value, it differs only by leaving out
                        // streamsView.
                        appendQueryParameter("assignee", backStackModel?.details?.get("assignee") as String?)
                        appendQueryParameter("taction", backStackModel?.taction)
                        appendQueryParameter("entityType", "3")
                        appendQueryParameter("actionType", "changeEntity")
                    }
                }
            }.toString()

        // collect suspends here until the flow ends, and each emission goes to a collector built
        // with the view model, the model and 1.
        val flow = repository.requestAction(uri)
        flow.collect(
            TaskResponseCollector(viewModel, backStackModel, 1)
        )

    }
}

/** Sends the change that the back-stack model names (its taction and details) to the server. */
fun TaskDetailScreenViewModel.updateTask(backStackModel: TaskBackStackModel?) {
    // launch returns at once. The request runs in viewModelScope and is cancelled with that scope
    // when the view model is cleared.
    viewModelScope.launch { TaskActionRequest(this@updateTask, backStackModel)() }
}
