/*
 * Parses a raw response body as a JSON array and reads TASK_MULTIPLE_ASSIGNEE from the
 * allowedTasksFeatures object of its second element. The result is stored as the
 * IS_MULTIPLE_ASSIGNEE boolean through a_2.a. Because this is an object, one instance serves every
 * collection.
 */
package com.zoho.mail.task.features.datasync.viewmodel

import android.support.v4.media.session.a_2
import kotlinx.coroutines.flow.FlowCollector
import app.network.client.ApiResult

object SyncMultipleAssigneeCollector : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        val a = value.data
        if (a != null) {
            try {
                // string() consumes the body, so it is read once per emission.
                val jsonStr = (a as okhttp3.ResponseBody).string()
                val jsonArray = org.json.JSONArray(jsonStr)
                if (jsonArray.length() > 1) { // Ensure index 1 exists
                    val obj = jsonArray.getJSONObject(1) // Get second object
                    // If allowedTasksFeatures or the flag is absent, false is written and
                    // overwrites any earlier true. An array with fewer than two elements writes
                    // nothing.
                    var isTaskMultipleAssignee = false
                    if (obj.has("allowedTasksFeatures")) {
                        val allowedTasksFeatures = obj.getJSONObject("allowedTasksFeatures")
                        if (allowedTasksFeatures.has("TASK_MULTIPLE_ASSIGNEE")) {
                            isTaskMultipleAssignee = allowedTasksFeatures.getBoolean("TASK_MULTIPLE_ASSIGNEE")
                        }
                    }
                    a_2.a?.edit()?.putBoolean("IS_MULTIPLE_ASSIGNEE", isTaskMultipleAssignee)?.apply()
                } else {
                    println("JSON response for user type did not contain expected data at index 1. Response: $jsonStr")
                }
            } catch (e: Exception) {
                // A response that cannot be read or parsed leaves the setting unchanged
            }
        }
    }
}
