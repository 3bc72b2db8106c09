/*
 * A contact row of the OrgContacts table that can also be passed between screens as a Parcelable.
 * The two secondary constructors build partial contacts from an id or from a few profile fields
 * and leave every other field zeroed. zuid and id are both aliases of contactZuId, while
 * displayName, name and their function forms all join firstName and lastName.
 */
package com.zoho.mail.task.core.database.orgcontacts.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zoho.mail.task.features.datasync.data.ContactResponse
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "OrgContacts")
data class OrgContacts(
    @PrimaryKey @JvmField var contactId: String,
    @JvmField var contactType: String,
    @JvmField var contactZuId: String,
    @JvmField var createdTime: Long,
    @JvmField var emails: List<ContactResponse.Contact.Email>,
    @JvmField var firstName: String,
    @JvmField var gender: String?,
    @JvmField var isOrg: String,
    @JvmField var isWritable: Boolean,
    @JvmField var lastName: String?,
    @JvmField var nickName: String,
    @JvmField var photoUrl: String,
    @JvmField var primaryEmailId: String?,
    @JvmField var status: Int,
    @JvmField var updatedTime: Long,
    @JvmField var usageCount: Int,
    @JvmField var zid: Long,
    @JvmField var weightage: Int = 0,
) : Parcelable {
    /**
     * Only zuid reaches the object, as contactZuId, and id matters only as zuid's default. zid
     * stays 0 and contactId is left empty.
     */
    constructor(id: String = "", zuid: String = id) :
        this("", "", zuid, 0L, ArrayList(), "", "", "", false, "", "", "", "", 0, 0L, 0, 0L)

    /**
     * name fills firstName, nn fills nickName, profileUrl fills photoUrl and mailID fills
     * primaryEmailId. zid is zuid read as a number, so "5012" gives 5012 and non-numeric text
     * gives 0.
     */
    constructor(zuid: String, profileUrl: String, name: String, nn: String, mailID: String) :
        this("", "", zuid, 0L, ArrayList(), name, "", "", false, "", nn, profileUrl, mailID, 0, 0L, 0, zuid.toLongOrNull() ?: 0L)

    var zuid: String
        get() = contactZuId
        set(value) { contactZuId = value }

    /**
     * Like zuid, this reads and writes contactZuId and not the contactId primary key.
     */
    var id: String
        get() = contactZuId
        set(value) { contactZuId = value }

    val email: String?
        get() = primaryEmailId

    /**
     * trim drops the space left when lastName is null ("Ann " becomes "Ann") and also the leading
     * space when firstName is empty.
     */
    val displayName: String
        get() = "$firstName ${lastName ?: ""}".trim()

    val name: String
        get() = displayName

    fun displayName(): String = displayName

    fun name(): String = displayName

    var searchAssigneeId: String = ""
}
