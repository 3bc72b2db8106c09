/*
 * Captures the full generic type ApiResponse<List<TagResponse>> in a Gson TypeToken subclass,
 * because type erasure would otherwise drop the element type when Gson parses the JSON.
 */
package com.zoho.mail.task.features.datasync.repository

import com.google.gson.reflect.TypeToken
import com.zoho.mail.task.features.datasync.data.ApiResponse
import com.zoho.mail.task.features.datasync.data.TagResponse

class TagListType : TypeToken<ApiResponse<List<TagResponse>>>()
