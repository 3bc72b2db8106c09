package app.taskdetail.ui

import android.os.Bundle
import android.support.v4.media.session.a_2
import account.flows.AuthManager
import androidx.lifecycle.viewModelScope
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlinx.coroutines.launch
import app.taskdetail.actions.CopyTaskAction

/**
 * Fragment result callback for "CreationGroupBottomSheet": shows the picked group (a fixed
 * label when its id is the current user's zuid) and records a copy-task entry in the back
 * stack; when the group differs from the task's current one it also starts the copy,
 * points the back stack at the new group and logs the edit.
 */
internal class GroupResultHandler(
    private val screen: TaskDetailScreen
) : (String, Bundle) -> Unit {

    override fun invoke(p1: String, bundle: Bundle) {
        val groupModel = (bundle.getParcelable<CreationGroupModel>("CreationGroupBottomSheet") as CreationGroupModel)
        // Both branches record the same copy-task entry; they differ only in the label shown for
        // the group.
        if (groupModel.groupId == AuthManager.getCurrentUser()?.zuid.orEmpty()) {
            screen.binding!!.endDateText.text = screen.resources.getString(2132017981)
            // The model's name is read back from the label, so later readers of the model get the
            // displayed text.
            groupModel.groupdata.name = screen.binding!!.endDateText.text.toString()
            // The !! throws when the task data or its group id is missing; a null back stack stays
            // null.
            screen.backStack = screen.backStack?.copy(
                groupId = screen.initialTaskData?.gnrl?.group?.id!!,
                details = mapOf(
                    "toGroupId" to
                    groupModel.groupId
                ),
                taction =  "copyTask"
            )
        } else {
            screen.binding!!.endDateText.text = groupModel.groupdata.name
            groupModel.groupdata.name = screen.binding!!.endDateText.text.toString()
            screen.backStack = screen.backStack?.copy(
                groupId = screen.initialTaskData?.gnrl?.group?.id!!,
                details = mapOf(
                    "toGroupId" to
                    groupModel.groupId
                ),
                taction =  "copyTask"
            )
        }

        // Picking the task's current group skips the copy and the edit log, but the label and
        // copy-task entry above are still set.
        if (screen.initialTaskData?.gnrl?.group?.id != groupModel.groupId) {
            // The copy runs with the back-stack entry as it is before the group id is replaced below
            val viewModel = screen.taskDetailViewModel
            val backStack = screen.backStack
            // viewModelScope ties the copy to the view model's lifetime rather than to this
            // callback.
            viewModel.viewModelScope.launch {
                val copyTaskAction = CopyTaskAction(viewModel, backStack!!)
                copyTaskAction.execute()
            }
            screen.backStack = screen.backStack?.copy(
                groupId = groupModel.groupId
            )
            val hashMap: HashMap<String, String> = hashMapOf()
            // Logged as the string "true" or "false", taken from whether the label has text.
            hashMap["Has_Group_Changed"] = (screen.binding!!.endDateText.length() > 0).toString()
            a_2.a("Task_Edit-Task", hashMap)
        }
    }
}
