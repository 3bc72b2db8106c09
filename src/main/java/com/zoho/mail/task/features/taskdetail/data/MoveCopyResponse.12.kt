/*
 * Maps a JSON response holding a status and a nested task record onto Kotlin classes that Gson
 * fills through the JsonFieldName alias of its SerializedName annotation, and that Parcelize lets
 * travel inside a Bundle or Intent. Data flows downward: MoveCopyResponse holds Data, Data holds
 * one Tasks record, and Tasks may hold a Subtask wrapping one child Task. Every property is
 * nullable with a null default, so on the JVM each data class gets a no-argument constructor that
 * Gson calls, and any key missing from the JSON stays null.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import android.os.Parcelable
import kotlin.jvm.Transient
import kotlinx.parcelize.Parcelize

/**
 * Top-level envelope; status is kept as the raw string from the JSON, with no enum or numeric
 * conversion here.
 */
@Parcelize
data class MoveCopyResponse(
    @JsonFieldName("status")
    val status: String? = null,
    @JsonFieldName("data")
    val data: Data?=null
) : Parcelable {
    /**
     * Reads "tasks" as one object, not an array; its id comes from this level of the JSON and is a
     * separate field from Tasks.id.
     */
    @Parcelize
    data class Data(
        @JsonFieldName("tasks")
        val tasks: Tasks?=null,
        @JsonFieldName("id")
        val id: String? = null
    ) : Parcelable {
        /**
         * Several keys differ only by case, such as "duedate" and "DUEDATE", and Gson matches
         * names case-sensitively, so each fills its own property. Some property names differ from
         * their keys: mStartDate reads "StartDateInMilliseconds" and plainTextContent reads
         * "plainTextSummary". Renaming a property leaves parsing unchanged, but editing an
         * annotation string changes which key is read. Millisecond times arrive as Long
         * (updatedtime, CUSTOMTIME) or as String (dueDateInMilliseconds, StartDateInMilliseconds).
         * reminderDetail has a transient backing field, and Gson's default exclusion of transient
         * fields leaves it null after parsing.
         */
        @Parcelize
        data class Tasks(
            @JsonFieldName("portalId")
            val portalId: Int? = null,
            @JsonFieldName("depUniqId")
            val depUniqId: String? = null,
            @JsonFieldName("serviceUniqId")
            val serviceUniqId: Int? = null,
            @JsonFieldName("id")
            val id: String? = null,
            @JsonFieldName("title")
            val title: String? = null,
            @JsonFieldName("summary")
            val summary: String? = null,
            @JsonFieldName("CUSTOMTIME")
            val cUSTOMTIME: Long? = null,
            @JsonFieldName("duedate")
            val duedate: String? = null,
            @JsonFieldName("dueDateInMilliseconds")
            val dueDateInMilliseconds: String? = null,
            @JsonFieldName("serviceType")
            val serviceType: Int? = null,
            @JsonFieldName("status")
            val status: String? = null,
            @JsonFieldName("updatedtime")
            val updatedtime: Long? = null,
            @JsonFieldName("dependency")
            val dependency: List<Any>? = null,
            @JsonFieldName("reminder")
            val reminder: Reminder? = null,
            @JsonFieldName("ownerid")
            val ownerid: String? = null,
            @JsonFieldName("isArchived")
            val isArchived: Boolean? = null,
            @JsonFieldName("attendees")
            val attendees: String? = null,
            @JsonFieldName("categoryId")
            val categoryId: String? = null,
            @JsonFieldName("startdate")
            val startdate: String? = null,
            @JsonFieldName("reminderDetail")
            @Transient
            val reminderDetail: ReminderDetail? = null,
            @JsonFieldName("StartDateInMilliseconds")
            val mStartDate: String? = null,
            @JsonFieldName("recurring")
            val recurring: Recurring? = null,
            @JsonFieldName("plainTextSummary")
            val plainTextContent: String? = null,
            @JsonFieldName("DUEDATE")
            val dUEDATE: String? = null,
            @JsonFieldName("modifieddate")
            val modifieddate: String? = null,
            @JsonFieldName("subTaskPosition")
            val subTaskPosition: String? = null,
            @JsonFieldName("priority")
            val priority: String? = null,
            @JsonFieldName("statusStr")
            val statusStr: String? = null,
            @JsonFieldName("assigneeIds")
            val assigneeIds: List<Long>? = null,
            @JsonFieldName("isRichText")
            val isRichText: Boolean? = null,
            @JsonFieldName("newformat")
            val newformat: Boolean? = null,
            @JsonFieldName("isTaskPublished")
            val isTaskPublished: Boolean? = null,
            @JsonFieldName("parentTask")
            val parentTask: ParentTask? = null,
            @JsonFieldName("subtask")
            val subtask: Subtask? = null,
            @JsonFieldName("email")
            val email: Email? = null
        ) : Parcelable {
            // Has no properties, so Gson only records that a JSON object was present and drops its
            // contents. A string or number under this key makes parsing throw. Subtask.Task also
            // uses this type.
            @Parcelize
            class Email : Parcelable

            // Same empty shape as Email: a non-null instance only shows the key was present.
            // Subtask.Task resolves ParentTask to this class too.
            @Parcelize
            class ParentTask : Parcelable

            // Empty holder for the "reminder" object. Inside Subtask.Task, a nested class with the
            // same name shadows this one.
            @Parcelize
            class Reminder : Parcelable

            // Type of the transient reminderDetail property, which Gson's default settings leave
            // null whatever the JSON holds.
            @Parcelize
            class ReminderDetail : Parcelable

            // Empty holder for "recurring". Like Reminder, it is shadowed inside Subtask.Task by a
            // nested class of the same name.
            @Parcelize
            class Recurring : Parcelable

            // The JSON key is "tasks" but the property is task. It is read as a single object, so
            // a JSON array under this key would make parsing throw.
            @Parcelize
            data class Subtask(
                @JsonFieldName("tasks")
                val task: Task? = null
            ) : Parcelable {
                /**
                 * Repeats the Tasks fields for the child and adds a dependents list. Here the
                 * property names match their keys, startDateInMilliseconds and plainTextSummary,
                 * unlike mStartDate and plainTextContent in Tasks. Inside this class, Email and
                 * ParentTask resolve to the Tasks classes. Recurring, Reminder and ReminderDetail
                 * resolve to the three classes declared below, which are distinct types from the
                 * Tasks ones with the same names.
                 */
                @Parcelize
                data class Task(
                    @JsonFieldName("assigneeIds")
                    val assigneeIds: List<Long?>? = null,
                    @JsonFieldName("attendees")
                    val attendees: String? = null,
                    @JsonFieldName("CUSTOMTIME")
                    val cUSTOMTIME: Long? = null,
                    @JsonFieldName("categoryId")
                    val categoryId: String? = null,
                    @JsonFieldName("DUEDATE")
                    val dUEDATE: String? = null,
                    @JsonFieldName("depUniqId")
                    val depUniqId: String? = null,
                    @JsonFieldName("dependency")
                    val dependency: List<Any>? = null,
                    @JsonFieldName("dependents")
                    val dependents: List<Any?>? = null,
                    @JsonFieldName("dueDateInMilliseconds")
                    val dueDateInMilliseconds: String? = null,
                    @JsonFieldName("duedate")
                    val duedate: String? = null,
                    @JsonFieldName("email")
                    val email: Email? = null,
                    @JsonFieldName("id")
                    val id: String? = null,
                    @JsonFieldName("isArchived")
                    val isArchived: Boolean? = null,
                    @JsonFieldName("isRichText")
                    val isRichText: Boolean? = null,
                    @JsonFieldName("isTaskPublished")
                    val isTaskPublished: Boolean? = null,
                    @JsonFieldName("modifieddate")
                    val modifieddate: String? = null,
                    @JsonFieldName("newformat")
                    val newformat: Boolean? = null,
                    @JsonFieldName("ownerid")
                    val ownerid: String? = null,
                    @JsonFieldName("parentTask")
                    val parentTask: ParentTask? = null,
                    @JsonFieldName("plainTextSummary")
                    val plainTextSummary: String? = null,
                    @JsonFieldName("portalId")
                    val portalId: Int? = null,
                    @JsonFieldName("priority")
                    val priority: String? = null,
                    @JsonFieldName("recurring")
                    val recurring: Recurring? = null,
                    @JsonFieldName("reminder")
                    val reminder: Reminder? = null,
                    @JsonFieldName("reminderDetail")
                    @Transient
                    val reminderDetail: ReminderDetail? = null,
                    @JsonFieldName("serviceType")
                    val serviceType: Int? = null,
                    @JsonFieldName("serviceUniqId")
                    val serviceUniqId: Int? = null,
                    @JsonFieldName("StartDateInMilliseconds")
                    val startDateInMilliseconds: String? = null,
                    @JsonFieldName("startdate")
                    val startdate: String? = null,
                    @JsonFieldName("status")
                    val status: String? = null,
                    @JsonFieldName("statusStr")
                    val statusStr: String? = null,
                    @JsonFieldName("subTaskPosition")
                    val subTaskPosition: String? = null,
                    @JsonFieldName("summary")
                    val summary: String? = null,
                    @JsonFieldName("title")
                    val title: String? = null,
                    @JsonFieldName("updatedtime")
                    val updatedtime: Long? = null
                ) : Parcelable {
                    // Empty, and distinct from Tasks.Recurring, so a value of one type cannot be
                    // assigned to a property typed with the other.
                    @Parcelize
                    class Recurring : Parcelable

                    // Child-level counterpart of Tasks.Reminder; it keeps nothing beyond the fact
                    // that the key was present.
                    @Parcelize
                    class Reminder : Parcelable

                    // Type of the child's transient reminderDetail, which stays null under Gson's
                    // default settings just as in Tasks.
                    @Parcelize
                    class ReminderDetail : Parcelable
                }
            }
        }
    }
}
