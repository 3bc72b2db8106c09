/*
 * Maps a move or copy response body into Parcelable data classes, with each backing field
 * annotated for Gson through the aliased SerializedName, so the objects can also be passed in a
 * Bundle or Intent. Only the top level links to another type here: MoveCopyResponse holds a Data,
 * and Data holds only an id. The nested Tasks, Subtask, inner Tasks and Email classes are grouped
 * by nesting alone, and no shown field of an enclosing class refers to them, so each is
 * deserialized on its own. Every constructor parameter is nullable with a null default, so a
 * missing key leaves null instead of failing.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName
import kotlinx.parcelize.Parcelize

// Nested holders for task data returned by move and copy calls.
@Parcelize
data class MoveCopyResponse(

    @field:JsonFieldName("data")
    private val data: Data? = null,
) : Parcelable {

    /**
     * Because every parameter has a default, Kotlin also emits a no-argument constructor, which
     * Gson uses before it sets fields. A body such as {"data":{}} therefore yields a Data whose id
     * is null, and an absent "data" key leaves MoveCopyResponse.data null. The id is private and
     * has no accessor here, so outside code can see it only through the generated toString or
     * compare it through equals.
     */
    @Parcelize
    data class Data(

        @field:JsonFieldName("id")
        private val id: String? = null,
    ) : Parcelable {

        /**
         * Fields are keyed by exact JSON names, and Gson matches them case-sensitively: "DUEDATE",
         * "duedate" and "DueDateInMilliseconds" fill three separate fields. The millisecond values
         * are typed as strings while CUSTOMTIME and updatedtime are Longs, and Gson reads a JSON
         * number into a String field as its text. reminderDetail is the only var here and expects
         * a JSON array; a single object under that key makes Gson fail with a syntax error.
         */
        @Parcelize
        data class Tasks(

            @field:JsonFieldName("assigneeIds")
            private val assigneeIds: List<Long?>? = null,

            @field:JsonFieldName("attendees")
            private val attendees: String? = null,

            @field:JsonFieldName("CUSTOMTIME")
            private val cUSTOMTIME: Long? = null,

            @field:JsonFieldName("categoryId")
            private val categoryId: String? = null,

            @field:JsonFieldName("DUEDATE")
            private val dUEDATE: String? = null,

            @field:JsonFieldName("depUniqId")
            private val depUniqId: String? = null,

            @field:JsonFieldName("dependency")
            private val dependency: List<Any?>? = null,

            @field:JsonFieldName("dependents")
            private val dependents: List<Any?>? = null,

            @field:JsonFieldName("DueDateInMilliseconds")
            private val dueDateInMilliseconds: String? = null,

            @field:JsonFieldName("duedate")
            private val duedate: String? = null,

            @field:JsonFieldName("email")
            private val email: Email? = null,

            @field:JsonFieldName("id")
            private val id: String? = null,

            @field:JsonFieldName("isArchived")
            private val isArchived: Boolean? = null,

            @field:JsonFieldName("isRichText")
            private val isRichText: Boolean? = null,

            @field:JsonFieldName("isTaskPublished")
            private val isTaskPublished: Boolean? = null,

            @field:JsonFieldName("modifieddate")
            private val modifieddate: String? = null,

            @field:JsonFieldName("newformat")
            private val newformat: Boolean? = null,

            @field:JsonFieldName("ownerid")
            private val ownerid: String? = null,

            @field:JsonFieldName("plainTextSummary")
            private val plainTextSummary: String? = null,

            @field:JsonFieldName("portalId")
            private val portalId: Int? = null,

            @field:JsonFieldName("priority")
            private val priority: String? = null,

            @field:JsonFieldName("recurring")
            private val recurring: Recurring? = null,

            @field:JsonFieldName("reminder")
            private val reminder: Reminder? = null,

            @field:JsonFieldName("reminderDetail")
            private var reminderDetail: List<Reminder?>? = null,

            @field:JsonFieldName("serviceType")
            private val serviceType: Int? = null,

            @field:JsonFieldName("serviceUniqId")
            private val serviceUniqId: Int? = null,

            @field:JsonFieldName("StartDateInMilliseconds")
            private val startDateInMilliseconds: String? = null,

            @field:JsonFieldName("startdate")
            private val startdate: String? = null,

            @field:JsonFieldName("status")
            private val status: String? = null,

            @field:JsonFieldName("statusStr")
            private val statusStr: String? = null,

            @field:JsonFieldName("summary")
            private val summary: String? = null,

            @field:JsonFieldName("title")
            private val title: String? = null,

            @field:JsonFieldName("updatedtime")
            private val updatedtime: Long? = null,
        ) : Parcelable {

            // Subtask pairs an id with a subtasks list whose elements are untyped, so Gson fills
            // it with whatever the JSON holds, such as maps for objects and doubles for numbers.
            // With no annotation, that field is matched to the key "subtasks" by its field name.
            // The nested Tasks differs from the outer one in three ways: it adds parentTask and
            // subTaskPosition, it reads reminderDetail as one object rather than a list, and its
            // isArchived, isRichText and isTaskPublished are the only public properties in the
            // file.
            @Parcelize
            data class Subtask(

                @field:JsonFieldName("id")
                private val id: String? = null,

                private val subtasks: List<Any?>? = null,
            ) : Parcelable {

                // Task data of a subtask, with its parent task and position.
                @Parcelize
                data class Tasks(

                    @field:JsonFieldName("assigneeIds")
                    private val assigneeIds: List<Long?>? = null,

                    @field:JsonFieldName("attendees")
                    private val attendees: String? = null,

                    @field:JsonFieldName("CUSTOMTIME")
                    private val cUSTOMTIME: Long? = null,

                    @field:JsonFieldName("categoryId")
                    private val categoryId: String? = null,

                    @field:JsonFieldName("DUEDATE")
                    private val dUEDATE: String? = null,

                    @field:JsonFieldName("depUniqId")
                    private val depUniqId: String? = null,

                    @field:JsonFieldName("dependency")
                    private val dependency: List<Any?>? = null,

                    @field:JsonFieldName("dependents")
                    private val dependents: List<Any?>? = null,

                    @field:JsonFieldName("DueDateInMilliseconds")
                    private val dueDateInMilliseconds: String? = null,

                    @field:JsonFieldName("duedate")
                    private val duedate: String? = null,

                    @field:JsonFieldName("email")
                    private val email: Email? = null,

                    @field:JsonFieldName("id")
                    private val id: String? = null,

                    @field:JsonFieldName("isArchived")
                    val isArchived: Boolean? = null,

                    @field:JsonFieldName("isRichText")
                    val isRichText: Boolean? = null,

                    @field:JsonFieldName("isTaskPublished")
                    val isTaskPublished: Boolean? = null,

                    @field:JsonFieldName("modifieddate")
                    private val modifieddate: String? = null,

                    @field:JsonFieldName("newformat")
                    private val newformat: Boolean? = null,

                    @field:JsonFieldName("ownerid")
                    private val ownerid: String? = null,

                    @field:JsonFieldName("parentTask")
                    private val parentTask: ParentTask? = null,

                    @field:JsonFieldName("plainTextSummary")
                    private val plainTextSummary: String? = null,

                    @field:JsonFieldName("portalId")
                    private val portalId: Int? = null,

                    @field:JsonFieldName("priority")
                    private val priority: String? = null,

                    @field:JsonFieldName("recurring")
                    private val recurring: Recurring? = null,

                    @field:JsonFieldName("reminder")
                    private val reminder: Reminder? = null,

                    @field:JsonFieldName("reminderDetail")
                    private val reminderDetail: ReminderDetail? = null,

                    @field:JsonFieldName("serviceType")
                    private val serviceType: Int? = null,

                    @field:JsonFieldName("serviceUniqId")
                    private val serviceUniqId: Int? = null,

                    @field:JsonFieldName("StartDateInMilliseconds")
                    private val startDateInMilliseconds: String? = null,

                    @field:JsonFieldName("startdate")
                    private val startdate: String? = null,

                    @field:JsonFieldName("status")
                    private val status: String? = null,

                    @field:JsonFieldName("statusStr")
                    private val statusStr: String? = null,

                    @field:JsonFieldName("subTaskPosition")
                    private val subTaskPosition: String? = null,

                    @field:JsonFieldName("summary")
                    private val summary: String? = null,

                    @field:JsonFieldName("title")
                    private val title: String? = null,

                    @field:JsonFieldName("updatedtime")
                    private val updatedtime: Long? = null,
                ) : Parcelable {

                    // Email has no constructor properties, so Parcelize writes and restores
                    // nothing for it. Gson, finding no fields, drops whatever keys the JSON object
                    // under the subtask's "email" key carries; only whether that value was null or
                    // an object survives.
                    @Parcelize
                    class Email : Parcelable
                }
            }
        }
    }
}
