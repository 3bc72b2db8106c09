package statuslist

import com.zoho.mail.task.features.datasync.data.CustomStatusResponse

// Receives the status row picked in a status list.
interface StatusSelectionListener {
    fun onStatusSelected(taskResponse: CustomStatusResponse)
}
