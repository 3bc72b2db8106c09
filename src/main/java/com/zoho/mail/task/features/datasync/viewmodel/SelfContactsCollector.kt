package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiResult
import app.model.EmailAddress
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.ContactResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pages through the user's contacts. Each page is appended to model.contactList. Once the last
 * page arrives, all pages are flattened into OrgContacts and passed to updateContactsWeightage.
 */
class SelfContactsCollector(
    private val model: DataSyncScreenViewModel,
    private val page: Int
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(response: ApiResult<*>) {
        (response.data as? ContactResponse)?.let {
            model.contactList.add(it)
            if (it.has_more) {
                // For example, page 2 with has_more set asks for page 3.
                model.getSelfContacts(page + 1)
            } else {
                model.updateContactsWeightage(model.contactList.flatMap { contactResponse ->
                    contactResponse.contacts.map { contact ->
                        OrgContacts(
                            contact_id = contact.contact_id,
                            contact_type = contact.contact_type,
                            contact_zuid = contact.contact_zuid,
                            created_time = contact.created_time,
                            emails = contact.emails.map { addr ->
                                EmailAddress(
                                    addr.email_id,
                                    addr.is_primary ?: false
                                )
                            },
                            first_name = contact.first_name,
                            gender = contact.gender,
                            is_org = contact.is_org,
                            is_writable = contact.is_writable,
                            last_name = contact.last_name,
                            nick_name = contact.nick_name,
                            photo_url = contact.photo_url,
                            primary_email_id = contact.primary_email_id,
                            status = contact.status,
                            updated_time = contact.updated_time,
                            usage_count = contact.usage_count,
                            zid = contact.zid
                        )
                    }
                })
            }
        }
    }

}
