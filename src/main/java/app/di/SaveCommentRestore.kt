/*
 * Copies a comment draft's key, text, entity, group, mentions and path into one `Restoration` and
 * inserts it through the task service.
 */
package app.di

import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel
import restoration.Restoration

class SaveCommentRestore(
    private val restoreModel: CommentRestoreModel,
    private val viewModel: MainViewModel,
) {
    suspend fun execute() {
        // No parent comment id is passed, so that field keeps `Restoration`'s default value.
        // `SaveReplyRestore` is the variant that sets it.
        val restoration = Restoration(
            restorationKey = restoreModel.restoreKey,
            restorationText = restoreModel.text,
            restorationEntityId = restoreModel.entityId,
            restorationGroupId = restoreModel.groupId,
            restorationAssignees = restoreModel.atMentions,
            pathValue = restoreModel.pathValue
        )
        (viewModel.taskService as RestorationDaoImpl).insertRestoration(restoration)
    }
}
