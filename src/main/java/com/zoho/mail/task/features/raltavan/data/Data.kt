/*
 * A tag record whose properties map to same-named JSON fields through SerializedName. Each
 * property defaults to zero or an empty string.
 */
package com.zoho.mail.task.features.raltavan.data

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Data(
    @JsonFieldName("sequence")
    val sequence: Int = 0,
    @JsonFieldName("tagColor")
    val tagColor: String = "",
    @JsonFieldName("tagId")
    val tagId: String = "",
    @JsonFieldName("tagName")
    val tagName: String = ""
)
