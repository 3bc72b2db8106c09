/*
 * Shows the given contact's name in the assignee text, and a null contact passes null to setText.
 */
package app.taskdetail.ui

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

class ContactNameUpdater(
    private val screen: TaskDetailScreen,
    private val contacts: OrgContacts?
) {
    fun update() {
        screen.binding!!.assigneeText.setText(contacts?.name())
    }
}
