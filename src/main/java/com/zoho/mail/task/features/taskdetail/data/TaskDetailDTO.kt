/*
 * Holds a task's detail record as parsed from JSON and carried between Android components as a
 * Parcelable. Gson fills each property from the JSON key named in its serialized-name annotation,
 * and each nested data class matches a nested JSON object. Parcelize generates the write and read
 * code for the whole tree, so every nested type is itself Parcelable or marked as a raw value. A
 * few properties are var, so a loaded record can be changed in place instead of rebuilt.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

import android.os.Parcelable

@Parcelize
data class TaskDetailDTO(
    @JsonFieldName("cusflds") val cusflds: Map<String?, List<String?>?>?,
    @JsonFieldName("associatedFrom") val associatedFrom: List<@RawValue Any?>?,
    @JsonFieldName("link") val link: List<@RawValue Any?>?,
    @JsonFieldName("cntnt") val cntnt: Cntnt?,
    @JsonFieldName("tags") val tags: List<@RawValue Any?>?,
    @JsonFieldName("pvtcmts") val pvtcmts: Pvtcmts?,
    @JsonFieldName("gnrl") val gnrl: Gnrl?,
    @JsonFieldName("associatedTo") val associatedTo: List<@RawValue Any?>?,
    @JsonFieldName("act") val act: Act?,
    @JsonFieldName("id") var id: String?,
    @JsonFieldName("attach") val attach: List<Attachment>?,
    @JsonFieldName("ttz") val ttz: String?,
    @JsonFieldName("myact") val myAct: Myact?,
    @JsonFieldName("cmnt") val cmnt: Cmnt?,
    @JsonFieldName("tasks") var tasks: Tasks?
) : Parcelable {

    /**
     * privateToPost is a var with a null default, so it can be replaced on an existing instance.
     */
    @Parcelize
    data class Pvtcmts(
        @JsonFieldName("privateToPost") var privateToPost: Map<String?, @RawValue Any?>? = null
    ) : Parcelable

    /**
     * These are the current user's own flags and lists; like, label and watching are mutable, so a
     * toggle can update this object directly.
     */
    @Parcelize
    data class Myact(
        @JsonFieldName("showdelete") val showDelete: Boolean?,
        @JsonFieldName("pinned") val pinned: Boolean?,
        @JsonFieldName("showinvite") val showInvite: Boolean?,
        @JsonFieldName("starred") val starred: Boolean?,
        @JsonFieldName("like") var like: Boolean?,
        @JsonFieldName("unread") val unread: Boolean?,
        @JsonFieldName("chatlets") val chatLets: Int?,
        @JsonFieldName("inviteeList") val inviteeList: List<String?>?,
        @JsonFieldName("shGroup") val shGroup: List<@RawValue Any?>?,
        @JsonFieldName("label") var label: List<String?>?,
        @JsonFieldName("watching") var watching: Boolean?,
        @JsonFieldName("mention") val mention: List<@RawValue Any?>?,
        @JsonFieldName("remObj") val remObj: List<RemObj?>?
    ) : Parcelable

    /**
     * order lists comment ids, while comments holds the comment bodies.
     */
    @Parcelize
    data class Cmnt(
        @JsonFieldName("total") val total: Int?,
        @JsonFieldName("comments") val comments: Comments?,
        @JsonFieldName("order") val order: List<String?>?
    ) : Parcelable {

        /**
         * list has no serialized-name annotation, so Gson's default naming matches it to a JSON
         * key named list.
         */
        @Parcelize
        data class Comments(

            val list: HashMap<String, CommentDTO>?

        ) : Parcelable {
            /**
             * by is read into mBy, and RTF and RTFText are read into rTF and rTFText.
             */
            @Parcelize
            data class CommentDTO(
                @JsonFieldName("isprivate") val isprivate: Boolean?,
                @JsonFieldName("image") val image: String?,
                @JsonFieldName("RTF") val rTF: Boolean?,
                @JsonFieldName("link") val link: Link?,
                @JsonFieldName("RTFText") val rTFText: String?,
                @JsonFieldName("liked") val liked: Boolean?,
                @JsonFieldName("via") val via: String?,
                @JsonFieldName("isprivateToPost") val isprivateToPost: Boolean?,
                @JsonFieldName("tags") val tags: List<@RawValue Any?>?,
                @JsonFieldName("by") val mBy: String?,
                @JsonFieldName("name") val name: String?,
                @JsonFieldName("id") val id: String?,
                @JsonFieldName("time") val time: String?,
                @JsonFieldName("text") val text: String?,
                @JsonFieldName("user") val user: Boolean?,
                @JsonFieldName("on") val on: String?,
                @JsonFieldName("likes") val likes: Int?
            ) : Parcelable {
                /**
                 * Link declares no fields, so anything under the link key is dropped and only an
                 * empty instance is kept.
                 */
                @Parcelize
                class Link : Parcelable
            }
        }


    }

    /**
     * These properties have no annotations, so each one is matched to a JSON key with exactly the
     * same name.
     */
    @Parcelize
    data class RemObj(
        val eid: String,
        val st: String,
        val gid: String,
        val rtime: String,
        val rdt: String,
        val by: String,
        val rby: String,
        val ctime: String,
        val etype: String,
        val id: String,
        val content: String
    ) : Parcelable

    /**
     * summary and title hold the task text, and the quote fields come alongside them.
     */
    @Parcelize
    data class Cntnt(
        @JsonFieldName("summary") val summary: String?,
        @JsonFieldName("quotedcomments") val quotedcomments: Quotedcomments?,
        @JsonFieldName("quotesorder") val quotesorder: List<@RawValue Any?>?,
        @JsonFieldName("title") val title: String?
    ) : Parcelable {
        /**
         * Quotedcomments has no fields, so any quoted-comment content is dropped during parsing.
         */
        @Parcelize
        class Quotedcomments : Parcelable
    }

    /**
     * These counts and lists arrive as strings rather than numbers.
     */
    @Parcelize
    data class Act(
        @JsonFieldName("comments") val comments: String?,
        @JsonFieldName("likedby") val likedBy: String?,
        @JsonFieldName("invitees") var invitees: String?,
        @JsonFieldName("likes") var likes: String?
    ) : Parcelable

    /**
     * Cusflds has no fields of its own.
     */
    @Parcelize
    class Cusflds () : Parcelable

    /**
     * Returning 0 tells Parcel that this object contains no file descriptors or other special
     * objects.
     */
    override fun describeContents(): Int {
        return 0
    }

}
