package com.zoho.mail.task.features.datasync.repository;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

/**
 * Retrofit suspend service. Each call takes the full URL and returns the raw body, which the
 * caller must close. Status errors arrive inside Response.
 */
public interface ToDoListService {
    @POST
    Object getTasks(@Url String url, Continuation<? super Response<ResponseBody>>  continuation);

    @GET
    Object getPreferences(@Url String url, Continuation<? super Response<ResponseBody>>  continuation);

    @POST
    Object deleteSection(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getCustomFields(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @POST
    Object getGroupMembers(@Url String url, Continuation<? super Response<ResponseBody>> continuation);
}
