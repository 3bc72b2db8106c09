/*
 * Gson model that maps the "CustomStatus" object's keys to lists of status responses.
 */
package com.zoho.mail.task.features.datasync.data

import com.google.gson.annotations.SerializedName

data class AllCustomStatusDTO(
    @field:SerializedName("CustomStatus")
    var customStatus : Map<String, List<CustomStatusResponse>>,
    )
