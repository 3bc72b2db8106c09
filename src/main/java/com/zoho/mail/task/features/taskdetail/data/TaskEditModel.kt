/*
 * Holds a task's editable fields in one mutable record, with every property a var so callers can
 * change values in place after the record is built.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.data.ReminderModel

/**
 * Only groupId has no default and must be passed; other strings start empty, reminder null,
 * subtaskList empty and showDelete true.
 */
data class TaskEditModel(
    var priority: String = "",
    var entityId: String = "",
    var groupId: String,
    var subTaskCount: String = "",
    var dueDate: String = "",
    var ownerID: String = "",
    var status: String = "",
    var ownerName: String = "",
    var summary: String = "",
    var catId: String = "",
    var assignee: String = "",
    var reminder: ReminderModel? = null,
    var labelId: String = "",
    var startDate: String = "",
    var title: String = "",
    var subtaskList: List<FullCreationData> = emptyList(),
    var showDelete: Boolean = true,
    var taction: String = ""

)
