/*
 * Runs a paged assignee search for the normalized query and feeds the results to the mention
 * adapter, leaving out the signed-in user. collectLatest cancels the work for the previous
 * PagingData when a new one arrives. The comment list is shown or hidden to match the adapter's
 * item count.
 */
package app.comments.nav

import account.flows.AuthManager
import android.view.View
import androidx.paging.filter
import app.utils.normalizeQuery
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun AddCommentBottomSheet.assigneeSearchCoroutine(query: String) {
    dataSyncViewModel.value
        .getAssigneeSearchResultsPaged(query.normalizeQuery())
        .collectLatest { pagingData ->
            binding!!.commentList.visibility = View.VISIBLE
            // coroutineScope returns only when its children finish, so the load-state watcher and
            // submitData stay tied to one PagingData until collectLatest cancels them for the
            // next.
            coroutineScope {
                launch {
                    mentionAdapter?.loadStateFlow?.collect {
                        mentionAdapter?.snapshot()?.items.toString()
                        // The list is hidden when the adapter is empty, for example when the only
                        // match was the signed-in user and the filter below removed it.
                        if ((mentionAdapter?.itemCount ?: 0) <= 0)
                            binding!!.commentList.visibility = View.GONE
                        else {
                            binding!!.commentList.visibility = View.VISIBLE
                        }
                    }
                }
                mentionAdapter?.submitData(
                    // Leave the signed-in user out of the mention suggestions
                    pagingData.filter {
                        // The signed-in user is read again for each item. With no signed-in user,
                        // currentZuid is null, so every item with a non-null zuid passes.
                        val currentZuid = AuthManager.getCurrentUser()?.zuid
                        it.zuid != currentZuid
                    }
                )
            }
        }
}
