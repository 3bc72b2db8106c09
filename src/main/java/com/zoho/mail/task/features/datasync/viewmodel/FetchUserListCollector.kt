/*
 * Collects organisation contacts page by page. Each non-null ContactResponse is appended to the
 * view model's contactList, and while has_more is set it requests the next page through
 * fetchUserList(page + 1). On the last page it maps every collected contact to an OrgContacts
 * entity, stores the filtered ones in contactFilteredList and calls getSelfContacts. A result
 * without data reports an error to _contactResponse through ErrorNotifier.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import app.network.client.ApiResult
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.ContactResponse
import kotlinx.coroutines.flow.FlowCollector
import com.zoho.mail.task.features.datasync.data.ContactResponse.Contact.Email as EmailAddress
import util.ErrorNotifier

class FetchUserListCollector(
    private val viewModel: DataSyncScreenViewModel,
    private val page: Int
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        value.data?.let {
            // contactList builds up across pages, so any entries left from an earlier fetch would
            // be included in the final list again.
            viewModel.contactList.add(value.data as ContactResponse)
            if ((value.data as ContactResponse).has_more) {

                viewModel.fetchUserList(page + 1)

            } else {
                // flatMap joins the contacts from all pages into one list; a null is_primary on an
                // email becomes false.
                val contactEntity = viewModel.contactList.flatMap {
                    it.contacts.map {
                        OrgContacts(
                            it.contact_id,
                            it.contact_type,
                            it.contact_zuid,
                            it.created_time,
                            it.emails.map { it2 ->
                                EmailAddress(
                                    it2.email_id,
                                    it2.is_primary ?: false
                                )
                            },
                            it.first_name,
                            it.gender,
                            it.is_org,
                            it.is_writable,
                            it.last_name,
                            it.nick_name,
                            it.photo_url,
                            it.primary_email_id,
                            it.status,
                            it.updated_time,
                            it.usage_count,
                            it.zid
                        )
                    }
                }

                // Keeps contacts with contactType "1", isOrg "true", at least one email and a zuid
                // other than "-1". The cast works because filter builds an ArrayList.
                viewModel.contactFilteredList = contactEntity.filter {

                    it.contactType == "1" && it.isOrg == "true" && it.emails.isNotEmpty() && it.contactZuId != "-1"
                } as ArrayList<OrgContacts>
                viewModel.getSelfContacts()
            }
        } ?: run {
            ErrorNotifier.notifyError("Error fetching contacts", viewModel._contactResponse)
        }
    }

}
