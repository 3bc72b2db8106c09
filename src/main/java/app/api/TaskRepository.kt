package app.api

import account.flows.AuthManager
import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import app.network.client.Success
import app.task.ResponseParser
import com.google.gson.Gson
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CategoryResponse
import com.zoho.mail.task.features.datasync.repository.ToDoListSource
import com.zoho.mail.task.features.datasync.util.DataSyncUtils
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.model.Glist
import com.zoho.mail.task.features.todolist.model.GroupMember
import com.zoho.mail.task.features.todolist.model.PreferenceModel
import config.ApiConfig
import kotlinx.coroutines.Dispatchers
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import tasklist.TasksBucketModel
import obnolia.TaskRequestUrls
import urls.buildEndPointUrl

// Wraps one source (a lazy ApiService, ToDoListSource, ToDoASService, ...) and runs its calls through safeApiCall.
class TaskRepository(val source: Any) : SafeApiCaller() {
    /**
     * Emits one ApiResult. The Lazy is resolved when the Flow is collected on IO, not when the
     * Flow is built.
     */
    fun request(url: String): Flow<ApiResult<ResponseBody>> = flow {
        emit(safeApiCall { ((source as Lazy<*>).value as ApiService).fetch(url) })
    }.flowOn(Dispatchers.IO)

    // The reply is [status, item, ...]: each object in it is read as one item of the given type.
    fun <T> fetch(url: String, type: Class<T>): Flow<ApiResult<MutableList<T>>> = request(url).map { result ->
        if (result !is Success) return@map result as ApiResult<Nothing>
        // Failed results above pass through unchanged; the cast is allowed because they carry no
        // data. string() consumes the body, so it is read only once.
        val array = JSONArray(result.data!!.string())
        // optJSONObject drops non-object elements such as the status. For example, [status, {a},
        // {b}] gives a list of two items, each parsed by a new Gson.
        Success((0 until array.length()).mapNotNull { array.optJSONObject(it) }
            .map { Gson().fromJson(it.toString(), type) }.toMutableList())
    }.flowOn(Dispatchers.IO)

    fun updateTask(url: String): Flow<ApiResult<ResponseBody>> = request(url)

    /**
     * Gives the body text, or null when the call failed and data is null; the body is also read on
     * IO.
     */
    private suspend fun bodyOf(call: suspend () -> Response<ResponseBody>): String? =
        withContext(Dispatchers.IO) { safeApiCall(call).data?.string() }

    /**
     * Checked on each access, not once at construction.
     */
    private val listSource get() = source as ToDoListSource

    private val apiService get() = (source as Lazy<*>).value as ApiService

    // The list screen's calls: each answer is the JSON array whose element 1 holds the payload.
    private suspend fun countsOf(url: String): JSONObject? =
        bodyOf { listSource.getTasks(url) }?.let { runCatching { JSONArray(it).getJSONObject(1) }.getOrNull() }

    /**
     * The raw text of a getTasks reply, or null when the request failed.
     */
    suspend fun fetchTaskDetail(url: String) = bodyOf { listSource.getTasks(url) }

    suspend fun editTask(url: String) = bodyOf { listSource.getTasks(url) }

    /**
     * Element 1 of the reply, or null when the request failed or that element is not an object.
     */
    suspend fun fetchTodayCount(url: String): JSONObject? = countsOf(url)

    // A bucket missing from the answer keeps its count; a failed request leaves every count.
    suspend fun fetchSectionCounts(url: String, buckets: ArrayList<TasksBucketModel>): ArrayList<TasksBucketModel> {
        // When the counts are missing, the list comes back untouched.
        val counts = countsOf(url) ?: return buckets
        // Mutates the caller's list in place, with the old count as the fallback. Counts
        // {"today":4} with buckets today(2) and overdue(7) give 4 and 7.
        buckets.forEach { it.sectionCount = counts.optInt(it.bucketKey, it.sectionCount) }
        return buckets
    }

    // Loads the first of sections; a failed request leaves it empty and marked as an error.
    suspend fun fetchSectionTasks(url: String, sections: ArrayList<TasksBucketModel>, buckets: ArrayList<TasksBucketModel>): TasksBucketModel {
        // Throws when sections is empty; the section object itself is filled in and returned.
        val section = sections[0]
        // Turns the grouping name into the query parameter name; any grouping not listed uses
        // "mode".
        val filterKey = when (section.choosenGroupby) {
            "Status" -> "status"
            "Priority" -> "priority"
            "Assignee" -> "assigneeId"
            "Group" -> "groupId"
            "Category" -> "categoryId"
            else -> "mode"
        }
        // Group sections use the URL as given. Other groupings append their filter; for example,
        // Priority with filtervalue 2 adds "&priority=2".
        val sectionUrl = if (section.choosenGroupby == "Group") url else url + "&" + filterKey + "=" + section.filtervalue
        val tasks = bodyOf { listSource.getTasks(sectionUrl) }?.let { ResponseParser.parseTodoList(it) }
        section.taskList = ArrayList(tasks ?: emptyList())
        // On failure the section gets an empty list, isError set and nextPageId 0. On success
        // isError is cleared and nextPageId keeps its value.
        section.isError = tasks == null
        if (tasks == null) section.nextPageId = 0
        return section
    }

    /**
     * Null when the request fails or the body is not a JSON array.
     */
    suspend fun fetchPreferences(url: String): JSONArray? =
        bodyOf { listSource.getPreferences(url) }?.let { runCatching { JSONArray(it) }.getOrNull() }

    // One Assignee bucket per member and "Unassigned" (-1), ordered by a saved ASSIGNEE preference.
    suspend fun fetchAssigneeSections(filter: ToDoFilter, preferences: ArrayList<PreferenceModel>): ArrayList<TasksBucketModel> {
        // Asked of the Lazy ApiService, whereas fetchGroupMembers asks the list source.
        val url = buildEndPointUrl(ApiConfig.baseUrl, "/streams/groupmembers").appendQueryParameter("gid", filter.choosenGroupId).toString()
        val members = bodyOf { apiService.fetch(url) }?.let { runCatching { Gson().fromJson(it, GroupMember::class.java) }.getOrNull() }
        // One bucket per member, keyed by zid, in the order of glist's values; a failed request
        // gives no member buckets.
        val buckets = members?.glist.orEmpty().values.mapTo(ArrayList()) { user ->
            TasksBucketModel(user.fn, 0, user.zid.toString(), arrayListOf(), "", "Assignee", 0, user.zid.toString(), filter.choosenGroupId, "", "", false, false)
        }
        // "Unassigned" is always added last, with key "-1".
        buckets.add(TasksBucketModel("Unassigned", 0, "-1", arrayListOf(), "", "Assignee", 0, "-1", filter.choosenGroupId, "", "", false, false))
        var selected = buckets
        // When several ASSIGNEE preferences have entries, the last one wins. Only buckets it names
        // are kept, in its order, and unknown keys are skipped. For example, ["-1","42"] gives
        // Unassigned, then member 42.
        for (model in preferences) {
            if (model.prefList.isNotEmpty() && model.viewId == "ASSIGNEE") {
                selected = model.prefList.flatMapTo(ArrayList()) { key -> buckets.filter { it.bucketKey == key } }
            }
        }
        // Opens only the first bucket; an empty result opens none.
        selected.firstOrNull()?.isOpen = true
        return selected
    }

    // The group's categories; the signed-in user's own group reads the personal categories.
    suspend fun fetchCategorySections(groupId: String): ArrayList<TasksBucketModel> {
        // Any failure in the request or the parse below gives an empty list.
        val response = bodyOf { apiService.fetch(DataSyncUtils.categoriesApiUrl(groupId)) }
        val categories = runCatching { Gson().fromJson(JSONArray(response).getJSONObject(1).toString(), CategoryResponse::class.java) }
            .getOrNull()?.let { if (groupId.equals(AuthManager.getCurrentUser()?.zuid, true)) it.personalCategories else it.categories[groupId] }
        // Only the first category's bucket starts open.
        return categories.orEmpty().mapIndexedTo(ArrayList()) { index, category ->
            TasksBucketModel(category.categoryName, 0, category.categoryId, arrayListOf(), "", "Category", 0, category.categoryId, groupId, category.categoryId, "", index == 0, false)
        }
    }

    // The group's custom statuses, from element 1 of the answer as for the categories.
    suspend fun fetchStatusSections(groupId: String): ArrayList<TasksBucketModel> {
        val response = bodyOf { apiService.fetch(DataSyncUtils.getAllStatusApiUrl()) }
        // A group with no entry in customStatus gives an empty list.
        val statuses = runCatching { Gson().fromJson(JSONArray(response).getJSONObject(1).toString(), AllCustomStatusDTO::class.java).customStatus[groupId] }.getOrNull()
        return statuses.orEmpty().mapIndexedTo(ArrayList()) { index, status ->
            TasksBucketModel(status.statusName, 0, status.statusId, arrayListOf(), "", "Status", 0, status.statusId, groupId, status.statusId, "", index == 0, false)
        }
    }

    // The members of a group, as its member list names them; empty when the request fails.
    suspend fun fetchGroupMembers(groupId: String): List<Glist> {
        val url = buildEndPointUrl(ApiConfig.baseUrl, "/streams/groupmembers").appendQueryParameter("gid", groupId).toString()
        // A failed request or an unreadable body gives an empty list.
        val members = bodyOf { listSource.getGroupMembers(url) }?.let { runCatching { Gson().fromJson(it, GroupMember::class.java) }.getOrNull() }
        return ArrayList(members?.glist.orEmpty().values)
    }

    // One page of a tag's tasks, asked of the list service like the other task pages.
    fun searchTags(url: String): Flow<ApiResult<ResponseBody>> = flow { emit(safeApiCall { listSource.getTasks(url) }) }.flowOn(Dispatchers.IO)

    // The task's private comments by author, read from the post's pvtcmts.privateToPost.
    suspend fun fetchComments(groupId: String, entityId: String): ApiResult<*> {
        // Needs a Lazy ApiService source like request; a failed result is returned as is.
        val result = request(TaskRequestUrls.buildSinglePostUrl(groupId, entityId)).first()
        if (result !is Success) return result
        val detail = Gson().fromJson(JSONArray(result.data!!.string()).getJSONObject(1).toString(), TaskDetailDTO::class.java)
        // A missing pvtcmts or privateToPost reaches the parser as an empty map.
        return Success(ResponseParser.parseComments(detail.pvtcmts?.privateToPost ?: emptyMap<String, Any>()))
    }

    /**
     * This alias, like the ones below, returns request(url) unchanged, except that
     * fetchDistinctOnIo adds distinctUntilChanged.
     */
    fun requestAction(url: String): Flow<ApiResult<ResponseBody>> = request(url)

    fun requestWithBody(url: String): Flow<ApiResult<ResponseBody>> = request(url)

    fun fetchOnIo(url: String): Flow<ApiResult<ResponseBody>> = request(url)

    fun fetchDistinctOnIo(url: String): Flow<ApiResult<ResponseBody>> = request(url).distinctUntilChanged()

    fun fetchAccessRequest(url: String): Flow<ApiResult<ResponseBody>> = request(url)

    fun requestFlow(url: String): Flow<ApiResult<ResponseBody>> = request(url)

    fun taskAction(url: String): Flow<ApiResult<ResponseBody>> = request(url)
}
