/*
 * Builds the DataSyncService API client from a supplied Retrofit instance, which generates the
 * interface's implementation at runtime.
 */
package com.zoho.mail.task.features.datasync.di

import retrofit2.Retrofit

import com.zoho.mail.task.features.datasync.repository.DataSyncService

object DataSyncApiModule {

    fun provideUserContacts(retrofit: Retrofit): DataSyncService {
        val endpoint: DataSyncService = retrofit.create(
            DataSyncService::class.java)
        return endpoint
    }
}
