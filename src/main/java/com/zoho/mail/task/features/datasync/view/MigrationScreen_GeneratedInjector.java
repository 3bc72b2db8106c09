/*
 * Hilt's component implements this to inject the fields of the migration screen.
 */
package com.zoho.mail.task.features.datasync.view;

public interface MigrationScreen_GeneratedInjector {
  void injectMigrationScreen(MigrationScreen migrationScreen);
}
