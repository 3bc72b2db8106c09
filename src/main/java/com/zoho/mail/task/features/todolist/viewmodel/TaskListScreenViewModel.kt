package com.zoho.mail.task.features.todolist.viewmodel

import tasklist.GroupPreferenceSaver
import account.flows.AuthManager
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.map
import com.zoho.mail.task.features.datasync.data.Category
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import tasklist.loadCategories
import tasklist.fetchCustomFields
import app.api.TaskRepository
import app.task.TagLogger
import com.google.gson.GsonBuilder
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.datasync.data.GroupResponse
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import com.zoho.mail.task.features.todolist.model.UserGroupSettings
import util.ErrorNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sectioncount.SectionCountDao
import app.annotation.Logger as AppLog
import app.ui.menu.MenuItemModel
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import org.json.JSONArray
import org.json.JSONObject
import tasks.TaskDao
import sections.SectionModel
import app.taskfilter.ToDoListView
import app.tasks.list.TasksList
import obnolia.TaskRequestUrls
import tasklist.TasksBucketModel
import utils.NullChecks
import kotlinx.coroutines.flow.first

/**
 * authRepository and scopeProvider share the TaskRepository type. authRepository serves the
 * detail, count, preference, member and edit requests, while scopeProvider supplies the status,
 * category and assignee section lists. localStore holds per-section counts and remoteStore holds
 * cached task rows.
 */
class TaskListScreenViewModel(
    val authRepository: TaskRepository,
    val dataRepository: DataRepository,
    val scopeProvider: TaskRepository,
    val localStore: SectionCountDao,
    val remoteStore: TaskDao,
    application: Application
) : AndroidViewModel(application) {
    val logTag = "TaskListScreenViewModel"
    val groupTitle = MutableLiveData<String>()
    val groupIdentifier = MutableLiveData<String>()
    val personalTaskId = MutableLiveData<String>()
    /**
     * Holds the member list that fetchGroupMembers returns. It is written by loadGroupTasks and
     * fetchUserDetails and read through getGroupTasksSource.
     */
    val ownerIdLiveData: MutableLiveData<Any?> = MutableLiveData()
    var isLoading:Boolean = false
    /**
     * The get…Source functions hand observers the same holder, typed as read-only LiveData.
     */
    fun getTitleSource(): LiveData<String> = groupTitle

    fun getGroupIdSource(): LiveData<String> = groupIdentifier

    fun getPersonalIdSource(): LiveData<String> = personalTaskId

    fun getGroupTasksSource(): LiveData<Any?> = ownerIdLiveData

    /**
     * groupByGroup sets this to the group buckets it builds. The Assignee branch of
     * updateSortOrder reads it back as the section list to count.
     */
    val bucketsLiveData = MutableLiveData<ArrayList<TasksBucketModel>?>()
    /**
     * Holds the sections of the current grouping with their counts. fetchTaskCount writes Success,
     * onViewChosen writes Loading or an error, and the add, remove and assignee edits patch single
     * sections.
     */
    val bucketListState = MutableLiveData<ApiResult<ArrayList<TasksBucketModel>>?>()
    fun getBucketListSource(): LiveData<ApiResult<ArrayList<TasksBucketModel>>?> = this.bucketListState

    val filterSelectionLiveData: MutableLiveData<Any?> = MutableLiveData()
    fun getFilterSelectionSource(): LiveData<Any?> = filterSelectionLiveData

    val pendingRequestLiveData = MutableLiveData<Any?>()
    /**
     * Holds the one section whose tasks have been loaded. fetchTaskList callbacks, updateBucket
     * and the add and remove methods replace it.
     */
    val taskSectionState = MutableLiveData<ApiResult<TasksBucketModel>?>()
    fun getTaskSectionSource(): LiveData<ApiResult<TasksBucketModel>?> = this.taskSectionState

    val sectionSelectionState: MutableLiveData<Any?> = MutableLiveData()
    fun getSectionSelectionSource(): LiveData<Any?> = sectionSelectionState

    val selectedFilterLiveData: MutableLiveData<Any?> = MutableLiveData()
    fun getSelectedFilterSource(): LiveData<Any?> = selectedFilterLiveData

    val filterCountsState = MutableLiveData<Any?>()
    fun getFilterCountsSource(): LiveData<Any?> = filterCountsState

    val groupsLiveData = MutableLiveData<Any?>()
    fun getGroupsSource(): LiveData<Any?> = groupsLiveData

    val bucketKeyLiveData = MutableLiveData<String>()
    fun getBucketKeySource(): LiveData<String> = bucketKeyLiveData

    val taskDetailsState = MutableLiveData<Any?>()
    fun getTaskDetailsSource(): LiveData<Any?> = taskDetailsState

    /**
     * Besides failures passed in through ErrorNotifier.postError, this also carries Loading, which
     * applyDueDateFilter sets before a due-date fetch.
     */
    val errorMessageLiveData = MutableLiveData<ApiResult<Any?>>()

    val filterStateLiveData = MutableLiveData<ToDoFilter>()

    val searchQueryLiveData = MutableLiveData<String>()

    fun getSearchQuerySource(): LiveData<String> = searchQueryLiveData

    val sectionsLiveData = MutableLiveData<Any?>()


    /**
     * A flat list of tasks across sections. The add methods append to it, removeDeletedTask drops
     * entries by TASKID, and title and status edits change its entries in place.
     */
    val personalTasksLiveData = MutableLiveData<ArrayList<TodoListMetaDTO.TaskDTO>?>()
    fun getPersonalTasksSource(): LiveData<ArrayList<TodoListMetaDTO.TaskDTO>?> = personalTasksLiveData
    /**
     * Built from selectView with an empty name; the !! throws during construction if that returns
     * null. onViewChosen swaps in another view, and keeps this one when selectView returns null.
     */
    var todoRepository = ToDoListView(getApplication<Application>().applicationContext).selectView("")!!

    private var searchText = ""

    fun getSearchText(): String  = searchText

     fun setSearchText(text: String)  {
        this.searchText = text
    }

    val selectedBucketKeyLiveData = MutableLiveData<String>()

    fun getSelectedBucketKeySource(): LiveData<String> = selectedBucketKeyLiveData
    val manageSectionsLiveData = MutableLiveData<ArrayList<ManageSectionModel>>()
    fun getManageSectionsSource(): LiveData<ArrayList<ManageSectionModel>> = manageSectionsLiveData

    private val sectionStatusLiveData = MutableLiveData<Any?>()

    val screenTag = "Tasks Listing"

    private val todoListQuick = ArrayList<TasksList>()

    var taskCountState = MutableLiveData<Any?>()
    val taskCountSource: LiveData<Any?> = taskCountState

    val customStatusState = MutableLiveData<Any?>()
    val customStatusSource: LiveData<Any?> = customStatusState

    val categoryState = MutableLiveData<Any?>()
    val categorySource: LiveData<Any?> = categoryState

    val groupMembersState = MutableLiveData<Any?>()
    val groupMembersSource: LiveData<Any?> = groupMembersState

    /**
     * The title starts as the agenda page name. updateBucket compares entityId against that same
     * string to decide whether the today and delayed sections are cached.
     */
    init {
        groupTitle.value = "Agenda view"
    }

    /**
     * The fetched detail is not stored here. The callback runs once fetchTaskDetail returns, so it
     * signals completion only.
     */
    fun fetchTasksForGroup(groupId: String, entityId: String, callback: () -> Unit) {
        viewModelScope.launch {
            authRepository.fetchTaskDetail(TaskRequestUrls.buildSinglePostUrl(groupId, entityId))
            callback()
        }
    }

    /**
     * Works on a copy so the LiveData receives a new list instance. The task is matched by TASKID
     * alone; nmspId only feeds the log line. With no current list or no match, the unchanged copy
     * (possibly empty) is still set, which re-notifies observers.
     */
    fun removeDeletedTask(nmspId: String, taskId: String) {
        val updatedList = ArrayList(personalTasksLiveData.value ?: emptyList())
        val matchingTask = updatedList.firstOrNull { it.TASKID == taskId }
        if (matchingTask != null) {
            TagLogger.log(logTag, "onTaskDeleted: " + (matchingTask.NMSPID == nmspId && matchingTask.TASKID == taskId))
            updatedList.remove(matchingTask)
        }
        personalTasksLiveData.value = updatedList
    }

    /**
     * Patches both the open section and the full section list, then decrements the stored count.
     * For example, a bucket with sectionCount 12 and five loaded tasks, one of them entityId,
     * becomes four tasks with count 11. With no match the count stays at 12.
     */
    fun removeTaskFromList(groupId: String, entityId: String, bucketKey: String) {

        // A missing state becomes an error below, and a state whose data is null becomes the "not
        // found" error. A section with another bucketKey passes through unchanged.
        val resultState: ApiResult<TasksBucketModel>? =
            (taskSectionState.value)?.let { currentState ->
                val currentSection: TasksBucketModel? = currentState.data?.let { section ->
                    if (section.bucketKey == bucketKey) {
                        val updatedTasks = section.taskList.filter { it.TASKID != entityId }
                        section.copy(sectionCount = section.sectionCount - (section.taskList.size - updatedTasks.size),
                            taskList = updatedTasks)
                    } else {
                        section
                    }
                }
                if (currentSection != null) {
                    Success(currentSection)
                } else {
                    ApiErrorResult("Error: Section task not found.")
                }
            }
        // postValue lets this run off the main thread, but the new value is applied later. A read
        // of taskSectionState.value straight after this still sees the old state.
        taskSectionState.postValue(resultState ?: ApiErrorResult("Error: Section task data is null"))

        val updatedBucketList: ApiResult<ArrayList<TasksBucketModel>>? =
            bucketListState.value?.let { resultState1 ->
                val updatedSection1 = resultState1.data?.map { bucket ->
                    if (bucket.bucketKey == bucketKey) {
                        val updatedTasks = bucket.taskList.filter { it.TASKID != entityId }
                        bucket.copy(sectionCount = bucket.sectionCount - (bucket.taskList.size - updatedTasks.size),
                            taskList = updatedTasks)
                    } else {
                        bucket
                    }
                }
                if (updatedSection1 != null) {
                    Success(ArrayList(updatedSection1))
                } else {
                    ApiErrorResult("Error: Tasks data not found.")
                }
            }

        bucketListState.postValue(updatedBucketList ?: ApiErrorResult("Error: Tasks data is null"))
        TagLogger.log(logTag,
            "removeTaskFromList:$bucketKey")

        // The stored count is decremented whether or not a task was removed above.
        viewModelScope.launch(Dispatchers.IO) {
            localStore.decrementSectionCount(bucketKey)
        }
    }

    /**
     * The count URL is built from the personal id, which becomes the text "null" when unset. A
     * non-null response goes to storeTodayAndDelayedPreferences, which needs both the today and
     * delayed keys.
     */
    fun refreshTaskCount(mode: String) {
        var apiUrl = todoRepository.getTaskCountUrl(mode, getPersonalIdSource().value.toString())
        viewModelScope.launch {
            authRepository.fetchTodayCount(apiUrl)?.let {
                storeTodayAndDelayedPreferences(this@TaskListScreenViewModel, it)
            }
        }
    }

    /**
     * apply mutates selectedBucket itself, so any list that shares that object also sees the new
     * tasks and isOpen. taskSectionState then gets the same object wrapped in Success.
     */
    fun updateBucket(selectedBucket: TasksBucketModel,
                     taskList: ArrayList<TodoListMetaDTO.TaskDTO>,
                     isExpanded: Boolean,
                     entityId: String) {
        val updatedBucket = selectedBucket.apply {
            this.taskList = taskList
            this.isOpen = isExpanded
        }
        this.taskSectionState.value = Success(updatedBucket)
        var bucketKey = selectedBucket.bucketKey
        // Caching happens only for the today or delayed section when entityId is the agenda page
        // name. For example, bucketKey "today" with entityId "Personal tasks" updates the screen
        // but leaves remoteStore alone.
        if((bucketKey == "today" || bucketKey == "delayed") && entityId == "Agenda view"){
            updateTodayBucket(selectedBucket)
        }

    }

    /**
     * Counts come first: fetchTaskCount publishes the sections, then its callback loads the first
     * section's tasks, which are marked open before being shown. The try covers the synchronous
     * setup; both fetches run later inside launched coroutines.
     */
    fun fetchTaskData(
        url: String, todoPreferences: ArrayList<TasksBucketModel>,
        taskUrl: String
    ) {

        try {
            fetchTaskCount(url, todoPreferences) { buckets ->
                fetchTaskList(taskUrl, buckets) { section ->
                    section.isOpen = true
                    taskSectionState.value = Success(section)
                }
            }
        } catch (e: Exception) {
            ErrorNotifier.postError("While fetching data error.", errorMessageLiveData)
        }
    }

    /**
     * Stores the menu item as the selected filter. Several grouping methods later set this same
     * value again to re-notify observers.
     */
    fun selectGroup(group: MenuItemModel) {
        selectedFilterLiveData.value = group
    }

    fun setSearchFilter(i: String) {
        searchQueryLiveData.value = i
        todoRepository.viewTitle = i

    }

    fun setTitle(title: String) {
        groupTitle.value = title
    }


    fun applyFilterSort(filter: ToDoFilter, groupBy: String, sortBy: String) {
        try {
            filter.choosenGroupBy = groupBy
            filter.choosenSortBy = sortBy
            todoRepository.setFilter(filter)
        } catch (e: Exception) {
            ErrorNotifier.postError("while fetching tasks", errorMessageLiveData)
        }
    }

    /**
     * tabs is read after updateTabs, so the published value follows the filter set last.
     */
    fun refreshCounts() {
        try {
            todoRepository.updateTabs()
            filterCountsState.value = todoRepository.tabs
        } catch (e: Exception) {
            ErrorNotifier.postError("while fetching tasks", errorMessageLiveData)
        }
    }

    /**
     * Writes the order into the current filter, then reruns the grouping named by choosenGroupBy.
     * A grouping name not listed below leaves the screen as it is after setFilter.
     */
    fun updateSortOrder(sortOrder: String, sortBy: String) {
        var filter = todoRepository.filter
        filter.sortOrder = sortOrder
        filter.choosenSortBy = sortBy
        todoRepository.setFilter(filter)

        when (filter.choosenGroupBy) {
            "Agenda view", "", "Due date" -> {
                // applyFilterSort sets choosenGroupBy to Priority and sortBy to "Sort due date",
                // then applyDueDateFilter sets choosenGroupBy back to Due date. This branch
                // therefore ends grouped by due date, with the passed sortBy replaced by "Sort due
                // date".
                applyFilterSort(filter, "Priority", "Sort due date")
                applyDueDateFilter(filter)
            }

            "Status" -> {
                // The Status and Category branches reload the saved preferences first, and sortBy
                // is written again inside the callback just before grouping.
                var url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                var preferenceList = ArrayList<PreferenceModel>()
                fetchPreferences(url) { preferences ->
                    preferenceList = preferences
                    filter.choosenSortBy = sortBy
                    groupByStatus(filter, preferenceList)
                }
            }

            "Priority" -> {
                // The priority grouping ends with sortBy "Sort created time", whatever was passed
                // in.
                applyFilterSort(filter, "Priority", "Sort created time")
                applyPriorityFilter(filter)
            }

            "Assignee" -> {
                var pendingData = bucketsLiveData.value as ArrayList<TasksBucketModel>
                // Setting the same value again re-notifies its observers.
                selectedFilterLiveData.value = getSelectedFilterSource().value
                filterCountsState.value = todoRepository.tabs
                var url = todoRepository.getEmptyText()
                var taskUrl = todoRepository.getViewName()
                fetchTaskCount(url, pendingData) { buckets ->
                    fetchTaskList(taskUrl, buckets) { section ->
                        taskSectionState.value = Success(section)
                    }
                }
            }

            "Group" -> {

                // The Group grouping reads the group list from dataRepository and orders it by the
                // fetched preferences.
                var url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                var outerFid = getGroupIdSource().value.toString()
                lateinit var userPreference: ArrayList<PreferenceModel>
                fetchPreferences(url) { preferences ->
                    userPreference = preferences
                    groupByGroup(filter, userPreference)
                }

            }

            "Category" -> {
                var url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                var preferenceList = ArrayList<PreferenceModel>()
                fetchPreferences(url) { preferences ->
                    preferenceList = preferences
                    filter.choosenSortBy = sortBy
                    groupByCategory(filter, preferenceList)
                }
            }


        }

    }

    /**
     * Rewrites remoteStore's rows for today or delayed with this section's current tasks; other
     * bucket keys are ignored. Each field goes through toString, so a null field is stored as the
     * text "null".
     */
    fun updateTodayBucket(tasksBucketModel: TasksBucketModel) {
        val bucketKey = tasksBucketModel.bucketKey
        if(bucketKey == "today" || bucketKey == "delayed"){
            TagLogger.log(logTag, "chosen filter " + tasksBucketModel.choosenGroupby)
            TagLogger.log(logTag, "filtervalue " + tasksBucketModel.filtervalue)
            val tasks = tasksBucketModel.taskList
            var todoList = ArrayList<TasksList>()
            tasks.forEach {
                todoList.add(
                    TasksList(
                        it.TASKID.toString(),
                        it.NMSPID.toString(),
                        it.TITLE.toString(),
                        it.SUBTASKCOUNT.toString(),
                        it.STATUS.toString(),
                        it.DUEDATE.toString(),
                        it.PRIORITY.toString(),
                        it.SUMMARY.toString(),
                        tasksBucketModel.bucketKey
                    )
                )
            }
            viewModelScope.launch(Dispatchers.IO) {
                remoteStore.replaceTasks(tasksBucketModel.bucketKey, todoList)
            }
        }
    }

    /**
     * Runs in viewModelScope without switching to the IO dispatcher, unlike the other remoteStore
     * writes here.
     */
    fun saveTaskList(data: ArrayList<TodoListMetaDTO.TaskDTO>) {
        viewModelScope.launch {
            remoteStore.saveTasks(data)
        }
    }

    /**
     * Changes the matching task in place without setting a new value, so observers are not
     * notified. The new title shows the next time the list is redrawn.
     */
    fun updateTaskTitle(data: TaskBackStackModel) {
        personalTasksLiveData.value?.find {
            it.TASKID == data.entityId
        }?.apply {
            TITLE = data.taskTitle
        }
    }

    /**
     * Makes the same in-place change for status. Unlike updateSectionTaskStatus, it writes nothing
     * to remoteStore.
     */
    fun updateTaskStatus(data: TaskBackStackModel) {
        personalTasksLiveData.value?.find {
            it.TASKID == data.entityId
        }?.apply {
            STATUS = data.taskStatus.toInt()
        }
    }

    /**
     * Only the task inside the matching section of bucketListState changes, in place. ATTENDEEIDS
     * keeps the raw comma-separated string.
     */
    fun updateTaskAssignees(model: TaskBackStackModel) {
        var bucketModel = bucketListState.value?.data?.find { it.bucketKey == model.bucketKey }
        bucketModel?.taskList?.find {
            it.TASKID == model.entityId
        }?.apply {
            // For example, "12,,34" becomes [12, 34] and an empty string gives an empty list. A
            // non-numeric id makes toLong throw NumberFormatException.
            this.ASSIGNEELIST = model.assigneeId.split(",")
                .filter { it.isNotEmpty() }
                .map { it.toLong() }
                .toCollection(ArrayList())
            this.ATTENDEEIDS = model.assigneeId
        }
    }

    fun updateSectionTaskTitle(data: TaskBackStackModel) {
        var bucketModel = bucketListState.value?.data?.find { it.bucketKey == data.bucketKey }
        bucketModel?.taskList?.find{
            it.TASKID == data.entityId
        }?.apply {
            TITLE = data.taskTitle
        }
    }

    /**
     * Changes the in-memory task and the cached row. The cached row is updated by entityId even
     * when no section matched.
     */
    fun updateSectionTaskStatus(data: TaskBackStackModel) {
        var bucketModel = bucketListState.value?.data?.find { it.bucketKey == data.bucketKey }
        bucketModel?.taskList?.find {
            it.TASKID == data.entityId
        }?.apply {
            STATUS = data.taskStatus.toInt()
        }
        viewModelScope.launch(Dispatchers.IO) {
            remoteStore.updateTaskStatus(data.entityId, data.taskStatus)
        }
    }


    fun addCreatedTask(bucketKey: String, dto: TaskDetailDTO?) = addTaskToBucket(bucketKey, dto)

    val selectedGroup: LiveData<String> get() = groupIdentifier

    val viewType: String get() = todoRepository.filter.choosenFilter.lowercase()

    /**
     * Turns a task detail into a list row and places it in the screen's holders. It goes first in
     * the matching section of bucketListState, first in the open section when its key matches,
     * into remoteStore and the today count when due today, and last in personalTasksLiveData. A
     * null dto or null tasks changes nothing.
     */
    fun addTaskToBucket(bucketKey: String, dto: TaskDetailDTO?) {
        val todoTask = dto?.tasks
        var group = dto?.gnrl?.group
        var groupId = group?.id
            todoTask?.let {
                val status = it.status?.toInt()
                val priority = it.priority?.toInt()
                // Positional arguments follow the TaskDTO constructor order
                val newTaskTemp = TodoListMetaDTO.TaskDTO(
                    null, it.attendees, null, it.categoryId, null, null, null, it.CUSTOMTIME, null, null,
                    it.DUEDATE, it.dueDateInMilliseconds, it.depUniqId, it.dependency, it.dependents, null, null,
                    it.isArchived, it.isRichText, it.isTaskPublished, null, null, null, it.modifieddate, groupId,
                    it.newformat, AuthManager.getCurrentUser()?.displayName, it.ownerid, it.parentTask?.id,
                    priority, it.portalId, it.startDate, it.startDate, status, it.subtask?.size, it.summary,
                    it.serviceType, it.serviceUniqId, null, it.statusStr, null, it.id, it.title, it.updatedtime
                )
                var result = bucketListState
                // The bucket list is replaced only when it already holds data. The matching bucket
                // gets a copied task list with the new task at index 0 and a count one higher, so
                // 4 becomes 5.
                if (result.value?.data != null) result.value =
                    Success(result.value?.data?.map { bucket -> if (bucket.bucketKey == bucketKey) bucket.copy(
                        sectionCount = bucket.sectionCount + 1,
                        taskList = ArrayList(bucket.taskList).apply {
                            add(0, newTaskTemp)
                        }
                    ) else bucket } as ArrayList<TasksBucketModel>)
                var taskItem = taskSectionState
                // The open section is updated only when it is the same bucket; otherwise only
                // bucketListState carries the new task.
                if (taskItem.value?.data?.bucketKey == bucketKey) {
                    var sectionCount = taskItem.value?.data?.sectionCount as Int
                    var taskList = ArrayList<TodoListMetaDTO.TaskDTO>()
                    if ((taskItem.value?.data as TasksBucketModel).taskList.isNotEmpty()) {
                        taskList = ArrayList((taskItem.value?.data as TasksBucketModel).taskList)
                    }
                    taskList.add(0, newTaskTemp)
                    getTaskSectionSource().value?.data?.copy(sectionCount = sectionCount + 1, taskList = taskList)
                    // The ++ inside let raises the local count before copying, so a section at 7
                    // is published at 8 with the new task first.
                    taskItem.value = Success(
                        getTaskSectionSource().value?.data?.let { section ->
                            sectionCount++
                            section.copy(sectionCount = sectionCount, taskList = taskList)
                        } as TasksBucketModel
                    )
                }
                // Publishes which section received the task.
                selectedBucketKeyLiveData.value = bucketKey
                TagLogger.log(logTag, "bucketKey -> $bucketKey" )
                TagLogger.log(logTag, "todoQuick -> $newTaskTemp" )
                // Only a DUEDATE equal to the text "Today" adds the cache row and raises the
                // stored today count by one.
                if(newTaskTemp.DUEDATE == "Today"){
                    addTodayTask(newTaskTemp)
                    val newCount = listOf(newTaskTemp).size
                    viewModelScope.launch(Dispatchers.IO) {
                        localStore.incrementSectionCount("today", newCount)
                    }
                }
                val pendingTaskList = personalTasksLiveData
                var updatedTaskList = ArrayList<TodoListMetaDTO.TaskDTO>()

                if (pendingTaskList.value != null) {
                    // The existing list object gets the task appended and is set again, so
                    // observers receive the same instance, now one entry longer.
                    updatedTaskList = pendingTaskList.value as ArrayList<TodoListMetaDTO.TaskDTO>
                    updatedTaskList.add(newTaskTemp)
                } else {
                    updatedTaskList.add(newTaskTemp)
                }

                pendingTaskList.value = updatedTaskList
            }
    }

    /**
     * Adds the tasks one at a time, each at index 0, so their order is reversed in the section: A
     * then B ends as [B, A, …]. personalTasksLiveData gets them appended in the given order. The
     * bucket count rises by one per task, and a dto with null tasks is skipped.
     */
    fun addTasksToBucket(bucketKey: String, taskDetailDTOs: List<TaskDetailDTO>) {
        taskDetailDTOs.forEach { dto ->
            val todoTask = dto.tasks
            var group = dto.gnrl?.group
            var groupId = group?.id

            todoTask?.let {
                val status = it.status?.toInt()
                val priority = it.priority?.toInt()
                // Positional arguments follow the TaskDTO constructor order
                val newTaskTemp = TodoListMetaDTO.TaskDTO(
                    null, it.attendees, null, it.categoryId, null, null, null, it.CUSTOMTIME, null, null,
                    it.DUEDATE, it.dueDateInMilliseconds, it.depUniqId, it.dependency, it.dependents, null, null,
                    it.isArchived, it.isRichText, it.isTaskPublished, null, null, null, it.modifieddate, groupId,
                    it.newformat, AuthManager.getCurrentUser()?.displayName, it.ownerid, it.parentTask?.id,
                    priority, it.portalId, it.startDate, it.startDate, status, it.subtask?.size, it.summary,
                    it.serviceType, it.serviceUniqId, null, it.statusStr, null, it.id, it.title, it.updatedtime
                )
                var result = bucketListState
                // A null bucket list leaves bucketListState untouched.
                val firstSectionTemp = result.value?.data?.map { bucket ->
                    if (bucket.bucketKey == bucketKey) {
                        bucket.copy(
                            sectionCount = listOf(newTaskTemp).size + bucket.sectionCount,
                            taskList = ArrayList(bucket.taskList).apply {
                                addAll(0, listOf(newTaskTemp))
                            }
                        )
                    } else {
                        bucket
                    }
                } as ArrayList<TasksBucketModel>?

                if (firstSectionTemp != null) result.value = Success(firstSectionTemp)

                var taskItem = taskSectionState
                if (taskItem.value?.data?.bucketKey == bucketKey) {
                    val sectionCount = taskItem.value?.data?.sectionCount as Int
                    // The displayed section's own task list is changed in place through the cast;
                    // taskSectionState is then given a copy with the raised count, so observers are
                    // notified.
                    val taskList = (taskItem.value?.data as TasksBucketModel).taskList as ArrayList<TodoListMetaDTO.TaskDTO>
                    taskList.addAll(0, listOf(newTaskTemp))
                    taskItem.value = Success(getTaskSectionSource().value?.data?.copy(
                        sectionCount = listOf(newTaskTemp).size + sectionCount,
                        taskList = taskList
                    ) as TasksBucketModel)
                }

                if(newTaskTemp.DUEDATE == "Today"){
                    addTodayTask(newTaskTemp)
                    val newCount = listOf(newTaskTemp).size
                    viewModelScope.launch(Dispatchers.IO) {
                        localStore.incrementSectionCount("today", newCount)
                    }
                }
                val pendingTaskList = personalTasksLiveData
                var tempListData = pendingTaskList.value
                // A value that is not an ArrayList is replaced by a new list. Otherwise the
                // existing list is appended to in place.
                var updatedTaskList = if (tempListData is ArrayList<*>) {
                    tempListData as ArrayList<TodoListMetaDTO.TaskDTO>
                } else null

                if (updatedTaskList == null) {
                    updatedTaskList = ArrayList()
                }
                updatedTaskList.addAll(listOf(newTaskTemp))

                pendingTaskList.value = updatedTaskList
            }
        }
    }

    /**
     * Flips isArchived on the task inside the bucketListState section, without setting a new value
     * or sending a request.
     */
    fun archiveTask(entityId: String, taskId: String, bucketKey: String,isArchive:Boolean){
        var task = bucketListState.value?.data?.find { it.bucketKey == bucketKey }
            ?.taskList?.find { it.TASKID == taskId }
        task?.isArchived = isArchive
    }

    /**
     * The whole edit, status included, travels in the URL that buildChangeStatusUrl builds, and
     * the response is not read.
     */
    fun editTask(editedData: TaskBackStackModel) {
        viewModelScope.launch {
            authRepository.editTask(TaskRequestUrls.buildChangeStatusUrl(editedData))
        }
    }



    /**
     * Selected sections come first, marked true, in their given order; the rest follow in the full
     * list's order, marked false. For example, all [A, B, C] with selected [C] gives [C true, A
     * false, B false]. A key repeated in the selected list is listed twice.
     */
    fun buildManageSections(alltaskbucketList : ArrayList<TasksBucketModel>,selectedtaskbucketList : ArrayList<TasksBucketModel>) {
        val updatedList = ArrayList<ManageSectionModel>()
        selectedtaskbucketList.forEach {
            updatedList.add(
                ManageSectionModel(it.sectionTitle, it.bucketKey, true)
            )
        }
        val bucketModelList = alltaskbucketList.filterNot { bucket ->
            selectedtaskbucketList.any { it.bucketKey == bucket.bucketKey }
        }.toCollection(ArrayList())
        bucketModelList.forEach { model ->
            updatedList.add(ManageSectionModel(model.sectionTitle, model.bucketKey, false))
        }
        manageSectionsLiveData.value = updatedList
    }


    /**
     * The url argument becomes each row's mode and is also the key that insertTasks receives.
     */
    fun syncTasksToCache(url: String, taskList: List<TodoListMetaDTO.TaskDTO>) {

        var mode = url

        var currentList = ArrayList<TasksList>()
        val todoListQuickTemp = taskList.map {
            TasksList(
                it.TASKID.toString(),
                it.NMSPID.toString(),
                it.TITLE.toString(),
                it.SUBTASKCOUNT.toString(),
                it.STATUS.toString(),
                it.DUEDATE.toString(),
                it.PRIORITY.toString(),
                it.SUMMARY.toString(),
                mode
            )
        }
        currentList = ArrayList(todoListQuickTemp)

        viewModelScope.launch(Dispatchers.IO) {
            remoteStore.insertTasks(mode, currentList)
        }
    }

    /**
     * The row is tagged with mode "today" and an empty summary, whatever the task's bucket.
     */
    fun addTodayTask(item: TodoListMetaDTO.TaskDTO) {
        var todoQuickTemp = TasksList(
            item.TASKID.toString(),
            item.NMSPID.toString(),
            item.TITLE.toString(),
            item.SUBTASKCOUNT.toString(),
            item.STATUS.toString(),
            item.DUEDATE.toString(),
            item.PRIORITY.toString(),
            "",
            "today"
        )

        viewModelScope.launch(Dispatchers.IO) {
            remoteStore.insertTask(todoQuickTemp)
        }

    }

    fun loadGroupTasks(groupId: String) {
       viewModelScope.launch {
            ownerIdLiveData.value = authRepository.fetchGroupMembers(groupId)
        }
    }

    /**
     * bucketListState gets the counted sections before the callback runs, so the section headers
     * appear before any section's tasks load.
     */
    fun fetchTaskCount(url: String, todoPreferences: ArrayList<TasksBucketModel>, callback: (ArrayList<TasksBucketModel>) -> Unit) {
        viewModelScope.launch {
            val buckets = authRepository.fetchSectionCounts(url, todoPreferences)
            bucketListState.value = Success(buckets)
            callback(buckets)
        }
    }

    /**
     * Requests one section's tasks while passing the full list along. The list must hold at least
     * one entry, and two when the first bucket's choosenGroupby is "Due date", or indexing throws
     * IndexOutOfBoundsException. The index is taken before the coroutine starts.
     */
    fun fetchTaskList(url: String, todoPreferences: ArrayList<TasksBucketModel>, callback: (TasksBucketModel) -> Unit) {
        var firstSection = todoPreferences[0]
        // The due date section is skipped in favour of the next one
        if (firstSection.choosenGroupby == "Due date") {
            firstSection = todoPreferences[1]
        }
        val sectionList = ArrayList<TasksBucketModel>()
        sectionList.add(firstSection)
        viewModelScope.launch {
            callback(authRepository.fetchSectionTasks(url, sectionList, todoPreferences))
        }
    }

    /**
     * "Category_TopFilter" sets only subGroupId and keeps the current filter name and value; any
     * other name replaces both. Counts are refreshed before the grouping reloads. The same
     * groupings as in updateSortOrder then run, except that Assignee here fetches preferences and
     * calls groupByAssignee.
     */
    fun applyFilter(filterName: String, filterValue: String) {
        TagLogger.log(screenTag, " ::::: FILTER NAME ::$filterName :::: FILTER VALUE :: $filterValue")
        var filter = todoRepository.filter
        if (filterName != "Category_TopFilter") {
            filter.choosenFilter = filterName
            filter.choosenFilterValue = filterValue
        } else {
            filter.subGroupId = filterValue
        }
        todoRepository.setFilter(filter)
        refreshCounts()
        when (filter.choosenGroupBy) {
            "Agenda view", "", "Due date" -> applyDueDateFilter(filter)

            "Status" -> {
                val url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                var preferenceList = ArrayList<PreferenceModel>()
                fetchPreferences(url) { preferences ->
                    preferenceList = preferences
                    groupByStatus(filter, preferenceList)
                }
            }

            "Priority" -> {
                applyFilterSort(filter, "Priority", "Sort created time")
                applyPriorityFilter(filter)
            }

            "Assignee" -> {
                val url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                lateinit var preferenceList: ArrayList<PreferenceModel>
                fetchPreferences(url) { preferences ->
                    preferenceList = preferences
                    groupByAssignee(filter, preferenceList, false)
                }
            }

            "Group" -> {
                val url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                var preferenceList = ArrayList<PreferenceModel>()
                fetchPreferences(url) { preferences ->
                    preferenceList = preferences
                    groupByGroup(filter, preferenceList)
                }
            }

            "Category" -> {
                val url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
                var preferenceList = ArrayList<PreferenceModel>()
                fetchPreferences(url) { preferences ->
                    preferenceList = preferences
                    groupByCategory(filter, preferenceList)
                }
            }
        }
    }

    fun groupByAssignee(toDoFilter: ToDoFilter, userPreference: ArrayList<PreferenceModel>, resetFilter: Boolean) {
        lateinit var countUrl: String
        lateinit var sections: ArrayList<TasksBucketModel>
        var isLoaded = false
        if (resetFilter) {
            val filter = ToDoFilter(getPersonalIdSource().value.toString(), choosenSortBy = "Sort due date")
            filter.choosenGroupBy = "Assignee"
            todoRepository.setFilter(filter)
            todoRepository.updateTabs()
        } else todoRepository.setFilter(toDoFilter)
        todoRepository.updateTabs()
        filterCountsState.value = todoRepository.tabs
        selectedFilterLiveData.value = getSelectedFilterSource().value
        viewModelScope.launch {
            sections = scopeProvider.fetchAssigneeSections(toDoFilter, userPreference)
            countUrl = todoRepository.getSectionHeader(sections)
            isLoaded = true
            fetchTaskCount(countUrl, sections) { buckets ->
                fetchTaskList(todoRepository.getViewName(), buckets) { section ->
                    taskSectionState.value = Success(section)
                }
            }
        }
    }

    fun groupByCategory(toDoFilter: ToDoFilter, userPreference: List<PreferenceModel>) {
        toDoFilter.choosenGroupBy = "Category"
        todoRepository.setFilter(toDoFilter)
        todoRepository.updateTabs()
        filterCountsState.value = todoRepository.tabs
        filterStateLiveData.value = toDoFilter
        selectedFilterLiveData.value = getSelectedFilterSource().value
        val groupId = getPersonalIdSource().value.toString()
        // Picks buckets in preference order, going through each model and each key in turn. For
        // example, buckets [c1, c2, c3] with prefList [c3, c1] give [c3, c1], and no match gives
        // all buckets. The manage sheet gets the same choice.
        val onCategoriesLoaded: (ArrayList<TasksBucketModel>) -> ArrayList<TasksBucketModel> = { buckets ->
            val selected = ArrayList<TasksBucketModel>()
            for (model in userPreference) {
                for (key in model.prefList) {
                    selected.addAll(buckets.filter { it.bucketKey == key })
                }
            }
            buildManageSections(buckets, if (selected.isEmpty()) buckets else selected)
            if (selected.isEmpty()) buckets else selected
        }
        var categoryBuckets = ArrayList<TasksBucketModel>()
        val sectionList = ArrayList<TasksBucketModel>()
        var isLoaded = false
        viewModelScope.launch {
            // The category buckets come from scopeProvider for the personal id, and the count URL
            // is built from the shown sections through getListTitle.
            categoryBuckets = scopeProvider.fetchCategorySections(groupId)
            sectionList.addAll(categoryBuckets)
            isLoaded = true
            val shownSections = onCategoriesLoaded(sectionList)
            fetchTaskCount(todoRepository.getListTitle(shownSections), shownSections) { buckets ->
                fetchTaskList(todoRepository.getViewName(), buckets) { section -> taskSectionState.value = Success(section) }
            }
        }
    }

    /**
     * The result is not kept here. groupByGroup later reads the group list from
     * dataRepository.getGroupResponse().
     */
    fun fetchGroupInfo(groupId: String) {
        viewModelScope.launch {
            dataRepository.fetchGroup(groupId)
        }
    }

    fun applyDueDateFilter(toDoFilter: ToDoFilter) {
        errorMessageLiveData.value = Loading()
        val list = todoRepository.getDueDateGroups()
        for (bucket in list) {
            bucket.groupid = getPersonalIdSource().value.toString()
        }
        toDoFilter.choosenGroupBy = "Due date"
        filterStateLiveData.value = toDoFilter
        selectedFilterLiveData.value = getSelectedFilterSource().value
        todoRepository.setFilter(toDoFilter)
        todoRepository.updateTabs()
        filterCountsState.value = todoRepository.tabs
        val url = todoRepository.getEmptyText()
        var taskUrl = todoRepository.getViewName()
        fetchTaskCount(url, list) { buckets ->
            fetchTaskList(taskUrl, buckets) { section ->
                taskSectionState.value = Success(section)
            }
        }
    }

    /**
     * Builds one bucket from each group map entry's name and key, then appends a Personal Tasks
     * bucket built around the user's zuid. With no response or an empty map, only the Personal
     * Tasks bucket remains. bucketsLiveData receives this same list object before the personal
     * bucket is added, so its value gains that bucket too, without a new notification.
     */
    fun groupByGroup(toDoFilter: ToDoFilter, userPreference: ArrayList<PreferenceModel>) {
        var list = ArrayList<TasksBucketModel>()
        val response: GroupResponse? = dataRepository.getGroupResponse().value?.getOrNull()
        if (response != null) {
            val groups = response.list
            if (groups != null && !groups.isEmpty()) {
                val groupMap: Map<String, Group> = response.list
                list = ArrayList(groupMap.size)
                for ((key, value) in groupMap) {
                    list.add(TasksBucketModel(value.name, 0, key, ArrayList(), "", "Group", 0, key, key, key, "",
                        false, false))
                }
            }
        }
        toDoFilter.choosenGroupBy = "Group"
        todoRepository.setFilter(toDoFilter)
        todoRepository.updateTabs()
        filterCountsState.value = todoRepository.tabs
        filterStateLiveData.value = toDoFilter
        bucketsLiveData.value = list
        val personalBucket = TasksBucketModel("Personal Tasks", 0, AuthManager.getCurrentUser()?.zuid.toString(),
            ArrayList(), toDoFilter.choosenFilter, toDoFilter.choosenGroupBy, 0,
            AuthManager.getCurrentUser()?.zuid.toString(), toDoFilter.choosenGroupId, toDoFilter.subGroupId, "",
            false, false)
        list.add(personalBucket)
        var selectedList = list
        // Models are applied in turn, so a later one overrides an earlier choice. A GROUP view
        // keeps the buckets whose keys it lists, in its own order, and other views leave the
        // choice unchanged. For example, list [g1, g2, Personal] with a GROUP preference [g2]
        // gives [g2].
        for (model in userPreference) {
            val prefList = model.prefList
            // An empty preference falls back to the full group list
            if (prefList.isEmpty()) {
                selectedList = list
                continue
            }
            if (model.viewId == "GROUP") {
                selectedList = ArrayList()
                for (key in prefList) {
                    selectedList.addAll(list.filter { key == it.bucketKey })
                }
            }
        }
        if (selectedList.isEmpty()) selectedList = list
        buildManageSections(list, selectedList)
        // selectedList is non-empty here; a preference list matching no bucket key falls back to
        // every bucket above.
        selectedList[0].isOpen = true
        val url = todoRepository.getEmptyText()
        var taskUrl = todoRepository.getViewName()
        TagLogger.log(logTag, "$url ::: countAPIUrl")
        TagLogger.log(logTag, "$taskUrl ::: taskFetchingAPi")
        fetchTaskCount(url, selectedList) { buckets ->
            fetchTaskList(taskUrl, buckets) { section ->
                taskSectionState.value = Success(section)
            }
        }
    }

    /**
     * Flattens the prefList of every parsed settings block into one list, and a null response
     * gives an empty list. The callback runs in viewModelScope after the request returns.
     */
    fun fetchPreferences(preferencesURL: String, callback: (ArrayList<PreferenceModel>) -> Unit) {
        viewModelScope.launch {
            callback(authRepository.fetchPreferences(preferencesURL)
                ?.let { response -> parseGroupSettingsList(response).flatMapTo(ArrayList()) { it.prefList } } ?: ArrayList())
        }
    }

    /**
     * Resets the screen for a chosen page. It sets Loading first, an error when no user is signed
     * in, then a new view, a filter sorted by due date ascending, fresh tabs and counts. With a
     * preferences URL, the due-date grouping runs once the preferences return; with an empty URL,
     * counts and tasks load straight from getSubGroups. filterStateLiveData is set before either
     * fetch finishes.
     */
    fun onViewChosen(view: String) {
        val tag = screenTag
        val bucketState = bucketListState
        try {
            AppLog.debug(tag, "lhs choosen : $view")
            bucketState.value = Loading()
            val user = AuthManager.getCurrentUser()
            var groupId = user?.zuid.toString()
            AppLog.debug(tag, "lhs choosen groupId : $groupId")
            // zuid.toString() on a null user yields the text "null", which this check treats as no
            // signed-in user.
            if (groupId == "null") {
                bucketState.value = ApiErrorResult("Error while parsing")
                return
            }
            // Any other name (a default page such as "Priority view") keeps the current view.
            todoRepository = ToDoListView(getApplication<Application>().applicationContext).selectView(view) ?: todoRepository
            val query = searchQueryLiveData.value
            if (!query.isNullOrEmpty()) {
                todoRepository.viewTitle = searchQueryLiveData.value.toString()
            }
            // "Group tasks" takes the id already held in personalTaskId, while "Personal tasks"
            // writes the user's zuid into it, so later grouping calls use that id.
            if (view == "Group tasks") {
                groupId = getPersonalIdSource().value.toString()
            } else if (view == "Personal tasks") {
                groupId = AuthManager.getCurrentUser()?.zuid.toString()
                personalTaskId.value = groupId
            }
            val filter = ToDoFilter(groupId, choosenSortBy = "Sort due date", sortOrder = "ascending")
            todoRepository.setFilter(filter)
            todoRepository.initTabs()
            refreshCounts()
            val preferencesUrl = todoRepository.getGroupTitle(groupId)
            val countApiUrl = todoRepository.getEmptyText()
            val taskUrl = todoRepository.getViewName()
            var bucketPreferences = todoRepository.getSubGroups()
            AppLog.debug(tag, "Preferences URL : $preferencesUrl")
            AppLog.debug(tag, "Preferences : $bucketPreferences")
            AppLog.debug(tag, "taskFetchingAPi : $taskUrl")
            AppLog.debug(tag, "countAPIUrl : $countApiUrl")
            if (preferencesUrl != "") {
                // The callback does not read the returned preferences. It waits for them and then
                // runs applyDueDateFilter, which uses its own due-date buckets.
                fetchPreferences(preferencesUrl) { preferences ->
                    filter.choosenGroupBy = "Due date"
                    for (bucket in bucketPreferences) {
                        bucket.groupid = groupId
                    }
                    applyDueDateFilter(filter)
                }
            } else {
                filter.choosenGroupBy = "Due date"
                for (bucket in bucketPreferences) {
                    bucket.groupid = groupId
                }
                fetchTaskData(countApiUrl, bucketPreferences, taskUrl)
            }
            filterStateLiveData.value = filter
        } catch (e: Exception) {
            bucketState.postValue(ApiErrorResult("Error while parsing"))
        }
    }

    /**
     * Follows the same path as applyDueDateFilter, with priority buckets and sortBy "Sort created
     * time", but without the Loading state.
     */
    fun applyPriorityFilter(toDoFilter: ToDoFilter) {
        val list = todoRepository.getPriorityGroups()
        for (bucket in list) {
            bucket.groupid = getPersonalIdSource().value.toString()
        }
        toDoFilter.choosenGroupBy = "Priority"
        toDoFilter.choosenSortBy = "Sort created time"
        todoRepository.setFilter(toDoFilter)
        todoRepository.updateTabs()
        filterStateLiveData.value = toDoFilter
        selectedFilterLiveData.value = getSelectedFilterSource().value
        filterCountsState.value = todoRepository.tabs
        val url = todoRepository.getEmptyText()
        var taskUrl = todoRepository.getViewName()
        fetchTaskCount(url, list) { buckets ->
            fetchTaskList(taskUrl, buckets) { section ->
                taskSectionState.value = Success(section)
            }
        }
    }

    /**
     * Works like groupByCategory, with status sections from scopeProvider and the count URL from
     * getSectionSubtitle. filterStateLiveData is set again once the sections arrive.
     */
    fun groupByStatus(toDoFilter: ToDoFilter, userPreference: List<PreferenceModel>) {
        toDoFilter.choosenGroupBy = "Status"
        todoRepository.setFilter(toDoFilter)
        todoRepository.updateTabs()
        filterCountsState.value = todoRepository.tabs
        filterStateLiveData.value = toDoFilter
        selectedFilterLiveData.value = getSelectedFilterSource().value
        val groupId = getPersonalIdSource().value.toString()
        val onStatusesLoaded: (ArrayList<TasksBucketModel>) -> ArrayList<TasksBucketModel> = { buckets ->
            val selected = ArrayList<TasksBucketModel>()
            for (model in userPreference) {
                for (key in model.prefList) {
                    selected.addAll(buckets.filter { it.bucketKey == key })
                }
            }
            buildManageSections(buckets, if (selected.isEmpty()) buckets else selected)
            filterStateLiveData.value = toDoFilter
            if (selected.isEmpty()) buckets else selected
        }
        val sectionList = ArrayList<TasksBucketModel>()
        var isLoaded = false
        viewModelScope.launch {
            sectionList.addAll(scopeProvider.fetchStatusSections(groupId))
            isLoaded = true
            val shownSections = onStatusesLoaded(sectionList)
            fetchTaskCount(todoRepository.getSectionSubtitle(shownSections), shownSections) { buckets ->
                fetchTaskList(todoRepository.getViewName(), buckets) { section -> taskSectionState.value = Success(section) }
            }
        }
    }

    /**
     * Starts from a fresh filter that carries over only subGroupId from the current one. Due date
     * and Priority apply at once, the others after preferences load, and an unknown name falls
     * through to Assignee without a reset.
     */
    fun changeGroupBy(groupBy: String) {
        val subGroupId = todoRepository.filter.subGroupId
        val groupId = getPersonalIdSource().value.toString()
        val filter = ToDoFilter(groupId, choosenGroupBy = groupBy, subGroupId = subGroupId)
        val url = todoRepository.getGroupTitle(getPersonalIdSource().value.toString())
        if (groupBy == "Due date") {
            applyFilterSort(filter, "Due date", "Sort due date")
            applyDueDateFilter(filter)
        } else if (groupBy == "Priority") {
            applyFilterSort(filter, "Priority", "Sort created time")
            applyPriorityFilter(filter)
        } else {
            var preferenceList = ArrayList<PreferenceModel>()
            fetchPreferences(url) { preferences ->
                preferenceList = preferences
                when (groupBy) {
                    "Status" -> groupByStatus(filter, preferenceList)
                    "Category" -> groupByCategory(filter, preferenceList)
                    "Group" -> groupByGroup(filter, preferenceList)
                    else -> groupByAssignee(filter, preferenceList, false)
                }
            }
        }
    }

    companion object {
        /**
         * Reads the nested UserGroupSettings object, which must exist or getJSONObject throws
         * JSONException. Only keys "1", "2" and "3" are read, in that order, and a missing or
         * non-object key is skipped. A missing CurrentViewId or CurrentView becomes an empty
         * string through optString.
         */
        fun parseUserGroupSettings(json: JSONObject): UserGroupSettings {
            val preferenceVieList = ArrayList<PreferenceModel>()
            val userGroupSettings = UserGroupSettings(preferenceVieList, "", "")

            val jsonObject = json.getJSONObject("UserGroupSettings")
            val s = jsonObject.optString("CurrentViewId")
            userGroupSettings.currentViewID = s
            val optString2 = jsonObject.optString("CurrentView")
            userGroupSettings.currentView = optString2

            if (jsonObject.has("1")) {
                val preferenceModelJSONObject = jsonObject.optJSONObject("1")
                if (preferenceModelJSONObject != null) {
                    val pre = parsePreference(preferenceModelJSONObject)
                    preferenceVieList.add(pre)
                }
            }
            if (jsonObject.has("2")) {
                val preferenceModelJSONObject2 = jsonObject.optJSONObject("2")
                if (preferenceModelJSONObject2 != null) {
                    val pre2 = parsePreference(preferenceModelJSONObject2)
                    preferenceVieList.add(pre2)
                }
            }
            if (jsonObject.has("3")) {
                val preferenceModelJSONObject3 = jsonObject.optJSONObject("3")
                if (preferenceModelJSONObject3 != null) {
                    val pre3 = parsePreference(preferenceModelJSONObject3)
                    preferenceVieList.add(pre3)
                }
            }
            return userGroupSettings
        }

      /**
       * Only the element at index 1 is read; an array shorter than two throws there, and the catch
       * returns an empty list. Blocks are added in the order TODAY, BYME, TOME, UserGroupSettings,
       * each when present. A failure part-way keeps the blocks already added.
       */
      fun parseGroupSettingsList(jsonResult: JSONArray): ArrayList<UserGroupSettings> {
            val userGroupSettingsList = ArrayList<UserGroupSettings>()
            try {
                val jsonObject1 = jsonResult.getJSONObject(1)
                val today = "TODAY_PREFERENCE"

                if (jsonObject1.has(today)) {
                    val jsonTodoPreference = jsonObject1.getJSONObject(today)
                    val preferenceModelList = parsePreferenceList(jsonTodoPreference)
                    val todoPreference = UserGroupSettings(preferenceModelList, "", "")

                    val optString = jsonTodoPreference.optString("CurrentViewId")
                    todoPreference.currentViewID = optString
                    val optString2 = jsonTodoPreference.optString("CurrentView")
                    todoPreference.currentView = optString2

                    userGroupSettingsList.add(todoPreference)
                }

                if (jsonObject1.has("BYME_PREFERENCE")) {
                    val jsonTodoPreference = jsonObject1.getJSONObject("BYME_PREFERENCE")
                    val preferenceModelList = parsePreferenceList(jsonTodoPreference)
                    val todoPreference = UserGroupSettings(preferenceModelList, "", "")

                    val optString = jsonTodoPreference.optString("CurrentViewId")
                    todoPreference.currentViewID = optString
                    val optString2 = jsonTodoPreference.optString("CurrentView")
                    todoPreference.currentView = optString2

                    userGroupSettingsList.add(todoPreference)
                }


                if (jsonObject1.has("TOME_PREFERENCE")) {
                    val jsonTodoPreference =
                        jsonObject1.getJSONObject("TOME_PREFERENCE")
                    val preferenceModelList = parsePreferenceList(jsonTodoPreference)
                    val todoPreference = UserGroupSettings(preferenceModelList, "", "")

                    val optString = jsonTodoPreference.optString("CurrentViewId")
                    todoPreference.currentViewID = optString
                    val optString2 = jsonTodoPreference.optString("CurrentView")
                    todoPreference.currentView = optString2

                    userGroupSettingsList.add(todoPreference)
                }
                if (jsonObject1.has("UserGroupSettings")) {
                    val userGroupSettings = parseUserGroupSettings(jsonObject1)
                    userGroupSettingsList.add(userGroupSettings)
                }
            } catch (exception: Exception) {
                TagLogger.log("TaskListScreenViewModel", "Trace is " + exception.message)
            }

            return userGroupSettingsList
        }

        /**
         * The Order array is required. IsAscending becomes "true" or "false", with "false" when
         * absent, and a missing ViewId or SortDate becomes an empty string.
         */
        fun parsePreference(jsonObject: JSONObject): PreferenceModel {
            val orderJSONObject = jsonObject.getJSONArray("Order")
            val arrayOfStrings = GsonBuilder().create().fromJson(orderJSONObject.toString(), Array<String>::class.java)
            val list: List<String> = arrayOfStrings.toList()
            val isAscending = jsonObject.optBoolean("IsAscending").toString()
            val viewId = jsonObject.optString("ViewId")
            val sortDate = jsonObject.optString("SortDate")
            return PreferenceModel(list, isAscending, viewId, sortDate)
        }

        /**
         * Scans the numbered keys "1" through "9" inclusive, so gaps are skipped and a tenth entry
         * is not read. Each block found needs an Order array, or getJSONArray throws.
         */
        fun parsePreferenceList(json: JSONObject): ArrayList<PreferenceModel> {
            val preferenceList = ArrayList<PreferenceModel>()
            for (i in 1..9) {
                val jsonObject2 = json.optJSONObject(i.toString())
                if (jsonObject2 != null) {
                    val jsonObject22 = jsonObject2
                    val jSONArray = jsonObject22.getJSONArray("Order")
                    val strOrder = GsonBuilder().create().fromJson(jSONArray.toString(), Array<String>::class.java)
                    val order: List<String> = strOrder.toList()
                    val isAscending = jsonObject22.optBoolean("IsAscending").toString()
                    val viewId = jsonObject22.optString("ViewId")
                    val sortDate = jsonObject22.optString("SortDate")

                    preferenceList.add(
                        PreferenceModel(order, isAscending, viewId, sortDate)
                    )
                }
            }

            return preferenceList
        }

        /**
         * Both the today and delayed keys must be present, since getString throws JSONException
         * otherwise. The two rows carry the user's zuid, or "null" without a user, and replace all
         * stored sections on the IO dispatcher.
         */
        fun storeTodayAndDelayedPreferences(model: TaskListScreenViewModel, jsonObject: JSONObject) {
            var sectionList = ArrayList<SectionModel>()
            var userId = AuthManager.getCurrentUser()?.zuid.toString()
            var count = jsonObject.getString("today")
            val todayPreference = SectionModel(
                userId,
                "today",
                count
            )
            var delayedUserId = AuthManager.getCurrentUser()?.zuid.toString()
            var delayedCount = jsonObject.getString("delayed")
            val delayedPreference = SectionModel(
                delayedUserId,
                "delayed",
                delayedCount
            )

            sectionList.add(todayPreference)
            sectionList.add(delayedPreference)
            model.viewModelScope.launch(Dispatchers.IO) {
                model.localStore.replaceAllSections(sectionList)
            }
        }

        /**
         * Appends the grouping's query parameter with the bucket's filtervalue, while Group
         * buckets get the URL back unchanged. For example, a Status bucket with filtervalue 2 and
         * url "x?a=1" gives "x?a=1&status=2". An unrecognised grouping uses the mode parameter.
         */
        fun buildFilterUrl(
            model: TaskListScreenViewModel,
            bucket: TasksBucketModel,
            url: String
        ): String {


            var filterValue = when (bucket.choosenGroupby) {
                "Status" -> "status"
                "Priority" -> "priority"
                "Assignee" -> "assigneeId"
                "Group" -> "groupId"
                "Category" -> "categoryId"
                else -> "mode"
            }
            var filterUrl = if (bucket.choosenGroupby == "Group") {
                url
            } else {
                url + "&" + filterValue + "=" + bucket.filtervalue
            }
            return filterUrl
        }
    }

    /**
     * This and insertSectionCount call localStore on the caller's thread, unlike the launched
     * writes above.
     */
    fun clearSectionData() = localStore.deleteAllSectionData()

    fun insertSectionCount(section: SectionModel) = localStore.insertSectionCount(section)

    // The widget's rows of one mode are replaced by the fetched ones.
    fun setWidgetTasks(mode: String, tasks: List<TasksList>) {
        // Deletion comes first so that rows of that mode left from before do not remain beside the
        // new ones. Each new row is copied with the given mode.
        dataRepository.deleteTasksListByMode(mode)
        dataRepository.insertAllTasks(tasks.map { it.copy(mode = mode) })
    }

    // The chosen page ("Agenda view", "Personal tasks", ...) is the group identifier that getGroupIdSource's readers take.
    val lhsChosen = groupIdentifier
    val selectedGroupBy = MutableLiveData<String>()
    val showTopFilter = MutableLiveData<Boolean>()
    val isGroupAdmin = MutableLiveData<Boolean>()
    val canDeleteGroup = MutableLiveData<Boolean>()
    var isDataLoaded = false

    /**
     * Sends an edit-type request for a prepared URL and returns its result to the caller. Deletes
     * and the grouping preference save go through it.
     */
    suspend fun performTaskAction(url: String) = authRepository.editTask(url)

    // The sheet's sections become the list's sections and are saved as the grouping's preference.
    fun updateSections(sections: ArrayList<ManageSectionModel>) {
        manageSectionsLiveData.value = sections
        viewModelScope.launch { GroupPreferenceSaver(this@TaskListScreenViewModel, sections).save() }
    }

    // The loaded page replaces the bucket's tasks; lhsChosen decides whether today/delayed go to the cache.
    suspend fun loadBucketTasks(url: String, model: TasksBucketModel, lhsChosen: String) {
        // The full section list from bucketListState goes along when present, otherwise a list
        // holding only this model. The tasks land through updateBucket, marked open.
        val section = authRepository.fetchSectionTasks(url, arrayListOf(model), bucketListState.value?.data ?: arrayListOf(model))
        updateBucket(model, ArrayList(section.taskList), true, lhsChosen)
    }

    val userZuid = MutableLiveData<String>()
    val refreshState = MutableLiveData<Boolean>()
    val deleteState = MutableLiveData<Boolean>()

    // Stores the chosen grouping as the current view of the selected group.
    fun saveGroupByPreference(groupBy: String) {
        // The URL comes from getLabel for the grouping name and the personal id, and the response
        // is not read.
        val url = todoRepository.getLabel(groupBy, getPersonalIdSource().value.toString())
        viewModelScope.launch { performTaskAction(url) }
    }

    /**
     * Members are fetched for personalTaskId when it is set, otherwise for zuid. A member matching
     * zuid who is a moderator or owner sets both isGroupAdmin and canDeleteGroup to true; no match
     * sets both to false.
     */
    suspend fun fetchUserDetails(zuid: String) {
        val members = authRepository.fetchGroupMembers(personalTaskId.value ?: zuid)
        ownerIdLiveData.value = members
        val member = members.find { it.zid.toString() == zuid }
        val isAdmin = member != null && (member.ismoderator || member.isowner)
        isGroupAdmin.value = isAdmin
        canDeleteGroup.value = isAdmin
    }

    fun fetchTasks(zuid: String, mode: String, callback: () -> Unit) {
        viewModelScope.launch {
            // first() suspends until the widget list emits once. The emitted list is not kept, and
            // the callback then runs.
            dataRepository.getWidgetTasksList(NullChecks.sanitizeZuidWithType(zuid, mode), mode).first()
            callback()
        }
    }

    /**
     * Collects (bucketKey, task) pairs for tasks in groupId with STATUS 3 before the loop, so
     * removeTaskFromList's updates do not change what is iterated. Deletes run one after another,
     * each followed by local removal and a count decrement for its own bucket. deleteState becomes
     * true at the end, even when nothing matched.
     */
    fun deleteCompletedTasks(groupId: String) {
        viewModelScope.launch {
            val completed = bucketListState.value?.data.orEmpty().flatMap { bucket -> bucket.taskList.map { bucket.bucketKey to it } }.filter { it.second.NMSPID == groupId && it.second.STATUS == 3 }
            for ((bucketKey, task) in completed) {
                performTaskAction(TaskRequestUrls.buildDeleteEntityUrl(groupId, task.TASKID.toString()))
                removeTaskFromList(groupId, task.TASKID.toString(), bucketKey)
            }
            deleteState.value = true
        }
    }

    // The group's custom fields, into the state that the quick sheet and the creation forms observe.
    fun loadGroupSettings(groupId: String) {
        viewModelScope.launch { fetchCustomFields(this@TaskListScreenViewModel, groupId) }
    }

    /**
     * postValue lets a background caller report the count.
     */
    fun updateTaskCount(count: Int) = taskCountState.postValue(count)

    fun onClearAllSearch() {
        setSearchText("")
        setSearchFilter("")
    }

    /**
     * Another name for filterSelectionLiveData, not a separate holder.
     */
    val customFields get() = filterSelectionLiveData

    val categoryCreationState = MutableLiveData<ApiResult<Any?>?>()

    val statusIdState = MutableLiveData<ApiResult<Any?>?>()

    private var categoryGroupId: String? = null

    /**
     * Recomputed whenever categoryState changes, using the categoryGroupId set last. A group id
     * equal to the user's zuid, ignoring case, selects personalCategories; any other id looks up
     * its own entry in categories. A non-Success state or a missing entry gives an empty list.
     */
    val categoryListSource: LiveData<List<Category>> = categoryState.map { result ->
        val response = (result as? Success<*>)?.data as CategoryResponse?
        val isPersonal = categoryGroupId.equals(AuthManager.getCurrentUser()?.zuid, ignoreCase = true)
        (if (isPersonal) response?.personalCategories else response?.categories?.get(categoryGroupId)) ?: emptyList()
    }

    fun fetchCategories(groupId: String) {
        // The id is stored before loading starts, so the mapping above reads the group the request
        // was made for.
        categoryGroupId = groupId
        loadCategories(groupId)
    }

    // A row's archive result; TaskArchiveObserver replaces it once a success is shown, so each archive is observed once.
    var archiveTaskState = MutableLiveData<ApiResult<Any?>?>()

    val uiStateLiveData = MutableLiveData<Any?>()
    val uiStateSource: LiveData<Any?> = uiStateLiveData

    // The group's members as contacts, for the creation assignee sheet's list.
    val assigneeList = MutableLiveData<List<com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts>>()

    fun loadAssigneeList(groupId: String) {
        viewModelScope.launch {
            // Each member becomes an OrgContacts built from its zid as text and four more of its
            // fields, kept in member order.
            assigneeList.value = authRepository.fetchGroupMembers(groupId).map {
                com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts(it.zid.toString(), it.photo, it.fn, it.nn, it.eid)
            }
        }
    }
}
