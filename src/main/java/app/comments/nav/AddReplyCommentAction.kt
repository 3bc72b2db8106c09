/*
 * Applies the result of a reply-comment request to the comments list. On success it appends the
 * returned comment to the adapter's current snapshot, resubmits the whole list as static paging
 * data, scrolls to the end, marks the comments as loading and asks the view model to refresh. An
 * error result, or a success carrying no comment, shows a toast instead.
 */
package app.comments.nav

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment

class AddReplyCommentAction(
    private val initialResult: ApiResult<Comment?>,
    private val fragment: CommentsListFragment
) {
    suspend fun execute() {
        when (val replyResult = initialResult) {
            is Success -> {
                val currentList = fragment.commentsAdapter.snapshot().items.toMutableList()
                // A null comment adds nothing, so the unchanged list is resubmitted.
                replyResult.data?.let { currentList.add(it) }
                val pagingData = PagingData.from(currentList)
                fragment.commentsAdapter.submitData(pagingData)
                fragment.updateEmptyState()
                if (replyResult.data != null) {
                    // Scrolls to the last index, e.g. 5 items gives position 4, where the appended
                    // reply sits.
                    fragment.binding.recyclerView.scrollToPosition(fragment.commentsAdapter.itemCount - 1)
                } else {
                    Toast.makeText(fragment.requireContext(), "Unable to add reply Comment", Toast.LENGTH_SHORT).show()
                }
                // Observers of comments see Loading before the refresh replaces the list that was
                // submitted above.
                fragment.viewModel.comments.value = Loading<Nothing>()
                fragment.viewModel.refreshComments()
                // The count is handed over only while the adapter holds fewer than 20 items.
                if (fragment.commentsAdapter.itemCount < 20) {
                    // Hand the current comment count over through the back stack entry's saved state
                    fragment.findNavController().currentBackStackEntry?.savedStateHandle?.set("COMMENT_COUNT", fragment.commentsAdapter.itemCount.toString())
                }
            }
            is ApiErrorResult -> {
                Toast.makeText(fragment.requireContext(), "Unable to add reply Comment", Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }
}
