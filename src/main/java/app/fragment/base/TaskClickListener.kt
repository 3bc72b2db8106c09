/*
 * Handles clicks on a subtask screen, with kind choosing the action. Kind 0 marks the subtask's
 * assignee as cleared. It rewrites the fragment's backStackModel into a changeAssignees action,
 * updates the priorityText label from the parent task's group data, submits the model through the
 * view model and logs an event. Any other kind logs a back-to-parent event and navigates to the
 * parent task's detail screen.
 */
package app.fragment.base

import android.view.View
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import navigation.NavControllerFinder
import views.hide

class TaskClickListener(val fragment:SubTaskDetailFragment,val dto:TaskDetailDTO,val kind:Int): View.OnClickListener{
    override fun onClick(v: View?) {
        when(kind){
            0->{
                val subTaskFragment = fragment
                val parentTask = dto
                // If backStackModel is null, the copy yields null and the later let skips the view
                // model call. The label still changes and the event is still logged.
                subTaskFragment.backStackModel =
                    subTaskFragment.backStackModel?.copy(
                        details = mapOf("assignee" to ""), taction = "changeAssignees"
                    )
                // A missing group or isGroup flag counts as not a group.
                val isGroup = parentTask.gnrl?.group?.isGroup?:false
                if (isGroup) {
                    subTaskFragment.binding2!!.priorityText.text =
                        subTaskFragment.resources.getString(2132017941)
                    subTaskFragment.binding2!!.reminderIcon.hide()
                } else {
                    // For a parent that is not a group, the label shows its gnrl name, and a null
                    // name clears the text.
                    subTaskFragment.binding2!!.priorityText.text =
                        parentTask.gnrl?.name
                }
                subTaskFragment.backStackModel?.let { subTaskFragment.taskViewmodel.deleteTask(it) }
                val eventProps : MutableMap<String, String> = HashMap()
                eventProps["Has_Assignee_Removed"] = "true"
                SubTaskDetailFragment.trackEvent("Task_Edit-Task",HashMap(eventProps))
            }
            else->{
                val subTaskFragment = fragment
                val parentTask = dto
                val eventProps : MutableMap<String, String> = HashMap()
                eventProps["Back_To_Parent_Task"] = "true"
                // The event is logged before the parent lookup, so it is recorded even when there
                // is no parent or navigation fails.
                SubTaskDetailFragment.trackEvent("Task_Edit-Task",HashMap(eventProps))
                try {
                    // A null tasks throws here and is caught below, while a null parent id just
                    // skips navigation.
                    val parentTaskId = parentTask.tasks!!.parentTask?.id
                    if (parentTaskId != null) {
                        val dir = ToTaskDetailDirections(
                            subTaskFragment.navArgs.groupId,
                            parentTaskId,
                            subTaskFragment.navArgs.bucketKey
                        )
                        // When the fragment has no view, before creation or after destruction, no
                        // navigation happens.
                        subTaskFragment.view?.let {
                            NavControllerFinder.findNavController(it).navigate(dir)
                        }
                    }
                } catch (e: Exception) {
                    // a failed navigation leaves the screen as it is
                }
            }
        }

    }
}
