/*
 * Pushes values from view model streams into the full creation screen, with one Observer instance
 * per stream and caseIndex choosing how each value is read. Most branches cast the value to
 * Restoration or OrgContacts, write its text into a binding view and fold one field into
 * screen.creationData through copy, so creationData builds up from many observers. The caller must
 * pair each caseIndex with a stream of the matching type, because a mismatch fails at the cast.
 * The binding must also be non-null whenever a value arrives.
 */
package app.creation.ui

import android.graphics.Color
import androidx.lifecycle.Observer
import app.task.RequestFactory
import com.bumptech.glide.Glide
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.todolist.model.Glist
import androidx.core.content.ContextCompat
import restoration.Restoration
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

class CreationObserver(
    private val screen: WidgetFullCreationScreen,
    private val caseIndex: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                val assigneeList = value as ArrayList<OrgContacts>
                screen.assignees = assigneeList
                // The view model gets the same list the screen now holds, which keeps the selected
                // assignees in step with the screen.
                screen.creationViewModel.mutableSelectedAssignees.value = screen.assignees
            }
            1 -> {
                val item = value as Glist
                screen.binding!!.priorityText.setText(item.fn)
                // Loads the assignee's thumbnail by zid, shows the assignee drawable until it
                // arrives and crops it to a circle; cases 1 and 11 run this same load, for Glist
                // and OrgContacts values.
                Glide.with(screen.binding!!.assigneeAvatar.context)
                    .load(RequestFactory.createThumbnailRequest(item.zid.toString()))
                    .placeholder(ContextCompat.getDrawable(screen.binding!!.assigneeAvatar.context, R.drawable.assignee))
                    .circleCrop()
                    .into(screen.binding!!.assigneeAvatar)
                screen.creationData = screen.creationData.copy(assignee = item.zid.toString())
            }
            2 -> {
                val newTitle = value as Restoration
                screen.binding!!.editHelper.setText(newTitle.restorationText)
            }
            3 -> {
                val description = value as Restoration
                screen.binding!!.descriptionInput.setText(description.restorationText)
            }
            4 -> {
                val priorityItem = value as Restoration
                screen.binding!!.commentText.setText(priorityItem.restorationText)
                // The priority is stored before updatePriorityColor runs, so that call finds
                // creationData already holding the new value.
                screen.creationData = screen.creationData.copy(priority = priorityItem.restorationGroupId)
                screen.updatePriorityColor()
            }
            5 -> {
                val item = value as Restoration
                screen.binding!!.emptyStateText.setText(item.restorationText)
                screen.creationData = screen.creationData.copy(dueDate = item.restorationGroupId)
            }
            6 -> {
                // Falls back to a default status colour when the server sends the text "null"
                var color = "#FF6666"
                val item = value as Restoration
                // Any other string must parse as a colour, or Color.parseColor throws
                // IllegalArgumentException.
                if (item.restorationEntityId != "null") color = item.restorationEntityId
                screen.binding!!.reminderText.setText(item.restorationText)
                screen.binding!!.reminderText.setTextColor(Color.parseColor(color))
                screen.binding!!.attachmentIcon.setColorFilter(Color.parseColor(color))
                CustomStatusResponse(color, item.restorationParentCommentId, item.restorationText)
                // The status stores restorationParentCommentId, while the colour comes from
                // restorationEntityId.
                screen.creationData = screen.creationData.copy(status = item.restorationParentCommentId)
            }
            7 -> {
                val item = value as Restoration
                screen.creationData = screen.creationData.copy(groupId = item.restorationGroupId)
                screen.binding!!.endDateText.setText(item.restorationText)
                // Group info is requested for the same id that was just written into creationData.
                screen.taskListViewModel.fetchGroupInfo(item.restorationGroupId)
            }
            8 -> {
                val item = value as Restoration
                screen.binding!!.assigneeNameText.setText(item.restorationText)
                // The category id is kept both on the screen and in creationData.
                screen.categoryId = item.restorationCatId
                screen.creationData = screen.creationData.copy(catId = item.restorationCatId)
            }
            9 -> {
                val item = value as Restoration
                screen.binding!!.startDateText.setText(item.restorationText)
            }
            10 -> {
                val item = value as Restoration
                screen.binding!!.priorityText.text = item.restorationText
                // Unlike cases 1 and 11, this path sets only the name and leaves the avatar as it
                // was.
                screen.creationData = screen.creationData.copy(assignee = item.restorationGroupId)
            }
            11 -> {
                val item = value as OrgContacts
                screen.binding!!.priorityText.text = item.name
                Glide.with(screen.binding!!.assigneeAvatar.context)
                    .load(RequestFactory.createThumbnailRequest(item.zid.toString()))
                    .placeholder(ContextCompat.getDrawable(screen.binding!!.assigneeAvatar.context, R.drawable.assignee))
                    .circleCrop()
                    .into(screen.binding!!.assigneeAvatar)
                screen.creationData = screen.creationData.copy(assignee = item.zid.toString())
            }
            else -> {
                val item = value as ReminderModel
                // The pattern gives a two-digit day, short month name, four-digit year and 12-hour
                // time with an AM/PM marker, in the device locale; reminderText is read as epoch
                // milliseconds, which SimpleDateFormat accepts as a Number.
                val formatter: Format = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
                val date = formatter.format(item.reminderText?.toLong())
                screen.binding!!.watcherText.text = date
                // The whole ReminderModel is stored, not only the formatted text.
                screen.creationData = screen.creationData.copy(reminder = item)
            }
        }
    }
}
