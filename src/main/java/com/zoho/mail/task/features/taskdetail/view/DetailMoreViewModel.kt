/*
 * Keeps LiveData holders for the results of task-detail actions and starts the move and copy work
 * in viewModelScope, so that work stops when the view model is cleared. Some holders are private
 * mutable fields behind read-only views, others are public and mutable, and some getters return
 * another holder, so posting to one name reaches the observers of the other. settingLiveData lets
 * a caller pick one of three holders by an integer kind. Results are posted with postValue, which
 * can be called off the main thread; observers receive the value later on the main thread.
 */
package com.zoho.mail.task.features.taskdetail.view

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zoho.mail.task.features.datasync.repository.DataRepository
import kotlinx.coroutines.launch
import app.api.TaskRepository
import app.taskdetail.ui.CopyTaskWithCommentsAction
import app.network.client.ApiResult
import com.zoho.mail.task.features.taskdetail.data.TimelineDTO

/**
 * Holds one read-only LiveData per task-detail action. A move to a category posts its result to
 * moveResult.
 */
class DetailMoreViewModel(
    private val repo: TaskRepository,
    application: Application,
    val repository: DataRepository
) : AndroidViewModel(application) {

    private val _categoryLiveData = MutableLiveData<Any>()
    val categoryResult: LiveData<Any> = _categoryLiveData

    private val _groupLiveData = MutableLiveData<Any>()
    val groupResult: LiveData<Any> = _groupLiveData

    private val _copyTaskLiveData = MutableLiveData<Any>()
    val copyTaskResult: LiveData<Any> = _copyTaskLiveData

    private val _copyCommentsLiveData = MutableLiveData<Any>()
    val copyCommentsResult: LiveData<Any> = _copyCommentsLiveData

    /**
     * moveGroupResult keeps the instance present at construction, so it tracks this field only as
     * long as the field is not reassigned.
     */
    private var _moveGroupLiveData = MutableLiveData<Any>()
    val moveGroupResult: LiveData<Any> = _moveGroupLiveData

    private var _moveCategoryLiveData = MutableLiveData<Any>()
    val moveCategoryResult: LiveData<Any> = _moveCategoryLiveData

    private var _statusLiveData = MutableLiveData<Any>()
    val statusResult: LiveData<Any> = _statusLiveData

    private var _reminderLiveData = MutableLiveData<Any>()
    val reminderResult: LiveData<Any> = _reminderLiveData

    val timeline = MutableLiveData<ApiResult<TimelineDTO>>()

    fun moveTaskToGroup(
        categoryId: String?,
        zuId: String?,
        toGroupId: String,
        toCatId: String,
        taskTitle: String?,
        includeComments: Boolean
    ) {
        // The copy screen's save: runs in viewModelScope, so the coroutine is cancelled if the view
        // model is cleared before the copy finishes.
        viewModelScope.launch {
            CopyTaskWithCommentsAction(this@DetailMoreViewModel,
                categoryId,
                zuId,
                toGroupId,
                toCatId,
                taskTitle,
                includeComments
            ).copy()
        }
    }

    fun moveTaskToCategory(
        categoryId: String?,
        zuId: String?,
        toGroupId: String,
        toCatId: String,
        taskTitle: String?,
        includeComments: Boolean
    ) {
        viewModelScope.launch {
            // The repository call runs inside the coroutine, and whatever result it returns is
            // posted. If several moves finish before delivery, observers see only the latest
            // value.
            moveResult.postValue(repository.moveTaskToCategory(categoryId, zuId, toGroupId, toCatId, taskTitle, includeComments))
        }
    }


    /**
     * Initialised during construction, before any move can post to it. Because it is a var,
     * observers must attach again if it is replaced.
     */
    var moveResult = MutableLiveData<ApiResult<*>>()

    val repositoryHolder get() = repo

    var statusLiveData = MutableLiveData<ApiResult<Boolean>>()

    val updateLiveData = MutableLiveData<ApiResult<Boolean>>()

    val actionLiveData = MutableLiveData<ApiResult<Boolean>>()

    /**
     * copyResult returns the same object as updateLiveData, so a value posted under either name
     * reaches observers of both.
     */
    val copyResult get() = updateLiveData

    var deleteResult = MutableLiveData<ApiResult<Boolean>>()

    /**
     * Reads deleteResult on each access, so it follows a reassigned deleteResult, unlike the val
     * views above.
     */
    val resultLiveData get() = deleteResult

    val watchResult = MutableLiveData<Any>()

    // The live data DetailMoreCollector posts to: kind 0 comments, 1 invites, any other watch.
    fun settingLiveData(kind: Int): MutableLiveData<Any> = when (kind) {
        // Kind 0 returns the holder behind categoryResult and kind 1 the holder behind
        // groupResult, so observers of those read-only views receive what callers post here.
        0 -> _categoryLiveData
        1 -> _groupLiveData
        else -> watchResult
    }

    var watch = false

    var canEdit = false
}
