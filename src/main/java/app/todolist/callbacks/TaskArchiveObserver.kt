/*
 * Handles each result of an archive or unarchive request for one task. On success it calls
 * archiveTask with the identifiers and flag captured at construction, replaces archiveTaskState
 * with a fresh holder and shows a toast picked by the flag. On error it shows one failure toast,
 * and on loading it does nothing.
 */
package app.todolist.callbacks

import android.widget.Toast
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import kotlin.jvm.internal.Lambda

// Kind 0 observes an archive request (the second kind, another lambda's on navigation internals, is not kept)
class TaskArchiveObserver : Lambda<Unit>, (Any?) -> Unit {

    /**
     * Picks the branch in invoke; the only constructor sets it to 0.
     */
    private val kind: Int
    private var screen: TaskListScreen? = null
    private var groupId = ""
    private var taskId = ""
    private var personalId = ""
    private var isArchive = false

    /**
     * Kind 0 needs every identifier for the archive call.
     */
    constructor(screen: TaskListScreen, groupId: String, taskId: String, personalId: String, isArchive: Boolean) : super(1) {
        this.kind = 0
        this.screen = screen
        this.groupId = groupId
        this.taskId = taskId
        this.personalId = personalId
        this.isArchive = isArchive
    }

    override fun invoke(msg: Any?) {
        when (kind) {
            0 -> {
                // A msg that is not an ApiResult, null included, makes this cast throw.
                when (msg as ApiResult<*>) {
                    is Success -> {
                        screen!!.taskListViewModel.archiveTask(groupId, taskId, personalId, isArchive)

                        // The new MutableLiveData starts with no value, so the Success held by the
                        // old instance is not carried over to it.
                        screen!!.taskListViewModel.archiveTaskState = androidx.lifecycle.MutableLiveData()
                        if (isArchive)
                            Toast.makeText(screen!!.requireContext(), 2132017899, Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(screen!!.requireContext(), 2132017890, Toast.LENGTH_SHORT).show()
                    }
                    is ApiErrorResult -> {
                        Toast.makeText(screen!!.requireContext(), 2132017891, Toast.LENGTH_SHORT).show()
                    }
                    is Loading -> {}
                }
            }
        }
    }
}
