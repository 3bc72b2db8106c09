/*
 * Shows the assignee summary in the quick creation sheet, either as a count or, for one assignee,
 * by loading that assignee's details.
 */
package app.creation.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingleOrMultiAssigneeHandler(private val fragment: QuickCreationBottomSheetFragment, private val assigneesRef: Ref.ObjectRef<List<String>>) {
    operator fun invoke() {
        // Three ids produce the text "3 Assignees" on the lifecycle scope; an empty list falls to
        // the else branch, where element[0] throws IndexOutOfBoundsException.
        if (assigneesRef.element.size > 1) {
            fragment.lifecycleScope.launch {
                fragment.setAssigneeText("${assigneesRef.element.size} Assignees")
            }
        } else {
            fragment.mainViewModel.loadAssignee(assigneesRef.element[0], Dispatchers.IO, AssigneePagerLatestHandler(fragment, 3))
        }
    }
}
