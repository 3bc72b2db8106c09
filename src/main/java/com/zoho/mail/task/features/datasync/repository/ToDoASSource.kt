package com.zoho.mail.task.features.datasync.repository

class ToDoASSource(
    private val taskListServices: ToDoASService,
) {
    suspend fun getTasks(url: String) = taskListServices.getTasks(url)
}
