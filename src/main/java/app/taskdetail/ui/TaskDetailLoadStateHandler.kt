/*
 * Maps each request result onto the task detail screen. Loading shows syncing. Success stores and
 * binds the DTO, copies its flags onto the screen, and writes a status model to the previous
 * back-stack entry. ApiErrorResult picks an error or empty state from the message. Any other value
 * changes nothing, and every path returns Unit.
 */
package app.taskdetail.ui

import android.support.v4.media.session.a_2
import android.widget.Button
import androidx.navigation.fragment.findNavController
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import util.ViewUtils
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import java.util.HashMap

class TaskDetailLoadStateHandler(private val screen: TaskDetailScreen) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (result) {
            is Success<*> -> {
                screen.setSyncing(false)
                screen.setEmptyState(false)
                // A Success with null data skips the whole binding block and ends in the empty
                // state below. Non-null data of another type makes the cast throw.
                val data = result.data as TaskDetailDTO?
                val taskDetailDTO = data
                if (taskDetailDTO != null) {
                    screen.initialTaskData = taskDetailDTO
                    val groupId = screen.navArgs.groupId
                    val entityId = screen.navArgs.entityId
                    val key = screen.navArgs.bucketKey
                    // If either tasks or status is null, toString gives the text "null", and that
                    // text is what goes into the back-stack model.
                    val status = taskDetailDTO.tasks?.status.toString()
                    val taskBackStackModel = TaskBackStackModel(groupId, entityId, key, taskStatus = status)
                    // Hands the current status back to the previous screen
                    screen.findNavController().previousBackStackEntry?.savedStateHandle?.set("zTaskDetail_status", taskBackStackModel)
                    screen.bindTaskDetail(taskDetailDTO)
                    val bool = taskDetailDTO.gnrl?.allowComments
                    // A missing block or flag is taken as false.
                    screen.allowComments = bool ?: false
                    // Each screen flag takes the DTO field as it stands: owner goes to isEditable,
                    // lockInvites to allowInvites, watching to isLikeable, archived to
                    // isEditAllowed, and showDelete to canEdit.
                    val bool2 = taskDetailDTO.gnrl?.owner
                    screen.isEditable = bool2 ?: false
                    val bool3 = taskDetailDTO.gnrl?.lockInvites
                    screen.allowInvites = bool3 ?: false
                    taskDetailDTO.tasks?.parentTask
                    val bool4 = taskDetailDTO.myAct?.watching
                    screen.isLikeable = bool4 ?: false
                    val bool5 = taskDetailDTO.gnrl?.archived
                    screen.isEditAllowed = bool5 ?: false
                    val bool6 = taskDetailDTO.myAct?.showDelete
                    screen.canEdit = bool6 ?: false
                    // binding!! throws if the view is gone, even though the DTO was already stored
                    // and bound above.
                    val fragmentTaskDetailBinding = screen.binding!!
                    val taskDTO = taskDetailDTO.tasks?.parentTask
                    // When a parent task is present, a map with Subtask_Viewed_In is passed to
                    // a_2.a under "Task_Detail-Task", and five views are hidden: content, history,
                    // title input, leading icon and second divider.
                    if (taskDTO != null) {
                        val map = HashMap<String, String>()
                        map.put("Subtask_Viewed_In", "task detail")
                        a_2.a("Task_Detail-Task", map)
                        ViewUtils.hide(fragmentTaskDetailBinding.contentLayout)
                        ViewUtils.hide(fragmentTaskDetailBinding.historyList)
                        ViewUtils.hide(fragmentTaskDetailBinding.titleInput)
                        ViewUtils.hide(fragmentTaskDetailBinding.leadingIcon)
                        ViewUtils.hide(fragmentTaskDetailBinding.secondDivider)
                    }
                    val groupId2 = screen.navArgs.groupId
                    // Only a non-empty group id triggers a status load; an empty one leaves the
                    // status sheet untouched.
                    if (groupId2.length > 0) {
                        screen.statusSheetViewModel.loadStatus(groupId2)
                    }
                }
                // Empty state was cleared above, so only a null payload turns it back on.
                if (data == null) {
                    screen.setEmptyState(true)
                }
            }
            is ApiErrorResult -> {
                screen.setSyncing(false)
                val str = result.message
                // CROSS_ORG_ACCESS and ENTITY_DOES_NOT_EXIST must equal the whole message and are
                // passed on as the error state. OPERATION_NOT_PERMITTED only has to appear
                // somewhere in the message, and the match is case-sensitive.
                if (str == "CROSS_ORG_ACCESS") {
                    screen.showErrorState(str.toString())
                } else if (str == "ENTITY_DOES_NOT_EXIST") {
                    screen.showErrorState(str.toString())
                } else if (str != null && str.contains("OPERATION_NOT_PERMITTED", false)) {
                    // Without ':' the value is taken as blank. The trimmed text after
                    // the first ':' decides the state. "OPERATION_NOT_PERMITTED: DENIED" shows
                    // ACCESS_DENIED. Any other non-blank value labels the button "Access
                    // Requested". A blank value labels it "Request Access".
                    if (str.split(":").getOrElse(1) { "" }.trim().length > 0 && str.split(":").getOrElse(1) { "" }.trim() == "DENIED") {
                        screen.showErrorState("ACCESS_DENIED")
                    } else if (str.split(":").getOrElse(1) { "" }.trim().length > 0) {
                        screen.requestAccessLabel = "Access Requested"
                        // The label is stored on the screen and also set on the button, so both
                        // hold the same text before the error state is shown.
                        val fragmentTaskDetailBinding2 = screen.binding!!
                        (fragmentTaskDetailBinding2.sectionBinding.actionButton as Button).setText("Access Requested")
                        screen.showErrorState("OPERATION_NOT_PERMITTED")
                    } else {
                        screen.requestAccessLabel = "Request Access"
                        val fragmentTaskDetailBinding3 = screen.binding!!
                        (fragmentTaskDetailBinding3.sectionBinding.actionButton as Button).setText("Request Access")
                        screen.showErrorState("OPERATION_NOT_PERMITTED")
                    }
                } else {
                    // Any other message, including a null one, falls back to the empty state
                    // rather than an error state.
                    screen.setEmptyState(true)
                }
            }
            is Loading<*> -> {
                // Loading clears the empty state, so only the syncing indicator is visible while
                // the request runs.
                screen.setSyncing(true)
                screen.setEmptyState(false)
            }
        }
        return Unit
    }
}
