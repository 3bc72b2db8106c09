package app.di

import androidx.lifecycle.F_2
import app.db.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel

class ObserveReplyRestoreState(
    private val viewModel: MainViewModel,
    private val restoreModel: CommentRestoreModel,
    private val sink: F_2<Any?>,
) {
    /**
     * Adds parent comment id to the comment lookup, with named arguments. The collector gets tag
     * 2. The cast throws ClassCastException if taskService is another type.
     */
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl)
            .observeRestorationsForComment(
                restoreKey = restoreModel.restoreKey,
                groupId = restoreModel.groupId,
                entityId = restoreModel.entityId,
                parentCommentId = restoreModel.parentCommentId
            )
            .collect(RestorationCollector(sink, 2))
    }
}
