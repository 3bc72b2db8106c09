package com.zoho.mail.task.features.datasync.di

import retrofit2.Retrofit

import com.zoho.mail.task.features.datasync.repository.ToDoASService

object ToDoASApiModule {

    fun provideTaskLists(retrofit: Retrofit): ToDoASService {
        val endpoint: ToDoASService = retrofit.create(
            ToDoASService::class.java)
        return endpoint
    }
}
