/*
 * Groups two modules for DataSyncScreenViewModel, neither of which can be instantiated.
 * BindsModule declares the view model as a ViewModel binding, and KeyModule returns the view
 * model's fully qualified class name as its string key.
 */
package com.zoho.mail.task.features.datasync.viewmodel;

import androidx.lifecycle.ViewModel;

public final class DataSyncScreenViewModel_HiltModules {
  private DataSyncScreenViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DataSyncScreenViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel";
    }
  }
}
