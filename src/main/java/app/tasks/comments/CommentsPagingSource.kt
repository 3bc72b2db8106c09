/*
 * Pages a task's comments from the API. Each load builds a URL from groupId, entityId and the
 * current pageToken. It runs FetchItemFlow on the IO dispatcher and feeds every emitted result to
 * a fresh CommentsCollector. That collector fills the page list and advances pageToken. The page
 * key counts pages only, while pageToken tells the server where to continue.
 */
package app.tasks.comments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.FetchItemFlow
import app.api.TaskRepository
import app.network.client.ApiResult
import obnolia.TaskRequestUrls
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CommentsPagingSource(
    private val taskDetailRepository: TaskRepository,
    private val groupId: String,
    private val entityId: String,
    nextPageId: String): PagingSource<Int, Comment>() {

    // Id of the comment the next request starts from; set while collecting a page
    var pageToken: String = ""

    override fun getRefreshKey(state: PagingState<Int, Comment>): Int? {
        // Refresh always restarts at key 0. pageToken is not reset, so the next URL keeps the
        // token left by the last load.
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Comment> =
        try {
            val page = params.key ?: 0
            val loadState = StatusViewHolder(page)
            val tasksList = arrayListOf<Comment>()
            // pageToken is read once before collection, so this request continues from the token
            // set by the previous load.
            val url = TaskRequestUrls.buildListCommentsUrl(groupId, entityId, pageToken)
            val flow = flow { FetchItemFlow(taskDetailRepository, url)(this) }.flowOn(Dispatchers.IO)
            // collectLatest cancels an unfinished collector when a new value arrives. Each value
            // gets a new collector over the same list and loadState.
            flow.collectLatest { CommentsCollector(tasksList, loadState, this@CommentsPagingSource)(it as ApiResult<Any>) }

            LoadResult.Page(
                tasksList,
                null,
                if (tasksList.isEmpty()) null else loadState.page + 1)
        } catch (t: Exception) {
            // Errors from building the URL, the request or parsing become a paging error instead
            // of propagating.
            LoadResult.Error<Int, Comment>(t)
        }
}
