/*
 * Holds one page of contact results: Contact records, each with nested Email entries, plus
 * has_more and status fields. Every property has a default, so unset values come out empty, false
 * or zero.
 */
package com.zoho.mail.task.features.datasync.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class ContactResponse(
    val contacts: List<Contact> = emptyList(),
    val has_more: Boolean = false,
    val resource_name: String = "",
    val status_code: Int = 0
) {
    data class Contact(
        val contact_id: String = "",
        val contact_type: String = "",
        val contact_zuid: String = "",
        val created_time: Long = 0L,
        val emails: List<Email> = emptyList(),
        val first_name: String = "",
        val gender: String? = "",
        val is_org: String = "",
        val is_writable: Boolean = false,
        val last_name: String? = "",
        val nick_name: String = "",
        val photo_url: String = "",
        val primary_email_id: String? = "",
        val status: Int = 0,
        val updated_time: Long = 0L,
        val usage_count: Int = 0,
        val zid: Long = 0L
    ) {
        /**
         * Only Email implements Parcelable, so Email entries can be written to a Parcel while
         * Contact and ContactResponse cannot.
         */
        @Parcelize
        data class Email(
            val email_id: String = "",
            val is_primary: Boolean? = false
        ) : Parcelable
    }
}
