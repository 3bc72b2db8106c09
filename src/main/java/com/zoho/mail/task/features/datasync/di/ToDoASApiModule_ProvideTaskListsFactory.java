package com.zoho.mail.task.features.datasync.di;

import retrofit2.Retrofit;

import com.zoho.mail.task.features.datasync.repository.ToDoASService;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

public final class ToDoASApiModule_ProvideTaskListsFactory implements Provider {

    private final Provider retrofitProvider;

    public ToDoASApiModule_ProvideTaskListsFactory(Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ToDoASApiModule_ProvideTaskListsFactory create(Provider retrofitProvider) {
        return new ToDoASApiModule_ProvideTaskListsFactory(retrofitProvider);
    }

    public static ToDoASService provideTaskLists(Retrofit retrofit) {
        ToDoASService service = ToDoASApiModule.INSTANCE.provideTaskLists(retrofit);
        // A null service stops here rather than reaching the classes that depend on it.
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }

    @Override
    public ToDoASService get() {
        // Reads the provider on each call and casts the result to Retrofit. Any other type throws
        // ClassCastException.
        return provideTaskLists((Retrofit) retrofitProvider.get());
    }

}
