/*
 * Supplies the DataSyncScreenViewModel key string. Both get and the static provide delegate to
 * KeyModule.provide and check that the result is not null. The create method returns one shared
 * instance held in InstanceHolder.
 */
package com.zoho.mail.task.features.datasync.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

public final class DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    String key = DataSyncScreenViewModel_HiltModules.KeyModule.provide();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    /**
     * The holder class is initialised on its first use by getInstance, so the single instance is
     * created lazily and without explicit locking.
     */
    private static final DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static DataSyncScreenViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
