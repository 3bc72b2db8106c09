/*
 * Maps a JSON reply through Gson, using the SerializedName annotation imported as JsonFieldName,
 * onto a tree of nullable Kotlin data classes that can also travel through an Android Parcel.
 * MoveCopyResponse wraps one Data object and two strings. Data gathers the nested sections and
 * lists, and each nested type defined here except Myact writes and reads itself by hand. Every
 * writeToParcel writes its values in a fixed sequence, and the matching createFromParcel reads
 * them back in exactly that sequence, so both sides must always change together. Nested objects
 * and many nullable values are preceded by an int marker: 0 for null, 1 for present.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName

import android.os.Parcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

/**
 * In the parcel, data comes first behind a presence marker, followed by tASKID and status as plain
 * strings. The JSON key TASKID is upper case and maps to the property tASKID.
 */
data class MoveCopyResponse(
    @JsonFieldName("data")
    val `data`: Data?,
    @JsonFieldName("TASKID")
    val tASKID: String?,
    @JsonFieldName("status") val status: String?
) : Parcelable {
    /**
     * Holds the JSON keys of more than one reply shape at once. Properties without an annotation
     * (actions, comments, trf, trFlag, assignees, labels) take their Kotlin names as JSON keys
     * under Gson's default naming. Assignee and assignees are separate keys that differ only in
     * case. Each of the 25 properties, including the private subtasks and task, has a slot in the
     * parcel layout defined by writeToParcel and CREATOR at the end of this class.
     */
    data class Data(
        @JsonFieldName("act")
        val act: Act?,
        @JsonFieldName("associatedFrom")
        val associatedFrom: List<Any>?,
        @JsonFieldName("associatedTo")
        val associatedTo: List<Any>?,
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
        val link: List<Any>?,
        @JsonFieldName("myact")
        val myact: Myact?,
        @JsonFieldName("pvtcmts")
        val pvtcmts: Pvtcmts?,
        @JsonFieldName("tags")
        val tags: List<Any>?,
        @JsonFieldName("tasks")
        val tasks: Tasks?,
        @JsonFieldName("ttz")
        val ttz: String?,
        val actions: List<Any>?,
        @JsonFieldName("Assignee")
        val assignee: List<Long>?,
        val comments: List<Any?>?,
        val trf: List<Any>?,
        val trFlag: Boolean?,
        @field:JsonFieldName("subtasks")
        private val subtasks: List<Tasks.Subtask?>? = null,
        @field:JsonFieldName("task")
        private val task: Tasks? = null,
        val assignees: ArrayList<Any?>?,
        val labels: ArrayList<Any?>?,
        @JsonFieldName("type")
        val type: String?
    ) : Parcelable {
        /**
         * Act holds 27 values: strings plus four nullable Ints (ct, cur, fdt, mdt). None of them
         * use the 0/1 markers seen in Attach and Cmnt, so the reader must match the 27 slots one
         * for one.
         */
        data class Act(
            @JsonFieldName("comments")
            val comments: String?,
            @JsonFieldName("invitees")
            val invitees: String?,
            @JsonFieldName("likedby")
            val likedby: String?,
            @JsonFieldName("likes")
            val likes: String?,
            @JsonFieldName("arvdt")
            val arvdt: String?,
            @JsonFieldName("cdt")
            val cdt: String?,
            @JsonFieldName("cdttm")
            val cdttm: String?,
            @JsonFieldName("cmdt")
            val cmdt: String?,
            @JsonFieldName("cmdttm")
            val cmdttm: String?,
            @JsonFieldName("ct")
            val ct: Int?,
            @JsonFieldName("cur")
            val cur: Int?,
            @JsonFieldName("fdt")
            val fdt: Int?,
            @JsonFieldName("fdttm")
            val fdttm: String?,
            @JsonFieldName("lcur")
            val lcur: String?,
            @JsonFieldName("mdt")
            val mdt: Int?,
            @JsonFieldName("mdttm")
            val mdttm: String?,
            @JsonFieldName("mtfdt")
            val mtfdt: String?,
            @JsonFieldName("mtfdttm")
            val mtfdttm: String?,
            @JsonFieldName("mtldt")
            val mtldt: String?,
            @JsonFieldName("mtldttm")
            val mtldttm: String?,
            @JsonFieldName("oid")
            val oid: String?,
            @JsonFieldName("pcpt")
            val pcpt: String?,
            @JsonFieldName("sdt")
            val sdt: String?,
            @JsonFieldName("sdttm")
            val sdttm: String?,
            @JsonFieldName("tid")
            val tid: String?,
            @JsonFieldName("uuid")
            val uuid: String?,
            @JsonFieldName("uuidd")
            val uuidd: String?
        ) : Parcelable {
            /**
             * The values are written in constructor order, and createFromParcel reads them
             * positionally; writeString and readString carry null through unchanged, as writeValue
             * and readValue do for the Int values.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(comments)
                parcel.writeString(invitees)
                parcel.writeString(likedby)
                parcel.writeString(likes)
                parcel.writeString(arvdt)
                parcel.writeString(cdt)
                parcel.writeString(cdttm)
                parcel.writeString(cmdt)
                parcel.writeString(cmdttm)
                // If one of these Ints is switched to writeInt, its readValue in createFromParcel
                // must become readInt too. Null could then no longer be stored.
                parcel.writeValue(ct)
                parcel.writeValue(cur)
                parcel.writeValue(fdt)
                parcel.writeString(fdttm)
                parcel.writeString(lcur)
                parcel.writeValue(mdt)
                parcel.writeString(mdttm)
                parcel.writeString(mtfdt)
                parcel.writeString(mtfdttm)
                parcel.writeString(mtldt)
                parcel.writeString(mtldttm)
                parcel.writeString(oid)
                parcel.writeString(pcpt)
                parcel.writeString(sdt)
                parcel.writeString(sdttm)
                parcel.writeString(tid)
                parcel.writeString(uuid)
                parcel.writeString(uuidd)
            }

            // Returns 0 because no file descriptors are written into the parcel.
            override fun describeContents(): Int {
                return 0
            }

            // Because the companion is named CREATOR, it compiles to a static field with that name
            // on Act, which is where Android looks for the creator of a Parcelable class.
            companion object CREATOR : Parcelable.Creator<Act> {
                override fun createFromParcel(parcel: Parcel): Act {
                    // Kotlin evaluates constructor arguments left to right, so the reads happen in
                    // writeToParcel order. The as Int? casts accept the null that readValue
                    // returns for a null slot.
                    return Act(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readValue(Act::class.java.classLoader) as Int?,
                        parcel.readValue(Act::class.java.classLoader) as Int?,
                        parcel.readValue(Act::class.java.classLoader) as Int?,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readValue(Act::class.java.classLoader) as Int?,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                /**
                 * Parcel calls this when it needs a typed array of Act; every entry starts as
                 * null.
                 */
                override fun newArray(size: Int): Array<Act?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Cusflds declares no properties, so Gson maps any object under cusflds to an empty
         * instance, and only its presence survives a parcel round trip. It keeps the default
         * identity equals, so two Data values compare equal on this property only when they share
         * the same instance.
         */
        class Cusflds : Parcelable {
            // No properties: only a marker value is written.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // This int has to be read back by createFromParcel. Removing it here means
                // removing the readInt there, or every later value of the enclosing parcel shifts.
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cusflds> {
                override fun createFromParcel(parcel: Parcel): Cusflds {
                    // The value is discarded; reading it only moves the parcel position past what
                    // writeToParcel wrote.
                    parcel.readInt()
                    return Cusflds()
                }

                override fun newArray(size: Int): Array<Cusflds?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Like Cusflds, Pvtcmts has no properties. A round trip keeps only the fact that pvtcmts
         * was non-null.
         */
        class Pvtcmts : Parcelable {
            // No properties: only a marker value is written.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Paired with the readInt in createFromParcel, so the written and consumed widths
                // stay equal.
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Pvtcmts> {
                override fun createFromParcel(parcel: Parcel): Pvtcmts {
                    // Skips the int written above; the new instance carries no state.
                    parcel.readInt()
                    return Pvtcmts()
                }

                override fun newArray(size: Int): Array<Pvtcmts?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Attach maps 32 JSON keys. The keys id and Id are distinct and fill id and iD. Here ct is
         * a String, while in Act it is an Int. Every nullable Int and Boolean gets a 0/1 marker in
         * the parcel; strings do not.
         */
        data class Attach(
            @field:JsonFieldName("attType")
            val attType: Int?,

            @field:JsonFieldName("ctId")
            val ctId: String?,

            @field:JsonFieldName("dn")
            val dn: String?,

            @field:JsonFieldName("docid")
            val docid: String?,

            @field:JsonFieldName("e")
            val e: String?,

            @field:JsonFieldName("et")
            val et: Int?,

            @field:JsonFieldName("expT")
            val expT: String?,

            @field:JsonFieldName("expV")
            val expV: String?,

            @field:JsonFieldName("fmt")
            val fmt: String?,

            @field:JsonFieldName("fn")
            val fn: String?,

            @field:JsonFieldName("fs")
            val fs: String?,

            @field:JsonFieldName("ft")
            val ft: Int?,

            @field:JsonFieldName("h")
            val h: Int?,

            @field:JsonFieldName("id")
            val id: String?,

            @field:JsonFieldName("Id")
            val iD: String?,

            @field:JsonFieldName("inline")
            val inline: Boolean?,

            @field:JsonFieldName("l")
            val l: List<Any>?,

            @field:JsonFieldName("name")
            val name: String?,

            @field:JsonFieldName("p")
            val p: String?,

            @field:JsonFieldName("part")
            val part: String?,

            @field:JsonFieldName("preview")
            val preview: Boolean?,

            @field:JsonFieldName("shT")
            val shT: Int?,

            @field:JsonFieldName("size")
            val size: String?,

            @field:JsonFieldName("st")
            val st: Int?,

            @field:JsonFieldName("thn")
            val thn: String?,

            @field:JsonFieldName("tn")
            val tn: Boolean?,

            @field:JsonFieldName("u")
            val u: String?,

            @field:JsonFieldName("w")
            val w: Int?,

            @JsonFieldName("afn")
            val afn: String?,
            @JsonFieldName("ct")
            val ct: String?,
            @JsonFieldName("inln")
            val inln: Int?,
            @JsonFieldName("loc")
            val loc: String?,
        ) : Parcelable {

            // @JvmField makes CREATOR a plain static field of Attach, which is what Android's
            // lookup of the creator needs. A single Creator instance is made when the class
            // initializes.
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Attach> = Creator()
            }

            // Returns 0 because no file descriptors are written.
            override fun describeContents(): Int {
                return 0
            }

            // Nullable values are preceded by a marker: 0 for null, 1 when a value follows.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // For example, attType 7 is written as 1 then 7, and a null attType as a single 0.
                // The same pattern repeats for et, ft, h, shT, st, w and inln.
                if (attType == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(attType)
                }
                // No marker is needed here, because writeString records a null string itself.
                dest.writeString(ctId)
                dest.writeString(dn)
                dest.writeString(docid)
                dest.writeString(e)
                if (et == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(et)
                }
                dest.writeString(expT)
                dest.writeString(expV)
                dest.writeString(fmt)
                dest.writeString(fn)
                dest.writeString(fs)
                if (ft == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(ft)
                }
                if (h == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(h)
                }
                dest.writeString(id)
                dest.writeString(iD)
                // After the marker, a Boolean is stored as an int, 1 for true and 0 for false. So
                // inline = false writes 1 then 0, and null writes only 0.
                if (inline == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (inline) 1 else 0)
                }
                // writeList tags each element with its type, so elements of l must be values
                // Parcel.writeValue accepts, or writing throws.
                if (l == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeList(l)
                }
                dest.writeString(name)
                dest.writeString(p)
                dest.writeString(part)
                if (preview == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (preview) 1 else 0)
                }
                if (shT == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(shT)
                }
                dest.writeString(size)
                if (st == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(st)
                }
                dest.writeString(thn)
                if (tn == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(if (tn) 1 else 0)
                }
                dest.writeString(u)
                if (w == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(w)
                }
                dest.writeString(afn)
                dest.writeString(ct)
                if (inln == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(inln)
                }
                dest.writeString(loc)
            }

            // Unlike the other nested types, Attach uses a named nested class as its creator
            // rather than a companion object.
            class Creator : Parcelable.Creator<Attach> {

                override fun createFromParcel(par: Parcel): Attach {
                    // Each if (par.readInt() == 0) null else par.readInt() reads the marker and
                    // reads the value only when the marker is not 0. For Booleans the second int
                    // is compared with 0, so a stored 1 becomes true. The arguments are evaluated
                    // left to right, which matches the write order.
                    return Attach(
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt() != 0,
                        if (par.readInt() == 0) {
                            // A 0 marker means l was null, so no list data follows.
                            null
                        } else {
                            // readList appends into the list it is given, so a fresh empty
                            // ArrayList is passed. The Attach class loader resolves any class
                            // names stored in the element tags.
                            val list = arrayListOf<Any>()
                            par.readList(list, Attach::class.java.classLoader)
                            list
                        },
                        par.readString(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt() != 0,
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt() != 0,
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString(),
                        par.readString(),
                        if (par.readInt() == 0) null else par.readInt(),
                        par.readString()
                    )
                }

                /**
                 * Gives Parcel a typed Attach array whose entries are all null.
                 */
                override fun newArray(size: Int): Array<Attach?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Layout: comments behind a marker, then order as a marker, a size and tagged elements,
         * then total behind a marker, then cnt.
         */
        data class Cmnt(
            @JsonFieldName("comments")
            val comments: Comments?,
            @JsonFieldName("order")
            val order: List<Any?>?,
            @JsonFieldName("total")
            val total: Int?,
            @JsonFieldName("cnt")
            val cnt: String?
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A present comments value takes two ints: this marker and the one Comments writes
                // for itself.
                if (comments == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    comments.writeToParcel(parcel, flags)
                }
                parcel.run {
                    // writeValue tags null elements itself, so only the list as a whole needs a
                    // marker. An empty list writes 1 then 0 and reads back as an empty list, not
                    // as null.
                    order?.let {
                        writeInt(1)
                        writeInt(it.size)
                        it.forEach {
                            writeValue(it)
                        }
                    } ?: writeInt(0)
                }
                parcel.run {
                    // total 5 writes 1 then 5, and null writes only 0. total 0 writes 1 then 0 and
                    // still reads back as 0, because the reader looks only at the marker.
                    total?.let {
                        writeInt(1)
                        writeInt(it)
                    } ?: writeInt(0)
                }
                // cnt is last, so it is also the last value the creator reads.
                parcel.writeString(cnt)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cmnt> {
                override fun createFromParcel(parcel: Parcel): Cmnt {
                    // Comments.CREATOR consumes the inner marker that Comments wrote, after this
                    // outer marker.
                    val comments = if (parcel.readInt() == 0) null else Comments.CREATOR.createFromParcel(parcel)
                    val order = parcel.run {
                        if (readInt() != 0) {
                            // This size sets both the ArrayList capacity and the number of
                            // readValue calls.
                            val size = readInt()
                            ArrayList<Any?>(size).apply {
                                repeat(size) { add(readValue(Cmnt::class.java.classLoader)) }
                            }
                        } else {
                            null
                        }
                    }
                    // takeIf keeps the marker only when it is non-zero, and only then is a second
                    // int read. A null total therefore consumes exactly one int.
                    val total = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
                    val cnt = parcel.readString()
                    // Arguments are built from locals read in write order, so their order here
                    // does not affect parcel position.
                    return Cmnt(comments, order, total, cnt)
                }

                override fun newArray(size: Int): Array<Cmnt?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Comments has no properties. Gson maps any object under comments to an empty
             * instance, and the parcel keeps only its presence.
             */
            class Comments : Parcelable {
                // The class has no fields; only a marker value is written.
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Consumed and ignored by the readInt in createFromParcel below.
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Comments> {
                    override fun createFromParcel(parcel: Parcel): Comments {
                        // Moves past the marker; the returned instance carries no state.
                        parcel.readInt()
                        return Comments()
                    }

                    override fun newArray(size: Int): Array<Comments?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Layout: quotedcomments behind a marker, then quotesorder as a marker, a size and tagged
         * values, then summary and title as strings.
         */
        data class Cntnt(
            @JsonFieldName("quotedcomments")
            val quotedcomments: Quotedcomments?,
            @JsonFieldName("quotesorder")
            val quotesorder: List<Any?>?,
            @JsonFieldName("summary")
            val summary: String?,
            @JsonFieldName("title")
            val title: String?,
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A present quotedcomments takes this marker plus the int Quotedcomments writes
                // for itself.
                if (quotedcomments == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    quotedcomments.writeToParcel(parcel, flags)
                }
                parcel.run {
                    // An empty quotesorder writes 1 then 0 and reads back as an empty list. Only a
                    // null list writes a lone 0.
                    quotesorder?.let {
                        writeInt(1)
                        writeInt(it.size)
                        it.forEach {
                            writeValue(it)
                        }
                    } ?: writeInt(0)
                }
                // summary and title come last and are read last, after the list.
                parcel.writeString(summary)
                parcel.writeString(title)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Cntnt> {
                override fun createFromParcel(parcel: Parcel): Cntnt {
                    val quotedcomments =
                        if (parcel.readInt() == 0) null else Quotedcomments.CREATOR.createFromParcel(parcel)
                    // The marker decides whether a size follows; the size gives the number of
                    // readValue calls.
                    val quotesorder = parcel.run {
                        if (readInt() != 0) {
                            val size = readInt()
                            ArrayList<Any?>(size).apply {
                                repeat(size) { add(readValue(Cntnt::class.java.classLoader)) }
                            }
                        } else {
                            null
                        }
                    }
                    // Read in the same order as written: summary first, then title.
                    val summary = parcel.readString()
                    val title = parcel.readString()
                    return Cntnt(quotedcomments, quotesorder, summary, title)
                }

                override fun newArray(size: Int): Array<Cntnt?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Quotedcomments has no properties, so a round trip keeps only whether quotedcomments
             * was present.
             */
            class Quotedcomments : Parcelable {
                // The class has no fields; only a marker value is written.
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Paired with the readInt in createFromParcel so the positions of the
                    // enclosing Cntnt stay aligned.
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Quotedcomments> {
                    override fun createFromParcel(parcel: Parcel): Quotedcomments {
                        // The int is read and dropped; nothing else belongs to this type.
                        parcel.readInt()
                        return Quotedcomments()
                    }

                    override fun newArray(size: Int): Array<Quotedcomments?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        @Parcelize
        data class Myact(
            @JsonFieldName("accessLevelVsInvitees")
            val accessLevelVsInvitees : AccessLevelVsInvitees?,
            @JsonFieldName("chatlets")
            val chatlets : Int?,
            @JsonFieldName("inviteeList")
            val inviteeList: List<@RawValue Any?>?,
            @JsonFieldName("label")
            val label: List<String>?,
            @JsonFieldName("like")
            val like:Boolean?,
            @JsonFieldName("mention")
            val mention : List<@RawValue Any?>?,
            @JsonFieldName("pinned")
            val pinned : Boolean?,
            @JsonFieldName("shGroup")
            val shGroup: List<@RawValue Any?>?,
            @JsonFieldName("showdelete")
            val showdelete: Boolean?,
            @JsonFieldName("showinvite")
            val showinvite: Boolean?,
            @JsonFieldName("starred")
            val starred: Boolean?,
            @JsonFieldName("unread")
            val unread: Boolean?,
            @JsonFieldName("watching")
            val watching: Boolean?
        ) : Parcelable{
            /**
             * Has no properties, so only whether accessLevelVsInvitees was non-null is kept. It is
             * Parcelable so the generated Myact code can write it.
             */
            @Parcelize
            class AccessLevelVsInvitees() : Parcelable
        }

        /**
         * Writes the 25 properties in constructor order, in three kinds of slot: marked
         * Parcelables, marked and sized lists, and tagged values. CREATOR.createFromParcel reads
         * them back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Nullable values are prefixed with 0 (null) or 1 (present).
            fun writeNullable(value: Parcelable?) {
                if (value == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // The value writes its own layout right after the marker, so the reader must
                    // call the creator of the same type.
                    value.writeToParcel(parcel, flags)
                }
            }

            // Lists are written as a presence marker, their size and then each value.
            fun writeValues(list: List<Any>?) {
                if (list == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(list.size)
                    for (item in list) {
                        parcel.writeValue(item)
                    }
                }
            }

            // act goes first. Every later slot relies on the reader having consumed exactly the
            // bytes written before it.
            writeNullable(act)
            writeValues(associatedFrom)
            writeValues(associatedTo)
            val attach = this.attach
            // attach gets a list marker and size, but each element is written through
            // writeNullable, so every element also has its own marker. For example, [a, null]
            // writes 1, 2, 1, then a's values, then 0.
            if (attach == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(attach.size)
                for (item in attach) {
                    writeNullable(item)
                }
            }
            writeNullable(cmnt)
            writeNullable(cntnt)
            writeNullable(cusflds)
            // gnrl writes its own values after the marker; on reading, they are rebuilt through
            // Gnrl.CREATOR.
            writeNullable(gnrl)
            parcel.writeString(id)
            writeValues(link)
            // The layout of myact comes from the code the parcelize plugin generated.
            writeNullable(myact)
            writeNullable(pvtcmts)
            writeValues(tags)
            // tasks and task both have type Tasks, so both are read back through Tasks.CREATOR.
            writeNullable(tasks)
            parcel.writeString(ttz)
            // The fields of the other response shapes: lists and the flag go through writeValue,
            // which tags each value with its type; task takes a presence marker like the others.
            parcel.writeValue(actions)
            // writeValue tags the list and then each Long, so readValue returns a list of Long
            // values again.
            parcel.writeValue(assignee)
            parcel.writeValue(comments)
            parcel.writeValue(trf)
            parcel.writeValue(trFlag)
            // Every subtask element goes through writeValue, so Tasks.Subtask values must be a
            // type writeValue accepts, or the write throws.
            parcel.writeValue(subtasks)
            writeNullable(task)
            parcel.writeValue(assignees)
            parcel.writeValue(labels)
            // type is the last slot, so it is also the last value createFromParcel reads.
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the companion becomes the static field that Android looks up for Data.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Mirrors writeValues: a 0 means null; otherwise a size is read, followed by that
                // many tagged values. The list is built as ArrayList<Any?> because readValue may
                // return null, then cast to the List<Any> type the constructor takes.
                fun readValues(): List<Any>? {
                    if (parcel.readInt() == 0) {
                        return null
                    }
                    val size = parcel.readInt()
                    val list = ArrayList<Any?>(size)
                    repeat(size) {
                        list.add(parcel.readValue(Data::class.java.classLoader))
                    }
                    @Suppress("UNCHECKED_CAST")
                    return list as List<Any>
                }

                // Each read below matches the write of the same name in writeToParcel. Reading one
                // out of order shifts every later value.
                val act = if (parcel.readInt() == 0) null else Act.CREATOR.createFromParcel(parcel)
                val associatedFrom = readValues()
                val associatedTo = readValues()
                // One marker is read per element. A 0 adds a null entry, so the list keeps the
                // size that was written.
                val attach: List<Attach?>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Attach?>(size)
                    repeat(size) {
                        list.add(if (parcel.readInt() == 0) null else Attach.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val cmnt = if (parcel.readInt() == 0) null else Cmnt.CREATOR.createFromParcel(parcel)
                val cntnt = if (parcel.readInt() == 0) null else Cntnt.CREATOR.createFromParcel(parcel)
                val cusflds = if (parcel.readInt() == 0) null else Cusflds.CREATOR.createFromParcel(parcel)
                // Gnrl.CREATOR reads back whatever Gnrl wrote after its marker.
                val gnrl = if (parcel.readInt() == 0) null else Gnrl.CREATOR.createFromParcel(parcel)
                val id = parcel.readString()
                val link = readValues()
                // The class body declares no CREATOR, so parcelableCreator fetches the one the
                // plugin generated.
                val myact = if (parcel.readInt() == 0) null else parcelableCreator<Myact>().createFromParcel(parcel)
                val pvtcmts = if (parcel.readInt() == 0) null else Pvtcmts.CREATOR.createFromParcel(parcel)
                val tags = readValues()
                val tasks = if (parcel.readInt() == 0) null else Tasks.CREATOR.createFromParcel(parcel)
                val ttz = parcel.readString()
                // One class loader is shared by every tagged read that follows.
                val loader = Data::class.java.classLoader
                // These casts check only that the value is a list, or null; element types are not
                // checked at this point.
                val actions = parcel.readValue(loader) as List<Any>?
                val assignee = parcel.readValue(loader) as List<Long>?
                val comments = parcel.readValue(loader) as List<Any?>?
                val trf = parcel.readValue(loader) as List<Any>?
                val trFlag = parcel.readValue(loader) as Boolean?
                val subtasks = parcel.readValue(loader) as List<Tasks.Subtask?>?
                val task = if (parcel.readInt() == 0) null else Tasks.CREATOR.createFromParcel(parcel)
                // The ArrayList casts hold because readValue builds a tagged list as an ArrayList.
                val assignees = parcel.readValue(loader) as ArrayList<Any?>?
                val labels = parcel.readValue(loader) as ArrayList<Any?>?
                val type = parcel.readString()
                // Arguments are passed by position in constructor order. The private subtasks and
                // task are filled here as well.
                return Data(
                    act,
                    associatedFrom,
                    associatedTo,
                    attach,
                    cmnt,
                    cntnt,
                    cusflds,
                    gnrl,
                    id,
                    link,
                    myact,
                    pvtcmts,
                    tags,
                    tasks,
                    ttz,
                    actions,
                    assignee,
                    comments,
                    trf,
                    trFlag,
                    subtasks,
                    task,
                    assignees,
                    labels,
                    type
                )
            }

            /**
             * Gives Parcel a typed Data array whose entries are all null.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null data writes only 0. The reader then skips Data.CREATOR and goes straight to the two
     * strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        // tASKID and status follow the whole Data layout, so they can only be read after Data has
        // been fully consumed.
        parcel.writeString(tASKID)
        parcel.writeString(status)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * As a companion named CREATOR, this becomes the static field through which Android rebuilds
     * MoveCopyResponse.
     */
    companion object CREATOR : Parcelable.Creator<MoveCopyResponse> {
        override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
            // Arguments are evaluated left to right: the marker and Data are read before tASKID
            // and status, matching the write order.
            return MoveCopyResponse(
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives Parcel a typed MoveCopyResponse array whose entries are all null.
         */
        override fun newArray(size: Int): Array<MoveCopyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
