package com.zoho.mail.task.features.taskdetail.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import obnolia.TaskRequestUrls
import app.network.client.Loading
import app.api.TaskRepository
import com.zoho.mail.task.features.creation.data.ReminderModel
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import util.FileUtils
import util.UserPrefs

/**
 * Holds the state of one task's detail screen as LiveData. Each request runs in a coroutine and
 * only a Success result changes state; Failure and Loading results are dropped.
 */
class TaskDetailScreenViewModel(
   private val  taskRepository: TaskRepository,
   private val  dataRepository: DataRepository,
   private val userPrefs: UserPrefs,
    application: Application
): AndroidViewModel(application) {
     val logTag = TaskDetailScreenViewModel::class.java.simpleName
    private val mutableLoadState = MutableLiveData<Any?>()
    val loadState = mutableLoadState

    private val mutableTaskState = MutableLiveData<Any?>()
    val taskState = mutableTaskState

    private val mutableSubtaskState = MutableLiveData<Any?>()
    val subtaskState = mutableSubtaskState

    private val mutableErrorState = MutableLiveData<Any?>()


    private val mutableReminderState = MutableLiveData<Any?>()
    val reminderState = mutableReminderState

    private val mutableAttachmentState = MutableLiveData<Any?>()
    val attachmentState = mutableAttachmentState

    private val mutableOwnerState = MutableLiveData<Any?>()

    private val mutableCommentState = MutableLiveData<Any?>()
    val commentState = mutableCommentState

    private val mutableTaskListState = MutableLiveData<Any?>()
    val taskListState = mutableTaskListState

    private val mutableUploadState = MutableLiveData<Any?>()
    private val mutableSelectedIdState = MutableLiveData<Any?>()

    fun getSelectedId(): String? {
        return mutableSelectedIdState.value as String?
    }

    /**
     * Counts entries whose task status is "3". A null list counts as 0. The result goes to
     * mutableCompletedCount, not completedCountState.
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
            setLikeState(like = likeValue, entityId = entityId, groupId1 = groupId,fromId = ownerId)
        }
    }

    private val mutableLabelState = MutableLiveData(arrayListOf<Tag>())

    private val mutableSectionState = MutableLiveData(arrayListOf<DefaultSectionModel>())


    private val mutableDueDateState = MutableLiveData<Any?>()
    val dueDateState = mutableDueDateState

    private val mutableCompletedCountState = MutableLiveData<Any?>()
    val completedCountState = mutableCompletedCountState

    private val mutableAssigneeState = MutableLiveData<ArrayList<MilestoneAvatarModal>>()

    private val mutableCompletedCount = MutableLiveData<Int>()

    private val mutableTaskList = MutableLiveData(arrayListOf<TaskDetailDTO>())
    val taskList = mutableTaskList


    /**
     * Does nothing until the task list has been set. With zero or one entry it refetches the task.
     * With two or more it keeps only the first entry, sets its like flag and replaces the list
     * with that single entry.
     */
    private fun setLikeState(like: Boolean, entityId: String, groupId1: String, fromId: String) {

        if (mutableTaskListState.value != null) {
            if ((mutableTaskListState.value as List<TaskDetailDTO>).size == 0 || (mutableTaskListState.value as List<TaskDetailDTO>).size == 1) {
                syncTask(entityId, groupId1, fromId)
            } else {
                val task = (mutableTaskListState.value as List<TaskDetailDTO>)[0]
                task.isLiked = like
                mutableTaskListState.value = listOf(task)
            }
        }
    }

     fun syncTask(entityId: String, groupId1: String, fromId: String){
        viewModelScope.launch {
            fetchTaskDetail(entityId = entityId, groupId = groupId1,)
        }
    }

    /**
     * Loading is published before the request, so observers see it before any result.
     */
    private suspend fun fetchTaskDetail(groupId: String, entityId: String)
    {
        mutableLoadState.value = Loading()
        val inviteUrl = TaskRequestUrls.buildInviteUrl(groupId,entityId)
        taskRepository.fetch(inviteUrl).collect {
            when(it){
                is Success ->{
                    fetchTaskDetailSuccess(it.value)
                }is Failure ->{

            }is Loading ->{

            }
            }
        }
    }

     /**
      * singleOrNull accepts only a response with exactly one item. An empty response or one with
      * several items publishes an empty task list instead.
      */
     private fun fetchTaskDetailSuccess(taskDetailsDTO: MutableList<TaskDetailDTO>) {
        taskDetailsDTO.singleOrNull()?.let { taskDetailDTO ->
            mutableTaskListState.value = listOf(taskDetailDTO)

            taskDetailDTO?.let { fetchTaskDetailSuccess ->

                fetchTaskDetailSuccess.tasks?.let {
                    mutableTaskState.value = it
                } ?: kotlin.run {
                    mutableErrorState.value = SomeThingWentWrong
                }
                fetchTaskDetailSuccess.members?.apply {
                    // Marks the current user's member entry as assigned by comparing zuid, as a
                    // string, with zaId. Only the first match is marked.
                    if (map { it.zuid + "" == (userPrefs.privateUserInfo.zaId) }.any { it }) {
                        val currentMember = first { it.zuid + "" == (userPrefs.privateUserInfo.zaId) }
                        currentMember.isAssigned = true
                    }
                    mutableAssigneeState.value = ArrayList(map {
                        // Initials are the first letters of the first and last names, e.g. "Ann"
                        // and "Lee" give "AL". A non-empty fName requires a non-null, non-empty
                        // lName. An empty fName gives "".
                        MilestoneAvatarModal(initialsName = if (!TextUtils.isEmpty(it.fName)) (it.fName!![0] + it.lName!![0].toString() + "") else "",
                            photoUrl = "file://" + FileUtils.getImageThumbLocalPath("m_${it.zuid}"), user = it)
                    })

                }
                fetchTaskDetailSuccess.tags?.let { tags ->
                    mutableLabelState.value = ArrayList(
                        tags.map {
                            Tag(
                                labelName = it.tagName ?: "",
                                labelId = it.tagId ?: "",
                            )
                        }
                    )
                } ?: kotlin.run {
                    mutableLabelState.value = arrayListOf()
                }
                fetchTaskDetailSuccess.reminds?.let {

                    mutableReminderState.value = it
                }
                fetchTaskDetailSuccess.attachments?.let {

                    mutableAttachmentState.value = it
                }

            }

        } ?: run {
            mutableTaskListState.value = listOf<TaskDetailDTO>()
        }
    }

    fun applyTaskChanges(currentTaskCreationModel: TaskBackStackModel, addedLabels: List<Tag?>, removedLabels: List<Tag?>
    ) {
        viewModelScope.launch {
            updateTaskLabels(
                addedLabels = addedLabels,
                deletedLabels = removedLabels,
                currentTaskBackStackModel =   currentTaskCreationModel
            )
        }
    }
        suspend private fun updateTaskLabels(deletedLabels: List<Tag?>, addedLabels: List<Tag?>, currentTaskBackStackModel: TaskBackStackModel) {

     // Added labels are sent by id. Removed labels are matched by name in tagsList, and a name
     // with no match is sent as null.
     taskRepository.updateTask(TaskRequestUrls.putTaskLabel(currentTaskBackStackModel.groupId.toString(),
         currentTaskBackStackModel.catId.toString(),currentTaskBackStackModel.id.toString()),JSONObject().apply {
          this.put("tagIdsToAdd", addedLabels.map {
              "${it?.labelId}"
          })
         this.put("tagIdsToRemove", deletedLabels.map {
             currentTaskBackStackModel.tagsList?.firstOrNull { tag ->
                 tag.tagName == it?.labelName
             }?.tagId
         })
     }).collect{
         when(it){
             is Success ->{
                 updateTaskLabelsSuccess(it.value)
             }is Failure ->{

         }is Loading ->{

         }
         }
     }
    }

    private fun updateTaskLabelsSuccess(responseData: JSONObject) {
        responseData.let {
            // Requires taskState to already hold a Tasks from an earlier fetch. The stored tags
            // are updated under the current user's zaId.
            mutableTaskState.value = (mutableTaskState.value as Tasks).apply {
                this.tagIds = it.getString("tagIds")
                dataRepository.updateTag(
                    userPrefs.privateUserInfo.zaId + "",
                    this)
            }
            // Rebuilds the list from the updated task so observers of taskListState see the new
            // tags.
            mutableTaskListState.value = listOf(getTaskDetailDTOByTaskInfo(mutableTaskState.value as Tasks))
            Toaster.showToast("Label updated")
        }?: kotlin.run {
            Toaster.showToast("Unable to update labels")
        }
    }

    /**
     * The two requests run in parallel. Each response replaces reminderState, so whichever
     * response arrives last is what stays visible.
     */
    fun scheduleReminder(reminderModel: ReminderModel, groupId: String, entityId: String) {
        viewModelScope.launch {
                updateReminder(reminderModel = reminderModel, groupId, entityId)
        }
        viewModelScope.launch {
                updateOverdueReminder(
                    reminderModel = reminderModel,
                    groupId,
                    entityId
                )
        }

    }

    /**
     * Sent only when actionOnDueDate is set. It is posted as a separate reminder of type "ontime".
     */
    suspend private fun updateOverdueReminder(reminderModel: ReminderModel, groupId: String, entityId: String) {
        if (reminderModel.actionOnDueDate.isNotNullAndNotEmpty()
        )
        {
            val reminderJsonObject = JSONObject()
            reminderJsonObject.put("remindText", reminderModel?.actionOnDueDate)
            reminderJsonObject.put("taskRemindType", "ontime")
            taskRepository.updateTaskReminder(
                TaskRequestUrls.postTaskReminder(
                    groupId,
                    entityId
                ), reminderJsonObject
            ).collect{
                when(it){
                    is Success ->{
                        updateReminderObjectToUI(
                            it.value
                        )
                    }is Failure ->{

                }is Loading ->{

                }
                }
            }

        }
    }

    suspend private fun  updateReminder(reminderModel: ReminderModel, groupId: String, entityId: String)
    {
        // With specific users, NewData is replaced by the first OldData rule, so OldData must be
        // non-empty. Without them, OldData is emptied before sending.
        when {
            !reminderModel.specificUserArray.isNullOrEmpty() -> {
                reminderModel.rules?.NewData?.clear()
                reminderModel.rules?.NewData?.add(reminderModel.rules.OldData!!.first())
            }
            else -> {
                reminderModel.rules?.OldData = ArrayList()
            }
        }
        reminderModel.let {
            taskRepository.updateTaskReminder(
                TaskRequestUrls.postTaskReminder(
                    groupId,
                    entityId
                ), it.toJson()?.toJsonObject()
            ).collect{
                when(it){
                    is Success ->{
                        updateReminderObjectToUI(it.value)
                    }is Failure ->{

                }is Loading ->{

                }
                }
            }

        }
    }

    private fun updateReminderObjectToUI(responseData: JSONObject) {
        // An empty response leaves reminderState unchanged and shows no toast.
        if (responseData != null && responseData.length()>0) {
            // The list is new each time, so both branches produce a single-element list. An
            // "ontime" reminder is placed at index 0.
            mutableReminderState.value = ArrayList<Any?>().apply {
                if(isActionOnDueReminderSaved(responseData))
                {
                    this.add(0, responseData)
                }else{
                    this.add(responseData)
                }

            }
            Toaster.showToast("Reminder updated")
        }
    }



    private fun isActionOnDueReminderSaved(responseDate: JSONObject): Boolean {
        return  (responseDate.optString("taskRemindType") == "ontime")
    }

    fun deleteTask(currentTaskCreationModel:TaskBackStackModel) {
        viewModelScope.launch {
            taskActionRequest(
                currentTaskCreationModel = currentTaskCreationModel
            )
        }
    }

    suspend private fun taskActionRequest(currentTaskCreationModel: TaskBackStackModel) {
        taskRepository.updateTask(TaskRequestUrls.deleteTask(currentTaskCreationModel.groupId.toString(),
            currentTaskCreationModel.catId.toString(),currentTaskCreationModel.id.toString())).collect{
            when(it){
                is Success ->{
                    taskActionSuccess(
                       it.value
                    )
                }is Failure ->{

            }is Loading ->{

            }
            }
        }
    }

    /**
     * Any Success response clears the task list, whatever the response contains.
     */
    private fun taskActionSuccess(responseData: JSONObject) {
        responseData.let {

            Toaster.showToast("Task Deleted")
            mutableTaskListState.value = listOf()
        }
    }
    fun saveTask(taskBackStackModel: TaskBackStackModel) {
        viewModelScope.launch(Dispatchers.IO) {
            updateSpecificTypeInTaskBackStackModel(
                taskBackStackModel
            )
        }
    }

    suspend private fun updateSpecificTypeInTaskBackStackModel(taskBackStackModel: TaskBackStackModel) {
        taskRepository.updateTask(TaskRequestUrls.updateTask(taskBackStackModel.groupId.toString(),
            taskBackStackModel.catId.toString(),taskBackStackModel.id.toString()),
            taskBackStackModel.toJSONObject()).collect{
            when(it){
                is Success ->{
                    updateTaskObjectToUI(
                     it.value,
                    )
                }is Failure ->{

            }is Loading ->{

            }
            }
        }
    }

    /**
     * Merges the response into the current Tasks and stores its tags. Then it rewrites the first
     * task list entry from the task, assignee and label states. Requires taskState to hold a Tasks
     * and the list to have at least one entry.
     */
    private fun updateTaskObjectToUI(
        responseData: JSONObject,
    ) {
        mutableTaskState.value =
            (mutableTaskState.value as Tasks).fromJson(responseData).apply {
                dataRepository.updateTag(userPrefs.privateUserInfo.zaId ?: "", this)
            }
         GlobalScope.launch {
            val filteredData = mutableTaskListState.value as ArrayList<TaskDetailDTO>
            filteredData[0].tasks = (mutableTaskState.value as Tasks?)
            // Each assignee's user must be a GroupUserV5Model for this cast.
            filteredData[0].members = mutableAssigneeState.value?.map {
                it.user as GroupUserV5Model
            }?.let { ArrayList(it) }
            filteredData[0].tags = mutableLabelState.value?.map {
                it?.toTagModel()
            }?.let { ArrayList(it) }
            mutableTaskListState.value = filteredData
        }
        Toaster.showToast("Task Details Updated Successfully")
    }

}
