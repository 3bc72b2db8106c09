/*
 * Models one notification record that Gson reads from JSON and Android passes between components
 * as a Parcelable. The nested classes hold the group, member and sender entries, and every field
 * is nullable. Fields marked @RawValue are parcelled through the generic value writer instead of
 * generated code. The summary and content fields go through the nested Deserializer, so a
 * non-primitive JSON value in either field becomes an empty string.
 */
package com.zoho.mail.task.features.notificationcenter.data

import android.os.Parcelable

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonPrimitive

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

import java.lang.reflect.Type

/**
 *  Data class to store the notification details
 */
@Parcelize
data class NotificationResponse(
    @SerializedName("commentuuid") val commentuuid: List<String>?,
    @SerializedName("ctime") val ctime: String?,
    @SerializedName("ctimestr") val ctimestr: String?,
    @SerializedName("eid") val eid: String?,
    @SerializedName("etype") val etype: String?,
    @SerializedName("group") val group: @RawValue Group?,
    @SerializedName("membername") val membername: String?,
    @SerializedName("members") val members: @RawValue Members?,
    @SerializedName("membersInfo") val membersInfo: List<@RawValue MembersInfo>?,
    @SerializedName("memberzuid") val memberzuid: String?,
    @SerializedName("nBy") val nBy: List<@RawValue NBy>?,
    @SerializedName("nby") val nby: List<String>?,
    @SerializedName("nbyNew") val nByNew: List<String>?,
    @SerializedName("ncount") val ncount: Int?,
    @SerializedName("nid") val nid: String?,
    @SerializedName("parentId") val parentId: String?,
    @SerializedName("ntype") val ntype: String?,
    @SerializedName("owner") val owner: String?,
    @SerializedName("ownerName") val ownerName: String?,
    @SerializedName("shgroups") val shgroups: List<@RawValue Any>?,
    @SerializedName("statusName") val statusName: String?,
    @SerializedName("memberZuid") val memberZuid: String?,
    @JsonAdapter(Deserializer::class)
    @SerializedName("summary") val summary: String? = "",
    @SerializedName("sysevent") val sysevent: Boolean?,
    @SerializedName("unread") val unread: Boolean?,
    @JsonAdapter(Deserializer::class)
    @SerializedName("content") var content: String?,
    @SerializedName("rid") val rid: String?
) : Parcelable {

    // Holds the same three digit-named keys as Members, one object per list entry. The properties
    // carry an x prefix because a Kotlin identifier cannot start with a digit, while
    // @SerializedName keeps the exact JSON key.
    @Parcelize
    data class MembersInfo(
        @SerializedName("755750695") val x755750695: String?,
        @SerializedName("761519920") val x761519920: String?,
        @SerializedName("821621512") val x821621512: String?
    ) : Parcelable

    /**
     *  Data class to store the Members info
     */
    @Parcelize
    data class Members(
        @SerializedName("755750695") val x755750695: String?,
        @SerializedName("761519920") val x761519920: String?,
        @SerializedName("821621512") val x821621512: String?
    ) : Parcelable

    /**
     *  Data class to store the Group info
     */
    @Parcelize
    data class Group(
        @SerializedName("id") val id: String?,
        @SerializedName("isGroup") val isGroup: Boolean?,
        @SerializedName("name") val name: String?,
        @SerializedName("streamsEnabled") val streamsEnabled: Boolean?
    ) : Parcelable

    // Built from entries under the "nBy" key as id and name pairs. JSON keys are case-sensitive,
    // so the separate "nby" key still maps to its own list of strings.
    @Parcelize
    data class NBy(
        @SerializedName("id") val id: Long?,
        @SerializedName("name") val name: String?
    ) : Parcelable

    /**
     *  Reads a primitive JSON value as a string; any other element yields an empty string
     */
    class Deserializer : JsonDeserializer<String> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): String {
            var jsons = ""
            // Only a primitive element is read; any other element gives the empty string rather than
            // failing the whole response parse.
            if (json is JsonPrimitive) {
                // asString turns numbers and booleans into their text form, so a value of 3.5
                // becomes "3.5".
                jsons = json.asString
            }

            return jsons
        }
    }
}
