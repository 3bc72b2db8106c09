package app.tasks.flow

import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.internal.Ref

/** Sets the task detail's status label to the custom status name that the task's group gives its status. */
class StatusCallback(
    private val screen: TaskDetailScreen,
    private val label: Ref.ObjectRef<String>,
    private val status: String?
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val statuses = (value as AllCustomStatusDTO).customStatus[screen.backStack?.groupId]
        val match = statuses?.firstOrNull { it.statusId == status } ?: return
        label.element = match.statusName
        screen.binding!!.statusText.text = match.statusName
    }
}
