/*
 * One Retrofit POST to a caller-built URL, returning the raw response body unparsed, with its
 * status.
 */
package com.zoho.mail.task.features.datasync.repository

import retrofit2.Response

import retrofit2.http.POST
import retrofit2.http.Url


import okhttp3.ResponseBody

interface ToDoASService {
    @POST
    suspend fun getTasks(@Url url: String): Response<ResponseBody>
}
