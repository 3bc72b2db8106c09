/*
 * Gives DiffUtil identity and content checks for an item type chosen by kind. Kinds 0 and 2 match
 * OrgContacts by zuid, and kind 1 matches pairs by their first element. Any other kind matches
 * TagResponse by tagId. Content always uses equals, and each cast assumes T fits the kind.
 */
package app.creation.ui

import androidx.recyclerview.widget.DiffUtil
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.TagResponse

internal class ItemDiffCallback<T : Any>(private val kind: Int) : DiffUtil.ItemCallback<T>() {
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        0 -> (oldItem as OrgContacts).equals(newItem as OrgContacts)
        1 -> (oldItem as Pair<*, *>).equals(newItem as Pair<*, *>)
        2 -> (oldItem as OrgContacts).equals(newItem as OrgContacts)
        else -> (oldItem as TagResponse).equals(newItem as TagResponse)
    }

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        0 -> (oldItem as OrgContacts).zuid == (newItem as OrgContacts).zuid
        1 -> {
            val (oldLabel, _) = oldItem as Pair<String?, String?>
            val (newLabel, _) = newItem as Pair<String?, String?>
            oldLabel == newLabel
        }
        2 -> (oldItem as OrgContacts).zuid == (newItem as OrgContacts).zuid
        else -> (oldItem as TagResponse).tagId == (newItem as TagResponse).tagId
    }

    companion object {
        /**
         * Shared kind-0 instance that AssigneeAdapter passes to its superclass.
         */
        val contactsCallback: ItemDiffCallback<OrgContacts> = ItemDiffCallback(0)
    }
}
