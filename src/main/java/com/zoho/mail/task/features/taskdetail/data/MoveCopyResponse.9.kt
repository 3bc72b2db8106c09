/*
 * Declares a tree of immutable, parcelable data holders: MoveCopyResponse wraps one optional Data,
 * Data holds a task's sections plus a Tasks id and summary pair, and Tasks nests a Subtask shape
 * with its own section types. @Parcelize generates the Parcel write and read code for each class,
 * so instances can be put into Bundles or Intents. The classes hold no logic or shared state, and
 * every property is nullable, so readers must null-check each one. The key string passed to each
 * b_2 matches its property name.
 */
package com.zoho.mail.task.features.taskdetail.data

import P4.b_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The single property is nullable, so a response without data still parcels and reads back with
 * data set to null.
 */
@Parcelize
data class MoveCopyResponse (
    @b_2("data") val data: Data?
) : Parcelable {
    @Parcelize
    data class Data (
        @b_2("act") val act: Act?,
        @b_2("associatedFrom") val associatedFrom: List<@RawValue Any>?,
        @b_2("associatedTo") val associatedTo: List<@RawValue Any>?,
        @b_2("attach") val attach: List<Attach>?,
        @b_2("cmnt") val cmnt: Cmnt?,
        @b_2("cntnt") val cntnt: Cntnt?,
        @b_2("cusflds") val cusflds: @RawValue Cusflds?,
        @b_2("gnrl") val gnrl: Gnrl?,
        @b_2("id") val id: String?,
        @b_2("link") val link: List<@RawValue Any>?,
        @b_2("myact") val myact: Myact?,
        @b_2("pvtcmts") val pvtcmts: @RawValue Pvtcmts?,
        @b_2("tags") val tags: List<@RawValue Any>?,
        @b_2("tasks") val tasks: Tasks?,
        @b_2("ttz") val ttz: String?
    ) : Parcelable {
        /**
         * These classes have no properties, so parceling keeps only whether the section was
         * present or null, never its contents.
         */
        @Parcelize
        class Cusflds : Parcelable
        @Parcelize
        class Pvtcmts : Parcelable
        /**
         * Subtask is a nested type, not a property, so a Tasks instance carries only id and
         * summary.
         */
        @Parcelize
        data class Tasks (
            @b_2("id") val id: String?,
            @b_2("summary") val summary: String?
        ) : Parcelable {
            /**
             * Within Subtask, Act, Cmnt, Cntnt, Gnrl, Cusflds and Pvtcmts resolve to its own
             * nested classes, which shadow same-named outer types. Editing them affects only
             * Subtask, and attach here is a raw list rather than a typed one.
             */
            @Parcelize
            data class Subtask (
                @b_2("act") val act: Act?,
                @b_2("associatedFrom") val associatedFrom: List<@RawValue Any>?,
                @b_2("associatedTo") val associatedTo: List<@RawValue Any>?,
                @b_2("attach") val attach: List<@RawValue Any>?,
                @b_2("cmnt") val cmnt: Cmnt?,
                @b_2("cntnt") val cntnt: Cntnt?,
                @b_2("cusflds") val cusflds: Cusflds?,
                @b_2("gnrl") val gnrl: Gnrl?,
                @b_2("id") val id: String?,
                @b_2("link") val link: List<@RawValue Any>?,
                @b_2("myact") val myact: Myact?,
                @b_2("pvtcmts") val pvtcmts: Pvtcmts?,
                @b_2("tags") val tags: List<@RawValue Any>?,
                @b_2("tasks") val tasks: SubtaskTasks?,
                @b_2("ttz") val ttz: String?
            ) : Parcelable {
                /**
                 * Times, priority and status stay raw strings, and nothing here parses or
                 * validates them.
                 */
                @Parcelize
                data class Gnrl (
                    @b_2("createdtime") val createdtime: String?,
                    @b_2("modifiedtime") val modifiedtime: String?,
                    @b_2("priority") val priority: String?,
                    @b_2("status") val status: String?
                ) : Parcelable
                /**
                 * Counts such as likes are strings, so they need converting before any arithmetic.
                 */
                @Parcelize
                data class Act (
                    @b_2("comments") val comments: String?,
                    @b_2("invitees") val invitees: String?,
                    @b_2("likedby") val likedby: String?,
                    @b_2("likes") val likes: String?
                ) : Parcelable
                @Parcelize
                class Pvtcmts : Parcelable
                /**
                 * Quotedcomments has no properties, so quoted comment bodies are dropped, and
                 * quotesorder is a raw list.
                 */
                @Parcelize
                data class Cntnt (
                    @b_2("quotedcomments") val quotedcomments: Quotedcomments?,
                    @b_2("quotesorder") val quotesorder: List<@RawValue Any>?,
                    @b_2("summary") val summary: String?,
                    @b_2("title") val title: String?
                ) : Parcelable {
                    @Parcelize
                    class Quotedcomments : Parcelable
                }
                /**
                 * Comments is empty, so only order and the numeric total survive parceling.
                 */
                @Parcelize
                data class Cmnt (
                    @b_2("comments") val comments: Comments?,
                    @b_2("order") val order: List<@RawValue Any>?,
                    @b_2("total") val total: Int?
                ) : Parcelable {
                    @Parcelize
                    class Comments : Parcelable
                }
                /**
                 * Shadows Data.Cusflds inside Subtask, and it is likewise empty.
                 */
                @Parcelize
                class Cusflds : Parcelable
            }
        }
    }
}
