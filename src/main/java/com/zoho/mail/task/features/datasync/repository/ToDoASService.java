package com.zoho.mail.task.features.datasync.repository;

import retrofit2.Response;

import retrofit2.http.POST;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

/**
 * Retrofit suspend service. The caller passes the full URL and closes the returned body.
 */
public interface ToDoASService {
    @POST
    Object getTasks(@Url String url, Continuation<? super Response<ResponseBody>>  continuation);
}
