package com.zoho.mail.task.features.datasync.di;

import net.call.adapter.S_2;

import com.zoho.mail.task.features.datasync.repository.ToDoASService;

import h1.e_2;

import x7.a_2;

public final class ToDoASApiModule_ProvideTaskListsFactory implements a_2 {

    private final a_2 retrofitProvider;

    public ToDoASApiModule_ProvideTaskListsFactory(a_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Only stores the provider. No service is built until get() is called.
     */
    public static ToDoASApiModule_ProvideTaskListsFactory create(a_2 retrofitProvider) {
        return new ToDoASApiModule_ProvideTaskListsFactory(retrofitProvider);
    }

    public static ToDoASService provideTaskLists(S_2 retrofit) {
        ToDoASService service = ToDoASApiModule.INSTANCE.provideTaskLists(retrofit);
        e_2.h(service);
        return service;
    }

    @Override
    public ToDoASService get() {
        // Reads the provider on each call and casts the result to S_2. Any other type throws
        // ClassCastException.
        return provideTaskLists((S_2) retrofitProvider.get());
    }

}
