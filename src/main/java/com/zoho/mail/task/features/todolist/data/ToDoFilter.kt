/*
 * Holds one to-do list view's chosen group, filter, sort, grouping, tag and screen state as a
 * single value with defaults, so whole selections can be compared or copied.
 */
package com.zoho.mail.task.features.todolist.data

import account.flows.AuthManager

/**
 * The default group ID is read from the current user each time an instance is built. Equality and
 * copy cover every property, and only categoryChosen is read-only, so changing it needs copy.
 */
data class ToDoFilter(
    var choosenGroupId: String = AuthManager.getCurrentUser()?.zuid.toString() ,
    var choosenFilter: String ="",
    var choosenFilterValue:String="",
    var choosenSortBy: String ="Sort due date",
    var choosenGroupBy: String = "",
    var choosenGroupByCategory: String = "Category",
    var choosenLable: String = "",
    var sortOrder:String = "ascending",
    var subGroupId : String ="",
    var tagId: String = "",
    var refreshlayout: String = "",
    val categoryChosen:String= "",
    var position : Int = 0,
    var status : Int = 0,
    var subtaskCount : Int = 0,
    var title : String = "",
    var netWorkState: String = "",
    var currentView: String = ""
)
