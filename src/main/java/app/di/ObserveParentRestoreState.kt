/*
 * Collects restorations for a comment, filtered also by parent comment id, into `sink` with tag 3.
 * Because collection suspends until the flow ends, cancelling the calling coroutine is what stops
 * the updates.
 */
package app.di

import androidx.lifecycle.MutableLiveData
import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel

class ObserveParentRestoreState(
    private val viewModel: MainViewModel,
    private val restoreModel: CommentRestoreModel,
    private val sink: MutableLiveData<Any?>,
) {
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl)
            .observeRestorationsForComment(
                restoreModel.restoreKey,
                restoreModel.groupId,
                restoreModel.entityId,
                restoreModel.parentCommentId
            )
            .collect(LiveDataFlowCollector(sink, 3))
    }
}
