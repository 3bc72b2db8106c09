package contactlisteners

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

// A screen that takes the contact picked in a mention or contact list.
interface ContactSelectionListener {
    fun onContactSelected(contact: OrgContacts)
}
