package com.zoho.mail.task.features.datasync.repository

import app.network.client.ApiResult
import app.network.client.SafeApiCaller
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest
import groups.GroupDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import orgcontacts.AppUpdateStore
import restoration.RestorationDao
import retrofit2.Response
import search.filter.db.RecentSearchStore
import sectioncount.SectionCountDao
import tags.TagDao
import taskslist.TasksListDao

// The sync repository: the server calls through RemoteDataSource, each emitted once as an ApiResult on IO, and the local tables.
class DataRepository(
    val remoteDataSource: RemoteDataSource,
    val orgContactsDao: AppUpdateStore,
    val groupsDao: GroupDao,
    val tagDao: TagDao,
    val recentSearchesDAO: RecentSearchStore,
    val restorationDao: RestorationDao,
    val tasksListDAO: TasksListDao,
    val sectionCountDAO: SectionCountDao,
) : SafeApiCaller() {

    private fun <T> call(request: suspend () -> Response<T>): Flow<ApiResult<T>> =
        flow { emit(safeApiCall(request)) }.flowOn(Dispatchers.IO)

    fun getUsers(url: String) = call(GetUsersFetch(this, url)::invoke)

    fun getUserType(url: String) = call(GetUserTypeFetch(this, url)::invoke)

    fun getGroups(url: String) = call(GroupsRequest(this, url)::invoke)

    fun getGroupOrder(url: String) = call(GroupOrderRequest(this, url)::invoke)

    fun getGroupCount(url: String) = call(GroupCountRequest(this, url)::invoke)

    fun getCategoris(url: String) = call(CategoriesRequest(this, url)::invoke)

    fun getAllCustomStatus(url: String) = call(AllCustomStatusRequest(this, url)::invoke)

    fun getCustomFields(groupId: String, url: String) = call(CustomFieldsRequest(this, url)::invoke)

    fun getAccountType(url: String) = call(AccountTypeRequest(this, url)::invoke)

    fun getPnsId(url: String) = call(PnsIdRequest(this, url)::invoke)

    fun registerDevice(url: String) = call(RegisterDeviceFetch(this, url)::invoke)

    fun setGroupCreation(url: String, request: GroupCreateRequest) =
        call(SetGroupCreationFetch(this, url, request)::invoke)

    fun deleteGroup(url: String) = call(DeleteGroupRequest(this, url)::invoke)

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun matchesPredicate(predicate: Any, item: Any?): Boolean =
            (predicate as (Any?) -> Boolean)(item)
    }
}
