/*
 * Models the JSON reply to a task move or copy as nested types: Gson maps keys through
 * JsonFieldName, and Parcelize makes each type Parcelable so it can travel in a Bundle or Intent.
 * MoveCopyResponse holds the task id and a Data body. Every property is nullable, so a key missing
 * from the reply leaves null, and readers must null-check each level.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills tASKID from the JSON key "taskID", not from the Kotlin property name.
 */
@Parcelize
data class MoveCopyResponse(
    @JsonFieldName("data")
    val data: Data?,
    @JsonFieldName("taskID")
    val tASKID: String?,
) : Parcelable {

    /**
     * associatedFrom, associatedTo, link and tags are List<Any?>, so their elements arrive as
     * Gson's generic values and callers must cast them; only attach has a typed element.
     */
    @Parcelize
    data class Data(
        @JsonFieldName("act")
        val act: Act?,
        @JsonFieldName("associatedFrom")
        val associatedFrom: List<Any?>?,
        @JsonFieldName("associatedTo")
        val associatedTo: List<Any?>?,
        @JsonFieldName("attach")
        val attach: List<Attach?>?,
        @JsonFieldName("cmnt")
        val cmnt: Cmnt?,
        @JsonFieldName("cntnt")
        val cntnt: Cntnt?,
        @JsonFieldName("cusflds")
        val cusflds: Cusflds?,
        @JsonFieldName("gnrl")
        val gnrl: Gnrl?,
        @JsonFieldName("id")
        val id: String?,
        @JsonFieldName("link")
        val link: List<Any?>?,
        @JsonFieldName("myact")
        val myact: Myact?,
        @JsonFieldName("pvtcmts")
        val pvtcmts: Pvtcmts?,
        @JsonFieldName("tags")
        val tags: List<Any?>?,
        @JsonFieldName("tasks")
        val tasks: Tasks?,
        @JsonFieldName("ttz")
        val ttz: String?
    ) : Parcelable {

        /**
         * Act has no properties, so it parcels nothing and drops whatever the JSON "act" object
         * contains; the lint suppression covers the CREATOR that Parcelize generates.
         */
        @Parcelize
        @SuppressLint("ParcelCreator")
        class Act(
        ) : Parcelable

        /**
         * A missing size stays null, not 0.
         */
        @Parcelize
        @SuppressLint("ParcelCreator")
        data class Attach(
            @JsonFieldName("size")
            val size: Int?
        ) : Parcelable

        @Parcelize
        @SuppressLint("ParcelCreator")
        class Cmnt(
        ) : Parcelable

        /**
         * As plain classes these keep identity equality, so two Data values parsed from the same
         * JSON compare unequal whenever cntnt is non-null.
         */
        @Parcelize
        class Cntnt : Parcelable

        @Parcelize
        class Cusflds : Parcelable

        @Parcelize
        @SuppressLint("ParcelCreator")
        class Gnrl(
        ) : Parcelable

        @Parcelize
        class Pvtcmts : Parcelable

        /**
         * Reminder is empty, so only the presence of the reminder object survives parsing.
         */
        @Parcelize
        @SuppressLint("ParcelCreator")
        data class Tasks(
            @JsonFieldName("id")
            val id: String?,
            @JsonFieldName("reminder")
            val reminder: Reminder?
        ) : Parcelable {

            @Parcelize
            class Reminder : Parcelable

            @Parcelize
            class ReminderDetail : Parcelable

            @Parcelize
            class Recurring : Parcelable

            /**
             * reminderDate stays a raw string while reminderDueDate is an Int.
             */
            @Parcelize
            @SuppressLint("ParcelCreator")
            data class OverDueReminder(@JsonFieldName("isPopupReminder") val isPopupReminder: Boolean?
                                      ,@JsonFieldName("reminderDate") val reminderDate: String?
                                      ,@JsonFieldName("reminderDueDate") val reminderDueDate: Int?): Parcelable

            /**
             * Act here resolves to Data.Act; attach, unlike Data.attach, keeps untyped elements.
             */
            @Parcelize
            @SuppressLint("ParcelCreator")
            data class Subtask(
                @JsonFieldName("act") val act: Act?
                , @JsonFieldName("associatedFrom") val associatedFrom: List<Any?>?
                , @JsonFieldName("associatedTo") val associatedTo: List<Any?>?
                , @JsonFieldName("attach") val attach: List<Any?>?
                , @JsonFieldName("link") val link: List<Any?>?
                , @JsonFieldName("tags") val tags: List<Any?>?
            ) : Parcelable {
                /**
                 * These are separate types from Data's same-named classes and shadow them inside
                 * Subtask.
                 */
                @Parcelize
                class Cntnt : Parcelable

                @Parcelize
                class Cusflds : Parcelable

                @Parcelize
                class Pvtcmts : Parcelable
            }
        }
    }
}
