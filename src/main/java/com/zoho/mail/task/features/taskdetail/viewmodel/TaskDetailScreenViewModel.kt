/*
 * Keeps a task detail screen's state in LiveData fields and fills them from taskRepository
 * responses. fetchTaskDetail is the main path: it marks the load as Loading, collects the detail
 * request, and fetchTaskDetailSuccess splits a single returned TaskDetailDTO into the task list,
 * task, reminder and attachment states. Like changes, deletion, reminders, saving and invite
 * loading each start a viewModelScope coroutine, and several pass the view model itself to action
 * code in app.taskdetail.actions. The task list state is read or replaced by the like update, the
 * fetch, the completed count and deletion.
 */
package com.zoho.mail.task.features.taskdetail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.client.ApiResult
import androidx.lifecycle.viewModelScope
import obnolia.TaskRequestUrls
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success
import app.api.TaskRepository
import app.taskdetail.actions.changeEditedEntityReminderModelValue
import app.taskdetail.actions.changeEditedEntityReminderModeloverDueValue
import app.taskdetail.actions.updateTaskFromBackStack
import app.taskdetail.actions.SetLikeState
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import tasks.TaskDao

/**
 * Holds the state of one task's detail screen as LiveData. Each request runs in a coroutine and
 * only a Success result changes state; error and Loading results are dropped.
 */
class TaskDetailScreenViewModel(
   val  taskRepository: TaskRepository,
   val  dataRepository: DataRepository,
   val userPrefs: TaskDao,
    application: Application
): AndroidViewModel(application) {
     val logTag = TaskDetailScreenViewModel::class.java.simpleName
    /**
     * Each public state alias below refers to the same MutableLiveData object as its backing
     * field, not a read-only view, so anything holding the alias can also set its value.
     */
    val mutableLoadState = MutableLiveData<Any?>()
    val loadState = mutableLoadState

    val mutableTaskState = MutableLiveData<Any?>()
    val taskState = mutableTaskState

    val mutableSubtaskState = MutableLiveData<Any?>()
    val subtaskState = mutableSubtaskState

    /**
     * Set only in fetchTaskDetailSuccess, when a fetched detail has no tasks value.
     */
    val mutableErrorState = MutableLiveData<Any?>()


    private val mutableReminderState = MutableLiveData<Any?>()
    val reminderState = mutableReminderState

    val mutableAttachmentState = MutableLiveData<Any?>()
    val attachmentState = mutableAttachmentState

    val mutableOwnerState = MutableLiveData<Any?>()

    val mutableCommentState = MutableLiveData<Any?>()
    val commentState = mutableCommentState

    val mutableTaskListState = MutableLiveData<Any?>()
    val taskListState = mutableTaskListState

    private val mutableUploadState = MutableLiveData<Any?>()
    private val mutableSelectedIdState = MutableLiveData<Any?>()

    /**
     * Returns null while nothing is stored; a non-null value that is not a String makes the cast
     * throw ClassCastException.
     */
    fun getSelectedId(): String? {
        return mutableSelectedIdState.value as String?
    }

    /**
     * Counts task list entries whose tasks.status is "3" and treats a null list as empty, so
     * statuses "3", "1", "3" give 2. The count goes to mutableCompletedCount, which observers read
     * through statusResult.
     */
    fun countCompletedTasks() {
        var count = (mutableTaskListState.value as List<TaskDetailDTO>? ?: listOf()).count {
            it.tasks?.status == "3"
        }
        mutableCompletedCount.value = count
    }

    fun refreshTask(groupId:String, entityId:String,  ownerId:String, likeValue:Boolean)
    {
        viewModelScope.launch {
            // SetLikeState runs first, and the local list update follows after run() returns, both
            // inside this one coroutine.
            SetLikeState(this@TaskDetailScreenViewModel, groupId, entityId, ownerId, likeValue).run()
            setLikeState(like = likeValue, entityId = entityId, groupId1 = groupId,fromId = ownerId)
        }
    }

    private val mutableDueDateState = MutableLiveData<Any?>()
    val dueDateState = mutableDueDateState

    val mutableCompletedCountState = MutableLiveData<Any?>()
    val completedCountState = mutableCompletedCountState

    private val mutableCompletedCount = MutableLiveData<Int>()

    private val mutableTaskList = MutableLiveData(arrayListOf<TaskDetailDTO>())
    val taskList = mutableTaskList


    /**
     * Does nothing while the task list state is null. With zero or one entries it refetches the
     * detail. With two or more it sets like on the first entry's myAct and replaces the state with
     * a one-item list, so three entries become one.
     */
    private fun setLikeState(like: Boolean, entityId: String, groupId1: String, fromId: String) {

        if (mutableTaskListState.value != null) {
            if ((mutableTaskListState.value as List<TaskDetailDTO>).size == 0 || (mutableTaskListState.value as List<TaskDetailDTO>).size == 1) {
                syncTask(entityId, groupId1, fromId)
            } else {
                val task = (mutableTaskListState.value as List<TaskDetailDTO>)[0]
                task.myAct?.like = like
                mutableTaskListState.value = listOf(task)
            }
        }
    }

     fun syncTask(entityId: String, groupId1: String, fromId: String){
        viewModelScope.launch {
            // Named arguments are used because fetchTaskDetail takes groupId before entityId.
            fetchTaskDetail(entityId = entityId, groupId = groupId1,)
        }
    }

    private suspend fun fetchTaskDetail(groupId: String, entityId: String)
    {
        // Set to Loading before the request; the Success path below does not set it again.
        mutableLoadState.value = Loading<Nothing>()
        val inviteUrl = TaskRequestUrls.buildInviteUrl(groupId,entityId)
        taskRepository.fetch(inviteUrl, TaskDetailDTO::class.java).collect {
            when(it){
                is Success ->{
                    // The !! throws NullPointerException if a Success arrives with null data.
                    fetchTaskDetailSuccess(it.data!!)
                }is ApiErrorResult ->{

            }is Loading<*> ->{

            }
            }
        }
    }

     /**
      * Only a response of exactly one entry fills the states. Zero entries, or two or more, set
      * the task list state to an empty list, so a two-entry response clears it. With one entry, a
      * null tasks value sends an error to the error state. remObj and attach are published only
      * when present, so earlier reminder and attachment values otherwise stay.
      */
     private fun fetchTaskDetailSuccess(taskDetailsDTO: MutableList<TaskDetailDTO>) {
        taskDetailsDTO.singleOrNull()?.let { taskDetailDTO ->
            mutableTaskListState.value = listOf(taskDetailDTO)

            taskDetailDTO?.let { fetchTaskDetailSuccess ->

                fetchTaskDetailSuccess.tasks?.let {
                    mutableTaskState.value = it
                } ?: kotlin.run {
                    mutableErrorState.value = ApiErrorResult("Something went wrong")
                }
                fetchTaskDetailSuccess.myAct?.remObj?.let {

                    mutableReminderState.value = it
                }
                fetchTaskDetailSuccess.attach?.let {

                    mutableAttachmentState.value = it
                }

            }

        } ?: run {
            mutableTaskListState.value = listOf<TaskDetailDTO>()
        }
    }

    /**
     * The reminder and the overdue-reminder requests run in parallel.
     */
    fun scheduleReminder(reminderModel: ReminderModel, groupId: String, entityId: String) {
        // viewModelScope uses a SupervisorJob, so if one of these two launches fails the other
        // keeps running.
        viewModelScope.launch {
                changeEditedEntityReminderModelValue(reminderModel, groupId, entityId)
        }
        viewModelScope.launch {
                changeEditedEntityReminderModeloverDueValue(
                    reminderModel,
                    groupId,
                    entityId
                )
        }

    }

    fun deleteTask(currentTaskCreationModel:TaskBackStackModel) {
        viewModelScope.launch {
            taskActionRequest(
                currentTaskCreationModel = currentTaskCreationModel
            )
        }
    }

    /**
     * The delete URL is built from the model's groupId and entityId and sent through updateTask. A
     * Success body goes to taskActionSuccess, and !! throws if that body is null.
     */
    suspend private fun taskActionRequest(currentTaskCreationModel: TaskBackStackModel) {
        taskRepository.updateTask(TaskRequestUrls.buildDeleteEntityUrl(currentTaskCreationModel.groupId,
            currentTaskCreationModel.entityId)).collect{
            when(it){
                is Success ->{
                    taskActionSuccess(
                       it.data!!
                    )
                }is ApiErrorResult ->{

            }is Loading<*> ->{

            }
            }
        }
    }

    private fun taskActionSuccess(responseData: ResponseBody) {
        responseData.let {

            d_2.showToast("Task Deleted")
            // This is the same empty list that fetchTaskDetailSuccess publishes when no single
            // entry comes back.
            mutableTaskListState.value = listOf<TaskDetailDTO>()
        }
    }
    fun saveTask(taskBackStackModel: TaskBackStackModel) {
        // Uses Dispatchers.IO, while the other launches here run on viewModelScope's default main
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            updateTaskFromBackStack(this@TaskDetailScreenViewModel, taskBackStackModel)
        }
    }

    val actionState = MutableLiveData<ApiResult<Boolean>>()

    /**
     * A public suspend route into the same fetch, for callers already running in a coroutine.
     */
    suspend fun refreshAfterAction(groupId: String, entityId: String) = fetchTaskDetail(groupId, entityId)

    val likeList = MutableLiveData<ApiResult<*>>()

    val startDateState = MutableLiveData<Any?>()

    val mutableAssigneeState = MutableLiveData<Any?>()

    val selectedIdState = mutableSelectedIdState

    val mutableSectionState = MutableLiveData<ArrayList<Any>>()

    val mutableAssigneeList = MutableLiveData(arrayListOf<com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts>())

    val inviteList = MutableLiveData<ApiResult<MutableList<com.zoho.mail.task.features.taskdetail.data.InvitesModel>>>()

    fun executeForInvites(groupId: String, entityId: String) {
        viewModelScope.launch {
            app.taskdetail.actions.LoadGroupEntity(this@TaskDetailScreenViewModel, groupId, entityId).run()
        }
    }

    /**
     * Read-only view of mutableCompletedCount, which is written only by countCompletedTasks.
     */
    val statusResult: LiveData<Int> = mutableCompletedCount
}
