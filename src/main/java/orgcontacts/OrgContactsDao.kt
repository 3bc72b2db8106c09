/*
 * Declares storage of organization contacts: bulk delete and insert, an emptiness check, a
 * nullable lookup by zuid and a live list. It also declares paging sources over all contacts, over
 * given ids and over search queries with or without ids.
 */
package orgcontacts

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

interface OrgContactsDao {
    fun deleteAll()
    fun insertAllContacts(contacts: List<OrgContacts>)
    fun isEmptyContacts(): Boolean
    fun getContact(zuid: String): OrgContacts?
    fun getAllContacts(): LiveData<List<OrgContacts>>
    fun getContactPaged(): PagingSource<Int, OrgContacts>
    fun getContactPaged(ids: List<String>): PagingSource<Int, OrgContacts>
    fun getSearchedContactPaged(query: String): PagingSource<Int, OrgContacts>
    fun getSearchedContactPagedOrderBy(query: String, ids: List<String>): PagingSource<Int, OrgContacts>
}
