/*
 * Holds one comment and copies it into and out of an Android Parcel by hand. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order. Lists are written as
 * a count followed by their items, and each nullable list, Boolean or map is preceded by a 0 or 1
 * presence flag. Link, Tag and Attachment write themselves and are read back through their own
 * creators. Only liked and likes can be changed after construction.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Comment(
    val isprivate: Boolean = false,
    val image: String = "",
    val link: Link = Link(),
    var liked: Boolean = false,
    val via: String = "",
    val isprivateToPost: Boolean = false,
    val tags: List<Tag> = emptyList(),
    val by: String = "",
    val name: String = "",
    val id: String = "",
    val time: String = "",
    val text: String = "",
    val user: Boolean = false,
    val on: String = "",
    var likes: Long = 0,
    val replyToDisplayName: String? = null,
    val replyToZuid: String? = null,
    val replyTo: String? = null,
    val attachments: List<Attachment>? = null,
    val RTF: Boolean? = null,
    val RTFText: String? = null,
    val `private`: Map<String, Any?>? = null

) : Parcelable {
    /**
     * The order of writes here is the wire format, so adding, removing or moving a field means
     * changing createFromParcel to match, or every later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as int 1 or 0 and read back as readInt() != 0.
        parcel.writeInt(if (isprivate) 1 else 0)
        parcel.writeString(image)
        link.writeToParcel(parcel, flags)
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeString(via)
        parcel.writeInt(if (isprivateToPost) 1 else 0)
        // The count goes first so the reader knows how many Tag records follow; an empty list
        // writes just 0.
        parcel.writeInt(tags.size)
        for (tagItem in tags) {
            tagItem.writeToParcel(parcel, flags)
        }
        parcel.writeString(by)
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(time)
        parcel.writeString(text)
        parcel.writeInt(if (user) 1 else 0)
        parcel.writeString(on)
        parcel.writeLong(likes)
        parcel.writeString(replyToDisplayName)
        parcel.writeString(replyToZuid)
        parcel.writeString(replyTo)
        // The presence flag keeps null and empty apart: null writes [0], and an empty list writes
        // [1, 0].
        if (attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachments.size)
            for (attachment in attachments) {
                attachment.writeToParcel(parcel, flags)
            }
        }
        // A nullable Boolean takes two ints: false writes [1, 0], true writes [1, 1], and null
        // writes only [0].
        if (RTF == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (RTF) 1 else 0)
        }
        parcel.writeString(RTFText)
        // Keys are written as strings and values through writeValue, so each value must be a type
        // Parcel.writeValue accepts.
        if (`private` == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(`private`.size)
            for (entryItem in `private`.entries) {
                parcel.writeString(entryItem.key)
                parcel.writeValue(entryItem.value)
            }
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Comment> {
        /**
         * Each read consumes the next value in the same sequence that writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(
                isprivate = parcel.readInt() != 0,
                image = parcel.readString()!!,
                link = parcelableCreator<Link>().createFromParcel(parcel),
                liked = parcel.readInt() != 0,
                via = parcel.readString()!!,
                isprivateToPost = parcel.readInt() != 0,
                tags = parcel.readInt().let { count ->
                    ArrayList<Tag>(count).apply {
                        repeat(count) { add(parcelableCreator<Tag>().createFromParcel(parcel)) }
                    }
                },
                by = parcel.readString()!!,
                name = parcel.readString()!!,
                id = parcel.readString()!!,
                time = parcel.readString()!!,
                text = parcel.readString()!!,
                user = parcel.readInt() != 0,
                on = parcel.readString()!!,
                likes = parcel.readLong(),
                replyToDisplayName = parcel.readString(),
                replyToZuid = parcel.readString(),
                replyTo = parcel.readString(),
                attachments = if (parcel.readInt() != 0) {
                    parcel.readInt().let { count ->
                        ArrayList<Attachment>(count).apply {
                            // Attachments are built through Attachment.CREATOR, while Link and Tag
                            // use parcelableCreator.
                            repeat(count) { add(Attachment.CREATOR.createFromParcel(parcel)) }
                        }
                    }
                } else {
                    null
                },
                RTF = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                RTFText = parcel.readString(),
                `private` = if (parcel.readInt() != 0) {
                    parcel.readInt().let { count ->
                        LinkedHashMap<String, Any?>(count).apply {
                            // The Comment class loader is passed so readValue can resolve
                            // Parcelable values stored in the map.
                            repeat(count) { put(parcel.readString()!!, parcel.readValue(Comment::class.java.classLoader)) }
                        }
                    }
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()
    }
}
