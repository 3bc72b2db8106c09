/*
 * Compares list items for DiffUtil in one of two modes fixed by type. Type 0 treats items as
 * OrgContacts, matching identity by contactId. Any other type treats items as Comment, matching by
 * id. Contents are compared with equals. CONTACTS (0) and COMMENTS (1) are shared instances, and
 * passing the other item type throws ClassCastException.
 */
package app.comments

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.comments.data.Comment

class ItemDiffCallback(type: Int) : DiffUtil.ItemCallback<Any>() {

    val type: Int = type

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            0 -> (oldItem as OrgContacts).contactId == (newItem as OrgContacts).contactId
            else -> (oldItem as Comment).id == (newItem as Comment).id
        }
    }

    companion object {
        val CONTACTS = ItemDiffCallback(0)
        val COMMENTS = ItemDiffCallback(1)
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            0 ->
                oldItem as OrgContacts == newItem as OrgContacts

            else -> oldItem as Comment == newItem as Comment
        }
    }
}
