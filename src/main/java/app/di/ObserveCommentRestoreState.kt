/*
 * Streams restoration rows that match the comment's key, group and entity into `sink`, with the
 * collector tagged 1. `execute` returns only once the flow completes or its coroutine is
 * cancelled. It throws `ClassCastException` if `taskService` is not a `RestorationDaoImpl`.
 */
package app.di

import androidx.lifecycle.MutableLiveData
import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel

class ObserveCommentRestoreState(
    private val viewModel: MainViewModel,
    private val restoreModel: CommentRestoreModel,
    private val sink: MutableLiveData<Any?>,
) {
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl)
            .observeRestorations(
                restoreModel.restoreKey,
                restoreModel.groupId,
                restoreModel.entityId
            )
            .collect(LiveDataFlowCollector(sink, 1))
    }
}
