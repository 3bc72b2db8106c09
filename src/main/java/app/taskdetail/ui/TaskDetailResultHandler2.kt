package app.taskdetail.ui

import android.support.v4.media.session.a_2
import android.widget.Button
import androidx.navigation.fragment.findNavController
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import util.ViewUtils
import app.util.UriBuilders
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import java.util.HashMap
import kotlin.jvm.internal.Lambda

/**
 * Handles each result of the task detail load: Success binds the screen, ApiErrorResult picks an
 * error or empty state, and Loading shows syncing. It always returns Unit.
 */
class TaskDetailResultHandler2(private val screen: TaskDetailScreen) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (result) {
            is Success -> {
                screen.setSyncing(false)
                TaskDetailScreen.setEmptyState(screen, false)
                val data = result.data as TaskDetailDTO?
                val taskDetailDTO = data
                // A null payload skips all binding, and the check below then shows the empty
                // state.
                if (taskDetailDTO != null) {
                    screen.initialTaskData = taskDetailDTO
                    val groupId = UriBuilders.extractGroupId(screen, "getGroupId(...)")
                    val entityId = UriBuilders.extractEntityId(screen, "getEntityId(...)")
                    val key = screen.navArgs.bucketKey
                    // If getTasks() is null, the safe call gives null and toString() turns it into
                    // the text "null", which is then stored as the status.
                    val status = taskDetailDTO.getTasks()?.getStatus().toString()
                    val taskBackStackModel = TaskBackStackModel(groupId, entityId, key, status = status)
                    // Hands the current status back to the previous screen
                    screen.findNavController().previousBackStackEntry?.savedStateHandle?.set("zTaskDetail_status", taskBackStackModel)
                    TaskDetailScreen.bindTaskDetail(screen, taskDetailDTO)
                    val bool = taskDetailDTO.getGnrl()?.getAllowComments()
                    // Each flag is unwrapped with !!, so a null field throws NullPointerException
                    // here, after bindTaskDetail has already run.
                    screen.allowComments = bool!!
                    val bool2 = taskDetailDTO.getGnrl().getOwner()
                    screen.editable = bool2!!
                    val bool3 = taskDetailDTO.getGnrl().getLockInvites()
                    screen.allowInvites = bool3!!
                    taskDetailDTO.getTasks()?.getParentTask()
                    val bool4 = taskDetailDTO.getMyAct()?.getWatching()
                    screen.likeable = bool4!!
                    val bool5 = taskDetailDTO.getGnrl().getArchived()
                    screen.editAllowed = bool5!!
                    val bool6 = taskDetailDTO.getMyAct().getShowDelete()
                    screen.canEdit = bool6!!
                    val fragmentTaskDetailBinding = screen.binding!!
                    val taskDTO = taskDetailDTO.getTasks()?.getParentTask()
                    // With a parent task present, the view is logged and the content, history,
                    // title, icon and second divider are hidden.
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
                    val groupId2 = UriBuilders.extractGroupId(screen, "getGroupId(...)")
                    // Status options load only for a non-empty group id.
                    if (groupId2.length > 0) {
                        (screen.statusSheetViewModel.value as StatusSheetViewModel).loadStatus(groupId2)
                    }
                }
                if (data == null) {
                    TaskDetailScreen.setEmptyState(screen, true)
                }
            }
            is ApiErrorResult -> {
                screen.setSyncing(false)
                val str = result.message
                // CROSS_ORG_ACCESS and ENTITY_DOES_NOT_EXIST are shown as error states under their
                // own names.
                if (str == "CROSS_ORG_ACCESS") {
                    TaskDetailScreen.showErrorState(screen, str.toString())
                } else if (str == "ENTITY_DOES_NOT_EXIST") {
                    TaskDetailScreen.showErrorState(screen, str.toString())
                } else if (str != null && str.contains("OPERATION_NOT_PERMITTED", false)) {
                    // The message must contain ':' or split(":")[1] throws. The trimmed text after
                    // the first ':' decides the state. "OPERATION_NOT_PERMITTED: DENIED" shows
                    // ACCESS_DENIED. Any other non-blank value labels the button "Access
                    // Requested". A blank value labels it "Request Access".
                    if (str.split(":")[1].trim().length > 0 && str.split(":")[1].trim() == "DENIED") {
                        TaskDetailScreen.showErrorState(screen, "ACCESS_DENIED")
                    } else if (str.split(":")[1].trim().length > 0) {
                        screen.requestAccessLabel = "Access Requested"
                        val fragmentTaskDetailBinding2 = screen.binding!!
                        (fragmentTaskDetailBinding2.sectionBinding.button as Button).setText("Access Requested")
                        TaskDetailScreen.showErrorState(screen, "OPERATION_NOT_PERMITTED")
                    } else {
                        screen.requestAccessLabel = "Request Access"
                        val fragmentTaskDetailBinding3 = screen.binding!!
                        (fragmentTaskDetailBinding3.sectionBinding.button as Button).setText("Request Access")
                        TaskDetailScreen.showErrorState(screen, "OPERATION_NOT_PERMITTED")
                    }
                } else {
                    // Any other error message, including null, falls back to the empty state.
                    TaskDetailScreen.setEmptyState(screen, true)
                }
            }
            is Loading -> {
                // Hides the empty state while syncing, so it does not show during the request.
                screen.setSyncing(true)
                TaskDetailScreen.setEmptyState(screen, false)
            }
        }
        return Unit
    }
}
