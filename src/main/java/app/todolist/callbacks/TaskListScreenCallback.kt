/*
 * Routes values delivered to a task list screen into view-model and view updates, by a kind fixed
 * at construction. Kinds 0 to 2 apply a task-detail back-stack result to the shown buckets. Kind 3
 * turns a bucket-list API result into the kanban and expandable lists, a today widget refresh, or
 * the error state. Later kinds refresh filters, custom statuses, the group title, the action bar
 * title, footer views and the delete permission. Each branch casts its input to a single expected
 * type, so a value of another type throws.
 */
package app.todolist.callbacks

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import account.flows.AuthManager
import app.listadapters.KanbanSectionAdapter
import app.attachments.ClickDispatcher
import app.ui.menu.MenuItemModel
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import util.ViewUtils
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.widgets.TodayListWidget
import kotlin.jvm.internal.Lambda
import tasklist.TasksBucketModel
import tasklist.FilterItemModel

/**
 * Kinds 3 and 8 call requireContext or getString and kind 9 casts the activity, so those kinds
 * need the screen attached to its activity.
 */
class TaskListScreenCallback(private val screen: TaskListScreen, private val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(it: Any?) { when (kind) {
        0 -> {
            val bean = it as TaskBackStackModel
            if(bean.taskTitle.isNotEmpty()) {
                // Finds the bucket by bucketKey and the task by TASKID in the current bucket list;
                // a missing state, bucket or task skips the update, and nothing here notifies an
                // adapter.
                val bucketResult = screen.taskListViewModel.bucketListState.value as ApiResult<*>?
                val bucket = (bucketResult?.data as ArrayList<TasksBucketModel>?)?.find { it2 -> it2.bucketKey == bean.bucketKey }
                val task = bucket?.taskList?.find { it3 -> it3.TASKID == bean.entityId }
                task?.SUBTASKCOUNT = bean.subtaskCount
            }
        }
        1 -> {
            val bean = it as TaskBackStackModel
            if(bean.taskTitle.isNotEmpty()) {
                val taskListViewModel = screen.taskListViewModel
                taskListViewModel.updateSectionTaskTitle(bean)
            }
        }
        2 -> {
            val bean = it as TaskBackStackModel
            if(bean.taskStatus.isNotEmpty()) {
                val taskListViewModel = screen.taskListViewModel
                taskListViewModel.updateSectionTaskStatus(bean)
            }
        }
        3 -> {
            val it2 = it as ApiResult<*>
            if (it2 is Success) {
                val items = it2.data as ArrayList<TasksBucketModel>
                // Rebuild the horizontal kanban layout and restore the previous scroll position
                try {
                    // Read before the layout manager is replaced so the same position can be
                    // restored; null when no manager existed yet.
                    val firstPosition = screen.horizontalLayoutManager?.findFirstVisibleItemPosition()
                    screen.horizontalLayoutManager = LinearLayoutManager(screen.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    val kanbanRv = screen.kanbanRv
                    kanbanRv.layoutManager = screen.horizontalLayoutManager
                    kanbanRv.adapter = screen.kanbanVerticalAdapter
                    val snapHelper = PagerSnapHelper()
                    // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already
                    // set, which is the case on every rebuild after the first.
                    screen.kanbanRv.onFlingListener = null
                    snapHelper.attachToRecyclerView(screen.kanbanRv)
                    val adapterItems = screen.kanbanVerticalAdapter.items
                    // Replaces the adapter's list contents in place rather than assigning a new
                    // list.
                    adapterItems.clear()
                    adapterItems.addAll(items)
                    screen.kanbanVerticalAdapter.notifyDataSetChanged()
                    if (firstPosition != null) {
                        screen.kanbanRv.scrollToPosition(firstPosition)
                    }
                } catch (ignored: Exception) {
                }
                // Runs whether or not the kanban rebuild above threw, since any exception there is
                // dropped.
                screen.expandableListAdapter.items = items
                screen.expandableListAdapter.notifyDataSetChanged()
                if (screen.progressDialog != null){
                    screen.progressDialog!!.dismiss()
                }
                screen.hideProgressBar()
                screen.showTaskList()
                // Same widget refresh as TaskListScreenAction kind 0, aimed at every placed
                // TodayListWidget.
                val applicationContext = screen.requireContext().applicationContext
                val intent = Intent(applicationContext, TodayListWidget::class.java)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val idsy: IntArray = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(ComponentName(applicationContext, TodayListWidget::class.java))
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsy)
                applicationContext.sendBroadcast(intent)
            } else if (it2 is ApiErrorResult) {
                // On error the list and image are hidden before the error state is shown; a
                // non-null error payload is cast to String.
                screen.binding!!.recyclerView.visibility = View.GONE
                screen.binding!!.imageView.visibility = View.GONE
                if (screen.progressDialog != null) {
                    screen.progressDialog!!.dismiss()
                }
                screen.hideProgressBar()
                if (it2.data == null || (it2.data as String).equals("Network Error")) {
                    screen.showErrorState(false)
                } else if ((it2.data as String).equals("Error while parsing")) {
                    screen.showErrorState(false)
                } else {
                    screen.showErrorState(false)
                }
            } else if (it2 is Loading) {
                screen.binding!!.progressBar.visibility = View.VISIBLE
            }
        }
        4 -> {
            val list = it as List<*>
            if (screen.bucketAdapter != null) {
                // toList hands the adapter a copy rather than the observed list.
                screen.bucketAdapter?.submitList((list as ArrayList<FilterItemModel>).toList())
            }
            // Runs even when no bucket adapter exists yet.
            screen.initTopFilterState()
        }
        5 -> {
            val success = it as Boolean
            // A false value leaves the progress indicators as they are.
            if (success) {
                if (screen.progressDialog != null) {
                    screen.progressDialog!!.dismiss()
                }
                screen.hideProgressBar()
            }
        }
        6 -> {
            val customStatuses = it as AllCustomStatusDTO
            // Each custom-status delivery builds a new, empty kanban adapter; kind 3 later fills
            // its items.
            screen.kanbanVerticalAdapter = KanbanSectionAdapter().apply {
                taskListState = this@TaskListScreenCallback.screen.taskListViewModel
                items = ArrayList()
                this.screen = this@TaskListScreenCallback.screen
                this.customStatuses = customStatuses
                SparseArray<Any>()
            }
            screen.kanbanRv.setAdapter(screen.kanbanVerticalAdapter)
        }
        7 -> {
            screen.expandableListAdapter.customStatuses = it as AllCustomStatusDTO
        }
        8 -> {
            val menu = it as MenuItemModel

            var subGroup:String
            var group:String
            // Reads the chosen group-by and sub-group from the repository's current filter.
            screen.taskListViewModel.todoRepository.filter.run {
                group = choosenGroupBy
                subGroup = subGroupId
            }

            // The title shows only for a group menu with a group-by set that is not Category;
            // otherwise it is hidden.
            if (menu.isGroup && group != "" && !group.equals("Category")) {
                try {
                    val titleText = screen.binding!!.titleText
                    ViewUtils.show(titleText)

                    if(!subGroup.equals("")) {
                        val result = screen.taskListViewModel.taskDetailsState.value as ApiResult<*>?
                        val personalId = screen.taskListViewModel.personalTaskId.value

                        // Own tasks, where personalId equals the user's zuid case-sensitively, use
                        // personalCategories; others use the categories entry for personalId, and
                        // a missing list throws through !! into the surrounding catch, leaving the
                        // title text unchanged.
                        val categories = if (personalId.equals(AuthManager.getCurrentUser()?.zuid, false)) ArrayList<Category>((result?.data as CategoryResponse?)?.personalCategories!!) else ArrayList<Category>((result?.data as CategoryResponse?)?.categories?.get(personalId)!!)
                        val category = categories.find { category -> category.categoryId == subGroup }
                        // With no matching categoryId the title reads "null", since toString runs
                        // on the null name.
                        screen.binding!!.titleText.text = category?.categoryName.toString()

                    }else{
                        titleText.text = screen.getString(2132017647)
                    }
                } catch (ignored: Exception) {
                }
                // The click handler is set even when the title lookup failed.
                screen.binding!!.coordinator.setOnClickListener(ClickDispatcher(2, menu, screen))
            } else {
                ViewUtils.hide(screen.binding!!.titleText)
            }
        }
        9 -> {
            val title = it as String
            // Throws when the host activity is not MainActivity or the screen is detached.
            val supportActionBar = (screen.activity as MainActivity).supportActionBar
            if (supportActionBar != null) {
                supportActionBar.title = title
            }
            // A null personalTaskId is passed as the text "null".
            screen.taskListViewModel.loadGroupTasks(screen.taskListViewModel.personalTaskId.value.toString())
            screen.showDeleteOption = screen.getShowDeleteFlag()
        }
        10 -> {
            val switchType = it as String
            // Other switch types leave both footer views unchanged.
            if (switchType == "Board view"){
                screen.binding!!.footerDivider.visibility = View.VISIBLE
                screen.binding!!.footerBinding.visibility = View.GONE
            }
            else if(switchType == "List view"){
                screen.binding!!.footerBinding.visibility = View.VISIBLE
                screen.binding!!.footerDivider.visibility = View.GONE
            }

        }
        else -> {
            val glists2 = it as List<Glist>
            // Each list entry for the current user overwrites the flag, so the last one wins; no
            // match leaves the flag as it was.
            for (glist in glists2) {
                if (glist.zid.toString() == AuthManager.getCurrentUser()?.zuid.toString()) {
                    val showDeleteFlag = glist.ismoderator || glist.isowner

                    screen.showDeleteOption = showDeleteFlag
                }
            }
        }
    } }
}
