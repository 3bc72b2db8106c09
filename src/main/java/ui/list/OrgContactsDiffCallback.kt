/*
 * Lets DiffUtil match contacts by contactId and rebind a row only when equals() reports the
 * contact changed.
 */
package ui.list

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

object OrgContactsDiffCallback : DiffUtil.ItemCallback<OrgContacts>() {
    override fun areContentsTheSame(oldItem: OrgContacts, newItem: OrgContacts): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: OrgContacts, newItem: OrgContacts): Boolean {
        return oldItem.contactId == newItem.contactId
    }
}
