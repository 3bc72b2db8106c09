package ui.list

import androidx.recyclerview.widget.d_2
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

object OrgContactsDiffCallback : d_2<OrgContacts>() {
    /**
     * Full equality, so any changed field makes the two differ.
     */
    override fun b(oldItem: OrgContacts, newItem: OrgContacts): Boolean {
        return oldItem == newItem
    }

    /**
     * Matching contactId alone means an edited contact still counts as the same contact.
     */
    override fun d(oldItem: OrgContacts, newItem: OrgContacts): Boolean {
        return oldItem.contactId == newItem.contactId
    }
}
