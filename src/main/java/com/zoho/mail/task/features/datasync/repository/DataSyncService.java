package com.zoho.mail.task.features.datasync.repository;

import retrofit2.Response;

import com.zoho.mail.task.features.datasync.data.ContactResponse;
import com.zoho.mail.task.features.datasync.data.GroupDeletionResponse;
import com.zoho.mail.task.features.raltavan.data.Accounts;
import com.zoho.mail.task.features.raltavan.data.AddGroupMemberResponse;
import com.zoho.mail.task.features.raltavan.data.GroupCreationResponse;
import com.zoho.mail.task.features.login.data.PnsResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

public interface DataSyncService {
    @GET
    Object getUsers(@Url String url, Continuation<? super Response<ContactResponse>> continuation);

    /**
     * A raw ResponseBody holds the connection until the caller closes it.
     */
    @POST
    Object registerDevice(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getUserType(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getGroups(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getTags(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getCategories(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getCustomStatus(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getCustomFields(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getAllCustomStatus(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getPnsId(@Url String url, Continuation<? super Response<PnsResponse>> continuation);

    @GET
    Object getAccountType(@Url String url, Continuation<? super Response<Accounts>> continuation);

    /**
     * The Content-Type is fixed to JSON. The Retrofit instance's converter serializes requestBody.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST
    Object setGroupCreation(@Url String url, @Body Object requestBody, Continuation<? super Response<GroupCreationResponse>> continuation);

    @DELETE
    Object setGroupDeletion(@Url String url, Continuation<? super Response<GroupDeletionResponse>> continuation);

    @Headers({
            "Content-Type: application/json"
    })
    @POST
    Object addGroupMember(@Url String url, @Body Object requestBody, Continuation<? super Response<AddGroupMemberResponse>> continuation);

    /**
     * Removing a member is sent as a PUT with a JSON body and reuses AddGroupMemberResponse.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @PUT
    Object removeGroupMember(@Url String url, @Body Object requestBody, Continuation<? super Response<AddGroupMemberResponse>> continuation);

    @POST
    Object setTagCreation(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getWidgetTasks(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getWidgetTasksCount(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getGroupCount(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getGroupOrder(@Url String url, Continuation<? super Response<ResponseBody>> continuation);
}
