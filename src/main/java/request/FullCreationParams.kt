/*
 * Builds the task-creation request URL from a FullCreationData. Fixed action parameters come
 * first, then optional fields only when they are non-empty, then recurrence parameters chosen by
 * recurringType, then the reminder flags and the custom-field JSON. Parameters are appended in
 * this order, and a repeated name such as WRD appears once per value.
 */
package request

import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.zoho.mail.task.features.creation.data.FullCreationData
import urls.UriBuilders
import java.text.SimpleDateFormat
import java.util.Locale

// The task-creation request for one FullCreationData, built as the creation screens build it.
fun FullCreationData.toParams(): String {
    val uri = UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do", "streamsView", "true")
    uri.appendQueryParameter("actionType", "addEntity")
    uri.appendQueryParameter("taction", "addTaskSubtask")
    uri.appendQueryParameter("entityType", "3")
    uri.appendQueryParameter("groupId", groupId)
    uri.appendQueryParameter("title", title)
    uri.appendQueryParameter("assigneeIds", assignee)
    // Empty optional strings are left out entirely rather than sent blank, while groupId, title
    // and assigneeIds are sent whatever their value.
    if (labelId.isNotEmpty())
        uri.appendQueryParameter("labelId", labelId)
    if (summary.isNotEmpty())
        uri.appendQueryParameter("summary", summary)
    if (status.isNotEmpty())
        uri.appendQueryParameter("status", status)
    if (subtaskList.isNotEmpty())
        // Each subtask becomes an object with only groupId and title, for example
        // [{"groupId":"g1","title":"Buy"}].
        uri.appendQueryParameter("subtask", Gson().toJson(subtaskList.map { mapOf("groupId" to it.groupId, "title" to it.title) }))
    if (catId.isNotEmpty())
        uri.appendQueryParameter("categoryId", catId)
    if (priority.isNotEmpty())
        uri.appendQueryParameter("priority", priority)
    uri.appendQueryParameter("defaultformat", "true")
    if (dueDate.isNotEmpty())
        uri.appendQueryParameter("dueDate", dueDate)
    if (startDate.isNotEmpty())
        uri.appendQueryParameter("startDate", startDate)
    if (recurringType == 1 || recurringType == 2 || recurringType == 3)
        uri.appendQueryParameter("RPTI", RPTI.toString())
    if (recurringType == 1)
        uri.appendQueryParameter("DRWD", DRWD.toString())
    if (recurringType == 2)
        // For example, WRD "1, 3,,5" splits into "1", " 3", "" and "5". The blank entry is dropped
        // and the rest are trimmed, giving WRD=1&WRD=3&WRD=5.
        WRD.split(",").filter { it.isNotBlank() }.forEach { uri.appendQueryParameter("WRD", it.trim()) }
    if (recurringType == 3) {
        // An MRD equal to "-1" sends the MRDM and MRWD pair in its place.
        if (MRD != "-1") {
            uri.appendQueryParameter("MRD", MRD)
        } else {
            uri.appendQueryParameter("MRDM", MRDM)
            uri.appendQueryParameter("MRWD", MRWD)
        }
    }
    if (recurringType in 1..4) {
        uri.appendQueryParameter("RPT", RPT.toString())
        uri.appendQueryParameter("RL", RL.toString())
    }
    if (recurringType == 4) {
        uri.appendQueryParameter("YRM", YRM)
        if (YRD.isNotEmpty()) {
            uri.appendQueryParameter("YRD", YRD)
        } else {
            uri.appendQueryParameter("YRDM", YRDM)
            uri.appendQueryParameter("YRWD", YRWD)
        }
    }
    // This check is made apart from recurringType, so an RL of 3 or 1 adds RC or RU even when type
    // 0 left RPT and RL unsent.
    if (RL.toString() == "3") {
        uri.appendQueryParameter("RC", RC.toString())
    } else if (RL.toString() == "1") {
        uri.appendQueryParameter("RU", RU)
    }
    val reminder = reminder
    if (reminder != null) {
        if (recurringType != 0) {
            uri.appendQueryParameter("reminderDueDate", reminder.reminderString)
        } else {
            // Non-numeric reminderText falls back to reminderString. A numeric value is formatted
            // as MM/dd/yyyy HH:mm:ss in the device's default time zone.
            val dateTime = reminder.reminderText.toLongOrNull()
            uri.appendQueryParameter("reminderDate", if (dateTime == null) reminder.reminderString
                else SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(dateTime))
        }
        uri.appendQueryParameter("isPopupReminder", reminder.isPopupReminder.toString())
        uri.appendQueryParameter("isEmailReminder", reminder.isEmailReminder.toString())
        uri.appendQueryParameter("overDueReminder", reminder.overDueReminder.toString())
    }
    if (customField.isNotEmpty())
        // associate keeps the last entry for a repeated fldId, so only one value per field reaches
        // the JSON object.
        uri.appendQueryParameter("customFields", Gson().toJson(customField.associate { it.fldId to it.selectedValue }))
    return uri.toString()
}
