/*
 * Reacts to values from an observed stream on behalf of the subtask detail fragment, changing the
 * fragment's state through fragment.apply. One mode ignores the value it receives and clears the
 * reminder. The other mode follows a network result through its loading, success and error states,
 * toggling the progress indicator and publishing the tags that match.
 */
package app.fragment.base

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.taskdetail.actions.SetReminderAction
import kotlinx.coroutines.launch
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

// caseIndex 0 clears the task's reminder; any other index handles the tag list result.
class SubTaskDetailObserver(private val fragment: SubTaskDetailFragment,private val caseIndex:Int):Observer<Any?>{
    override fun onChanged(result: Any?) {
        when (caseIndex){
            0-> fragment.apply {
                binding2!!.watcherText.setText("")

                // The server update is launched in the view model's scope, while the local copy is
                // cleared at once below.
                taskViewmodel.viewModelScope.launch { SetReminderAction(taskViewmodel, navArgs.groupId, navArgs.entityId).execute() }
                // Both reminder and reminderDetail carry the same fields, and each is cleared so
                // that neither keeps the old reminder.
                taskDetail?.tasks?.reminderDetail?.RDinMilliseconds=null
                taskDetail?.tasks?.reminder?.RDinMilliseconds=null
                taskDetail?.tasks?.reminder?.isEmailReminder=false
                taskDetail?.tasks?.reminderDetail?.isEmailReminder=false
                taskDetail?.tasks?.reminderDetail?.reminderDueDate=null
                taskDetail?.tasks?.reminder?.reminderDueDate=null
                taskDetail?.tasks?.reminder?.reminderDate=null
                taskDetail?.tasks?.reminderDetail?.reminderDate=null
                taskDetail?.tasks?.overDueReminder=null
                val reminder = HashMap<String, String>()

                reminder["Has_Reminder_Changed"] = "true"
                SubTaskDetailFragment.trackEvent("Task_Edit-Task",reminder)
            }

            else->fragment.apply {
                // Any value other than these three result types is ignored.
                when(result){
                    is Success<*> -> {
                        setProgressVisible(false)
                        (result.data as List<TagResponse>?)?.let {
                            tagList.clear()
                            for (item in it){
                                labels.forEach {
                                    if(item.tagId.toString() == it){
                                        tagList.add(item)
                                    }
                                }
                            }
                            taskViewmodel.mutableAssigneeState.value = tagList }

                    }
                    is ApiErrorResult -> {
                        setProgressVisible(false)

                    }
                    is Loading<*> -> {
                        setProgressVisible(true)
                        // Loading also hides the error view before the request finishes.
                        SubTaskDetailFragment.setErrorVisible(this, false)

                    }
                }

            }
        }
        }
    }
