/*
 * Pages through contacts. Each ContactResponse page is appended to the view model's contactList,
 * and while a page reports more results, the view model is asked for the next page. Once the last
 * page arrives, every collected contact across the pages is mapped to OrgContacts and handed to
 * updateContactsWeightage in one call. Payloads of other types are ignored.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiResult
import com.zoho.mail.task.features.datasync.data.ContactResponse.Contact.Email as EmailAddress
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.ContactResponse
import kotlinx.coroutines.flow.FlowCollector

class SelfContactsCollector(
    private val model: DataSyncScreenViewModel,
    private val page: Int
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(response: ApiResult<*>) {
        (response.data as? ContactResponse)?.let {
            // contactList accumulates across pages, so it holds every page received so far when
            // the final one arrives.
            model.contactList.add(it)
            if (it.has_more) {
                // For example, a collector for page 2 whose page has has_more set requests page 3.
                model.getSelfContacts(page + 1)
            } else {
                model.updateContactsWeightage(model.contactList.flatMap { contactResponse ->
                    contactResponse.contacts.map { contact ->
                        OrgContacts(
                            contactId = contact.contact_id,
                            contactType = contact.contact_type,
                            contactZuId = contact.contact_zuid,
                            createdTime = contact.created_time,
                            emails = contact.emails.map { addr ->
                                EmailAddress(
                                    addr.email_id,
                                    addr.is_primary ?: false
                                )
                            },
                            firstName = contact.first_name,
                            gender = contact.gender,
                            isOrg = contact.is_org,
                            isWritable = contact.is_writable,
                            lastName = contact.last_name,
                            nickName = contact.nick_name,
                            photoUrl = contact.photo_url,
                            primaryEmailId = contact.primary_email_id,
                            status = contact.status,
                            updatedTime = contact.updated_time,
                            usageCount = contact.usage_count,
                            zid = contact.zid
                        )
                    }
                })
            }
        }
    }

}
