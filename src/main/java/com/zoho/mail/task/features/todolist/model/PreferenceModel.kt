/*
 * Groups a string list with a view id and a sort date; isAscending is held as text, not a Boolean.
 */
package com.zoho.mail.task.features.todolist.model

data class PreferenceModel(val prefList:List<String>,
                           val isAscending:String,
                           val viewId:String,
                           val sortDate:String)
