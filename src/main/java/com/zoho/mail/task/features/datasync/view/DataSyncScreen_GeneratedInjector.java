/*
 * Hilt's component implements this to inject the fields of the data sync screen.
 */
package com.zoho.mail.task.features.datasync.view;

public interface DataSyncScreen_GeneratedInjector {
  void injectDataSyncScreen(DataSyncScreen dataSyncScreen);
}
