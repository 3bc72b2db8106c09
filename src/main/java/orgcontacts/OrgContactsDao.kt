package orgcontacts

import androidx.lifecycle.LiveData
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

interface OrgContactsDao {
    fun deleteAll()
    fun insertAllContacts(contacts: List<OrgContacts>)
    fun isEmptyContacts(): Boolean
    fun getContact(zuid: String): OrgContacts?
    fun getAllContacts(): LiveData<List<OrgContacts>>
}
