/*
 * Holds a Gson-mapped response tree (a top-level response around a Data record, with Tasks,
 * Subtask and SubtaskTasks nested under it) and lets each level be flattened into an Android
 * Parcel and rebuilt from one. A nullable nested object is stored as an int presence flag: 0 for
 * null, or 1 followed by the object's own fields. The private writeOptionalParcelable helper
 * writes that layout, and each Creator reads it back with a matching readInt() == 0 test. Writers
 * and readers share no state beyond the Parcel's read position, so a Creator must read fields in
 * exactly the order and flag layout its writeToParcel used. A single swapped or skipped read
 * shifts every later field.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable
import app.annotation.Logger
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Top-level parcelable whose Creator rebuilds it from an optional Data record followed by a
 * nullable string, read in that order.
 */
class MoveCopyResponse : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MoveCopyResponse> = Creator()
  }

  class Creator: Parcelable.Creator<MoveCopyResponse> {
    override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
      // The first int is Data's presence flag: 0 yields null and consumes nothing more, while any
      // other value hands the read position to Data's Creator before the trailing string is read.
      return MoveCopyResponse(
        if (parcel.readInt() == 0)
            null
        else Data.CREATOR.createFromParcel(parcel),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<MoveCopyResponse?> {
      // arrayOfNulls returns an array of the requested size with every slot null, so size 0 gives
      // an empty array.
      return arrayOfNulls(size)
    }
  }

  /**
   * Every property is nullable, so a JSON key that is missing simply leaves it null; JsonFieldName
   * is Gson's SerializedName under an alias and binds each property to its short JSON key.
   */
  data class Data(
    @JsonFieldName("act")
    val act: Act?,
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
    @JsonFieldName("myact")
    val myact: Myact?,
    @JsonFieldName("pvtcmts")
    val pvtcmts: Pvtcmts?
  ): Parcelable {
    /**
     * Returning 0 declares that the written form carries no file descriptors; the other
     * describeContents methods here return the same value.
     */
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Writes in the order Data.Creator reads: five optional objects, the id string, then two more
     * optional objects. Example: with only gnrl and id set, the stream is 0,0,0,0, then 1 and
     * gnrl's fields, then id, then 0,0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeOptionalParcelable(act, flags)
      dest.writeOptionalParcelable(cmnt, flags)
      dest.writeOptionalParcelable(cntnt, flags)
      dest.writeOptionalParcelable(cusflds, flags)
      dest.writeOptionalParcelable(gnrl, flags)
      // id needs no presence flag because writeString already encodes a null string itself, and
      // the Creator mirrors it with a bare readString.
      dest.writeString(id)
      dest.writeOptionalParcelable(myact, flags)
      dest.writeOptionalParcelable(pvtcmts, flags)
    }

    /**
     * Task summary record; its fields alternate between plain strings and optional marker objects,
     * and its Creator reads them back in declaration order.
     */
    data class Tasks(
      @JsonFieldName("attendees")
      val attendees: String?,
      @JsonFieldName("email")
      val email: Email?,
      @JsonFieldName("id")
      val id: String?,
      @JsonFieldName("recurring")
      val recurring: Recurring?,
      @JsonFieldName("reminder")
      val reminder: Reminder?,
      @JsonFieldName("title")
      val title: String?
    ): Parcelable {
      override fun describeContents(): Int {
        return 0
      }

      /**
       * Example: a Tasks with title "a" and a Reminder but no email or recurring writes attendees,
       * 0, id, 0, 1, 1, "a"; the second 1 is the Reminder's own marker int following its presence
       * flag.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(attendees)
        dest.writeOptionalParcelable(email, flags)
        dest.writeString(id)
        dest.writeOptionalParcelable(recurring, flags)
        dest.writeOptionalParcelable(reminder, flags)
        dest.writeString(title)
      }

      /**
       * Holds no values, so a non-null instance only records that the JSON key held an object.
       * Inside SubtaskTasks the simple name Email also resolves to this class, because
       * SubtaskTasks declares no Email of its own.
       */
      class Email : Parcelable {
        override fun describeContents(): Int {
          return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
          // Marker value; the class has no fields
          dest.writeInt(1)
        }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Email> = Creator()
        }

        class Creator: Parcelable.Creator<Email> {
          /**
           * The marker must be consumed even though its value is ignored; otherwise the next
           * field's read would start one int too early.
           */
          override fun createFromParcel(parcel: Parcel): Email {
            parcel.readInt() // Marker value
            return Email()
          }

          override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
          }
        }
      }
      /**
       * Same single-int layout as Email; SubtaskTasks declares its own Recurring, so the two are
       * distinct types that happen to share one encoding.
       */
      class Recurring : Parcelable {
        override fun describeContents(): Int {
          return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
          // Marker value; the class has no fields
          dest.writeInt(1)
        }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Recurring> = Creator()
        }

        class Creator: Parcelable.Creator<Recurring> {
          override fun createFromParcel(parcel: Parcel): Recurring {
            parcel.readInt() // Marker value
            return Recurring()
          }

          override fun newArray(size: Int): Array<Recurring?> {
            return arrayOfNulls(size)
          }
        }
      }
      /**
       * Same single-int encoding as Email, written after its presence flag, so a present Reminder
       * costs two ints in the stream.
       */
      class Reminder : Parcelable {
        override fun describeContents(): Int {
          return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
          // Marker value; the class has no fields
          dest.writeInt(1)
        }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Reminder> = Creator()
        }

        class Creator: Parcelable.Creator<Reminder> {
          override fun createFromParcel(parcel: Parcel): Reminder {
            parcel.readInt() // Marker value
            return Reminder()
          }

          override fun newArray(size: Int): Array<Reminder?> {
            return arrayOfNulls(size)
          }
        }
      }
      /**
       * Same field-less, single-int encoding as Reminder; SubtaskTasks declares its own
       * ReminderDetail, which that class's field and Creator use instead of this one.
       */
      class ReminderDetail : Parcelable {
        override fun describeContents(): Int {
          return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
          // Marker value; the class has no fields
          dest.writeInt(1)
        }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<ReminderDetail> = Creator()
        }

        class Creator: Parcelable.Creator<ReminderDetail> {
          override fun createFromParcel(parcel: Parcel): ReminderDetail {
            parcel.readInt() // Marker value
            return ReminderDetail()
          }

          override fun newArray(size: Int): Array<ReminderDetail?> {
            return arrayOfNulls(size)
          }
        }
      }
      /**
       * Fields without JsonFieldName bind, under Gson's default naming, to a JSON key equal to the
       * property name. The ArrayList<Any?> fields hold whatever element objects Gson produces for
       * untyped JSON values.
       */
      data class Subtask(
        val act: Act?,
        val assoc: ArrayList<Any?>?,
        val collab: ArrayList<Any?>?,
        val embds: ArrayList<Any?>?,
        val cmnt: Cmnt?,
        val cntnt: Cntnt?,
        val cusflds: Cusflds?,
        val gnrl: Gnrl?,
        @JsonFieldName("id")
        val id: String?,
        val lnks: ArrayList<Any?>?,
        val myact: Myact?,
        val pvtcmts: Pvtcmts?,
        val recurrings: ArrayList<Any?>?,
        val tasks: SubtaskTasks?,
      ): Parcelable {
        /**
         * The largest record here: 35 fields mixing strings, boxed numbers and booleans, lists and
         * marker objects. Within this class, Recurring, Reminder and ReminderDetail resolve to its
         * own nested classes, while Email and ParentTask are found as shown.
         */
        data class SubtaskTasks (
          val assoc: ArrayList<Long?>?,
          @JsonFieldName("attendees")
          val attendees: String?,
          val dueDate: Long?,
          @JsonFieldName("id")
          val id: String?,
          @JsonFieldName("title")
          val title: String?,
          val catId: String?,
          val tags: ArrayList<Any?>?,
          val links: ArrayList<Any?>?,
          val owner: String?,
          val status: String?,
          @JsonFieldName("email")
          val email: Email?,
          val priority: String?,
          val completed: Boolean?,
          val flagged: Boolean?,
          val starred: Boolean?,
          val color: String?,
          val archived: Boolean?,
          val createdBy: String?,
          val parentTask: ParentTask?,
          val startDate: String?,
          val position: Int?,
          val endDate: String?,
          @JsonFieldName("recurring")
          val recurring: Recurring?,
          @JsonFieldName("reminder")
          val reminder: Reminder?,
          val reminderDetail: ReminderDetail?,
          val level: Int?,
          val order: Int?,
          val notes: String?,
          val url: String?,
          val text1: String?,
          val text2: String?,
          val text3: String?,
          val text4: String?,
          val text5: String?,
          val modified: Long?,
        ): Parcelable {
          /**
           * Six strings stored as consecutive writeString/readString calls with no flags, since
           * each string encodes its own null.
           */
          data class ParentTask(
            @JsonFieldName("attendees")
            val attendees: String?,
            @JsonFieldName("catId")
            val catId: String?,
            @JsonFieldName("groupId")
            val groupId: String?,
            @JsonFieldName("id")
            val id: String?,
            @JsonFieldName("owner")
            val owner: String?,
            @JsonFieldName("title")
            val title: String?
          ): Parcelable {
            override fun describeContents(): Int {
              return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
              dest.writeString(attendees)
              dest.writeString(catId)
              dest.writeString(groupId)
              dest.writeString(id)
              dest.writeString(owner)
              dest.writeString(title)
            }

            companion object {
              @JvmField
              val CREATOR: Parcelable.Creator<ParentTask> = Creator()
            }

            class Creator: Parcelable.Creator<ParentTask> {
              /**
               * Argument order must match writeToParcel: attendees, catId, groupId, id, owner,
               * title. Swapping two readString calls would not fail; it would quietly swap the
               * values.
               */
              override fun createFromParcel(parcel: Parcel): ParentTask {
                return ParentTask(
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString(),
                  parcel.readString()
                )
              }

              override fun newArray(size: Int): Array<ParentTask?> {
                return arrayOfNulls(size)
              }
            }
          }
          /**
           * Shadows Tasks.Recurring inside SubtaskTasks, so the recurring field and the Creator's
           * Recurring.CREATOR both refer to this class.
           */
          class Recurring : Parcelable {
            override fun describeContents(): Int {
              return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
              // Marker value; the class has no fields
              dest.writeInt(1)
            }

            companion object {
              @JvmField
              val CREATOR: Parcelable.Creator<Recurring> = Creator()
            }

            class Creator: Parcelable.Creator<Recurring> {
              override fun createFromParcel(parcel: Parcel): Recurring {
                parcel.readInt() // Marker value
                return Recurring()
              }

              override fun newArray(size: Int): Array<Recurring?> {
                return arrayOfNulls(size)
              }
            }
          }
          /**
           * Shadows Tasks.Reminder within SubtaskTasks; its encoding is the same single marker
           * int.
           */
          class Reminder : Parcelable {
            override fun describeContents(): Int {
              return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
              // Marker value; the class has no fields
              dest.writeInt(1)
            }

            companion object {
              @JvmField
              val CREATOR: Parcelable.Creator<Reminder> = Creator()
            }

            class Creator: Parcelable.Creator<Reminder> {
              override fun createFromParcel(parcel: Parcel): Reminder {
                parcel.readInt() // Marker value
                return Reminder()
              }

              override fun newArray(size: Int): Array<Reminder?> {
                return arrayOfNulls(size)
              }
            }
          }
          /**
           * Shadows Tasks.ReminderDetail within SubtaskTasks and is the type of the reminderDetail
           * field.
           */
          class ReminderDetail : Parcelable {
            override fun describeContents(): Int {
              return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
              // Marker value; the class has no fields
              dest.writeInt(1)
            }

            companion object {
              @JvmField
              val CREATOR: Parcelable.Creator<ReminderDetail> = Creator()
            }

            class Creator: Parcelable.Creator<ReminderDetail> {
              override fun createFromParcel(parcel: Parcel): ReminderDetail {
                parcel.readInt() // Marker value
                return ReminderDetail()
              }

              override fun newArray(size: Int): Array<ReminderDetail?> {
                return arrayOfNulls(size)
              }
            }
          }
          companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubtaskTasks> = Creator()
          }

          class Creator: Parcelable.Creator<SubtaskTasks> {

            /**
             * A few encodings are used. Strings go through readString. Boxed Long, Int and Boolean
             * values are a presence int followed by the value. Lists are a presence int, a count
             * and then per-element data. Nested objects are a presence int followed by their
             * Creator's fields.
             */
            override fun createFromParcel(parcel: Parcel): SubtaskTasks {
              // Booleans take two ints, a presence flag and then 0 or nonzero: 0 gives null, 1,0
              // gives false and 1,1 gives true. The last argument, modified, tests readInt() != 0
              // rather than == 0, which is the same flag rule written the other way round.
              return SubtaskTasks(
                if (parcel.readInt() == 0) null else java.util.ArrayList<Long?>().apply {
                  // count is read only after a nonzero list flag, so a null list costs one int and
                  // an empty list costs two (flag 1, count 0).
                  val count: kotlin.Int = parcel.readInt()
                  var i: kotlin.Int = 0
                  while (i != count) {
                    // The per-element flag keeps a null entry distinct from 0L, and it must be
                    // read before the long for the layout to line up.
                    add(if (parcel.readInt() == 0) null else parcel.readLong())
                    i = i + 1
                  }
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                  val count: kotlin.Int = parcel.readInt()
                  var i: kotlin.Int = 0
                  while (i != count) {
                    // Element reading is delegated to Logger.addFromParcel with this list and the
                    // current index. Its return value becomes the new index, and the loop ends
                    // only when that value equals count.
                    i = Logger.addFromParcel(
                      SubtaskTasks::class.java,
                      parcel,
                      this,
                      i,
                      1
                    )
                  }
                },
                if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                  // links uses the same layout as tags: a flag, then a count, then elements added
                  // by Logger.addFromParcel, with SubtaskTasks as the class argument.
                  val count: kotlin.Int = parcel.readInt()
                  var i: kotlin.Int = 0
                  while (i != count) {
                    i = Logger.addFromParcel(
                      SubtaskTasks::class.java,
                      parcel,
                      this,
                      i,
                      1
                    )
                  }
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Email.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else ParentTask.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Recurring.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Reminder.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ReminderDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null
              )
            }

            override fun newArray(size: kotlin.Int): Array<SubtaskTasks?> {
              return arrayOfNulls(size)
            }
          }
        }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Subtask> = Creator()
        }

        class Creator: Parcelable.Creator<Subtask> {

          /**
           * Reads 14 values in constructor order. The five ArrayList<Any?> fields share one
           * layout: a flag, a count, then elements read by Logger.addFromParcel with Subtask's
           * class. Every other object is a flag followed by that type's Creator.
           */
          override fun createFromParcel(parcel: Parcel): Subtask {
            return Subtask(
              if (parcel.readInt() == 0) null else Act.CREATOR.createFromParcel(parcel),
              if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                val count: kotlin.Int = parcel.readInt()
                var i: kotlin.Int = 0
                while (i != count) {
                  // Passing i in and assigning the result back lets the helper decide how far the
                  // index moves; reading stops once the returned index reaches count.
                  i = Logger.addFromParcel(
                    Subtask::class.java,
                    parcel,
                    this,
                    i,
                    1
                  )
                }
              },
              if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                val count: kotlin.Int = parcel.readInt()
                var i: kotlin.Int = 0
                while (i != count) {
                  i = Logger.addFromParcel(
                    Subtask::class.java,
                    parcel,
                    this,
                    i,
                    1
                  )
                }
              },
              if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                val count: kotlin.Int = parcel.readInt()
                var i: kotlin.Int = 0
                while (i != count) {
                  i = Logger.addFromParcel(
                    Subtask::class.java,
                    parcel,
                    this,
                    i,
                    1
                  )
                }
              },
              if (parcel.readInt() == 0) null else Cmnt.CREATOR.createFromParcel(parcel),
              if (parcel.readInt() == 0) null else Cntnt.CREATOR.createFromParcel(parcel),
              if (parcel.readInt() == 0) null else Cusflds.CREATOR.createFromParcel(parcel),
              if (parcel.readInt() == 0) null else Gnrl.CREATOR.createFromParcel(parcel),
              parcel.readString(),
              if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                // lnks sits after id and before myact, so its list block must be read between the
                // id readString and Myact's flag.
                val count: kotlin.Int = parcel.readInt()
                var i: kotlin.Int = 0
                while (i != count) {
                  i = Logger.addFromParcel(
                    Subtask::class.java,
                    parcel,
                    this,
                    i,
                    1
                  )
                }
              },
              if (parcel.readInt() == 0) null else Myact.CREATOR.createFromParcel(parcel),
              if (parcel.readInt() == 0) null else Pvtcmts.CREATOR.createFromParcel(parcel),
              if (parcel.readInt() == 0) null else java.util.ArrayList<kotlin.Any?>().apply {
                // recurrings is the last list; the tasks flag and any SubtaskTasks body that
                // follows are the final values read for a Subtask.
                val count: kotlin.Int = parcel.readInt()
                var i: kotlin.Int = 0
                while (i != count) {
                  i = Logger.addFromParcel(
                    Subtask::class.java,
                    parcel,
                    this,
                    i,
                    1
                  )
                }
              },
              if (parcel.readInt() == 0) null else SubtaskTasks.CREATOR.createFromParcel(parcel)
            )
          }

          override fun newArray(size: kotlin.Int): Array<Subtask?> {
            return arrayOfNulls(size)
          }
        }
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tasks> = Creator()
      }

      class Creator: Parcelable.Creator<Tasks> {
        /**
         * Reads attendees, the email flag, id, the recurring flag, the reminder flag and title,
         * which is the order Tasks.writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): Tasks {
          return Tasks(
            parcel.readString(),
            if (parcel.readInt() == 0) null else Email.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Recurring.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Reminder.CREATOR.createFromParcel(parcel),
            parcel.readString()
          )
        }

        override fun newArray(size: Int): Array<Tasks?> {
          return arrayOfNulls(size)
        }
      }
    }
    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Data> = Creator()
    }

    class Creator: Parcelable.Creator<Data> {
      /**
       * Mirrors Data.writeToParcel: each optional field is a flag int from writeOptionalParcelable
       * that, when nonzero, is followed by a body for that type's CREATOR to read; id alone is a
       * bare readString.
       */
      override fun createFromParcel(parcel: Parcel): Data {
        return Data(
          if (parcel.readInt() == 0)
              null
          else Act.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0)
              null
          else Cmnt.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0)
              null
          else Cntnt.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0)
              null
          else Cusflds.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0)
              null
          else Gnrl.CREATOR.createFromParcel(parcel),
          parcel.readString(),
          if (parcel.readInt() == 0)
              null
          else Myact.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0)
              null
          else Pvtcmts.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<Data?> {
        return arrayOfNulls(size)
      }
    }
  }
}

/**
 * Used by the writers of Data and Tasks. It writes 0 and stops for null, or writes 1 and lets the
 * value append its own fields, which is the layout the readers' readInt() == 0 checks expect.
 * Being private at file level, it is callable only from code in this file.
 */
private fun Parcel.writeOptionalParcelable(value: Parcelable?, flags: Int) {
  if (value == null) {
    writeInt(0)
  } else {
    writeInt(1)
    // The caller's flags are passed through unchanged so that nested objects write under the same
    // flags as their parent.
    value.writeToParcel(this, flags)
  }
}
