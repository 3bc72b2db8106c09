package app.taskdetail.ui

import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO

// Names a task's status from the custom statuses: the default open ("2") or completed ("3") status.
object CustomStatusUtil {
    fun getStatusName(matchingStatuses: Any?, isDefault: Boolean, isOpenTask: Boolean, isCompleteTask: Boolean): String {
        val statusId = if (isOpenTask) "2" else if (isCompleteTask) "3" else return ""
        val statuses = (matchingStatuses as? AllCustomStatusDTO)?.customStatus?.values?.flatten() ?: return ""
        val status = if (isDefault) statuses.firstOrNull { it.statusId == statusId } else null
        return status?.statusName ?: ""
    }
}
