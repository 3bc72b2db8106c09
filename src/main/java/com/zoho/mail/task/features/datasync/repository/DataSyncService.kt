/*
 * A Retrofit interface for the sync endpoints. Every method takes the full URL through @Url and
 * returns a Response, so HTTP error codes arrive as unsuccessful Responses instead of exceptions.
 * Methods typed with ResponseBody leave parsing to the caller, such as DataRepository's JSON-array
 * reads, while the typed ones are parsed by the Retrofit instance's converter.
 */
package com.zoho.mail.task.features.datasync.repository

import retrofit2.Response

import com.zoho.mail.task.features.datasync.data.ContactResponse
import com.zoho.mail.task.features.datasync.data.GroupDeletionResponse
import com.zoho.mail.task.features.raltavan.data.Accounts
import com.zoho.mail.task.features.raltavan.data.AddGroupMemberResponse
import com.zoho.mail.task.features.raltavan.data.GroupCreationResponse
import com.zoho.mail.task.features.login.data.PnsResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url


import okhttp3.ResponseBody

interface DataSyncService {
    /**
     * The converter parses the reply into ContactResponse, so no body stream is left for the
     * caller to close.
     */
    @GET
    suspend fun getUsers(@Url url: String): Response<ContactResponse>

    /**
     * A raw ResponseBody holds the connection until the caller closes it.
     */
    @POST
    suspend fun registerDevice(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getUserType(@Url url: String): Response<ResponseBody>

    /**
     * The group list is fetched with POST. DataRepository.fetchGroup reads element 1 of the
     * returned array.
     */
    @POST
    suspend fun getGroups(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getTags(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getCategories(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getCustomStatus(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun getCustomFields(@Url url: String): Response<ResponseBody>

    /**
     * DataRepository.getAllCustomStatus reads element 1 of this body as the statuses of all
     * groups.
     */
    @GET
    suspend fun getAllCustomStatus(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun getPnsId(@Url url: String): Response<PnsResponse>

    @GET
    suspend fun getAccountType(@Url url: String): Response<Accounts>

    /**
     * The Content-Type is fixed to JSON. The Retrofit instance's converter serializes requestBody.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun setGroupCreation(@Url url: String, @Body requestBody: Any): Response<GroupCreationResponse>

    /**
     * The request is a DELETE with no body, and only the parsed GroupDeletionResponse comes back.
     */
    @DELETE
    suspend fun setGroupDeletion(@Url url: String): Response<GroupDeletionResponse>

    @Headers("Content-Type: application/json")
    @POST
    suspend fun addGroupMember(@Url url: String, @Body requestBody: Any): Response<AddGroupMemberResponse>

    /**
     * Removing a member is sent as a PUT with a JSON body and reuses AddGroupMemberResponse.
     */
    @Headers("Content-Type: application/json")
    @PUT
    suspend fun removeGroupMember(@Url url: String, @Body requestBody: Any): Response<AddGroupMemberResponse>

    @POST
    suspend fun setTagCreation(@Url url: String): Response<ResponseBody>

    /**
     * Both widget calls return raw bodies. DataRepository reads the tasks and the counts from them
     * and stores them by mode.
     */
    @POST
    suspend fun getWidgetTasks(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun getWidgetTasksCount(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getGroupCount(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getGroupOrder(@Url url: String): Response<ResponseBody>

    /**
     * DataRepository.moveTaskToGroup calls this GET with a copyTask action and copy=false, so a
     * move needs no request body.
     */
    @GET
    suspend fun moveTask(@Url url: String): Response<ResponseBody>
}
