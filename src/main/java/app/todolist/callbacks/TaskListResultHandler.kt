/*
 * Turns fragment results delivered to the task list screen into filter, title and task-list
 * updates on its view model. One handler class is built with an integer kind, and invoke branches
 * on that kind rather than on the result key, reading one parcelable or string from the bundle
 * under a key specific to the branch. Filter branches log the current group-by, reset the screen's
 * filter value and then apply the new filter. Edit branches find a task by bucket key and task id
 * in the view model's bucket list, change it in place, and remove it when its new value moves it
 * out of the current grouping. Section branches rebuild the section list with the new entry
 * appended and save it, while the private extension functions at the end give getter and setter
 * style access to model properties.
 */
package app.todolist.callbacks

import account.flows.AuthManager
import android.os.Bundle
import app.network.client.ApiResult
import app.taskfilter.ToDoListView
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** Handles the fragment results delivered to [TaskListScreen]; [kind] selects which result this instance handles. */
class TaskListResultHandler(
    private val screen: TaskListScreen,
    private val kind: Int,
) : Function2<String, Bundle, Unit> {

    /**
     * The key argument is never read, so the branch comes only from kind, which is fixed at
     * construction; one instance per result key is needed. For kinds 0 to 9 a missing bundle entry
     * makes the call do nothing, and kind 10 has no such check.
     */
    override fun invoke(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                val orgContacts = bundle.getParcelable<OrgContacts>("CreationAssigneeBottomSheetFragment")
                if (orgContacts != null) {
                    val repo = screen.taskListViewModel.todoRepository
                    val tf = repo.todoFilter
                    // Logs the group-by in effect before resetFilterValue runs, together with the
                    // filter type being chosen; the other filter branches follow the same order.
                    TaskListScreen.trackGroupBy("${tf.getChoosenGroupBy()}", "Assignee")
                    screen.resetFilterValue()
                    screen.taskListViewModel.applyFilter("Assignee", orgContacts.zuid)
                    // The chosen value is stored on the filter after applyFilter runs, using the
                    // same zuid that was passed to it.
                    tf.setChoosenFilterValue(orgContacts.zuid)
                }
            }
            1 -> {
                val member = bundle.getParcelable<Glist>("TASK_LIST_GROUP_MEMBER")
                if (member != null) {
                    val repo = screen.taskListViewModel.todoRepository
                    val tf = repo.todoFilter
                    TaskListScreen.trackGroupBy("${tf.getChoosenGroupBy()}", "Assignee")
                    screen.resetFilterValue()
                    // Follows the same steps as kind 0, but the id comes from a group member's
                    // zid, turned into text for both the filter and the stored value.
                    screen.taskListViewModel.applyFilter("Assignee", member.getZid().toString())
                    tf.setChoosenFilterValue(member.getZid().toString())
                }
            }
            2 -> {
                val category = bundle.getParcelable<Category>("TaskListFragmentResult")
                if (category != null) {
                    // The category id is kept on the screen as lastFilter and copied to the
                    // filter's sub-group id as text before the title is worked out.
                    screen.lastFilter = category.getCategoryId()
                    screen.resetFilterValue()
                    val repo = screen.taskListViewModel.todoRepository
                    val tf = repo.todoFilter
                    tf.setSubGroupId(screen.lastFilter.toString())
                    TaskListScreen.trackGroupBy("${tf.getChoosenGroupBy()}", "Category_TopFilter")

                    // Title update logic
                    val apiResult = screen.taskListViewModel.categorySource.getValue() as ApiResult<*>?
                    val personalUserId = screen.taskListViewModel.getPersonalIdSource().getValue()
                    // Which categories are searched for the title depends on whose list is shown.
                    // When the personal id matches the signed-in user's zuid, the personal
                    // category list is searched; that includes the case where both are null,
                    // because the nullable equals treats two nulls as equal. Otherwise the code
                    // searches the category map entry keyed by the personal id.
                    val zuid = AuthManager.getCurrentUser()?.getZuid()
                    val response = apiResult?.data as CategoryResponse?
                    if (personalUserId.equals(zuid, false)) {
                        val personalCategories = response?.getPersonalCategories() ?: arrayListOf()
                        val found = personalCategories.firstOrNull { it.getCategoryId() == category.getCategoryId() }
                        // A category that is not found, or is found with an empty name, shows the
                        // noCategoryAssigned string instead of a blank title.
                        if (found?.getCategoryName().isNullOrEmpty()) {
                            screen.binding!!.titleText.setText(screen.getString(com.zoho.mail.task.R.string.noCategoryAssigned))
                        } else {
                            screen.binding!!.titleText.setText(found?.getCategoryName() ?: "")
                        }
                    } else {
                        val map = response?.getCategories() ?: emptyMap<String, List<Category>>()
                        val list = map[personalUserId] ?: arrayListOf()
                        val found = list.firstOrNull { it.getCategoryId() == category.getCategoryId() }
                        if (found?.getCategoryName().isNullOrEmpty()) {
                            screen.binding!!.titleText.setText(screen.getString(com.zoho.mail.task.R.string.noCategoryAssigned))
                        } else {
                            screen.binding!!.titleText.setText(found?.getCategoryName() ?: "")
                        }
                    }
                    // The filter is applied only after the title is set, with the category id as
                    // its value.
                    screen.taskListViewModel.applyFilter("Category_TopFilter", category.getCategoryId())
                }
            }
            3 -> {
                val backStackModel = bundle.getParcelable<TaskBackStackModel>("PriorityChangedBottomSheetFragment")
                if (backStackModel != null) {
                    // Find the task in its bucket and update its priority
                    val viewModel = screen.taskListViewModel
                    val apiResult = viewModel.getSourceList().getValue()
                    // The task is found in two steps: first the bucket whose key matches the
                    // result's bucket key, then the task in it whose TASKID equals the entity id.
                    // If either is missing, nothing changes.
                    val bucket = apiResult?.data?.let { list -> list.firstOrNull { it.bucketKey == backStackModel.getBucketKey() } }
                    val task = bucket?.taskList?.find { it.getTASKID() == backStackModel.getEntityId() }
                    if (task != null) {
                        val priority = backStackModel.getPriority()
                        // High priority → 2, low → 4, otherwise 3
                        val priorityValue = when (priority) {
                            // The priority text is compared with the localized high and low
                            // strings, so it must arrive in the device language. For example, the
                            // localized high string gives 2, and any text matching neither string
                            // gives 3.
                            viewModel.todoRepository.context!!.getString(com.zoho.mail.task.R.string.highPriority) -> 2
                            viewModel.todoRepository.context!!.getString(com.zoho.mail.task.R.string.lowPriority) -> 4
                            else -> 3
                        }
                        val repo = viewModel.todoRepository
                        val tf = repo.todoFilter
                        // When the list is grouped by priority (compared ignoring case) and the
                        // new value differs from the stored one, the task belongs in another
                        // bucket, so it is removed from its current one. For example, stored 3 and
                        // new 2 removes it, while stored 2 and new 2 keeps it.
                        if (tf.getChoosenGroupBy().equals("Priority", true)) {
                            if (priorityValue != task.getPRIORITY()?.toInt()) {
                                viewModel.removeTaskFromList(backStackModel.getGroupId(), backStackModel.getEntityId(), backStackModel.getBucketKey())
                            }
                        }
                        // The stored priority is updated in every case, after the comparison above
                        // has read the old value.
                        task.setPRIORITY(priorityValue)
                    }
                }
            }
            4 -> {
                val priorityFilter = bundle.getString("ListPriorityBottomSheetFragment")
                if (priorityFilter != null) {
                    TaskListScreen.trackGroupBy(screen.taskListViewModel.todoRepository.todoFilter.getChoosenGroupBy().toString(), "Priority")
                    screen.resetFilterValue()
                    // The chosen priority text is passed both as the filter type and as the filter
                    // value.
                    screen.taskListViewModel.applyFilter(priorityFilter, priorityFilter)
                }
            }
            5 -> {
                val model = bundle.getParcelable<CustomStatusResponse>("TaskListFragmentStatusResult")
                if (model != null) {
                    TaskListScreen.trackGroupBy(screen.taskListViewModel.todoRepository.todoFilter.getChoosenGroupBy().toString(), "Status")
                    screen.resetFilterValue()
                    // The status filter's value is the status id of the picked status response.
                    screen.taskListViewModel.applyFilter("Status", model.getStatusId())
                }
            }
            6 -> {
                val model = bundle.getParcelable<TaskBackStackModel>("zTaskDetail_status")
                if (model != null) {
                    // The whole model is handed to the view model, which decides how the task's
                    // section changes.
                    screen.taskListViewModel.updateSectionTaskStatus(model)
                }
            }
            7, 8 -> {
                // Kinds 7 and 8 differ only in the bundle key they read, a single assignee change
                // or an edited list of several assignees; both are handed to the same view model
                // call.
                val model = bundle.getParcelable<TaskBackStackModel>(if (kind == 7) "TASK_ASSIGNEE_UPDATE" else "EDITED_ASSIGNEES_LIST_MULTIPLE")
                if (model != null) {
                    screen.taskListViewModel.updateTaskAssignees(model)
                }
            }
            9 -> {
                val model = bundle.getParcelable<TaskBackStackModel>("TASK_DUE_UPDATE")
                if (model != null) {
                    val viewModel = screen.taskListViewModel
                    val apiResult = viewModel.getSourceList().getValue()
                    val bucket = apiResult?.data?.let { list -> list.firstOrNull { it.bucketKey == model.getBucketKey() } }
                    val task = bucket?.taskList?.find { it.getTASKID() == model.getEntityId() }
                    // The raw due date text is copied onto the task before its new bucket is
                    // computed. A task that is not found is skipped here, but the bucket check
                    // below still runs.
                    task?.setDUEDATE(model.getDueDate())

                    // End of the given day in milliseconds, or 0 when the date cannot be parsed
                    fun dateToMillis(dateStr: String): Long {
                        return try {
                            // Parsing uses the default locale and time zone and expects a day, an
                            // abbreviated month name and a four-digit year; text in another format
                            // throws, and the call returns 0.
                            val fmt = SimpleDateFormat("dd MMM yyyy")
                            val date = fmt.parse(dateStr) ?: return 0L
                            // The parsed midnight is moved to 23:59:59 of the same day, with
                            // milliseconds left at zero from parsing.
                            val cal = Calendar.getInstance().apply {
                                time = date
                                set(Calendar.HOUR_OF_DAY, 23)
                                set(Calendar.MINUTE, 59)
                                set(Calendar.SECOND, 59)
                            }
                            cal.timeInMillis
                        } catch (e: Exception) { 0L }
                    }

                    // Bucket key (today, this week, this month, upcoming) for a due date in milliseconds
                    fun dueDateCategory(millisText: String): String {
                        // Only the literal text "null" or an empty string counts as no due date;
                        // a missing or unparseable due date is passed as an empty string.
                        if (millisText.isEmpty() || millisText == "null") {
                            return "noduedate"
                        }
                        // Any other text must be a whole number of milliseconds, or toLong throws.
                        val dueDateMillis = millisText.toLong()
                        // The month end is the last day of the current month at 23:59:59, keeping
                        // the current milliseconds.
                        val endOfMonth = Calendar.getInstance().apply {
                            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                            timeZone = TimeZone.getDefault()
                            set(Calendar.HOUR_OF_DAY, 23)
                            set(Calendar.MINUTE, 59)
                            set(Calendar.SECOND, 59)
                        }.timeInMillis
                        // The week end moves the current date to Saturday of the current calendar
                        // week, as the default locale defines that week, at 23:59:59.
                        val endOfWeek = Calendar.getInstance().apply {
                            set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
                            timeZone = TimeZone.getDefault()
                            set(Calendar.HOUR_OF_DAY, 23)
                            set(Calendar.MINUTE, 59)
                            set(Calendar.SECOND, 59)
                        }.timeInMillis
                        SimpleDateFormat("dd-MM-yyyy HH:mm:ss").setTimeZone(TimeZone.getTimeZone("UTC"))
                        val currentTimeMillis = System.currentTimeMillis()
                        Date(currentTimeMillis)
                        val endOfToday = Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, 23)
                            set(Calendar.MINUTE, 59)
                            set(Calendar.SECOND, 59)
                            timeZone = TimeZone.getDefault()
                        }.timeInMillis
                        // The first test means the due date is strictly after today's end. Because
                        // endOfToday keeps the current milliseconds while a parsed due date has
                        // zero, a task due today at 23:59:59.000 is not later and gets "today";
                        // past dates also get "today". Later dates before the week end get
                        // "thisweek", dates between the week end and the month end get
                        // "thismonth", and the rest get "upcoming".
                        return if (endOfToday <= dueDateMillis && endOfToday != dueDateMillis) {
                            if (dueDateMillis > endOfToday && dueDateMillis < endOfWeek) "thisweek"
                            else if (dueDateMillis > endOfWeek && dueDateMillis < endOfMonth) "thismonth"
                            else "upcoming"
                        } else "today"
                    }

                    // A missing or unparseable due date becomes 0, which is passed as an empty
                    // string so it is classed as "noduedate".
                    val dueDate = dateToMillis(model.getDueDate() ?: "")
                    val category = dueDateCategory(if (dueDate == 0L) "" else dueDate.toString())

                    val repo = viewModel.todoRepository
                    val tf = repo.todoFilter
                    // The task leaves its bucket only when the computed key differs from the old
                    // bucket key, compared case-sensitively, and the list is grouped by due date
                    // or has an empty group-by.
                    if (!category.equals(model.getBucketKey(), false) &&
                        (tf.getChoosenGroupBy() == "Due date" || tf.getChoosenGroupBy().equals(""))) {
                        // Removal passes an empty group id, whereas the priority branch passes the
                        // result's group id.
                        viewModel.removeTaskFromList("", task?.getTASKID().toString(), model.getBucketKey())
                    }
                }
            }
            10 -> {
                val groupId = bundle.getString("groupId")
                val statusId = bundle.getString("statusId")
                val name = bundle.getString("name")
                val color = bundle.getString("color")
                // Append the new section to the current section list
                val viewModel = screen.taskListViewModel
                // groupId, name and statusId are required here, because a missing one throws
                // NullPointerException before anything is saved.
                groupId!!
                // The new section takes the status id as its bucket key.
                val model = ManageSectionModel(name!!, statusId!!, true)
                val apiResult = viewModel.getBucketListSource().getValue()
                val current = apiResult?.data ?: arrayListOf()
                // Existing sections are rebuilt from only their title and bucket key, each with
                // the flag set to true like the new one, so no other state they held carries over.
                // An empty or missing list yields a list holding just the new section.
                val updatedList = ArrayList(current.map { ManageSectionModel(it.sectionTitle, it.bucketKey, true) })
                updatedList.add(model)
                viewModel.saveTaskList(updatedList)
            }
            else -> {
                val groupId = bundle.getString("groupId")
                val catId = bundle.getString("catId")
                val name = bundle.getString("name")
                val color = bundle.getString("color")
                // Unlike kind 10, a missing groupId, catId or name makes this branch do nothing;
                // the category id becomes the new section's bucket key.
                if (groupId != null && catId != null && name != null) {
                    // Append the new section to the current section list
                    val viewModel = screen.taskListViewModel
                    val model = ManageSectionModel(name, catId, true)
                    val apiResult = viewModel.getBucketListSource().getValue()
                    val current = apiResult?.data ?: arrayListOf()
                    val updatedList = ArrayList(current.map { ManageSectionModel(it.sectionTitle, it.bucketKey, true) })
                    updatedList.add(model)
                    viewModel.saveTaskList(updatedList)
                }
            }
        }
    }
}

// The accessors this handler calls, in their Java form, on the Kotlin models and screens it reads.
private val ToDoListView.todoFilter get() = filter
private fun ToDoFilter.getChoosenGroupBy() = choosenGroupBy
private fun ToDoFilter.setChoosenFilterValue(value: String) { choosenFilterValue = value }
private fun ToDoFilter.setSubGroupId(value: String) { subGroupId = value }
private fun Glist.getZid() = zid
private fun Category.getCategoryId() = categoryId
private fun Category.getCategoryName() = categoryName
private fun CategoryResponse.getPersonalCategories() = personalCategories
private fun CategoryResponse.getCategories() = categories
private fun CustomStatusResponse.getStatusId() = statusId
private fun TaskBackStackModel.getGroupId() = groupId
private fun TaskBackStackModel.getEntityId() = entityId
private fun TaskBackStackModel.getBucketKey() = bucketKey
private fun TaskBackStackModel.getPriority() = priority
private fun TaskBackStackModel.getDueDate() = dueDate
private fun TodoListMetaDTO.TaskDTO.getTASKID() = TASKID
private fun TodoListMetaDTO.TaskDTO.getPRIORITY() = PRIORITY
/**
 * These setters change the task object in place inside the bucket list held by the view model's
 * state; this handler sets no new list value.
 */
private fun TodoListMetaDTO.TaskDTO.setPRIORITY(value: Int) { PRIORITY = value }
private fun TodoListMetaDTO.TaskDTO.setDUEDATE(value: String?) { DUEDATE = value }
// The task list's buckets, and its sections saved as the grouping's preference.
private fun TaskListScreenViewModel.getSourceList() = bucketListState
/**
 * Saving passes the section list unchanged to updateSections.
 */
private fun TaskListScreenViewModel.saveTaskList(sections: ArrayList<ManageSectionModel>) = updateSections(sections)
