/*
 * Passes each call's URL, and its request body where one exists, straight to the injected
 * DataSyncService and returns that result unchanged. It adds no caching, retries or error handling
 * of its own. Every method suspends, so callers must run inside a coroutine; the fetch wrappers in
 * this package reach it through DataRepository.remoteDataSource.
 */
package com.zoho.mail.task.features.datasync.repository

import com.zoho.mail.task.features.raltavan.data.AddGroupMemberRequest
import com.zoho.mail.task.features.raltavan.data.GroupCreateRequest
import com.zoho.mail.task.features.raltavan.data.RemoveGroupMemberRequest

class RemoteDataSource(
    private val userServices: DataSyncService,
) {
    /**
     * Group membership changes pass a typed request object along with the URL, and the service
     * receives it as is.
     */
    suspend fun addGroupMember(url: String, request: AddGroupMemberRequest) =
        userServices.addGroupMember(url, request)

    suspend fun getAccountType(url: String) = userServices.getAccountType(url)
    suspend fun getAllCustomStatus(url: String) = userServices.getAllCustomStatus(url)
    suspend fun getCategories(url: String) = userServices.getCategories(url)
    suspend fun getCustomFields(url: String) = userServices.getCustomFields(url)
    suspend fun getCustomStatus(url: String) = userServices.getCustomStatus(url)
    suspend fun getGroupCount(url: String) = userServices.getGroupCount(url)
    suspend fun getGroupOrder(url: String) = userServices.getGroupOrder(url)
    suspend fun getGroups(url: String) = userServices.getGroups(url)

    suspend fun getPnsId(url: String) = userServices.getPnsId(url)

    suspend fun getTags(url: String) = userServices.getTags(url)

    suspend fun getUserType(url: String) = userServices.getUserType(url)

    suspend fun getUsers(url: String) = userServices.getUsers(url)

    suspend fun getWidgetTasks(url: String) = userServices.getWidgetTasks(url)

    suspend fun getWidgetTasksCount(url: String) = userServices.getWidgetTasksCount(url)

    suspend fun registerDevice(url: String) = userServices.registerDevice(url)

    suspend fun removeGroupMember(url: String, request: RemoveGroupMemberRequest) =
        userServices.removeGroupMember(url, request)

    suspend fun setGroupCreation(url: String, request: GroupCreateRequest) =
        userServices.setGroupCreation(url, request)

    /**
     * These take only a URL, so unlike group creation or membership changes this layer sends no
     * request body for them.
     */
    suspend fun setGroupDeletion(url: String) = userServices.setGroupDeletion(url)
    suspend fun setTagCreation(url: String) = userServices.setTagCreation(url)
    suspend fun moveTask(url: String) = userServices.moveTask(url)
}
