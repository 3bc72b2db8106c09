/*
 * Holds the task screens' LiveData state and reads and writes drafts through the restoration DAO.
 * Reading methods build a new LiveData on every call and fill it from a coroutine in
 * viewModelScope that keeps collecting a DAO flow until the view model is cleared, so each call
 * adds another collector. Writing methods launch a coroutine and return at once, with no result or
 * completion signal. The init block starts two collectors that run for the view model's whole
 * life: one watches the sign-in flow and one turns connectivity callbacks into a flow.
 */
package com.zoho.mail.task

import android.app.Application
import android.net.ConnectivityManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import account.flows.AuthManager
import restoration.RestorationDao
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.callbackFlow
import app.di.ViewModelFlowCollector
import app.task.NetworkStatusFlow
import app.tasks.flow.NetworkFlowConfig
import app.di.LiveDataFlowCollector
import app.di.ObserveParentRestoreState
import app.di.ObserveRestorationByKey
import app.di.SaveReplyRestore
import app.di.SaveQuickCreationRestore
import app.di.SaveRestoreEntry
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import result.ResultCallback
import restoration.Restoration

class MainViewModel(
    val taskService: RestorationDao,
    val dataRepository: DataRepository,
    application: Application
) : AndroidViewModel(application) {

    val app = application

    /**
     * tasksStateView starts as an empty list, while tasksStateRefresh starts with no value, so its
     * observers receive nothing until a list is set.
     */
    val tasksStateView = MutableLiveData<ArrayList<Any>>(ArrayList())
    val tasksStateRefresh = MutableLiveData<ArrayList<Any>>()
    /**
     * tasksState is the same object as tasksStateRefresh, not a copy, so a value set through
     * either name reaches observers of both; commentsStateView and activeUserState alias the same
     * way, while assigneesStateView is a separate object.
     */
    val tasksState = tasksStateRefresh

    val taskListState = MutableLiveData<ArrayList<Any>>()
    val pagingDataState = MutableLiveData<ArrayList<Any>>(arrayListOf())

    /**
     * fetchComments declares a local of the same name, so the comments it loads go to the LiveData
     * it returns and are never set here.
     */
    val commentsState : MutableLiveData<Any?> = MutableLiveData()
    val commentsStateView = commentsState

    val restoredCommentState : MutableLiveData<Any?> = MutableLiveData()

    val assigneesState = MutableLiveData<Any?>()
    val assigneesStateView = MutableLiveData<Any?>()

    // Observed by MainActivity: the network status for its banners (what the network flow posts to assigneesState) and the signed-out event.
    val activeUserState = assigneesState
    val refreshEvent = MutableLiveData<Any?>()

    init {
        // Each true sent on the sign-in flow is taken and reset here; one that leaves no user signed in is the signed-out event.
        viewModelScope.launch {
            AuthManager.signedInStateFlow.collect {
                if (it) {
                    AuthManager.signedInStateFlow.value = false
                    if (!AuthManager.isSignedIn()) refreshEvent.value = true
                }
            }
        }
        viewModelScope.launch {
            // getSystemService returns null when the service is unavailable, and the !! then
            // throws inside this coroutine.
            val config = NetworkFlowConfig(app.getSystemService(ConnectivityManager::class.java)!!, "MainViewModel", 500)
            // The callback flow runs NetworkStatusFlow.observe with the producer scope as
            // receiver, so whatever that producer sends is emitted into this flow for as long as
            // viewModelScope is active.
            callbackFlow { with(NetworkStatusFlow) { observe(config) } }.collect(ViewModelFlowCollector(this@MainViewModel, 0))
        }
    }

     fun loadTaskDetail(id:String?){
        viewModelScope.launch {
        }
    }

    fun loadTasks(){
        viewModelScope.launch {
        }
    }

    fun assignTask(assignee:String, io: CoroutineDispatcher, callback: ResultCallback?){
        // The lookup runs on the supplied io dispatcher and the callback runs on Main; with a null
        // callback the lookup still happens and its result is dropped.
        viewModelScope.launch(Dispatchers.Default) {
            val contact = withContext(io) { dataRepository.getContact(assignee) }
            withContext(Dispatchers.Main) { callback?.invoke(contact) }
        }
    }

    fun assignTaskToMembers(
        assigneeIds:List<String?>,
        io: CoroutineDispatcher,
        callback: ResultCallback?
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // mapNotNullTo skips null ids and null contacts and keeps order: ids ["a", null, "b"]
            // give at most two contacts, and an empty id list still invokes the callback with an
            // empty list.
            val contacts = withContext(io) { assigneeIds.mapNotNullTo(ArrayList()) { id -> id?.let { dataRepository.getContact(it) } } }
            withContext(Dispatchers.Main) { callback?.invoke(contacts) }
        }
    }

    /**
     * Each call returns a fresh LiveData filled by ObserveParentRestoreState, so callers must
     * observe the returned object rather than a field.
     */
    fun restoreComment(commentRestoreModel: CommentRestoreModel) : MutableLiveData<Any?>{
        val parentCommentState = MutableLiveData<Any?>()
        viewModelScope.launch {
            ObserveParentRestoreState(this@MainViewModel, commentRestoreModel, parentCommentState).execute()
        }
        return parentCommentState
    }

    /**
     * The comment sheet's whole draft (text, parent comment id and the mentions, kept in the
     * restoration's list column), matched on key, group and entity only.
     */
    fun observeRestoredComment(commentRestoreModel: CommentRestoreModel): LiveData<CommentRestoreModel> {
        val restoredComment = MutableLiveData<CommentRestoreModel>()
        viewModelScope.launch {
            taskService.observeRestorations(commentRestoreModel.restoreKey, commentRestoreModel.groupId, commentRestoreModel.entityId).collect {
                // Null emissions are skipped, so the LiveData keeps the last draft, and copy keeps
                // key, group and entity from the argument. The stored list is turned into a JSON
                // tree and read back as AtMentionModel objects, so a null list yields an empty
                // list.
                if (it != null) restoredComment.value = commentRestoreModel.copy(text = it.restorationText, parentCommentId = it.restorationParentCommentId,
                    atMentions = Gson().run { fromJson(toJsonTree(it.restorationAssignees ?: arrayListOf<Any>()), object : TypeToken<ArrayList<AtMentionModel>>() {}.type) })
            }
        }
        return restoredComment
    }

    fun fetchComments(key: String?): MutableLiveData<Any?> {
        val commentsState = MutableLiveData<Any?>()
        viewModelScope.launch {
            // A null key throws inside the launched coroutine rather than at the call.
            taskService.observeRestorationByKey(key!!).collect(LiveDataFlowCollector(commentsState, 1))
        }
        return commentsState
    }

    fun saveComment(commentRestoreModel: CommentRestoreModel){
        viewModelScope.launch {
            SaveReplyRestore(commentRestoreModel, this@MainViewModel).execute()
        }
    }

    fun updateTask(restoration: Restoration) {
        viewModelScope.launch {
        }
    }

    /**
     * The cast to LiveData<T> is unchecked: a T that doesn't match what the collector posts fails
     * only when an observer reads the value.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getLiveData(restorationKey: String): LiveData<T> {
        val restoredText = MutableLiveData<Any?>()
        viewModelScope.launch {
            taskService.observeRestorationByKey(restorationKey).collect(LiveDataFlowCollector(restoredText, 1))
        }
        return restoredText as LiveData<T>
    }

    fun saveQuickCreationRestoration(title: String, quickCreationData: QuickCreationData) {
        viewModelScope.launch {
            SaveQuickCreationRestore(title, this@MainViewModel, quickCreationData).execute()
        }
    }

    /**
     * Deletes the quick-creation draft through the three keys cleared below.
     */
    fun onTaskCreated() = clearQuickCreationRestore()

    fun clearQuickCreationRestore() {
        viewModelScope.launch {
            // The three deletions run one after another in a single coroutine, so an exception in
            // one skips the ones after it.
            taskService.removeByKey("restore_creation_task_title_add_key")
            taskService.removeByKey("restore_creation_due_date_add_key")
            taskService.removeByKey("restore_creation_assignee_add_key")
        }
    }

    fun saveRestoreData(restoration: Restoration) {
        viewModelScope.launch {
            SaveRestoreEntry(this@MainViewModel, restoration).execute()
        }
    }

    // The whole draft entry under the key, as its observers read it (getLiveData gives only its text).
    fun getRestoreData(restorationKey: String): LiveData<Restoration> {
        val restored = MutableLiveData<Any?>()
        viewModelScope.launch { ObserveRestorationByKey(this@MainViewModel, restorationKey, restored).execute() }
        // Unchecked like getLiveData: the posted value is taken as a Restoration only when an
        // observer reads it.
        return restored as LiveData<Restoration>
    }

    // The attachment path picked for the reply being written, and for a private reply.
    val lastComment = MutableLiveData<String?>()
    val postPrivateLastComment = MutableLiveData<String?>()

    fun setLastComment(path: String) {
        lastComment.value = path
    }

    fun setPostPrivateLastComment(path: String) {
        postPrivateLastComment.value = path
    }

    // The comments list's scroll offset, kept while a reply is sent.
    var nestedScrollViewPosition = 0

    // Members picked for a group before its creation sheet opens.
    val columnSelectedMembers = MutableLiveData<ArrayList<Any?>>()

    /**
     * The delete may still be running when this returns, so a read right after can still see the
     * entry.
     */
    fun removeRestoredData(restorationKey: String) {
        viewModelScope.launch {
            taskService.removeByKey(restorationKey)
        }
    }

    fun clearGroupRestoredData() = removeRestoredData("restore_group_name_key")
}
