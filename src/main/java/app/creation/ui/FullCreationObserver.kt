/*
 * Writes values delivered by LiveData into the full creation screen's form and its creationData.
 * The type chosen at construction decides both how value is cast and which field it lands in. Each
 * observer must therefore be registered on data of the matching class, or the cast throws
 * ClassCastException. Every branch that changes creationData replaces it with a copy, so the other
 * fields keep their values.
 */
package app.creation.ui

import android.graphics.Color
import androidx.lifecycle.Observer
import app.annotation.Logger
import app.task.RequestFactory
import com.bumptech.glide.Glide
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.todolist.model.Glist
import androidx.core.content.ContextCompat
import restoration.Restoration
import java.text.SimpleDateFormat
import java.util.Locale

// Each type writes one restored value into the form and into the creation data.
class FullCreationObserver(private val screen: FullCreationScreen,private val type:Int):Observer<Any> {
    override fun onChanged(value: Any) {
        when(type){
            1->{
                val restoration = value as Restoration
                screen.binding!!.emptyStateText.setText(restoration.restorationText)
                screen.creationData = screen.creationData.copy(startDate = restoration.restorationGroupId)
            }
            0->{
                val restoration = value as Restoration
                screen.binding!!.commentText.setText(restoration.restorationText)
                // The priority value travels in restorationGroupId, and updatePriorityColor is
                // called only once creationData already holds it.
                screen.creationData = screen.creationData.copy(priority = restoration.restorationGroupId)
                screen.updatePriorityColor()
            }
            2->{
                val restoration = value as Restoration
                var color = restoration.restorationEntityId
                // The literal string "null" marks a missing colour and is swapped for #FF6666
                // before parsing, since Color.parseColor throws IllegalArgumentException for text
                // it cannot parse.
                if (restoration.restorationEntityId == "null") {
                    color = "#FF6666"
                }
                screen.binding!!.reminderText.setText(restoration.restorationText)
                screen.binding!!.reminderText.setTextColor(Color.parseColor(color))
                screen.binding!!.attachmentIcon.setColorFilter(Color.parseColor(color))
                val customStatusResponse = CustomStatusResponse(color,restoration.restorationParentCommentId,restoration.restorationText)
                // The status id travels in restorationParentCommentId.
                screen.creationData = screen.creationData.copy(status = restoration.restorationParentCommentId)
            }
            3->{
                val restoration = value as Restoration
                Logger.log("restoreGroupId -> groupId from restoration -> ",restoration.restorationGroupId,"message")
                // The group id is stored before fetchGroupInfo is asked to load details for that
                // same id.
                screen.creationData = screen.creationData.copy(groupId = restoration.restorationGroupId)
                screen.binding!!.endDateText.setText(restoration.restorationText)
                screen.taskListViewModel.fetchGroupInfo(restoration.restorationGroupId)
            }
            4->{
                val restoration = value as Restoration
                screen.binding!!.editHelper.setText(restoration.restorationText)
            }
            5->{
                val glist = value as Glist
                screen.binding!!.priorityText.setText(glist.fn)
                // Glide loads the assignee's thumbnail into the avatar, shows the default profile
                // icon until it arrives and crops it to a circle.
                var url = Glide.with(screen.binding!!.assigneeAvatar.getContext())
                    .load(RequestFactory.createThumbnailRequest(glist.zid.toString())).placeholder(
                    ContextCompat.getDrawable(screen.binding!!.assigneeAvatar.getContext(), R.drawable.default_profile_icon)).circleCrop()
                url.into(screen.binding!!.assigneeAvatar)
                // The assignee is stored as the text form of zid.
                screen.creationData = screen.creationData.copy(assignee = glist.zid.toString())
            }
            6->{
                val restoration = value as Restoration
                // This branch shows the restored display text, as the other branches do.
                screen.binding!!.startDateText.setText(restoration.restorationText)
            }
            7->{
                val restoration = value as Restoration
                screen.binding!!.assigneeNameText.setText(restoration.restorationText)
                screen.categoryId = restoration.restorationCatId
                screen.creationData = screen.creationData.copy(catId = restoration.restorationCatId)
            }
            8->{
                // The cast to ArrayList<String> is unchecked, so a list of another element type
                // only fails later, when its items are read.
                screen.selectedTags = value as ArrayList<String>
                // setValue delivers synchronously and, as with any LiveData, must run on the main
                // thread.
                screen.creationViewModel.mutableSelectedAssignees.setValue(screen.selectedTags)
            }
            9->{
                // The Boolean is only a trigger: its value is ignored, but the cast still fails
                // for any other type.
                value as Boolean
                screen.binding!!.commentCountText.setText("")
                // Clears every recurrence field of the creation data.
                screen.creationData = screen.creationData.copy(
                    RPTI = 0L,
                    DRWD = false,
                    RPT = 0L,
                    RL = 0L,
                    RU = "",
                    WRD = "",
                    MRD = "",
                    recurringType=0,
                    RC=0L,
                    MRDM="",
                    MRWD="",
                    YRM="",
                    YRD="",
                    YRDM="",
                    YRWD="")
                // The two recurrence keys are dropped from the main view model's restored data as
                // well as from creationData.
                screen.mainViewModel.removeRestoredData("restore_creation_recurring_add_key")
                screen.mainViewModel.removeRestoredData("restore_creation_recurringtype_add_key")
            }
            10->{
                value as Boolean
                screen.binding!!.watcherText.setText("")
                screen.creationData = screen.creationData.copy(reminder = null)

                // These reset arguments match the ones DialogClickListener passes after a submit.
                screen.reminderViewModel.setReminder(0L, 0L, -1L, false, true, false, false)
            }
            11->{
                val restoration = value as Restoration
                val text = restoration.restorationText
                screen.binding!!.descriptionInput.setText(text)
            }
            12->{
                val reminder = value as ReminderModel
                val dataFormat = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
                // Comparing with true treats a null isRecurring like false, so the one-off
                // reminderString is shown.
                if (reminder.isRecurring == true) {
                    screen.binding!!.watcherText.setText(reminder.reminderText)
                } else {
                    screen.binding!!.watcherText.setText(reminder.reminderString)
                }

                // The whole ReminderModel is kept, not just its display text.
                screen.creationData = screen.creationData.copy(reminder = reminder)
            }
            13->{
                val restoration = value as Restoration
                screen.binding!!.priorityText.setText(restoration.restorationText)
                // Here the assignee id travels in restorationGroupId rather than coming from a
                // contact.
                screen.creationData = screen.creationData.copy(assignee = restoration.restorationGroupId)
            }
            else->{
                // Any type outside 0 to 13 lands here and expects an OrgContacts.
                val orgContacts = value as OrgContacts
                screen.binding!!.priorityText.setText(orgContacts.displayName())
                var url = Glide.with(screen.binding!!.assigneeAvatar.getContext())
                    .load(RequestFactory.createThumbnailRequest(orgContacts.zuid)).placeholder(
                    ContextCompat.getDrawable(screen.binding!!.assigneeAvatar.getContext(), R.drawable.default_profile_icon)).circleCrop()
                url.into(screen.binding!!.assigneeAvatar)
                // The contact's zuid becomes the assignee, as zid does in type 5.
                screen.creationData = screen.creationData.copy(assignee = orgContacts.zuid)
            }
        }
    }

}
