/*
 * Models the JSON reply to a task move or copy. Gson reads it through the @SerializedName keys,
 * and @Parcelize lets it pass between Android components as Parcelable values. The types are
 * nested only for naming, since no outer class holds an instance of an inner one. Every field is
 * nullable, so an absent key leaves null.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * It has no properties, so parceling it writes no data, and it serves only as the enclosing scope
 * for Data.
 */
@Parcelize
class MoveCopyResponse : Parcelable {
    /**
     * It carries only the id key, and Tasks is not one of its fields even though it is declared
     * inside it.
     */
    @Parcelize
    data class Data(
        @SerializedName("id")
        val id: String?,
    ) : Parcelable {

        @Parcelize
        data class Tasks(
            @SerializedName("assigneeIds")
            val assigneeIds: List<Long>?,
            @SerializedName("attendees")
            val attendees: String?,
            @SerializedName("CUSTOMTIME")
            val cUSTOMTIME: Long?,
            @SerializedName("categoryId")
            val categoryId: String?,
            @SerializedName("DUEDATE")
            val dUEDATE: String?,
            @SerializedName("depUniqId")
            val depUniqId: String?,
            @SerializedName("dependency")
            val dependency: List<Any?>?,
            @SerializedName("dependents")
            val dependents: List<Any?>?,
            @SerializedName("DueDateInMilliseconds")
            val dueDateInMilliseconds: String?,
            @SerializedName("duedate")
            val duedate: String?,
            @SerializedName("email")
            val email: Email?,
            @SerializedName("id")
            val id: String?,
            @SerializedName("isArchived")
            val isArchived: Boolean?,
            @SerializedName("isRichText")
            val isRichText: Boolean?,
            @SerializedName("isTaskPublished")
            val isTaskPublished: Boolean?,
            @SerializedName("modifieddate")
            val modifieddate: String?,
            @SerializedName("newformat")
            val newformat: Boolean?,
            @SerializedName("overDueReminder")
            val overDueReminder: OverDueReminder?,
            @SerializedName("ownerid")
            val ownerid: String?,
            @SerializedName("plainTextSummary")
            val plainTextSummary: String?,
            @SerializedName("portalId")
            val portalId: Int?,
            @SerializedName("priority")
            val priority: String?,
            @SerializedName("recurring")
            val recurring: Recurring?,
            @SerializedName("reminder")
            val reminder: Reminder?,
            @SerializedName("reminderDetail")
            @Transient
            var reminderDetail: List<Reminder>? = null,
            @SerializedName("serviceType")
            val serviceType: Int?,
            @SerializedName("serviceUniqId")
            val serviceUniqId: Int?,
            @SerializedName("StartDateInMilliseconds")
            val startDateInMilliseconds: String?,
            @SerializedName("startdate")
            val startdate: String?,
            @SerializedName("status")
            val status: String?,
            @SerializedName("statusStr")
            val statusStr: String?,
            @SerializedName("subtask")
            val subtask: List<Subtask>?,
            @SerializedName("subtaskIds")
            val subtaskIds: List<String>?,
            @SerializedName("summary")
            val summary: String?,
            @SerializedName("title")
            val title: String?,
            @SerializedName("updatedtime")
            val updatedtime: Long?,
        ) : Parcelable {

            // It declares no fields, so any reminder object parses to an empty instance and only
            // whether the key was present or null survives.
            @Parcelize
            class Reminder : Parcelable

            // It is likewise empty, so the contents of an email object are dropped on parsing.
            @Parcelize
            class Email : Parcelable

            // It is empty as well, so parsing keeps only whether recurring was sent.
            @Parcelize
            class Recurring : Parcelable

        }
    }
}
