/*
 * Picks the source of assignee candidates for the multiple-assignee sheet from its searchQuery. A
 * match with the signed-in user's zuid launches PersonalAssigneePagerCollector in the view's
 * lifecycle scope. Any other value loads group tasks for that query and observes them with
 * ObserverDispatcher(5, sheet) for the view's lifetime.
 */
package app.taskdetail.ui

import account.flows.AuthManager
import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlinx.coroutines.launch
import app.di.ObserverDispatcher

class AssigneeContactsLoader(private val sheet: MultipleAssigneeBottomSheet) {
    fun load() {
        // With no signed-in user the right side is null, so only a null searchQuery takes this
        // branch. Both branches copy the current assignee ids into pendingAssignees before they
        // start collecting or observing.
        if (sheet.searchQuery == AuthManager.getCurrentUser()?.zuid) {
            for (orgContacts in sheet.assignees) {
                sheet.pendingAssignees.add(orgContacts.id)
            }
            sheet.viewLifecycleOwner.lifecycleScope.launch(block = PersonalAssigneePagerCollector(sheet))
        } else {
            sheet.taskListViewModel
                .also { it.loadGroupTasks(sheet.searchQuery) }
                .apply {
                    for (orgContacts2 in sheet.assignees) {
                        sheet.pendingAssignees.add(orgContacts2.id)
                    }
                    getGroupTasksSource().observe(
                        sheet.viewLifecycleOwner,
                        ObserverDispatcher(5, sheet),
                    )
                }
        }
    }
}
