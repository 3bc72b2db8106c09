/*
 * Takes each value collected from the comments flow and passes it to the fragment's
 * commentsAdapter through e.
 */
package app.comments.nav

import B0.d1_2
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment

internal class CommentsFlowObserver(
    private val fragment: CommentsListFragment,
) : suspend (d1_2) -> Unit {

    override suspend fun invoke(value: d1_2) {
        fragment.commentsAdapter.e(value)
    }
}
