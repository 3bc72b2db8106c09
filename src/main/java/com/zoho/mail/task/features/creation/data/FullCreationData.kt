/*
 * Holds the fields of a task being created or edited, including its subtasks as nested instances
 * of the same class, custom fields, an optional reminder and a set of recurrence values.
 */
package com.zoho.mail.task.features.creation.data

/**
 * groupId is the only parameter without a default, so every construction must pass it. The
 * trailing val fields can change only through copy(), unlike the var fields above them.
 */
data class FullCreationData(
    /// text priority / entityID / group id / subtask count,
    /// due on, owner id / status / own name , summary, catid, assignee, reminder/label,start date,title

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
    var customField: List<CustomField> = emptyList(),
    var showDelete: Boolean = true,
    var RPTI: Long = 0,
    var DRWD: Boolean = false,
    var RPT: Long = 0,
    var RL: Long = 0,
    var RU: String = "09/26/2024",
    var WRD: String = "",
    var MRD: String = "",
    var recurringType:Int = 0,
    var RC: Long = 0,
    val MRDM: String ="",
    val MRWD: String ="",
    val YRM: String= "",
    val YRD: String= "",
    val YRDM: String ="",
    val YRWD: String= ""
)
