package app.taskdetail.ui

import android.view.View
import util.ViewUtils
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

/**
 * Makes the view at binding.recyclerView invisible, shows the assignee label with its
 * default text and hides the remove-assignee icon.
 */
internal class ClearAssigneeCoroutine(private val screen: TaskDetailScreen) {
    operator fun invoke() {
        // INVISIBLE rather than GONE keeps the list's space in the layout, so the label appears
        // without the screen reflowing.
        screen.binding!!.recyclerView.visibility = View.INVISIBLE
        ViewUtils.show(screen.binding!!.assigneeText)
        screen.binding!!.assigneeText.text = screen.resources.getString(2132017941)
        ViewUtils.hide(screen.binding!!.removeAssigneeIcon)
    }
}
