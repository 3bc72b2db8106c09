/*
 * Maps a JSON response onto nested Kotlin classes through Gson's SerializedName keys, and makes
 * each model class Android Parcelable so instances can be written to a Parcel and rebuilt from it.
 * The top-level response holds a Data, which carries only an id, and a status string. Data nests a
 * large Tasks record, which has its own nested Email, Recurring and Reminder types and also uses
 * the top-level OverDueReminder and Subtask. Each class pairs a Parcel constructor with
 * writeToParcel, and the two must handle the same values in the same order, because a Parcel
 * stores no field names. Each class exposes a static CREATOR, either as a JvmField companion
 * property or as a companion object named CREATOR, which Android looks up when unparcelling.
 */
package com.zoho.mail.task.features.taskdetail.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Parcels as the nested Data followed by the status string; status defaults to null only when a
 * Kotlin caller omits it.
 */
data class MoveCopyResponse(
  @JsonFieldName("data") val data: Data?,
  @JsonFieldName("status") val status: String? = null,
) : Parcelable {

  /**
   * Holds only the id; the nested Tasks type is not one of its properties and is never written
   * when a Data is parcelled.
   */
  data class Data(
    @JsonFieldName("id") val id: String?,

  ) : Parcelable {

    /**
     * Every property is nullable, so a key absent from the JSON leaves it null. Some keys differ
     * only in case, such as DUEDATE and duedate, and each maps to its own property. reminderDetail
     * is a var marked Transient, so its JVM field is transient and Gson skips it by default, yet
     * writeToParcel still writes it.
     */
    data class Tasks(
      @JsonFieldName("assigneeIds") val assigneeIds: MutableList<Long?>?,
      @JsonFieldName("attendees") val attendees: String?,
      @JsonFieldName("CUSTOMTIME") val cUSTOMTIME: Long?,
      @JsonFieldName("categoryId") val categoryId: String?,
      @JsonFieldName("DUEDATE") val dUEDATE: String?,
      @JsonFieldName("depUniqId") val depUniqId: String?,
      @JsonFieldName("dependency") val dependency: MutableList<Any>?,
      @JsonFieldName("dependents") val dependents: MutableList<Any>?,
      @JsonFieldName("DueDateInMilliseconds") val dueDateInMilliseconds: String?,
      @JsonFieldName("duedate") val duedate: String?,
      @JsonFieldName("email") val email: Email?,
      @JsonFieldName("id") val id: String?,
      @JsonFieldName("isArchived") val isArchived: Boolean?,
      @JsonFieldName("isRichText") val isRichText: Boolean?,
      @JsonFieldName("isTaskPublished") val isTaskPublished: Boolean?,
      @JsonFieldName("modifieddate") val modifieddate: String?,
      @JsonFieldName("newformat") val newformat: Boolean?,
      @JsonFieldName("overDueReminder") val overDueReminder: OverDueReminder?,
      @JsonFieldName("ownerid") val ownerid: String?,
      @JsonFieldName("plainTextSummary") val plainTextSummary: String?,
      @JsonFieldName("portalId") val portalId: Int?,
      @JsonFieldName("priority") val priority: String?,
      @JsonFieldName("recurring") val recurring: Recurring?,





      @JsonFieldName("reminder") val reminder: Reminder?,
      @JsonFieldName("reminderDetail")
      @Transient
      var reminderDetail: MutableList<Reminder>?,
      @JsonFieldName("serviceType") val serviceType: Int?,
      @JsonFieldName("serviceUniqId") val serviceUniqId: Int?,
      @JsonFieldName("StartDateInMilliseconds") val startDateInMilliseconds: String?,
      @JsonFieldName("startdate") val startdate: String?,
      @JsonFieldName("status") val status: String?,
      @JsonFieldName("statusStr") val statusStr: String?,
      @JsonFieldName("subtask") val subtask: MutableList<Subtask?>?,
      @JsonFieldName("subtaskIds") val subtaskIds: MutableList<String>?,
      @JsonFieldName("summary") val summary: String?,
      @JsonFieldName("title") val title: String?,
      @JsonFieldName("updatedtime") val updatedtime: Long?,
    ) : Parcelable {

      // Has no properties; its Parcel form is one int, so its reading and writing sides stay
      // symmetric.
      class Email(
      ) : Parcelable {
        constructor(parcel: Parcel) : this() {
          // Consumes the int written by writeToParcel; without this read, every later field of the
          // enclosing Tasks would be read from the wrong position.
          parcel.readInt()
          }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeInt(1)
          }

        override fun describeContents(): Int {
          return 0
          }

        /**
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * nulls of the requested size.
         */
        class Creator : Parcelable.Creator<Email> {
          override fun createFromParcel(parcel: Parcel): Email {
            return Email(parcel)
            }

          override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
            }
          }

        /**
         * JvmField exposes CREATOR as a static field on Email, which is the name Android looks up.
         */
        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Email> = Creator()
          }
        }

      // Same one-int Parcel form as Email, so a present recurring value costs a 1 flag and then
      // this int.
      class Recurring(
      ) : Parcelable {
        constructor(parcel: Parcel) : this() {
          parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeInt(1)
        }

        override fun describeContents(): Int {
          return 0
          }

        class Creator : Parcelable.Creator<Recurring> {
          override fun createFromParcel(parcel: Parcel): Recurring {
            return Recurring(parcel)
            }

          override fun newArray(size: Int): Array<Recurring?> {
            return arrayOfNulls(size)
            }
          }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Recurring> = Creator()
          }
        }

      // Same one-int Parcel form as Email; it is used both for the single reminder and for each
      // reminderDetail element.
      class Reminder(
      ) : Parcelable {
        constructor(parcel: Parcel) : this() {
          parcel.readInt()
          }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeInt(1)
          }

        override fun describeContents(): Int {
          return 0
          }

        class Creator : Parcelable.Creator<Reminder> {
          override fun createFromParcel(parcel: Parcel): Reminder {
            return Reminder(parcel)
            }

          override fun newArray(size: Int): Array<Reminder?> {
            return arrayOfNulls(size)
            }
          }

        companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<Reminder> = Creator()
          }
        }

      // Nullable values are preceded by a 0/1 presence flag, lists also by their size.
      constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
          // Each element has its own 0/1 flag because the list holds nullable Longs; for example
          // [5, null] arrives as 1, 2, then 1 and 5L, then 0.
          if (parcel.readInt() == 0) null else parcel.readLong()
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
          // readValue reads the type tag written by writeValue and then the value, using the Tasks
          // class loader to resolve any Parcelable element.
          parcel.readValue(Tasks::class.java.classLoader)!!
        },
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
          parcel.readValue(Tasks::class.java.classLoader)!!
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
        if (parcel.readInt() == 0) null else OverDueReminder.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Recurring.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Reminder.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
          // These elements have no per-element flag, because the list type excludes nulls; each
          // element still reads its own marker int.
          Reminder.CREATOR.createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
          // Unlike reminderDetail, each Subtask element carries a 0/1 flag, since the list allows
          // null elements.
          if (parcel.readInt() == 0) null else Subtask.CREATOR.createFromParcel(parcel)
        },
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()) {
        }

      // Writes fields in exactly the order the Parcel constructor reads them, so adding, removing
      // or reordering a property needs the same change on both sides.
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (assigneeIds == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          // The size is written before the elements so the constructor can build the list with
          // MutableList(size).
          parcel.writeInt(assigneeIds.size)
          for (assigneeId in assigneeIds) {
            // A null element writes only the 0 flag and no Long, which matches the constructor's
            // per-element check.
            if (assigneeId == null) {
              parcel.writeInt(0)
              continue
            }
            parcel.writeInt(1)
            parcel.writeLong(assigneeId)
          }
        }
        parcel.writeString(attendees)
        if (cUSTOMTIME == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeLong(cUSTOMTIME)
        }
        parcel.writeString(categoryId)
        parcel.writeString(dUEDATE)
        parcel.writeString(depUniqId)
        if (dependency == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(dependency.size)
          for (item in dependency) {
            // writeValue prefixes each item with a type tag; an item of a type Parcel.writeValue
            // does not support makes it throw.
            parcel.writeValue(item)
          }
        }
        if (dependents == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(dependents.size)
          for (item in dependents) {
            parcel.writeValue(item)
          }
        }
        parcel.writeString(dueDateInMilliseconds)
        parcel.writeString(duedate)
        if (email == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          // The nested writer appends its own content after the flag; Email writes one int, so a
          // present email costs 1 and then 1.
          email.writeToParcel(parcel, flags)
        }
        parcel.writeString(id)
        if (isArchived == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          // A nullable Boolean takes two ints: null writes 0, false writes 1 then 0, and true
          // writes 1 then 1.
          parcel.writeInt(if (isArchived) 1 else 0)
        }
        if (isRichText == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(if (isRichText) 1 else 0)
        }
        if (isTaskPublished == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(if (isTaskPublished) 1 else 0)
        }
        parcel.writeString(modifieddate)
        if (newformat == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(if (newformat) 1 else 0)
        }
        if (overDueReminder == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          // OverDueReminder writes no bytes, so the 1 flag alone marks that the value is present.
          overDueReminder.writeToParcel(parcel, flags)
        }
        parcel.writeString(ownerid)
        parcel.writeString(plainTextSummary)
        if (portalId == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(portalId)
        }
        parcel.writeString(priority)
        if (recurring == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          recurring.writeToParcel(parcel, flags)
        }

        if (reminder == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          reminder.writeToParcel(parcel, flags)
        }
        // Copying the var into a local val lets Kotlin smart-cast it to non-null, which it cannot
        // do on a mutable property.
        val reminderDetail = this.reminderDetail
        if (reminderDetail == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(reminderDetail.size)
          for (item in reminderDetail) {
            item.writeToParcel(parcel, flags)
          }
        }
        if (serviceType == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(serviceType)
        }
        if (serviceUniqId == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(serviceUniqId)
        }
        parcel.writeString(startDateInMilliseconds)
        parcel.writeString(startdate)
        parcel.writeString(status)
        parcel.writeString(statusStr)
        if (subtask == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(subtask.size)
          for (item in subtask) {
            if (item == null) {
              parcel.writeInt(0)
              continue
            }
            parcel.writeInt(1)
            item.writeToParcel(parcel, flags)
          }
        }
        // No presence flag here: writeStringList writes -1 for a null list, and
        // createStringArrayList turns that back into null.
        parcel.writeStringList(subtaskIds)
        parcel.writeString(summary)
        parcel.writeString(title)
        if (updatedtime == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeLong(updatedtime)
        }
        }

      // Returns 0 because none of these fields holds a file descriptor.
      override fun describeContents(): Int {
        return 0
        }

      // Used through the CREATOR field below; createFromParcel runs the Parcel constructor above.
      class Creator : Parcelable.Creator<Tasks> {
        override fun createFromParcel(parcel: Parcel): Tasks {
          return Tasks(parcel)
          }

        override fun newArray(size: Int): Array<Tasks?> {
          return arrayOfNulls(size)
          }
        }

      // JvmField makes CREATOR a static field on Tasks, so Android can find it when unparcelling.
      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tasks> = Creator()
        }
      }

    /**
     * Reads only the id, which matches the single string writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
      parcel.readString()) {
      }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      }

    override fun describeContents(): Int {
      return 0
      }

    class Creator : Parcelable.Creator<Data> {
      override fun createFromParcel(parcel: Parcel): Data {
        return Data(parcel)
        }

      override fun newArray(size: Int): Array<Data?> {
        return arrayOfNulls(size)
        }
      }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Data> = Creator()
      }
    }

  /**
   * readParcelable reads the class name that writeParcelable stored, resolves it with Data's class
   * loader, then reads Data's content; status follows.
   */
  constructor(parcel: Parcel) : this(
    parcel.readParcelable(Data::class.java.classLoader)!!,
    parcel.readString()) {
    }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The order here, data before status, must match the constructor above.
    parcel.writeParcelable(data, flags)
    parcel.writeString(status)
    }

  override fun describeContents(): Int {
    return 0
    }

  class Creator : Parcelable.Creator<MoveCopyResponse> {
    override fun createFromParcel(parcel: Parcel): MoveCopyResponse {
      return MoveCopyResponse(parcel)
      }

    override fun newArray(size: Int): Array<MoveCopyResponse?> {
      return arrayOfNulls(size)
      }
    }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MoveCopyResponse> = Creator()
    }

  /**
   * Has no properties and writes no bytes, unlike Email, Recurring and Reminder, so its Parcel
   * constructor must read nothing.
   */
  class OverDueReminder(
  ) : Parcelable {
    constructor(parcel: Parcel) : this() {
      }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      }

    override fun describeContents(): Int {
      return 0
      }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field Android needs,
     * without a separate JvmField property.
     */
    companion object CREATOR : Parcelable.Creator<OverDueReminder> {
      override fun createFromParcel(parcel: Parcel): OverDueReminder {
        return OverDueReminder(parcel)
        }

      override fun newArray(size: Int): Array<OverDueReminder?> {
        return arrayOfNulls(size)
        }
      }
    }

  /**
   * Parcels as two strings, id and then title, in the same order on both sides.
   */
  data class Subtask(
    @JsonFieldName("id") val id: String?,
    @JsonFieldName("title") val title: String?,
  ) : Parcelable {
    constructor(parcel: Parcel) : this(
      parcel.readString(),
    parcel.readString()) {
      }

    /**
     * Any property added later must also be read in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      parcel.writeString(title)
      }

    override fun describeContents(): Int {
      return 0
      }

    companion object CREATOR : Parcelable.Creator<Subtask> {
      override fun createFromParcel(parcel: Parcel): Subtask {
        return Subtask(parcel)
        }

      override fun newArray(size: Int): Array<Subtask?> {
        return arrayOfNulls(size)
        }
      }
    }
  }
