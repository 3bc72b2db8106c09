/*
 * Sends a like or unlike of a task entity to TaskPostAPI.do and discards the reply. The like flag
 * picks the actionType and is also sent as the like parameter: like=true sends actionType=unlike
 * with like=true, and like=false sends actionType=like with like=false.
 */
package app.taskdetail.actions

import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel

import urls.create

class SetLikeState(
    val viewModel: TaskDetailScreenViewModel,
    val groupId: String,
    val entityId: String,
    val authorZuid: String,
    val like: Boolean,
) {
    suspend fun run() {
        val url = d_2.mailBaseUrl.create("/zm/TaskPostAPI.do")
        // The branch's return value is dropped, so actionType reaches likeUrl only through changes
        // made to url itself.
        if (like) {
            url.appendQueryParameter("actionType", "unlike")
        } else {
            url.appendQueryParameter("actionType", "like")
        }
        val likeUrl = url
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("mode", "like")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("like", like.toString())
            .appendQueryParameter("authorZuid", authorZuid)
            .toString()
        val likeResponse = viewModel.taskRepository.request(likeUrl)
        // Results are collected and dropped, as in ClearTaskRepeat.
        likeResponse.collect { }
    }
}
