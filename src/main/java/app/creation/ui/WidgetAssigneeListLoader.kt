/*
 * Assigns the task to the member ids held in the shared reference through the view model on the IO
 * dispatcher, reporting back through a WidgetFullCreationCallback of kind 9.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

class WidgetAssigneeListLoader(private val screen: WidgetFullCreationScreen, private val assigneesRef: Ref.ObjectRef<List<String>>) {
    operator fun invoke() {
        screen.mainViewModel.assignTaskToMembers(assigneesRef.element, Dispatchers.IO, WidgetFullCreationCallback(screen, 9))
    }
}
