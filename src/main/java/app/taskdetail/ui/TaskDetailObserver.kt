/*
 * Observes values for the task detail screen, and `kind` picks how each value is read. Kind 0
 * takes an Int state and hides the loading view when that state is 0. Any other kind takes an API
 * result and uses it to turn the screen's syncing flag on or off. On success it keeps only the
 * returned tags whose ids match the screen's tag ids and publishes them as the assignee state.
 */
package app.taskdetail.ui

import androidx.lifecycle.Observer
import util.ViewUtils
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success

class TaskDetailObserver(
    private val screen: TaskDetailScreen,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val this_ = screen
        val args = o
        when (kind) {
                0 -> {
                    val state = args as Int?
                    if (state != null && state == 0)
                        ViewUtils.hide(this_.binding!!.loadingView)
                }
                else -> {
                    val result = args as ApiResult<*>?
                    if (result is Success<*>) {
                        this_.setSyncing(false)
                        val tags = result.data as List<TagResponse>?
                        if (tags != null) {
                            val filterTags = this_.filterTags
                            // The list is cleared first so that repeated successes start fresh. A
                            // null tag list leaves the previous filter untouched.
                            filterTags.clear()
                            for (filetTag in tags) {
                                for (tagId in this_.tags) {
                                    if (filetTag.tagId.toString() == tagId)
                                        filterTags.add(filetTag)
                                }
                            }
                            this_.taskDetailViewModel.mutableAssigneeState.value = filterTags
                        }
                    } else if (result is ApiErrorResult) this_.setSyncing(false) else if (result is Loading) {
                        this_.setSyncing(true)
                        this_.setEmptyState(false)
                    }
                }
            }
        }
}
