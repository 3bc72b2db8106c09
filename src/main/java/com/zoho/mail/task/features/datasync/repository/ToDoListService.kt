/*
 * Retrofit calls to caller-built URLs, each a suspend function returning the raw Response body, so
 * status checks and parsing fall to the caller.
 */
package com.zoho.mail.task.features.datasync.repository

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url


import okhttp3.ResponseBody

interface ToDoListService {
    @POST
    suspend fun getTasks(@Url url: String): Response<ResponseBody>

    /**
     * Preferences are the only read sent as a GET.
     */
    @GET
    suspend fun getPreferences(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun deleteSection(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun getCustomFields(@Url url: String): Response<ResponseBody>

    @POST
    suspend fun getGroupMembers(@Url url: String): Response<ResponseBody>
}
