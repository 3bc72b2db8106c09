/*
 * Holds comment attachment metadata and writes it to and reads it from an Android Parcel by hand.
 * writeToParcel writes every property in declaration order, and the Parcel constructor reads them
 * back in that same order. Adding, removing or reordering a property therefore needs the same
 * change in both places. CREATOR is how the framework rebuilds instances through that constructor.
 */
package com.zoho.mail.task.features.taskdetail.comments.data

import android.os.Parcel
import android.os.Parcelable

data class Attachment(val preview : Boolean = false,
                      val attType : Long = 0,
                      val ctID : String = "",
                      val part : String = "",
                      val fn : String = "",
                      val dn : String = "",
                      val fmt : String = "",
                      val fs : String = "",
                      val ft : Long = 0,
                      val attachmentID : String = "",
                      val shT : Long = 0,
                      val cID : String = "",
                      val st : Long = 0,
                      val c : Boolean = false,
                      val e : String = "",
                      val docid : String = "",
                      val h : Long = 0,
                      val l : List<Any> = arrayListOf(),
                      val et : Long = 0,
                      val p : String = "",
                      val inline : Boolean = false,
                      val size : String = "",
                      val u : String = "",
                      val expV : String = "",
                      val w : Long = 0,
                      val name : String = "",
                      val expT : String = "",
                      val tn : Boolean = false,
                      val id : String = "",
                      val thn : String = "") : Parcelable {

    /**
     * Each readString is asserted non-null, so a parcel whose slots are out of step with the
     * writer throws NullPointerException instead of falling back to the empty-string defaults.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            mutableListOf<Any?>().apply {
                // The list is length-prefixed: a count of 2 means two readValue calls, and the
                // next read is et.
                repeat(parcel.readInt()) {
                    // readValue needs a class loader to rebuild Parcelable or Serializable
                    // elements, so Attachment's own loader is passed.
                    add(parcel.readValue(Attachment::class.java.classLoader))
                }
            } as List<Any>,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!)

    /**
     * Returns 0, meaning no special objects such as file descriptors are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (preview) 1 else 0)
        parcel.writeLong(attType)
        parcel.writeString(ctID)
        parcel.writeString(part)
        parcel.writeString(fn)
        parcel.writeString(dn)
        parcel.writeString(fmt)
        parcel.writeString(fs)
        parcel.writeLong(ft)
        parcel.writeString(attachmentID)
        parcel.writeLong(shT)
        parcel.writeString(cID)
        parcel.writeLong(st)
        parcel.writeInt(if (c) 1 else 0)
        parcel.writeString(e)
        parcel.writeString(docid)
        parcel.writeLong(h)
        // The size goes before the elements so the reader knows how many values belong to l. Each
        // element must be a type writeValue supports.
        parcel.writeInt(l.size)
        l.forEach { parcel.writeValue(it) }
        parcel.writeLong(et)
        parcel.writeString(p)
        parcel.writeInt(if (inline) 1 else 0)
        parcel.writeString(size)
        parcel.writeString(u)
        parcel.writeString(expV)
        parcel.writeLong(w)
        parcel.writeString(name)
        parcel.writeString(expT)
        parcel.writeInt(if (tn) 1 else 0)
        parcel.writeString(id)
        parcel.writeString(thn)
    }

    /**
     * The framework looks up this companion by the name CREATOR. newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(parcel)
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }
}
