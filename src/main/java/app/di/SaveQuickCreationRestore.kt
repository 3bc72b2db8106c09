/*
 * Stores a quick-create draft as three `Restoration` rows under fixed keys: one for the title, one
 * for the due date and one for the assignee.
 */
package app.di

import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import restoration.Restoration

class SaveQuickCreationRestore(
    private val title: String,
    private val viewModel: MainViewModel,
    private val creationData: QuickCreationData,
) {
    suspend fun execute() {
        val dao = viewModel.taskService as RestorationDaoImpl

        // The title row sets only key and text, so all other fields keep `Restoration`'s defaults.
        dao.insertRestoration(
            Restoration(
                restorationKey = "restore_creation_task_title_add_key",
                restorationText = title
            )
        )
        // The due date is written into both the text and the group id columns. The assignee row
        // below does the same.
        dao.insertRestoration(
            Restoration(
                restorationKey = "restore_creation_due_date_add_key",
                restorationText = creationData.dueDate,
                restorationGroupId = creationData.dueDate
            )
        )
        // The inserts run one after another, so an exception thrown by an earlier insert means
        // this one never runs.
        dao.insertRestoration(
            Restoration(
                restorationKey = "restore_creation_assignee_add_key",
                restorationText = creationData.assignee,
                restorationGroupId = creationData.assignee
            )
        )
    }
}
