/*
 * Holds PreferenceModel entries plus a current view id and view, both reassignable after
 * construction.
 */
package com.zoho.mail.task.features.todolist.model

data class UserGroupSettings(val prefList:List<PreferenceModel>,var currentViewID:String,var currentView:String)
