/*
 * Maps a tag's to-do list metadata JSON into Gson data classes: string-keyed entries, an optional
 * key order, paging info, general info and the user's activity flags. Each entry pairs one task
 * with its own general block and flags. Unannotated properties use their property name as the JSON
 * key.
 */
package com.zoho.mail.task.features.todolist.data

import com.zoho.mail.task.features.taskdetail.data.Gnrl
import com.google.gson.annotations.SerializedName as JsonFieldName
import java.util.HashMap

/**
 * The top-level gnrl uses the imported Gnrl, since the nested Gnrl is only in scope inside
 * TaskTagDTO.
 */
data class TodoListTagMetaDTO(
   @JsonFieldName("list")
   val list: HashMap<String,TaskTagDTO>,
    @JsonFieldName("order")
    val order :List<String>?,
    @JsonFieldName("page")
    val page :Page?,
    @JsonFieldName("gnrl")
    val gnrl: Gnrl?,
    @JsonFieldName("myact")
    val myact:TaskTagDTO.Myact
) {
    /**
     * showNextPage is typed as a string, not a boolean.
     */
    data class Page(
        @JsonFieldName("endTime")
        val endTime:Int?,
        @JsonFieldName("showNextPage")
        val showNextPage:String?
    )
    data class TaskTagDTO(
        @JsonFieldName("tasks")
        val tasks:Task,
        @JsonFieldName("gnrl")
        val gnrl : Gnrl,
        @JsonFieldName("myact")
        val myact:Myact
    ) {
        /**
         * Shadows the imported Gnrl inside TaskTagDTO, so each entry's gnrl binds to this class.
         */
        data class Gnrl(
            val owner : Boolean,
            val updatedTime :Long,
            val lastModifiedTime : Long,
            val accessLevel : Long,
            val lockInvites : Boolean,
            val type : String,
            val via : String,
            val allowComments : Boolean,
            val archived : Boolean,
            val cdate : String,
            val by : String,
            val draft : Boolean,
            val name : String,
            val id : String,
            val time : String,
            val on : String)


        /**
         * sTATUS is the only var here and reads the "status" key.
         */
        data class Task(
            @JsonFieldName("title")
            val title:String,
            @JsonFieldName("statusStr")
            val statusStr:String,
            @JsonFieldName("id")
            val id : String,
            @JsonFieldName("status")
            var sTATUS: String?,
            @JsonFieldName("NMSPID")
            val nMSPID : String?,
            val isArchived : Boolean,
            val ownerid : String,
        )

        /**
         * Gson does not enforce Kotlin nullability, so a missing key may leave a non-null property
         * null; only rem is declared nullable.
         */
        data class Myact(
            val pinned : Boolean,
            val showinvite : Boolean,
            val like : Boolean,
            val unread : Boolean,
            val chatlets : Long,
            val shGroup : List<Any>,
            val label : List<String>,
            val watching : Boolean,
            val mention : List<Any>,
            val showdelete : Boolean,
            val starred : Boolean,
            val inviteeList : List<Any>,
            val rem : List<String>? = null
        )
    }

}
