/*
 * Collects the adapter's load states and passes each one to a new LoadingStateUpdater;
 * collectLatest cancels an unfinished update once a newer state arrives.
 */
package app.comments.nav

import app.comments.databinding.AddCommentBottomSheetBinding
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import kotlinx.coroutines.flow.collectLatest

class CommentsFlowCollector(
    private val fragment: CommentsListFragment,
    private val binding: AddCommentBottomSheetBinding
) {
    suspend operator fun invoke() {
        fragment.commentsAdapter.loadStateFlow.collectLatest { loadState ->
            LoadingStateUpdater(fragment,binding)(loadState)
        }

    }
}
