/*
 * Collects one page of a paged contacts response and stores the page in the view model's shared
 * latestContactList. While has_more is set, it asks the view model for the next page. After the
 * last page, it converts every stored page into OrgContacts and merges each one into any stored
 * contact with the same zuid. It then records the sync time and passes the batch to
 * insertRecentContacts. Each page is added to the list before the next page is requested, so the
 * final collector sees all of them.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import android.support.v4.media.session.a_2
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.ContactResponse
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector
import com.zoho.mail.task.features.datasync.data.ContactResponse.Contact.Email as EmailAddress
import app.network.client.ApiResult

/**
 * page is the index this collector handles, and lastSyncTime is passed unchanged to every
 * follow-up request.
 */
class SyncLatestContactsCollector(
    private val page: Int,
    private val viewModel: DataSyncScreenViewModel,
    private val lastSyncTime: String
) : FlowCollector<ApiResult<*>> {
    /**
     * When data is null, nothing happens: no page is stored, no next page is requested and nothing
     * is inserted. Data of any type other than ContactResponse makes the cast throw.
     */
    override suspend fun emit(value: ApiResult<*>) {
        println("contact_response - sync ${value.data} ${DataSyncUtils.contactsApiUrl(page)}")
        val result = value.data
        if (result != null) {
            viewModel.latestContactList.add(result as ContactResponse)

            // For example, page 1 with has_more true triggers page 2 with the same lastSyncTime.
            // Only the collector for the final page builds and inserts the batch.
            if(result.has_more){
                viewModel.syncLatestContacts(page + 1,lastSyncTime)
            }else{
                // Converts every fetched page of API contacts into stored contacts
                var list = viewModel.latestContactList
                    .flatMap { response ->
                        response.contacts.map { apiContact ->
                            OrgContacts(
                                apiContact.contact_id,
                                apiContact.contact_type,
                                apiContact.contact_zuid,
                                apiContact.created_time,
                                apiContact.emails.map { email ->
                                    EmailAddress(email.email_id, email.is_primary ?: false)
                                },
                                apiContact.first_name,
                                apiContact.gender,
                                apiContact.is_org,
                                apiContact.is_writable,
                                apiContact.last_name,
                                apiContact.nick_name,
                                apiContact.photo_url,
                                apiContact.primary_email_id,
                                apiContact.status,
                                apiContact.updated_time,
                                apiContact.usage_count,
                                apiContact.zid
                            )
                        }
                    }
                // Holds the stored match for the current entry and is reassigned on each
                // iteration.
                var contact:OrgContacts?
                val recentToBath = arrayListOf<OrgContacts>()
                // recentToBath receives one entry per contact with a usable zuid, in fetch order.
                // Repeated zuids across pages are not removed here.
                for(lContact in list ){
                    // Entries whose contactZuId is empty, blank or "-1" are skipped entirely, neither
                    // merged nor inserted.
                    if (!(lContact.contactZuId.length <= 0 || lContact.contactZuId.isBlank() || lContact.contactZuId == "-1") ){
                        // Looks up the stored contact by contactZuId. A null result means the
                        // contact is new.
                        contact = viewModel.dataRepository.getContact(lContact.contactZuId)

                        // Only non-empty incoming first name, photo URL, last name, emails and
                        // nick name replace the stored values. Empty strings or an empty email
                        // list keep what is stored, and every other stored field stays as it was.
                        contact?.let {
                            if(lContact.firstName!="")contact.firstName = lContact.firstName
                            if(lContact.photoUrl!="")contact.photoUrl = lContact.photoUrl

                            if(lContact.photoUrl!="")contact.photoUrl = lContact.photoUrl
                            if(lContact.lastName!="")contact.lastName = lContact.lastName
                            if(lContact.emails.isNotEmpty())contact.emails = lContact.emails
                            if(lContact.nickName!="")contact.nickName = lContact.nickName
                        }
                        // A stored match is queued in its merged form. Without one, the contact
                        // built from the response is queued unchanged.
                        contact?.let {
                            if (contact != null) {
                                recentToBath.add(contact)
                            }
                        } ?: run {
                            recentToBath.add(lContact)
                        }
                    }
                }


                println(list.toString())
                println(recentToBath.toString())
                // The recorded time is the wall-clock milliseconds at the end of the final page,
                // not the lastSyncTime passed in. It is written under LAST_SYNC_TIME through a_2.a
                // and skipped when a_2.a is null.
                val currentTime = Calendar.getInstance().timeInMillis
                a_2.a
                    ?.edit()
                    ?.putLong("LAST_SYNC_TIME",
                        currentTime
                    )
                    ?.apply()

                // The batch is handed over only after the sync time is recorded.
                viewModel.insertRecentContacts(recentToBath)
            }

        }
    }
}
