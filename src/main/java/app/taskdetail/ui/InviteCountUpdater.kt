package app.taskdetail.ui

import android.os.Bundle
import util.ViewUtils
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen

/**
 * Fragment result callback for "TASK_INVITES_UPDATE": shows the invite count and its
 * divider and stores the count, or hides both for an empty or "0" count.
 */
internal class InviteCountUpdater(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(p1: String, bundle: Bundle) {
        val result = bundle.getString("TASK_INVITES_UPDATE")
        // A missing key leaves the views, the stored count and the task data untouched.
        if (result != null) {
            // For an empty or "0" count the views are hidden, but the stored count and task data
            // keep their previous value.
            if (result.isEmpty() || result == "0") {
                ViewUtils.hide(screen.binding!!.inviteDivider)
                ViewUtils.hide(screen.binding!!.inviteCountText)
            } else {
                ViewUtils.show(screen.binding!!.inviteDivider)
                ViewUtils.show(screen.binding!!.inviteCountText)
                screen.binding!!.inviteCountText.text = result
                screen.invitesCount = result
                screen.initialTaskData?.act?.invitees = result
            }
        }
    }
}
