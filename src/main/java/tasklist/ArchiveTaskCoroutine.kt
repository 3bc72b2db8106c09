/*
 * Archives or unarchives one task by building a task-action request URL and collecting the
 * repository's response flow with ShowAllCollector. The class is itself a suspending function
 * taking a CoroutineScope, and it ignores that scope.
 */
package tasklist

import urls.UriBuilders
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import kotlinx.coroutines.CoroutineScope

class ArchiveTaskCoroutine(
    private val viewModel: ShowAllListScreenViewModel,
    private val groupId: String,
    private val entityId: String,
    private val isUnarchive: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, isUnarchive = true sends taction=unArchiveTask and false sends
        // taction=archiveTask.
        val taction = if (isUnarchive) "unArchiveTask" else "archiveTask"

        val builder = UriBuilders.buildUri(com.bumptech.glide.d_2.mailBaseUrl, "/zm/taskActionAPI.do", "groupId", groupId)
        builder.appendQueryParameter("entityId", entityId)
        builder.appendQueryParameter("taction", taction)
        val url = builder.toString()

        val flow = viewModel.tagRepository.request(url)
        flow.collect(ShowAllCollector(viewModel, 0))
    }
}
