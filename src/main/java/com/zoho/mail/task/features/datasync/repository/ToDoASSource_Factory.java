package com.zoho.mail.task.features.datasync.repository;

import dagger.internal.Provider;

public final class ToDoASSource_Factory implements Provider {
  private final Provider taskListServicesProvider;

  public ToDoASSource_Factory(Provider taskListServicesProvider) {
    this.taskListServicesProvider = taskListServicesProvider;
  }

  @Override
  public ToDoASSource get() {
    return newInstance((ToDoASService) taskListServicesProvider.get());
  }

  public static ToDoASSource_Factory create(Provider taskListServicesProvider) {
    return new ToDoASSource_Factory(taskListServicesProvider);
  }

  /**
   * Static path for callers that already hold the service, skipping the provider.
   */
  public static ToDoASSource newInstance(ToDoASService taskListServices) {
    return new ToDoASSource(taskListServices);
  }
}
