/*
 * Runs the same parent-comment query as `ObserveParentRestoreState`, with identical arguments
 * passed by name. The only difference is the collector tag, 2, so the tag alone tells the two
 * streams apart in `sink`.
 */
package app.di

import androidx.lifecycle.MutableLiveData
import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel

class ObserveReplyRestoreState(
    private val viewModel: MainViewModel,
    private val restoreModel: CommentRestoreModel,
    private val sink: MutableLiveData<Any?>,
) {
    /**
     * `execute` suspends for as long as the flow emits and throws if `taskService` is not a
     * `RestorationDaoImpl`.
     */
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl)
            .observeRestorationsForComment(
                restorationKey = restoreModel.restoreKey,
                restorationGroupId = restoreModel.groupId,
                restorationEntityId = restoreModel.entityId,
                restorationParentCommentId = restoreModel.parentCommentId
            )
            .collect(LiveDataFlowCollector(sink, 2))
    }
}
