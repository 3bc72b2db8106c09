/*
 * Pairs a Data payload with a TagCreationStatus, which Gson fills from the JSON keys data and
 * status.
 */
package com.zoho.mail.task.features.raltavan.data

import com.google.gson.annotations.SerializedName as JsonFieldName

data class TagRequestResponse(
    @JsonFieldName("data")
    val data : Data,
    @JsonFieldName("status")
    val status : TagCreationStatus,
)
