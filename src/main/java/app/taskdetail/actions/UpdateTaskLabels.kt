/*
 * Sends label changes for a task to TaskPostAPI.do, with backStackModel.taction choosing between
 * adding and removing, and hands the reply to ResponseCollector with mode 7. syncTags launches
 * this in the view model's scope so that non-suspending callers can start it. For addLabel, the
 * ids in tags are comma-joined into labelId. For deleteLabel, ids come from the model's tag map
 * and from deleteTags.
 */
package app.taskdetail.actions

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import urls.create
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class UpdateTaskLabels(
    val viewModel: TaskDetailScreenViewModel,
    val backStackModel: TaskBackStackModel?,
    val tags: List<TagResponse>,
    val deleteTags: List<TagResponse>,
) {
    suspend fun run() {
        val url = d_2.mailBaseUrl.create("/zm/TaskPostAPI.do")
            .appendQueryParameter("groupId", backStackModel?.groupId)
            .appendQueryParameter("entityId", backStackModel?.entityId)
        // A null model or any other taction adds no action parameters, so only groupId and
        // entityId are sent.
        when (backStackModel?.taction) {
            "addLabel" -> {
                url
                    .appendQueryParameter("entityType", "3")
                    .appendQueryParameter("actionType", "addLabel")
                    .appendQueryParameter("streamsView", "true")
                    .appendQueryParameter("mode", "tag")
                    .appendQueryParameter("unread", "false")
                var idStr = ""
                // Example: tags with ids 4, 9 and 12 give labelId=4,9,12, and an empty list gives
                // an empty labelId.
                tags.forEachIndexed { index, tagResponse ->
                    if (index != 0) {
                        idStr += ","
                    }
                    idStr += tagResponse.tagId
                }
                url.appendQueryParameter("labelId", idStr)
            }

            "deleteLabel" -> {
                // The model's tag entry under the key deleteLabel supplies the first labelId. With
                // no entry, the text null is sent.
                val tagID = backStackModel.tag["deleteLabel"]
                val urlLabel = url.appendQueryParameter("labelId", tagID?.tagId.toString())
                    .appendQueryParameter("entityType", "3")
                    .appendQueryParameter("actionType", "deleteLabel")
                    .appendQueryParameter("streamsView", "true")
                    .appendQueryParameter("mode", "tag")
                    .appendQueryParameter("unread", "false")
                var tags = ""
                // deleteTags are joined the same way (ids 3 and 8 give 3,8) and appended as a
                // further labelId parameter.
                deleteTags.forEachIndexed { index, tag ->
                    if (index != 0) {
                        tags += ","
                    }
                    tags += tag.tagId
                }
                urlLabel.appendQueryParameter("labelId", tags)
            }
        }
        val response = viewModel.taskRepository.requestWithBody(url.toString())
        response.collect(
            ResponseCollector(viewModel, 7)
        )
    }
}

/** Sends the labels added to and removed from the task, as the back-stack model's taction names. */
fun TaskDetailScreenViewModel.syncTags(backStackModel: TaskBackStackModel?, tags: List<TagResponse>, deleteTags: List<TagResponse>) {
    viewModelScope.launch { UpdateTaskLabels(this@syncTags, backStackModel, tags, deleteTags).run() }
}
