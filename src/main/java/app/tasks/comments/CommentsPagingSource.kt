package app.tasks.comments

import B0.q1_2
import B0.r1_2
import B0.t1_2
import B0.v1_2
import B0.w1_2
import app.api.FetchItemFlow
import app.api.TaskRepository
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
    nextPageId: String): v1_2<Int, Comment>() {

    // Id of the comment the next request starts from; set while collecting a page
    var pageToken: String = ""

    /**
     * Any refresh always restarts from page 0.
     */
    override fun getRefreshKey(state: w1_2<Int, Comment>): Int? {
        return 0
    }

    override suspend fun load(params: q1_2<Int>) =
        try {
            // A missing key means the first page, 0.
            val page = params.a() ?: 0
            val loadState = StatusViewHolder(page)
            val tasksList = arrayListOf<Comment>()
            // pageToken is empty until a page has been collected.
            val url = TaskRequestUrls.buildListCommentsUrl(groupId, entityId, pageToken)
            val flow = flow(FetchItemFlow(taskDetailRepository, url, null)).flowOn(Dispatchers.IO)
            flow.collectLatest(CommentsCollector(tasksList, loadState, this@CommentsPagingSource))

            t1_2(
                tasksList,
                if (tasksList.isEmpty()) null else loadState.page + 1,
                null)
        } catch (t: Exception) {
            // Failures are returned as an error result instead of thrown.
            r1_2<Int, Comment>(t)
        }
}
