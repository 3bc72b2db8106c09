/*
 * Models a to-do list response as data classes that Gson fills by matching JSON keys to the
 * @SerializedName values, imported under the alias JsonFieldName. So Kotlin property names such as
 * cATID can differ in case from their JSON keys. The top level holds a map of TaskDTO values keyed
 * by string, plus optional ordering and paging data.
 */
package com.zoho.mail.task.features.todolist.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.util.HashMap

/**
 * list is the only field declared non-nullable, while order and page are nullable and stay null
 * when their keys are missing from the JSON.
 */
data class TodoListMetaDTO(
    @JsonFieldName("list")
    val list: HashMap<String, TaskDTO>,
    @JsonFieldName("order")
    val order: List<String>?,
    @JsonFieldName("page")
    val page: Page?
) {
    /**
     * showNextPage is read as a string rather than a boolean. endTime is an Int, while the task
     * timestamps in TaskDTO are Long.
     */
    data class Page(
        @JsonFieldName("endTime")
        val endTime: Int?,
        @JsonFieldName("showNextPage")
        val showNextPage: String?
    )

    /**
     * Every field is nullable. The var fields (ASSIGNEELIST, ATTENDEEIDS, DUEDATE, isArchived,
     * PRIORITY, STATUS, SUBTASKCOUNT, TITLE) can be changed after parsing, and the rest are fixed.
     * Times come in mixed forms: CREATEDTIME, CUSTOMTIME and UPDATEDTIME are Long, while the two
     * INMILLISECONDS fields are strings. dependency, dependents and TAGS are List<Any>, so Gson
     * fills them with generic maps, strings or doubles.
     */
    data class TaskDTO(
        @JsonFieldName("ASSIGNEELIST")
        var ASSIGNEELIST: List<Long>?,
        @JsonFieldName("ATTENDEEIDS")
        var ATTENDEEIDS: String?,
        @JsonFieldName("allowComments")
        val allowComments: Boolean?,
        @JsonFieldName("CATID")
        val cATID: String?,
        @JsonFieldName("COMMENTCOUNT")
        val cOMMENTCOUNT: Int?,
        @JsonFieldName("COMPLETEDDATE")
        val cOMPLETEDDATE: String?,
        @JsonFieldName("CREATEDTIME")
        val cREATEDTIME: Long?,
        @JsonFieldName("CUSTOMTIME")
        val cUSTOMTIME: Long?,
        @JsonFieldName("cdate")
        val cdate: String?,
        @JsonFieldName("cusflds")
        val cusflds: CustomFields?,
        @JsonFieldName("DUEDATE")
        var DUEDATE: String?,
        @JsonFieldName("DUEDATEINMILLISECONDS")
        val dUEDATEINMILLISECONDS: String?,
        @JsonFieldName("depUniqId")
        val depUniqId: String?,
        @JsonFieldName("dependency")
        val dependency: List<Any>?,
        @JsonFieldName("dependents")
        val dependents: List<Any>?,
        @JsonFieldName("FAVORITE")
        val fAVORITE: String?,
        @JsonFieldName("INVITECOUNT")
        val iNVITECOUNT: Int?,
        @JsonFieldName("isArchived")
        var isArchived: Boolean?,
        @JsonFieldName("isRichText")
        val isRichText: Boolean?,
        @JsonFieldName("isTaskPublished")
        val isTaskPublished: Boolean?,
        @JsonFieldName("LIKECOUNT")
        val lIKECOUNT: Int?,
        @JsonFieldName("like")
        val like: Boolean?,
        @JsonFieldName("lockInvites")
        val lockInvites: Boolean?,
        @JsonFieldName("MODIFIEDDATE")
        val mODIFIEDDATE: String?,
        @JsonFieldName("NMSPID")
        val NMSPID: String?,
        @JsonFieldName("newformat")
        val newformat: Boolean?,
        @JsonFieldName("OWNERDISPNAME")
        val oWNERDISPNAME: String?,
        @JsonFieldName("OWNERID")
        val oWNERID: String?,
        @JsonFieldName("PARENTTASKID")
        val pARENTTASKID: String?,
        @JsonFieldName("PRIORITY")
        var PRIORITY: Int?,
        @JsonFieldName("portalId")
        val portalId: Int?,
        @JsonFieldName("STARTDATE")
        val sTARTDATE: String?,
        @JsonFieldName("STARTDATEINMILLISECONDS")
        val sTARTDATEINMILLISECONDS: String?,
        @JsonFieldName("STATUS")
        var STATUS: Int?,
        @JsonFieldName("SUBTASKCOUNT")
        var SUBTASKCOUNT: Int?,
        @JsonFieldName("SUMMARY")
        val SUMMARY: String?,
        @JsonFieldName("serviceType")
        val serviceType: Int?,
        @JsonFieldName("serviceUniqId")
        val serviceUniqId: Int?,
        @JsonFieldName("showinvite")
        val showinvite: Boolean?,
        @JsonFieldName("statusStr")
        val statusStr: String?,
        @JsonFieldName("TAGS")
        val tAGS: List<Any>?,
        @JsonFieldName("TASKID")
        val TASKID: String?,
        @JsonFieldName("TITLE")
        var TITLE: String?,
        @JsonFieldName("UPDATEDTIME")
        val uPDATEDTIME: Long?,
    ) {
        // Has no annotation, so Gson maps the JSON key "name" to this property by its own name.
        // Other keys in the cusflds object are ignored.
        data class CustomFields(val name: String)
    }
}
