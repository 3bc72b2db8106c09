/*
 * Holds a server reply that Gson parses: a top-level tASKID string and a nested Data object, with
 * Tasks describing one task's fields. Every type is Parcelable through @Parcelize, so a parsed
 * reply can go into a Bundle or Intent and be rebuilt on the other side. All properties are
 * nullable, so any key missing from the JSON stays null.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName
import kotlinx.parcelize.Parcelize

@Parcelize
class MoveCopyResponse(

    @JsonFieldName("data")
    val data: Data?,
    @JsonFieldName("tASKID")
    val tASKID: String?

) : Parcelable{
    /**
     * myact is private, so code outside this class cannot read it. The generated equals, hashCode
     * and toString still include it.
     */
    @Parcelize
    data class Data(

        @JsonFieldName("myact")
        private val myact: Myact?

        ) : Parcelable
            {

        // Pvtcmts has no properties, so it carries no data through a Parcel.
        @Parcelize
        class Pvtcmts() : Parcelable

        // Only categoryId, duedate, priority, status, updatedtime and dueDateInMilliseconds are
        // public. Gson matches keys case-sensitively, so "duedate" and "DUEDATE" fill separate
        // fields. reminderDetail is @Transient, so Gson skips it when parsing.
        @Parcelize
        data class Tasks(

            @JsonFieldName("categoryId")
            val categoryId: String?,

            @JsonFieldName("duedate")
            val duedate: String?,

            @JsonFieldName("priority")
            val priority: String?,

            @JsonFieldName("status")
            val status: String?,

            @JsonFieldName("updatedtime")
            val updatedtime : Long?,

            @JsonFieldName("DueDateInMilliseconds")
            val dueDateInMilliseconds : String?,


            @JsonFieldName("email")
            private val email: Email?,

            @JsonFieldName("id")
            private val id: String?,

            @JsonFieldName("ownerid")
            private val ownerid: String?,

            @JsonFieldName("isTaskPublished")
            private val isTaskPublished: Boolean?,

            @JsonFieldName("portalId")
            private val portalId: Int?,

            @JsonFieldName("plainTextSummary")
            private val plainTextSummary :String?,

            @JsonFieldName("summary")
            private val summary :String?,

            @JsonFieldName("title")
            private val title :String?,

            @JsonFieldName("overDueReminder")
            private val overDueReminder:OverDueReminder?,

            @JsonFieldName("depUniqId")
            private val depUniqId:String?,

            @JsonFieldName("dependency")
            private val dependency:List<Any?>?,

            @JsonFieldName("dependents")
            private val dependents:List<Any?>?,

            @JsonFieldName("isArchived")
            private val isArchived:Boolean?,

            @JsonFieldName("isRichText")
            private val isRichText:Boolean?,

            @JsonFieldName("CUSTOMTIME")
            private val cUSTOMTIME:Long?,

            @JsonFieldName("newformat")
            private val newformat:Boolean?,

            @JsonFieldName("reminder")
            private val reminder: Reminder?,

            @JsonFieldName("assigneeIds")
            private val assigneeIds: List<Long>?,

            @JsonFieldName("attendees")
            private val attendees: String?,

            @JsonFieldName("DUEDATE")
            private val dUEDATE: String?,

            @JsonFieldName("recurring")
            private val recurring:Recurring?,

            @JsonFieldName("reminderDetail")
            @Transient
            private var reminderDetail:List<Reminder>?,

            @JsonFieldName("serviceType")
            private val serviceType:Int?,

            @JsonFieldName("serviceUniqId")
            private val serviceUniqId:Int?,

            @JsonFieldName("startdate")
            private val startdate:String?,

            @JsonFieldName("subtask")
            private val subtask: List<Subtask>?,

            @JsonFieldName("statusStr")
            private val statusStr: String?,

            @JsonFieldName("subtaskIds")
            private val subtaskIds: List<String>?,

            @JsonFieldName("modifieddate")
            private val modifieddate : String?

        ) : Parcelable
        {
                // Email has no properties. Gson can map a JSON object here, but all of that
                // object's keys are dropped.
                @Parcelize
                class Email (
                ) : Parcelable

                // Recurring has no properties, so any keys under "recurring" are dropped.
                @Parcelize
                class Recurring (
                ) : Parcelable

                // Reminder has no properties, so any keys under "reminder" are dropped.
                @Parcelize
                class Reminder (
                ) : Parcelable
        }
    }

}
