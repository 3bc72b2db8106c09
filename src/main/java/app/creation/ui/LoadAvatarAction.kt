/*
 * Suspend action that loads the contact's thumbnail into the assignee avatar with Glide, cropped
 * to a circle, and shows a default drawable until the image arrives.
 */
package app.creation.ui

import app.ui.binding.TaskFormBinding
import com.bumptech.glide.Glide
import app.task.RequestFactory
import androidx.core.content.ContextCompat
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

internal class LoadAvatarAction(
    private val binding: TaskFormBinding,
    private val contacts: OrgContacts?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // contacts and its contactId must both be non-null, or the !! throws before Glide starts
        // any request.
        Glide.with(binding.assigneeAvatar.context)
            .load(RequestFactory.createThumbnailRequest(contacts?.contactId!!))
            .placeholder(ContextCompat.getDrawable(binding.assigneeAvatar.context, R.drawable.ic_default))
            .circleCrop()
            .into(binding.assigneeAvatar)
    }
}
