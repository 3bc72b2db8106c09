/*
 * Saves a reply draft as one `Restoration`, with the same fields as `SaveCommentRestore` plus the
 * parent comment id. That id lets the parent-comment queries find the reply.
 */
package app.di

import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel
import restoration.Restoration

class SaveReplyRestore(
    private val restoreModel: CommentRestoreModel,
    private val viewModel: MainViewModel,
) {
    suspend fun execute() {
        val restoration = Restoration(
            restorationKey = restoreModel.restoreKey,
            restorationText = restoreModel.text,
            restorationEntityId = restoreModel.entityId,
            restorationGroupId = restoreModel.groupId,
            restorationParentCommentId = restoreModel.parentCommentId,
            // The comment sheet's mentions go in the list column.
            restorationAssignees = restoreModel.atMentions,
            pathValue = restoreModel.pathValue
        )
        (viewModel.taskService as RestorationDaoImpl).insertRestoration(restoration)
    }
}
