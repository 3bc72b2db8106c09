package com.zoho.mail.task.features.datasync.di;

import net.call.adapter.S_2;

import com.zoho.mail.task.features.datasync.repository.ToDoListService;

import h1.e_2;

import x7.a_2;

public final class ToDoListApiModule_ProvideTaskListsFactory implements a_2 {

    private final a_2 retrofitProvider;

    public ToDoListApiModule_ProvideTaskListsFactory(a_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Only wraps the provider. Nothing is fetched before get() is called.
     */
    public static ToDoListApiModule_ProvideTaskListsFactory create(a_2 retrofitProvider) {
        return new ToDoListApiModule_ProvideTaskListsFactory(retrofitProvider);
    }

    public static ToDoListService provideTaskLists(S_2 retrofit) {
        ToDoListService service = ToDoListApiModule.INSTANCE.provideTaskLists(retrofit);
        e_2.h(service);
        return service;
    }

    @Override
    public ToDoListService get() {
        // Reads the provider on every call and casts the result to S_2. Any other type throws
        // ClassCastException.
        return provideTaskLists((S_2) retrofitProvider.get());
    }

}
