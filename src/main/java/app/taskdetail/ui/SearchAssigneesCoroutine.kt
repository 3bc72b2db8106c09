/*
 * Collects the paged assignee search for the query text and passes each emitted page stream to one
 * shared LoadContactsCoroutine. collectLatest cancels handling of an older emission as soon as a
 * newer one arrives.
 */
package app.taskdetail.ui

import android.text.Editable
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import kotlinx.coroutines.flow.collectLatest

class SearchAssigneesCoroutine(
    private val sheet: InvitesAssigneeBottomSheet,
    private val query: Editable
) {

    suspend fun run() {
        val flow = sheet.dataSyncViewModel.value.getAssigneeSearchResultsPaged(query.toString())
        val override = LoadContactsCoroutine(sheet)
        flow.collectLatest {
            override.run(it)
        }
    }
}
