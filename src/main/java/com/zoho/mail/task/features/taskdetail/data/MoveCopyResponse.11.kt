/*
 * Models the JSON reply of a task move or copy call as nested Parcelable data classes, so Gson can
 * fill it from the response body and the result can travel in a Bundle or Intent. Gson walks from
 * MoveCopyResponse into Data and its nested groups by matching JSON keys to property names or to
 * JsonFieldName values. Every property is nullable, so a missing key leaves null rather than
 * failing the parse. Classes with no properties record only that their JSON object was present:
 * Gson drops its contents, and nothing of it is written to a Parcel.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Properties without an annotation, such as tASKID, are matched under Gson's default naming by
 * their exact spelling, so the key must be "tASKID".
 */
@Parcelize
data class MoveCopyResponse(
    val data: MoveCopyResponse.Data?,
    val tASKID: String?,
) : Parcelable {

    /**
     * Pvtcmts entries are nullable, so a JSON null inside the array stays as a null item instead
     * of being skipped.
     */
    @Parcelize
    data class Data(
        val cntnt: MoveCopyResponse.Data.Cntnt?,
        val gnrl: MoveCopyResponse.Data.Gnrl?,
        @JsonFieldName("myact")
        val myact: MoveCopyResponse.Data.Myact?,
        val pvtcmts: List<Pvtcmts?>?,

        ) : Parcelable {

        @Parcelize
        data class Gnrl(
            val project: Project?,
            val reminder: List<MoveCopyResponse.Data.Gnrl.Reminder>?,
        ) : Parcelable {

            /**
             * Reminder holds nothing, so a reminder array keeps only its length: three JSON
             * objects become a list of three empty Reminder instances.
             */
            @Parcelize
            class Reminder() : Parcelable
        }

        @Parcelize
        class Cntnt() : Parcelable

        @Parcelize
        class Myact() : Parcelable

        @Parcelize
        class Pvtcmts() : Parcelable

        /**
         * Gson fills List<Any> with its generic forms, namely String, Double for every number and
         * maps for objects, so readers of dependency or dependents must cast.
         */
        @Parcelize
        data class Tasks(
            @JsonFieldName("assigneeIds")
            val assigneeIds: List<Long>?,
            @JsonFieldName("dependency")
            val dependency: List<Any>?,
            @JsonFieldName("dependents")
            val dependents: List<Any>?,
        ) : Parcelable {

            @Parcelize
            class Email() : Parcelable

            @Parcelize
            data class Subtask(
                @JsonFieldName("myact")
                val myact: MoveCopyResponse.Data.Tasks.Subtask.Myact?,
            ) : Parcelable {

                /**
                 * Each Boolean? here has three states: null means the key was absent, which
                 * differs from an explicit false.
                 */
                @Parcelize
                data class Myact(
                    @JsonFieldName("accessLevelVsInvitees")
                    val accessLevelVsInvitees: MoveCopyResponse.Data.Tasks.Subtask.Myact.AccessLevelVsInvitees?,
                    @JsonFieldName("chatlets")
                    val chatlets: Int?,
                    @JsonFieldName("inviteeList")
                    val inviteeList: List<Any>?,
                    @JsonFieldName("label")
                    val label: List<Any>?,
                    @JsonFieldName("like")
                    val like: Boolean?,
                    @JsonFieldName("mention")
                    val mention: List<Any>?,
                    @JsonFieldName("pinned")
                    val pinned: Boolean?,
                    @JsonFieldName("shGroup")
                    val shGroup: List<Any>?,
                    @JsonFieldName("showdelete")
                    val showdelete: Boolean?,
                    @JsonFieldName("showinvite")
                    val showinvite: Boolean?,
                    @JsonFieldName("starred")
                    val starred: Boolean?,
                    @JsonFieldName("unread")
                    val unread: Boolean?,
                    @JsonFieldName("watching")
                    val watching: Boolean?,
                ) : Parcelable {

                    @Parcelize
                    class AccessLevelVsInvitees() : Parcelable
                }

                @Parcelize
                class Pvtcmts() : Parcelable

                /**
                 * DUEDATE and duedate are separate fields because Gson matches keys
                 * case-sensitively. The value under "DueDateInMilliseconds" is kept as text and
                 * must be parsed before use, while "CUSTOMTIME" arrives as a Long.
                 */
                @Parcelize
                data class SubtaskTasks(
                    @JsonFieldName("assigneeIds")
                    val assigneeIds: List<Long>?,
                    @JsonFieldName("attendees")
                    val attendees: String?,
                    @JsonFieldName("CUSTOMTIME")
                    val cUSTOMTIME: Long?,
                    @JsonFieldName("categoryId")
                    val categoryId: String?,
                    @JsonFieldName("DUEDATE")
                    val dUEDATE: String?,
                    @JsonFieldName("depUniqId")
                    val depUniqId: String?,
                    @JsonFieldName("dependency")
                    val dependency: List<Any>?,
                    @JsonFieldName("dependents")
                    val dependents: List<Any>?,
                    @JsonFieldName("DueDateInMilliseconds")
                    val dueDateInMilliseconds: String?,
                    @JsonFieldName("duedate")
                    val duedate: String?,
                    @JsonFieldName("email")
                    val email: MoveCopyResponse.Data.Tasks.Subtask.SubtaskTasks.Email?,
                    @JsonFieldName("id")
                    val id: String?,
                    @JsonFieldName("isArchived")
                    val isArchived: Boolean?,
                    @JsonFieldName("isRichText")
                    val isRichText: Boolean?,
                    @JsonFieldName("isTaskPublished")
                    val isTaskPublished: Boolean?,
                    @JsonFieldName("modifieddate")
                    val modifieddate: String?,
                    @JsonFieldName("newformat")
                    val newformat: Boolean?,
                    @JsonFieldName("ownerid")
                    val ownerid: String?,
                    @JsonFieldName("parentTask")
                    val parentTask: ParentTask?,
                    @JsonFieldName("plainTextSummary")
                    val plainTextSummary: String?,
                    @JsonFieldName("portalId")
                    val portalId: Int?,
                    @JsonFieldName("priority")
                    val priority: String?,
                ) : Parcelable {

                    // This Email is a distinct type from the Email nested in Tasks. The email
                    // property names it by its full path so it resolves to this one.
                    @Parcelize
                    class Email() : Parcelable
                }
            }
        }
    }
}
