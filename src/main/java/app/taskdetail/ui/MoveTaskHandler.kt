/*
 * Handles results reported to the move-task screen, branch by branch like the copy handler. A
 * successful move also removes the task from TaskListScreenViewModel's list by group, entity and
 * bucket key, and reruns ShowAllListScreenViewModel's search for it before the toast. Group and
 * category picks write ids and labels onto the MoveTask.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import navigation.NavHelper
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import com.zoho.mail.task.features.taskdetail.view.MoveTask
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlin.jvm.internal.Lambda

class MoveTaskHandler(val task : MoveTask, val branch:Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                // A value that is not an ApiResult throws ClassCastException, while null matches
                // no case.
                val apiResult = p1 as ApiResult?
                when (apiResult) {
                    is Success -> {
                        (task.detailMoreViewModel.value as DetailMoreViewModel).moveResult= MutableLiveData()
                        (task.taskListViewModel.value as TaskListScreenViewModel).removeTaskFromList(task.args.groupId, task.args.entityId, task.args.bucketKey)
                        (task.showAllListViewModel.value as ShowAllListScreenViewModel).search(task.args.entityId)
                        Toast.makeText(task.context, R.string.task_moved_msg_txt, Toast.LENGTH_SHORT).show()
                        // Navigation always uses the grandparent's nav controller and pops
                        // listScreen inclusively. A null ancestor skips navigation.
                        task.parentFragment?.parentFragment?.let { NavHelper.findNavController(it).popBackStack(R.id.listScreen, true) }
                    }
                    is ApiErrorResult -> {
                        Toast.makeText(task.context, R.string.task_not_moved_msg_txt, Toast.LENGTH_SHORT).show()
                    }
                    is Loading -> {
                        // Nothing to do while loading
                    }
                }
            }
            1 -> {
                // Unlike the copy handler, this cast allows null, so a null pick still reaches the
                // setters below.
                val selectedGroup = p1 as CreationGroupModel?
                task.binding.groupText.setText(selectedGroup?.groupdata?.name)
                task.binding.categoryText.setText("General")

                // A group change resets the category id to "-1", together with the "General" label
                // just set.
                task.categoryId = "-1"
                task.groupId = selectedGroup?.groupId.toString()
            }
            else -> {
                // A value that is neither a Category nor null throws ClassCastException.
                val selectedCategory = p1 as Category?
                task.binding.categoryText.setText(selectedCategory?.categoryName)

                // A null category falls back to the "-1" default, as after a group change.
                task.categoryId = selectedCategory?.categoryId?.toString() ?: "-1"
            }
        }

    }
}
