/*
 * Handles results reported to the copy-task screen, with the branch given at construction choosing
 * the work. Branch 0 takes the copy request's ApiResult and shows a toast, navigating back on
 * Success. Branch 1 takes a chosen group and any other branch a chosen category, and both write
 * the picked ids and labels onto the CopyTask.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.annotation.Logger
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import navigation.NavHelper
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.taskdetail.view.CopyTask
import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel
import kotlin.jvm.internal.Lambda

class CopyTaskHandler(val task : CopyTask, val branch:Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                // A value that is not an ApiResult throws ClassCastException, while null matches
                // no case and does nothing.
                val apiResult = p1 as ApiResult?
                when (apiResult) {
                    is Success -> {
                        (task.detailMoreViewModelDelegate.value as DetailMoreViewModel).copyResult= MutableLiveData()
                        Toast.makeText(task.context, R.string.task_copied_msg_txt, Toast.LENGTH_SHORT).show()
                        // The source decides which ancestor supplies the nav controller: the
                        // grandparent for "taskDetail" and "subTaskDetail", the great-grandparent
                        // otherwise. A null ancestor anywhere on the chain skips navigation.
                        if (task.taskViewModel.source == "taskDetail") {
                            task.parentFragment?.parentFragment?.let {
                                // This pop is inclusive, so listScreen is removed too, whereas the
                                // "subTaskDetail" case passes false and keeps it.
                                NavHelper.findNavController(it).popBackStack(
                                    R.id.listScreen, true
                                )
                            }
                        }
                        else if(task.taskViewModel.source == "subTaskDetail")
                        {
                            task.parentFragment?.parentFragment?.let { NavHelper.findNavController(it).popBackStack(R.id.listScreen, false) }
                        }
                        else
                        {
                            task.parentFragment?.parentFragment?.parentFragment?.let { NavHelper.findNavController(it).popBackStack(R.id.listScreen, true) }
                        }
                    }

                    is ApiErrorResult -> {
                        Toast.makeText(task.context, R.string.task_not_copied_msg_txt, Toast.LENGTH_SHORT).show()
                    }

                    is Loading -> {
                        // Nothing to do while loading
                    }
                }
            }
            1 -> {
                // The cast is non-null, so a null pick throws before any field changes.
                val selectedGroup = p1 as CreationGroupModel
                Logger.log("Selected Group >> ", selectedGroup.groupId)
                task.binding.groupText.setText(selectedGroup.groupdata?.name)
                // A new group resets the category label and id together, so no category from the
                // old group stays selected.
                task.binding.categoryText.setText("General")

                task.categoryId = "-1"
                task.groupId = selectedGroup.groupId.toString()
            }
            else -> {
                val selectedCategory = p1 as Category?
                task.binding.categoryText.setText(selectedCategory?.categoryName)

                task.categoryId = selectedCategory?.categoryId?.toString() ?: "-1"
            }
        }

    }
}
