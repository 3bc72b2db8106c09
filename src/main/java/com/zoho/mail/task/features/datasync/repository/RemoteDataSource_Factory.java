/*
 * Supplies RemoteDataSource instances by wrapping the DataSyncService that the held provider
 * returns on each get call.
 */
package com.zoho.mail.task.features.datasync.repository;

import dagger.internal.Provider;

public final class RemoteDataSource_Factory implements Provider {
  private final Provider userServicesProvider;

  public RemoteDataSource_Factory(Provider userServicesProvider) {
    this.userServicesProvider = userServicesProvider;
  }

  @Override
  public RemoteDataSource get() {
    // The result is cast to DataSyncService, so a provider of any other type throws
    // ClassCastException here.
    return newInstance((DataSyncService) userServicesProvider.get());
  }

  public static RemoteDataSource_Factory create(Provider userServicesProvider) {
    return new RemoteDataSource_Factory(userServicesProvider);
  }

  public static RemoteDataSource newInstance(DataSyncService userServices) {
    return new RemoteDataSource(userServices);
  }
}
