/*
 * Holds two click listeners for the task detail screen. The first switches the subtask list
 * between open subtasks alone and subtasks followed by pendingItems, and keeps track of which view
 * is showing in the label's tag. The second opens a tags bottom sheet filled from the view model's
 * state.
 */
package app.taskdetail.ui

import android.view.View
import com.zoho.mail.task.features.creation.data.TagsBottomSheetData
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import app.ui.binding.TaskFormBinding
import app.annotation.Logger
import navigation.NavControllerFinder
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.datasync.data.TagResponse
import java.util.ArrayList

class TagsAndCompletedTasksClickListener(
    private val binding: TaskFormBinding,
    private val screen: TaskDetailScreen
) : View.OnClickListener {

    override fun onClick(v: View) {
        val tv = binding.completedTasksText
        // Toggle Logic for Completed Tasks
        if (tv.tag == "0") {
            tv.text = "Hide ${screen.pendingItems.size} Completed task(s)"
            val combined = ArrayList<TaskDetailDTO>()
            combined.addAll(screen.subtasks)
            combined.addAll(screen.pendingItems)
            
            screen.setEditable(true)
            screen.subTaskListAdapter.submitList(combined.toList())
            tv.tag = "1"
        } else if (tv.tag == "1") {
            tv.text = "Show more ${screen.pendingItems.size} Completed task(s)"
            screen.subTaskListAdapter.submitList(screen.subtasks.toList())
            tv.tag = "0"
        }
    }
}

class CustomTagsClickListener(
    private val screen: TaskDetailScreen
) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            val tags = screen.taskDetailViewModel.mutableAssigneeState.value
            var data: TagsBottomSheetData? = null
            // A null state gives null sheet data; a non-null value that is not an ArrayList throws
            // at the cast, and the catch logs it.
            if (tags != null) data = TagsBottomSheetData(tags as ArrayList<TagResponse>)
            val bottomSheet = TagsBottomSheetAction(data)
            screen.view?.let {
                NavControllerFinder.findNavController(it).navigate(bottomSheet)
            }
        } catch (e: Exception) {
            Logger.logError("menu click -> ", e.message, "message")
        }
    }
}
