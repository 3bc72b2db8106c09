/*
 * Gson model of a timeline payload: entries keyed by string in list, with an optional order list
 * of those keys.
 */
package com.zoho.mail.task.features.taskdetail.data

import com.google.gson.annotations.SerializedName as JsonFieldName

data class TimelineDTO(
    @JsonFieldName("list") val list: Map<String, Timeline>,
    @JsonFieldName("order") val order: List<String>?,
) {
    /**
     * Nullable fields hold null for absent JSON keys; only activityMessage and activityType are
     * var and can change after parsing.
     */
    data class Timeline(
        @JsonFieldName("invitees") val invitees: Map<String, String>?,
        @JsonFieldName("by") val mby: String?,
        @JsonFieldName("name") val name: String?,
        @JsonFieldName("activityMessage") var activityMessage: String?,
        @JsonFieldName("id") val id: String?,
        @JsonFieldName("time") val time: String?,
        @JsonFieldName("activityType") var activityType: Int?,
        @JsonFieldName("on") val on: String?,
    )

    data class Invitees(val inviteeName: String)
}
