/*
 * Gson model for one page of a to-do search response: a string-keyed map of tasks, an optional
 * list of strings named order, and paging data. Gson fills each class by reflection from the JSON
 * keys in the annotations, and ignores any JSON key that has no matching field. Every field is
 * nullable except the top-level page flag and task map and the custom-field name.
 */
package com.zoho.mail.task.features.todolist.data

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The JSON key showNextPage is read twice: here as an Int, and inside Page as a String. A
 * non-numeric value here would make parsing fail. If the key is absent, this Int stays 0.
 */
data class ToDoListSearchMetaDTO(
    @JsonFieldName("showNextPage")
    val showPageNumber: Int,
    @JsonFieldName("list")
    val list: HashMap<String,TaskDTO>,
    @JsonFieldName("order")
    val order: List<String>?,
    @JsonFieldName("page")
    val page: Page?
){

    /**
     * Both paging values are kept as strings, so callers must parse endTime and showNextPage
     * themselves.
     */
    data class Page(
        @JsonFieldName("endTime")
        val endTime: String?,
        @JsonFieldName("showNextPage")
        val showNextPage: String?
    )
    /**
     * Property names are the JSON keys with the first letter lowercased. Only nMSPID, sTATUS and
     * tITLE are var, so only those three can be changed after parsing. Date values come in several
     * forms: some as String, some as Long, and the millisecond values as String. Gson fills the
     * List<Any> fields with its generic types, such as maps, lists and Doubles.
     */
    data class TaskDTO(
        @JsonFieldName("ASSIGNEELIST")
        val aSSIGNEELIST: List<Long>?,
        @JsonFieldName("ATTENDEEIDS")
        val aTTENDEEIDS: String?,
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
        val dUEDATE: String?,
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
        val isArchived: Boolean?,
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
        var nMSPID: String?,
        @JsonFieldName("newformat")
        val newformat: Boolean?,
        @JsonFieldName("OWNERDISPNAME")
        val oWNERDISPNAME: String?,
        @JsonFieldName("OWNERID")
        val oWNERID: String?,
        @JsonFieldName("PARENTTASKID")
        val pARENTTASKID: String?,
        @JsonFieldName("PRIORITY")
        val pRIORITY: Int?,
        @JsonFieldName("portalId")
        val portalId: Int?,
        @JsonFieldName("STARTDATE")
        val sTARTDATE: String?,
        @JsonFieldName("STARTDATEINMILLISECONDS")
        val sTARTDATEINMILLISECONDS: String?,
        @JsonFieldName("STATUS")
        var sTATUS: Int?,
        @JsonFieldName("SUBTASKCOUNT")
        val sUBTASKCOUNT: Int?,
        @JsonFieldName("SUMMARY")
        val sUMMARY: String?,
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
        val tASKID: String?,
        @JsonFieldName("TITLE")
        var tITLE: String?,
        @JsonFieldName("UPDATEDTIME")
        val uPDATEDTIME: Long?,
    ){
        // Only the name key is read from a cusflds object. If that key is missing, Gson can still
        // leave this non-null String as null.
        data class CustomFields(
            val name: String
        )
    }

}
