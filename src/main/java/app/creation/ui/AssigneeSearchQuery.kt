/*
 * Runs a paged assignee search for the typed text and shows each result batch in the contacts list
 * with the current selection marked.
 */
package app.creation.ui

import android.text.Editable
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

suspend fun CreationAssigneeBottomSheet.AssigneeSearchQuery(s: Editable) {
    // collectLatest abandons work on an older emission as soon as a newer one arrives.
    dataSyncViewModel.getAssigneeSearchResultsPaged(s.toString()).collectLatest {
        setProgressVisible(false)
        binding!!.contactsList.adapter = assigneeAdapter
        assigneeAdapter?.submitData(it)
        assigneeAdapter?.setSelectedZuid(selectedAssigneeId)
    }
}
