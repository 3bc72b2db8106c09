package app.comments.nav

import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CommentsFlowCollectTask(
    private val fragment: CommentsListFragment,
) : suspend (CoroutineScope) -> Unit {

    // Feeds every new emission of the view model's comments flow into the fragment's adapter
    override suspend fun invoke(scope: CoroutineScope) {
        val model = fragment.viewModel
        // collectLatest cancels an unfinished observer call when a newer value arrives; this
        // suspends until the scope is cancelled.
        model.commentsFlow.collectLatest(CommentsFlowObserver(fragment))
    }
}
