package com.zoho.mail.task.features.datasync.repository;

import dagger.internal.Provider;

public final class ToDoListSource_Factory implements Provider {
  private final Provider taskListServicesProvider;

  public ToDoListSource_Factory(Provider taskListServicesProvider) {
    this.taskListServicesProvider = taskListServicesProvider;
  }

  @Override
  public ToDoListSource get() {
    return newInstance((ToDoListService) taskListServicesProvider.get());
  }

  public static ToDoListSource_Factory create(Provider taskListServicesProvider) {
    return new ToDoListSource_Factory(taskListServicesProvider);
  }

  public static ToDoListSource newInstance(ToDoListService taskListServices) {
    return new ToDoListSource(taskListServices);
  }
}
