/*
 * Tag creation status with an Int code and text description, read by Gson from the JSON keys code
 * and description.
 */
package com.zoho.mail.task.features.raltavan.data

import com.google.gson.annotations.SerializedName as JsonFieldName

data class TagCreationStatus(
    @JsonFieldName("code")
    val code: Int = 0,

    @JsonFieldName("description")
    val description: String = ""
)
