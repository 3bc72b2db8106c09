package com.zoho.mail.task.features.datasync.di;

import net.call.adapter.S_2;

import com.zoho.mail.task.features.datasync.repository.DataSyncService;

import h1.e_2;

import x7.a_2;

public final class DataSyncApiModule_ProvideUserContactsFactory implements a_2 {

    private final a_2 retrofitProvider;

    public DataSyncApiModule_ProvideUserContactsFactory(a_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Only wraps the provider. Nothing is fetched until get() is called.
     */
    public static DataSyncApiModule_ProvideUserContactsFactory create(a_2 retrofitProvider) {
        return new DataSyncApiModule_ProvideUserContactsFactory(retrofitProvider);
    }

    public static DataSyncService provideUserContacts(S_2 retrofit) {
        DataSyncService service = DataSyncApiModule.INSTANCE.provideUserContacts(retrofit);
        e_2.h(service);
        return service;
    }

    @Override
    public DataSyncService get() {
        // Reads the provider on every call and casts the result to S_2. Any other type throws
        // ClassCastException.
        return provideUserContacts((S_2) retrofitProvider.get());
    }

}
