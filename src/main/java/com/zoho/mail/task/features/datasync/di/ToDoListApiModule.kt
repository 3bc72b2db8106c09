package com.zoho.mail.task.features.datasync.di

import retrofit2.Retrofit

import com.zoho.mail.task.features.datasync.repository.ToDoListService

object ToDoListApiModule {

    fun provideTaskLists(retrofit: Retrofit): ToDoListService {
        val endpoint: ToDoListService = retrofit.create(
            ToDoListService::class.java)
        return endpoint
    }
}
