/*
 * Asks the main view model to load the assignees held in the shared reference on the IO
 * dispatcher, passing a SwitchCallback of kind 24 that carries the fragment and the selection
 * reference.
 */
package app.creation.ui

import app.annotation.SwitchCallback
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

class LoadAssigneesCoroutine(private val fragment: QuickCreationBottomSheetFragment, private val assigneesRef: Ref.ObjectRef<List<String>>, private val selectedRef: Ref.ObjectRef<*>) {
    operator fun invoke() {
        // The list is read from the reference when invoked, not when this object is built.
        fragment.mainViewModel.loadAssignees(assigneesRef.element, Dispatchers.IO, SwitchCallback(24, fragment, selectedRef))
    }
}
