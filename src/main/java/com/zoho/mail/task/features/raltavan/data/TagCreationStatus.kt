package com.zoho.mail.task.features.raltavan.data

import serialization.JsonFieldName

/**
 * Both fields have defaults, so this can be built with no arguments.
 */
data class TagCreationStatus(
    @JsonFieldName("code")
    val code: Int = 0,

    @JsonFieldName("description")
    val description: String = ""
)
