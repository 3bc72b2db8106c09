package listener

import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

// Screens that take the contact tapped in the @-mention list.
interface MentionSelectListener {
    fun onMentionSelected(organizationContact: OrgContacts)
}
