/*
 * Fragment-result listener that reads an invite count string from the bundle. It shows the count
 * on the sub-task screen and stores it on the fragment and on the task detail's act.
 */
package app.fragment.base

import android.os.Bundle
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import util.ViewUtils

class InviteCountLambda(private val fragment: SubTaskDetailFragment) : Function2<String, Bundle, Unit> {
    override fun invoke(
        requestKey: String,
        bundle: Bundle,
    ) {
        val count = bundle.getString("TASK_INVITES_UPDATE")
        count?.let {
            // An empty string or "0" only hides the badge and leaves the stored counts unchanged.
            // A missing key changes nothing.
            if (it.isEmpty() || it == "0") {
                ViewUtils.hide(fragment.binding2!!.inviteCountText)
            } else {
                ViewUtils.show(fragment.binding2!!.inviteCountText)
                fragment.binding2!!.inviteCountText.text = it
                fragment.invitesCount = it

                fragment.taskDetail?.act?.invitees = it
            }
        }
    }
}
