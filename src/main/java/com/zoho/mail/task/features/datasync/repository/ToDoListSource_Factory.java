package com.zoho.mail.task.features.datasync.repository;

import inject.DependencyProvider;

public final class ToDoListSource_Factory implements DependencyProvider {
  private final DependencyProvider taskListServicesProvider;

  public ToDoListSource_Factory(DependencyProvider taskListServicesProvider) {
    this.taskListServicesProvider = taskListServicesProvider;
  }

  @Override
  public ToDoListSource get() {
    return newInstance((ToDoListService) taskListServicesProvider.get());
  }

  public static ToDoListSource_Factory create(DependencyProvider taskListServicesProvider) {
    return new ToDoListSource_Factory(taskListServicesProvider);
  }

  public static ToDoListSource newInstance(ToDoListService taskListServices) {
    return new ToDoListSource(taskListServices);
  }
}
