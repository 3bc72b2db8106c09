package com.zoho.mail.task.features.datasync.repository;

import inject.DependencyProvider;

public final class ToDoASSource_Factory implements DependencyProvider {
  private final DependencyProvider taskListServicesProvider;

  public ToDoASSource_Factory(DependencyProvider taskListServicesProvider) {
    this.taskListServicesProvider = taskListServicesProvider;
  }

  @Override
  public ToDoASSource get() {
    return newInstance((ToDoASService) taskListServicesProvider.get());
  }

  public static ToDoASSource_Factory create(DependencyProvider taskListServicesProvider) {
    return new ToDoASSource_Factory(taskListServicesProvider);
  }

  public static ToDoASSource newInstance(ToDoASService taskListServices) {
    return new ToDoASSource(taskListServices);
  }
}
