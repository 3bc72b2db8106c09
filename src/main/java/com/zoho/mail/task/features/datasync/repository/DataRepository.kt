/*
 * The fetch methods wrap a request object in call, which runs safeApiCall on IO inside a cold
 * Flow. Several of them parse the raw body in a map step, store rows or caches, and emit Success
 * with the parsed value. A result with no data passes through those steps unchanged. The local
 * methods pass straight through to the DAOs. Two in-memory caches live here: groupCache, filled by
 * fetchGroup or updateGroupCache, and customStatusCache, filled by getAllCustomStatus and trimmed
 * by removeSection.
 */
package com.zoho.mail.task.features.datasync.repository

import account.flows.AuthManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import app.network.client.Success
import app.task.ResponseParser
import app.tasks.list.TasksList
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.CustomField
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.ApiResponse
import com.zoho.mail.task.features.datasync.data.Group
import com.zoho.mail.task.features.datasync.data.GroupResponse
import com.zoho.mail.task.features.datasync.data.TagResponse
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest
import groups.GroupDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONArray
import orgcontacts.OrgContactsDao
import restoration.RestorationDao
import retrofit2.Response
import search.filter.db.RecentSearchStore
import sectioncount.SectionCountDao
import sections.SectionModel
import tags.TagDao
import tasklists.TaskListDao
import urls.UriBuilders

// The sync repository: the server calls through RemoteDataSource, each emitted once as an ApiResult on IO, and the local tables.
class DataRepository(
    val remoteDataSource: RemoteDataSource,
    val orgContactsDao: OrgContactsDao,
    val groupsDao: GroupDao,
    val tagDao: TagDao,
    val recentSearchesDAO: RecentSearchStore,
    val restorationDao: RestorationDao,
    val tasksListDAO: TaskListDao,
    val sectionCountDAO: SectionCountDao,
) : SafeApiCaller() {

    /**
     * The Flow is cold, so nothing is sent until it is collected and each collection sends a new
     * request. flowOn moves only the request to IO, and map steps added after it run in the
     * collector's context.
     */
    private fun <T> call(request: suspend () -> Response<T>): Flow<ApiResult<T>> =
        flow { emit(safeApiCall(request)) }.flowOn(Dispatchers.IO)

    /**
     * The request object is made when getUsers is called, and its invoke runs once for each
     * collection.
     */
    fun getUsers(url: String) = call(GetUsersFetch(this, url)::invoke)

    fun getUserType(url: String) = call(GetUserTypeFetch(this, url)::invoke)

    fun getGroups(url: String) = call(GroupsRequest(this, url)::invoke)

    // The tag list is read from the body and sorted by sequence before it is emitted.
    fun getTags(url: String) = call(GetTagsRspFetch(this, url)::invoke).map { result ->
        val body = result.data ?: return@map result
        // This runs in the collector's context, not on IO. string() reads the whole body and
        // closes it, so the body can be read only once.
        val response: ApiResponse<List<TagResponse>> = Gson().fromJson(body.string(), TagListType().type)
        // A null data list becomes an empty list, and the sort is done on a copy.
        Success(response.data.orEmpty().sortedWith(TagSequenceComparator()))
    }

    fun getGroupOrder(url: String) = call(GroupOrderRequest(this, url)::invoke)

    fun getGroupCount(url: String) = call(GroupCountRequest(this, url)::invoke)

    fun getCategoris(url: String) = call(CategoriesRequest(this, url)::invoke)

    // The statuses of every group are read from the body and kept for the widget rows before they are emitted.
    fun getAllCustomStatus(url: String) = call(AllCustomStatusRequest(this, url)::invoke).map { result ->
        val body = result.data ?: return@map result
        // The body must be a JSON array whose element 1 is an object. Anything else makes
        // getJSONObject throw, and the exception reaches the collector.
        val status = Gson().fromJson(JSONArray(body.string()).getJSONObject(1).toString(), AllCustomStatusDTO::class.java)
        // Each successful parse replaces the whole cache, and removeSection then edits that copy.
        customStatusCache = status
        Success(status)
    }

    // The group's custom fields are read from the body ([1, [field, ...]]) before they are emitted.
    fun getCustomFields(groupId: String, url: String) = call(CustomFieldsRequest(this, url)::invoke).map { result ->
        val body = result.data ?: return@map result
        // get(1) returns the nested array, and toString gives back its JSON text for Gson. A
        // missing element throws to the collector.
        Success(Gson().fromJson(JSONArray(body.string()).get(1).toString(), Array<CustomField>::class.java).toList())
    }

    fun getAccountType(url: String) = call(AccountTypeRequest(this, url)::invoke)

    fun getPnsId(url: String) = call(PnsIdRequest(this, url)::invoke)

    fun registerDevice(url: String) = call(RegisterDeviceFetch(this, url)::invoke)

    fun setGroupCreation(url: String, request: GroupCreateRequest) =
        call(SetGroupCreationFetch(this, url, request)::invoke)

    fun deleteGroup(url: String) = call(DeleteGroupRequest(this, url)::invoke)

    // The widget's rows and counts of one mode ("today", "delayed") are stored, then emitted.
    fun getWidgetTasksList(url: String, mode: String) = call(GetWidgetTasksListFetch(this, url)::invoke).map { result ->
        val body = result.data ?: return@map result
        // Each task's mode is overwritten with the given mode, so rows from the "today" and
        // "delayed" calls are stored apart.
        val tasks = ResponseParser.parseTasks(body.string()).map { it.copy(mode = mode) }
        tasksListDAO.replaceTasksByMode(mode, tasks)
        Success(tasks)
    }.flowOn(Dispatchers.IO)

    fun getWidgetTaskCount(url: String, mode: String) = call(GetWidgetTaskCountFetch(this, url)::invoke).map { result ->
        val body = result.data ?: return@map result
        // A missing key gives "0". For example, {"today":"4"} with mode "today" gives "4".
        val count = JSONArray(body.string()).getJSONObject(1).optString(mode, "0")
        // The count is stored under the current user's zuid and the mode. With no current user,
        // the key becomes the text "null".
        insertSectionCount(SectionModel(AuthManager.getCurrentUser()?.zuid.toString(), mode, count))
        Success(count)
    }.flowOn(Dispatchers.IO)

    /**
     * The value stays null until the first post, so observers must handle null both for the value
     * and for the response inside the Result.
     */
    private val groupCache = MutableLiveData<Result<GroupResponse?>?>()

    /**
     * postValue can be called from any thread. When several posts arrive before the main thread
     * runs, observers see only the last one.
     */
    fun updateGroupCache(response: GroupResponse) = groupCache.postValue(Result.success(response))

    fun getGroupResponse(): LiveData<Result<GroupResponse?>?> = groupCache

    fun insertAllContacts(contacts: List<OrgContacts>) = orgContactsDao.insertAllContacts(contacts)

    fun insertRecentContacts(contacts: List<OrgContacts>) = orgContactsDao.insertAllContacts(contacts)

    fun isEmptyContacts() = orgContactsDao.isEmptyContacts()

    fun getContact(zuid: String) = orgContactsDao.getContact(zuid)

    fun getAllContacts() = orgContactsDao.getAllContacts()

    fun getContactPaged() = orgContactsDao.getContactPaged()

    fun getContactPaged(ids: List<String>) = orgContactsDao.getContactPaged(ids)

    fun getSearchedContactPaged(query: String) = orgContactsDao.getSearchedContactPaged(query)

    fun getSearchedContactPagedOrderBy(query: String, ids: List<String>) = orgContactsDao.getSearchedContactPagedOrderBy(query, ids)

    fun insertAllGroups(groups: List<Group>) = groupsDao.insertAllGroups(groups)

    fun getAllGroups() = groupsDao.getAllGroups()

    fun getAllGroupsFlow() = groupsDao.getAllGroupsFlow()

    fun insertAllTags(tags: List<TagResponse>) = tagDao.insertAllTags(tags)

    fun getAllTags() = tagDao.getAllTags()

    /**
     * A null list is stored as an empty list.
     */
    fun insertAllTasks(tasks: List<TasksList>?) = tasksListDAO.insertAllTasks(tasks ?: emptyList())

    fun updateTask(task: TasksList) = tasksListDAO.updateTask(task)

    fun deleteTask(entityId: String) = tasksListDAO.deleteTask(entityId)

    fun deleteTasksListByMode(mode: String) = tasksListDAO.deleteTasksListByMode(mode)

    /**
     * These mode strings must match the ones passed to getWidgetTasksList, or the reads find no
     * rows.
     */
    fun getTodaysTasksVal() = tasksListDAO.getTasksByMode("today")

    fun getDelayedTasksVal() = tasksListDAO.getTasksByMode("delayed")

    fun insertAllSectionCount(sections: List<SectionModel>) = sectionCountDAO.insertAllSectionCount(sections)

    fun insertSectionCount(section: SectionModel) = sectionCountDAO.insertSectionCount(section)

    fun updateSection(section: SectionModel) = sectionCountDAO.updateSection(section)

    fun deleteAllSectionData() = sectionCountDAO.deleteAllSectionData()

    fun getTodayTaskCountVal() = sectionCountDAO.getSectionCount("today")

    fun getDelayedTaskCountVal() = sectionCountDAO.getSectionCount("delayed")

    // A move is the copy action with copy=false: the task leaves groupId for toGroupId and toCatId.
    suspend fun moveTaskToGroup(groupId: String?, entityId: String?, toGroupId: String, toCatId: String, title: String?, includeComments: Boolean) =
        safeApiCall {
            // Unlike call, this runs safeApiCall in the caller's coroutine context and returns the
            // ApiResult directly instead of a Flow.
            remoteDataSource.moveTask(UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do", "taction", "copyTask")
                .appendQueryParameter("entityId", entityId).appendQueryParameter("groupId", groupId)
                .appendQueryParameter("toGroupId", toGroupId).appendQueryParameter("toCatId", toCatId)
                .appendQueryParameter("title", title).appendQueryParameter("copy", "false")
                .appendQueryParameter("includeComments", includeComments.toString()).toString())
        }

    /**
     * This sends the same copyTask request with copy=false, so a move to a category is the same
     * server action as a move to a group.
     */
    suspend fun moveTaskToCategory(groupId: String?, entityId: String?, toGroupId: String, toCatId: String, title: String?, includeComments: Boolean) =
        moveTaskToGroup(groupId, entityId, toGroupId, toCatId, title, includeComments)

    companion object {
        // The cast is unchecked. A predicate that is not a one-argument function returning Boolean
        // throws ClassCastException at the cast or when it is called.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun matchesPredicate(predicate: Any, item: Any?): Boolean =
            (predicate as (Any?) -> Boolean)(item)
    }

    // Refreshes the cached group list, which the task list's Group view reads.
    suspend fun fetchGroup(groupId: String) {
        // The request runs on IO. A failed call or an empty body returns without touching the
        // cache.
        val body = withContext(Dispatchers.IO) { safeApiCall { remoteDataSource.getGroups(DataSyncUtils.groupApiUrl()) }.data?.string() } ?: return
        // A body that does not parse is dropped by runCatching, so observers keep the previous
        // group response.
        runCatching { Gson().fromJson(JSONArray(body).getJSONObject(1).toString(), GroupResponse::class.java) }.getOrNull()?.let(::updateGroupCache)
    }

    /**
     * The cache lives only as long as this repository object and is empty again after a restart.
     */
    private var customStatusCache: AllCustomStatusDTO? = null

    /**
     * Before any fetch, callers get an empty map instead of null.
     */
    fun getCachedCustomStatusOrEmpty() = customStatusCache ?: AllCustomStatusDTO(LinkedHashMap())

    // Drops a deleted status from the cached statuses of its group.
    fun removeSection(statusId: String, groupId: String) {
        val cache = customStatusCache ?: return
        val statuses = cache.customStatus[groupId] ?: return
        // A new map is built with only this group's list filtered, and the other groups keep their
        // lists. With statuses [a, b] and statusId b, the group keeps [a]. When there is no cache
        // or the group is unknown, nothing changes.
        cache.customStatus = cache.customStatus + (groupId to statuses.filter { it.statusId != statusId })
    }
}
