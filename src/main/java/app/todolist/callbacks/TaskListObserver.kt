/*
 * One observer class serves several task list screen streams, and the index picks how each value
 * is handled. Index 0 sets the expanded group key, 1 applies a bucket result, 2 submits filter
 * items, 3 opens a task from a notification, and any other index shows or hides the list. Each
 * branch casts the value to the type it expects, so wiring an observer to the wrong stream fails
 * with a cast exception.
 */
package app.todolist.callbacks

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import analytics.EventTracker
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import common.CollectionUtils
import util.ViewUtils
import com.zoho.mail.task.features.todolist.data.PushNotificationData
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import tasklist.FilterItemModel
import tasklist.TasksBucketModel

class TaskListObserver(private val screen: TaskListScreen, private val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                screen.expandableListAdapter.expandedKey = value as String
            }
            1 -> {
                screen.run {
                    // This cast fails fast unless the value is an ApiResult or null; the is-checks
                    // below do the actual dispatch.
                    value as ApiResult<*>?
                    if (value is Success<*>) {
                        val previewList = value.data as TasksBucketModel?
                        if (previewList != null) {
                            // On success the expandable adapter is updated only for open buckets,
                            // while the board is always updated. On error, both are updated with
                            // whatever bucket the error carries.
                            if (previewList.isOpen) {
                                expandableListAdapter.updateItem(previewList)
                            }
                            updateBoardTask(previewList)
                        }
                    } else if (value is ApiErrorResult) {
                        val errorPreviewList: TasksBucketModel? = value.data as TasksBucketModel?
                        errorPreviewList?.let {
                            this.expandableListAdapter.updateItem(it)
                            updateBoardTask(errorPreviewList)
                        }
                    } else if (value is Loading<*>) {
                        // Nothing to update while loading
                    }
                }

            }
            2 -> {
                val filters = value as ApiResult<*>
                // Null data submits an empty list and clears the adapter. If bucketAdapter is
                // null, nothing is submitted.
                val filtered = (filters.data as List<*>?)?.let {
                    CollectionUtils.copyToArrayList(it)
                } ?: ArrayList<Any?>()
                screen.bucketAdapter?.submitList(filtered as List<FilterItemModel>)
            }
            3 -> {
                val pushNotificationData = value as PushNotificationData
                // A notification missing either its group id or its entity id is ignored, so no
                // event is tracked and no detail opens.
                if (pushNotificationData.groupId == "" || pushNotificationData.entityId == "") return
                val map: HashMap<String, Any?> = HashMap()
                map["FROM_SOURCE"] = "NOTIFICATION"
                EventTracker.trackEvent("Task_Detail-Task", map)
                screen.openTaskDetail(pushNotificationData.groupId, pushNotificationData.entityId, "")
            }
            else -> {
                // true shows the list and footer divider, and false hides the recycler with GONE
                // so it takes no layout space. footerDivider must be a ConstraintLayout in the
                // layout, or the cast throws.
                if (value as Boolean) {
                    screen.binding!!.apply {
                        ViewUtils.show(recyclerView)
                        ViewUtils.show(footerDivider as ConstraintLayout)
                        recyclerView.visibility = View.VISIBLE
                    }
                } else {
                    screen.binding!!.apply {
                        ViewUtils.hide(recyclerView)
                        ViewUtils.hide(footerDivider as ConstraintLayout)
                        recyclerView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
