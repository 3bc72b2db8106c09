package com.zoho.mail.task.features.datasync.repository

class ToDoListSource(
    private val taskListServices: ToDoListService,
) {
    suspend fun deleteSection(url: String) = taskListServices.deleteSection(url)
    suspend fun getCustomFields(url: String) = taskListServices.getCustomFields(url)
    suspend fun getGroupMembers(url: String) = taskListServices.getGroupMembers(url)
    suspend fun getPreferences(url: String) = taskListServices.getPreferences(url)

    suspend fun getTasks(url: String) = taskListServices.getTasks(url)
}
