/*
 * Fetches url through the repository and collects results with a CommentFlowCollector built from
 * this view model and 2.
 */
package app.comments.viewmodel

import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel

private suspend fun CommentViewModel.fetchAndDispatch(url: String) {
    repository.get(url).collect(CommentFlowCollector(this, 2))
}
