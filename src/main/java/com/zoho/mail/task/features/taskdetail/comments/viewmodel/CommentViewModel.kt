package com.zoho.mail.task.features.taskdetail.comments.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.os.Bundle
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.api.TaskRepository
import account.flows.AuthManager
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.CommentAddResponse
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import kotlinx.coroutines.launch
import obnolia.TaskRequestUrls
import app.network.client.ApiResult
import app.network.client.Success
import okhttp3.ResponseBody
import org.json.JSONArray
import app.tasks.comments.CommentsPagingSource

class CommentViewModel(val repository: TaskRepository, application: Application) : AndroidViewModel(application) {
    var taskId: String = ""
    var projectId: String = ""
    var currentZuid: String = ""
    var portalId: String = ""
    val placeholder = ""
    val isLoading = MutableLiveData(true)
    private val _commentMap = MutableLiveData<Map<String, List<Comment>>>()
    val commentMap get() = _commentMap
    private val _comments = MutableLiveData<ApiResult<*>?>()
    val comments get() = _comments
    private val _reference = MutableLiveData<Any?>()
    val reference get() = _reference
    private val _privateComment = MutableLiveData<ApiResult<*>?>()
    val privateComment get() = _privateComment
    private val _addComment = MutableLiveData<ApiResult<*>?>()
    val addComment get() = _addComment
    private val _deleteComment = MutableLiveData<ApiResult<*>?>()
    val deleteComment get() = _deleteComment
    private val _undoDelete = MutableLiveData<Any?>()
    val undoDelete get() = _undoDelete
    /**
     * Built with the empty taskId and projectId set at construction. It is replaced by each source
     * the pager creates below.
     */
    var commentsPagingSource = CommentsPagingSource(repository, taskId, projectId, "")

    /**
     * Paged comments, cached in the view model scope.
     */
    val commentEvents = Pager(PagingConfig(pageSize = 2)) {
        // The factory runs for every load generation and reads taskId and projectId at that
        // moment. Storing the source lets refreshComments invalidate the one in use.
        CommentsPagingSource(repository, taskId, projectId, "").also { commentsPagingSource = it }
    }.flow.cachedIn(viewModelScope)

    /**
     * Loads the comments of the current task.
     */
    fun loadComments() {
        try {
            viewModelScope.launch {
                _comments.value = repository.fetchComments(taskId, projectId)
            }
            refreshComments()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Refreshes the currently loaded comments.
     *
     * This function invalidates the existing data in the `commentsPagingSource`,
     * forcing the paging library to reload comments from the data source.
     */
    fun refreshComments() {
        // Invalidating makes the Pager call the factory again, which also picks up any taskId or
        // projectId set since.
        viewModelScope.launch { commentsPagingSource.invalidate() }
    }

    /**
     * Builds the reply comment for a private element under the given parent comment.
     *
     * The author of the reply is chosen from the parent comment, the element or its
     * conversation, depending on how they compare with the current user's ZUID.
     *
     * @param item The PrivateElement representing the selected private comment.
     * @param parrentComment The parent Comment object associated with the private element.
     * @return A Comment object representing the new private comment.
     */
    fun buildPrivateComment(item: PrivateElement, parrentComment: Comment): Comment {
        var commentElement = Comment()
        val viewMapdata = commentMap.value
        // first key of the comment map, used when the element has no conversation id
        val currentZuid = viewMapdata?.keys?.firstOrNull() ?: ""
        // Every branch sets isprivate = true. When the parent is not by the signed-in user, the reply
        // goes to the parent's author under the parent's id.
        commentElement = if (parrentComment.by != AuthManager.getCurrentUser()?.zuid) {
            Comment(
                isprivate = true,
                by = parrentComment.by,
                id = parrentComment.id,
                name = item.name,
                time = item.time,
                on = item.on,
                via = item.via,
                text = item.text,
            )
        } else {
            if ((item.conversationId == AuthManager.getCurrentUser()?.zuid) && (parrentComment.by != AuthManager.getCurrentUser()?.zuid)) {
                commentElement = Comment(
                    isprivate = true,
                    by = item.by,
                    id = item.id,
                    name = item.name,
                    time = item.time,
                    on = item.on,
                    via = item.via,
                    text = item.text,
                )
                return commentElement
            }
            // The signed-in user owns the parent here. The reply goes to the element's
            // conversationId, or to the first commentMap key when that is empty.
            if (item.conversationId.isEmpty()) {
                commentElement = Comment(
                    isprivate = true,
                    by = currentZuid,
                    id = parrentComment.id,
                    name = item.name,
                    time = item.time,
                    on = item.on,
                    via = item.via,
                    text = item.text,
                )
            } else {
                commentElement = Comment(
                    isprivate = true,
                    by = item.conversationId,
                    id = parrentComment.id,
                    name = item.name,
                    time = item.time,
                    on = item.on,
                    via = item.via,
                    text = item.text,
                )
            }
            commentElement

        }
        return commentElement
    }

    fun buildReplyUrl(element: PrivateElement): String {
        // Compares the currentZuid property, not the map key. With taskId "t1", projectId "p1", id
        // "e9" and a match, the path ends "/zm/#task/tab/t1/p1/3/viewSelfData/e9" after the d_2.todoBaseUrl
        // prefix.
        val userType = if (currentZuid == AuthManager.getCurrentUser()?.zuid) "viewSelfData" else "viewGroupEntity"
        return "${d_2.todoBaseUrl}/zm/#task/tab/$taskId/$projectId/3/${userType}/${element.id}"
    }

    /**
     * Adds the comment from an add-comment response to the loaded comments,
     * or reloads the comments when none are loaded.
     */
    fun handleCommentAddResponse(model: CommentViewModel, responseBody: ResponseBody) {
        // string() reads the whole body, and a body can be read only once, so the parsing below
        // works from this copy.
        val response = responseBody.string()
        // The response must be a JSON array whose element at index 1 is an object. Index 0 is
        // ignored, and a shorter array or a non-object there throws JSONException.
        val jsonObject = JSONArray(response).getJSONObject(1)
        val addCommentResponse = Gson().fromJson(jsonObject.toString(), CommentAddResponse::class.java)
        val comment = addCommentResponse.comment
        (model.comments.value?.data as MutableMap<String, List<PrivateElement>>?)?.let { allComments ->
            val comments = allComments[comment.by]?.toMutableList()
            // Appends to an existing non-empty list for the author. A missing or empty entry is
            // replaced with a list of the single new element.
            if (!comments.isNullOrEmpty()) {
                comments.add(TaskRequestUrls.toPrivateElement(comment))
                allComments[comment.by] = comments
            } else {
                allComments[comment.by] = listOf(TaskRequestUrls.toPrivateElement(comment))
            }
            // Reassigning the same map notifies comments observers. addComment then carries only
            // the new element, and the paging source is invalidated.
            model._comments.value = Success(data = allComments)
            model._addComment.value = Success(data = TaskRequestUrls.toPrivateElement(comment))
            model.refreshComments()
        } ?: model.loadComments()
    }

    fun addComment(comment: String, parentCommentId: String, mentions: ArrayList<AtMentionModel>) {
        val url = if (parentCommentId.isEmpty()) TaskRequestUrls.buildAddCommentUrl(comment, taskId, projectId, "", mentions)
        else TaskRequestUrls.buildAddReplyUrl(comment, taskId, projectId, "from_state_add_reply", Comment(id = parentCommentId), mentions)
        postComment(url)
    }

    fun addPrivateComment(comment: String, mentions: ArrayList<AtMentionModel>) =
        postComment(TaskRequestUrls.buildAddCommentUrl(comment, taskId, projectId, currentZuid, mentions))

    fun addReply(url: String) = postComment(url)

    fun addPrivateReply(url: String) = postComment(url)

    fun addPrivateComment(url: String) = postComment(url)

    private fun postComment(url: String) {
        viewModelScope.launch {
            repository.request(url).collect { result ->
                if (result is Success) result.data?.let { handleCommentAddResponse(this@CommentViewModel, it) }
                else _addComment.value = result
            }
        }
    }

    var commentId: String = ""
    val navigationEvents = MutableSharedFlow<Pair<Int, Bundle?>>()
    val deletePrivateCommentStatus = MutableLiveData<ApiResult<*>?>()
}
