/*
 * Gson model for a created task: its TASKID plus the full task detail read from the data field.
 */
package com.zoho.mail.task.features.creation.data

import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.google.gson.annotations.SerializedName as JsonFieldName

data class CreatedTaskDTO(
        @JsonFieldName("TASKID") val taskId:String,
        @JsonFieldName("data") val taskData:TaskDetailDTO

)
