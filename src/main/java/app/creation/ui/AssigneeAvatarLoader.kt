/*
 * Loads the assignee's avatar thumbnail into the form's avatar view with Glide, showing the
 * placeholder drawable until it arrives and cropping it to a circle.
 */
package app.creation.ui

import com.zoho.mail.task.R
import androidx.core.content.ContextCompat
import app.ui.binding.TaskFormBinding
import com.bumptech.glide.Glide
import app.task.RequestFactory
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts

class AssigneeAvatarLoader(private val binding: TaskFormBinding, private val contact: OrgContacts?) {
    operator fun invoke() {
        // Requires a non-null contact, because its contactId is forced with !! to build the
        // thumbnail request.
        Glide.with(binding.assigneeAvatar.context).load(RequestFactory.createThumbnailRequest(contact?.contactId!!)).placeholder(ContextCompat.getDrawable(binding.assigneeAvatar.context, R.drawable.custom_avatar_placeholder)).circleCrop().into(binding.assigneeAvatar)
    }
}
