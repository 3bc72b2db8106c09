/*
 * Builds a DataSyncScreenViewModel from a repository provider and an Application provider. The get
 * method constructs a new view model on each call. The create method wraps the two providers into
 * a factory, and newInstance builds directly from values already at hand.
 */
package com.zoho.mail.task.features.datasync.viewmodel;

import android.app.Application;

import com.zoho.mail.task.features.datasync.repository.DataRepository;

import dagger.internal.Provider;

public final class DataSyncScreenViewModel_Factory implements Provider<DataSyncScreenViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public DataSyncScreenViewModel_Factory(Provider<DataRepository> dataRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataSyncScreenViewModel get() {
    // Both providers are queried on every call, so whether instances are shared depends on those
    // providers, not on this factory.
    return newInstance(dataRepositoryProvider.get(), applicationProvider.get());
  }

  public static DataSyncScreenViewModel_Factory create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new DataSyncScreenViewModel_Factory(dataRepositoryProvider, applicationProvider);
  }

  public static DataSyncScreenViewModel newInstance(DataRepository repository,
      Application application) {
    return new DataSyncScreenViewModel(repository, application);
  }
}
