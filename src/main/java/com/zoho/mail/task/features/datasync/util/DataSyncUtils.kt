/*
 * Builds the request URL strings used for data sync of contacts, groups, categories, custom
 * statuses, tags and accounts, without sending anything or keeping state. Most functions start
 * from a base held by d_2 through UriBuilders.buildUri and then add query parameters on the
 * returned builder. groupDeleteUrl instead starts from ApiConfig.baseUrl. Callers pass page
 * numbers, ids, names or a sync time and get back a plain string.
 */
package com.zoho.mail.task.features.datasync.util

import urls.UriBuilders

import android.net.Uri

import com.bumptech.glide.d_2

import config.ApiConfig

object DataSyncUtils {

    /**
     * Pages are fixed at 1000 entries, so a caller walking all contacts passes successive page
     * numbers. The include list is read from UserDataConstants on each call.
     */
    fun contactsApiUrl(page: Int): String {
        return UriBuilders.buildUri(d_2.contactsBaseUrl, "/api/v1/accounts/org/contacts?").apply {
            appendQueryParameter("page",page.toString())
            appendQueryParameter("per_page","1000")
            appendQueryParameter("include",UserDataConstants.INCLUDE_PARAM)
        }.toString()
    }

    /**
     * Same paging and include list as contactsApiUrl, but on the self contacts path instead of the
     * org one.
     */
    fun selfContactsApiUrl(page: Int): String {
        return UriBuilders.buildUri(d_2.contactsBaseUrl, "/api/v1/accounts/self/contacts?").apply {
            appendQueryParameter("page",page.toString())
            appendQueryParameter("per_page","1000")
            appendQueryParameter("include",UserDataConstants.INCLUDE_PARAM)
        }.toString()
    }


    fun groupApiUrl(): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/TaskStreamAPI.do","mode","groups").toString()
    }


    fun groupDeleteUrl(groupId : String): String{
        // The id becomes a path segment through string interpolation rather than through
        // appendQueryParameter.
        return Uri.parse("${ApiConfig.baseUrl}/api/streams/groups/${groupId}").buildUpon().toString()
    }

    fun checkMailUser(): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/mail/MailAPI","action","checkMailUser").toString()
    }

    fun newToDoUser(): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do","action","getTaskUserType").toString()
    }

    fun attachmentBaseApi(): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/AttachmentAPI?action=zmudDomains").toString()
    }

    fun groupOrderUrl(): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do","action","getCategoryForLHS").apply {
            appendQueryParameter("isPrefCat","true")
        }.toString()
    }

    fun groupCountUrl(groupIds: String): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do","action","getGroupCount").apply {
            // appendQueryParameter percent-encodes commas, so ids "12,34" first give
            // groupIds=12%2C34. The following step rewrites the whole encoded query with each %2C
            // turned back into a comma, giving groupIds=12,34. Any parameter appended after that
            // step would keep its encoding.
            appendQueryParameter("groupIds",groupIds)
            // keep the commas between the ids unescaped
            encodedQuery(build().encodedQuery?.replace("%2C",","))
        }.toString()
    }

    fun categoriesApiUrl(groupId: String): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do","action","getCategoryForLHS").apply {
            appendQueryParameter("isPrefCat","true")
        }.toString()
    }



    /**
     * Uses the same 1000-entry paging as contactsApiUrl, filtered by filter_updated_time with
     * lastSyncTime as passed. Its include list is written out here and adds show_deleted to the
     * default held in UserDataConstants.INCLUDE_PARAM.
     */
    fun getContactSyncAPI(page: Int, lastSyncTime: String): String{
        return UriBuilders.buildUri(d_2.contactsBaseUrl, "/api/v1/accounts/org/contacts?").apply {
            appendQueryParameter("page",page.toString())
            appendQueryParameter("per_page","1000")
            appendQueryParameter("filter_updated_time",lastSyncTime)
            appendQueryParameter("include","gender,usage_count,emails,show_deleted")
        }.toString()
    }

    fun tagApiUrl() : String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/api/v1/tasks/tags").toString()
    }

    fun tagAccountId() : String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/api/accounts").toString()
    }

    fun getAllStatusApiUrl() : String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do","action","getAllCustomStatus").toString()
    }

    fun createStatusApiUrl(groupId : String,statusName : String, statusColor : String): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do","taction","addCustomStatus").apply {
            appendQueryParameter("actionType","changeEntity")
            appendQueryParameter("groupId",groupId)
            appendQueryParameter("statusColour",statusColor)
            appendQueryParameter("statusName",statusName.trim())
        }.toString()
    }

    fun createCategoryApiUrl(groupId: String,categoryName : String, categoryColor : String): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskActionAPI.do","taction","addCategory").apply {
            appendQueryParameter("actionType","addCommonLabel")
            appendQueryParameter("streamsView","true")
            appendQueryParameter("groupId",groupId)
            appendQueryParameter("categoryColor",categoryColor)
            // As with statuses, only the category name is trimmed before it is encoded.
            appendQueryParameter("categoryName",categoryName.trim())
        }.toString()
    }

    /**
     * Same action as getAllStatusApiUrl, narrowed to one group by groupId.
     */
    fun statusApiUrl(groupId : String): String{
        return UriBuilders.buildUri(d_2.mailBaseUrl, "/zm/taskGetAPI.do","action","getAllCustomStatus").apply {
            appendQueryParameter("groupId",groupId)
        }.toString()
    }

}
