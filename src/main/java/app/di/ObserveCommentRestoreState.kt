package app.di

import androidx.lifecycle.F_2
import app.db.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel

class ObserveCommentRestoreState(
    private val viewModel: MainViewModel,
    private val restoreModel: CommentRestoreModel,
    private val sink: F_2<Any?>,
) {
    /**
     * Filters by restore key, group and entity only, with no parent comment filter. The collector
     * gets tag 1.
     */
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl)
            .observeRestorations(
                restoreModel.restoreKey,
                restoreModel.groupId,
                restoreModel.entityId
            )
            .collect(RestorationCollector(sink, 1))
    }
}
