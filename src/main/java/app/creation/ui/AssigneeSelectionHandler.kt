/*
 * Updates the quick-creation sheet for the chosen assignee ids: more than one shows a count label,
 * while a single id is looked up through the view model.
 */
package app.creation.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun WQuickCreationBottomSheetFragment.AssigneeSelectionHandler(assignees: Ref.ObjectRef<List<String>>) {
    if (assignees.element.size > 1) {
        lifecycleScope.launch {
            // lifecycleScope runs the label update on the main thread; for example, three ids give
            // "3 Assignees".
            setAssigneeLabel("${assignees.element.size} Assignees")
        }
    } else {
        // Only the first element is read, so the list must hold at least one id; the lookup runs
        // on Dispatchers.IO and reports to a QuickCreationCallback bound to this fragment.
        creationViewModel.fetchAssignee(
            assignees.element[0],
            Dispatchers.IO,
            (QuickCreationCallback(this, 3)))
    }
}
