package listeners

import com.zoho.mail.task.features.datasync.data.CustomStatusResponse

// Screens that take the status tapped in a status list.
interface StatusSelectionListener {
    fun onStatusSelected(response: CustomStatusResponse)
}
