package app.todolist.util

import config.ApiConfig
import urls.UriBuilders

// A tag's tasks, 20 from start: the stream search of all groups with the tag as its label filter.
fun buildQuery(start: Int, tagId: String): String =
    UriBuilders.buildUri(ApiConfig.baseUrl, "/zm/TaskStreamAPI.do")
        .appendQueryParameter("mode", "searchStreams")
        .appendQueryParameter("actionType", "viewSelfData")
        .appendQueryParameter("groupId", "-1")
        .appendQueryParameter("streamsView", "true")
        .appendQueryParameter("range", "20")
        .appendQueryParameter("entityType", "3")
        .appendQueryParameter("grid", "false")
        .appendQueryParameter("appView", "true")
        .appendQueryParameter("labelId", tagId)
        .appendQueryParameter("start", start.toString())
        .toString()
