/*
 * Reflects one paging load state in the comments UI. It sets the rotate animation on the
 * fragment's progress bar, toggles the bottom sheet's progress layout, and updates the empty state
 * once a refresh has finished or failed.
 */
package app.comments.nav

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.comments.databinding.AddCommentBottomSheetBinding
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment

class LoadingStateUpdater(
    private val fragment: CommentsListFragment,
    private val binding: AddCommentBottomSheetBinding
) {
    suspend operator fun invoke(loadState: CombinedLoadStates) {
        with(fragment.binding.progress.progressBar) {
            animation = fragment.syncRotateAnim
        }

        // For example, an append while 3 items are shown keeps the layout GONE.
        with(binding.progress.progressLayout) {
            // Show progress bar only while loading and the list has no items yet
            visibility = if ((loadState.refresh is LoadState.Loading || loadState.append is LoadState.Loading) && fragment.commentsAdapter.itemCount == 0) View.VISIBLE else View.GONE
        }

        // Show empty list

        when (loadState.refresh) {
            is LoadState.NotLoading, is LoadState.Error -> {

                // While refresh is still Loading the empty state is left as it is.
                fragment.updateEmptyState()
            }

            else -> {
                // Do nothing
            }
        }

    }
}
