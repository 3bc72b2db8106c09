package com.zoho.mail.task.features.datasync.di;

import retrofit2.Retrofit;

import com.zoho.mail.task.features.datasync.repository.ToDoListService;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

public final class ToDoListApiModule_ProvideTaskListsFactory implements Provider {

    private final Provider retrofitProvider;

    public ToDoListApiModule_ProvideTaskListsFactory(Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ToDoListApiModule_ProvideTaskListsFactory create(Provider retrofitProvider) {
        return new ToDoListApiModule_ProvideTaskListsFactory(retrofitProvider);
    }

    public static ToDoListService provideTaskLists(Retrofit retrofit) {
        ToDoListService service = ToDoListApiModule.INSTANCE.provideTaskLists(retrofit);
        // Failing on null here keeps a missing service from being injected.
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }

    @Override
    public ToDoListService get() {
        // Reads the provider on every call and casts the result to Retrofit. Any other type throws
        // ClassCastException.
        return provideTaskLists((Retrofit) retrofitProvider.get());
    }

}
