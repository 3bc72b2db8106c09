package com.zoho.mail.task.features.datasync.repository;

import inject.DependencyProvider;

/**
 * Provider for RemoteDataSource. Every get() wraps the supplied DataSyncService in a new instance.
 */
public final class RemoteDataSource_Factory implements DependencyProvider {
  private final DependencyProvider userServicesProvider;

  public RemoteDataSource_Factory(DependencyProvider userServicesProvider) {
    this.userServicesProvider = userServicesProvider;
  }

  @Override
  public RemoteDataSource get() {
    // Throws ClassCastException unless the provider yields a DataSyncService.
    return newInstance((DataSyncService) userServicesProvider.get());
  }

  public static RemoteDataSource_Factory create(DependencyProvider userServicesProvider) {
    return new RemoteDataSource_Factory(userServicesProvider);
  }

  public static RemoteDataSource newInstance(DataSyncService userServices) {
    return new RemoteDataSource(userServices);
  }
}
