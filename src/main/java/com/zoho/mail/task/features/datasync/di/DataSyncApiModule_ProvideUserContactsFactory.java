/*
 * A Dagger factory that supplies a DataSyncService built from a Retrofit instance taken from
 * another provider. get reads that provider and calls the static provideUserContacts, which
 * delegates to the module and checks the result for null. create and the constructor only store
 * the provider. Nothing is cached, so each get returns whatever the module builds on that call.
 */
package com.zoho.mail.task.features.datasync.di;

import retrofit2.Retrofit;

import com.zoho.mail.task.features.datasync.repository.DataSyncService;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

public final class DataSyncApiModule_ProvideUserContactsFactory implements Provider {

    private final Provider retrofitProvider;

    public DataSyncApiModule_ProvideUserContactsFactory(Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static DataSyncApiModule_ProvideUserContactsFactory create(Provider retrofitProvider) {
        return new DataSyncApiModule_ProvideUserContactsFactory(retrofitProvider);
    }

    public static DataSyncService provideUserContacts(Retrofit retrofit) {
        DataSyncService service = DataSyncApiModule.INSTANCE.provideUserContacts(retrofit);
        // A null from the module fails here instead of being injected into a dependent class.
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }

    @Override
    public DataSyncService get() {
        // Reads the provider on every call and casts the result to Retrofit. Any other type throws
        // ClassCastException.
        return provideUserContacts((Retrofit) retrofitProvider.get());
    }

}
