/*
 * Handles a dismissed unsupported-update alert by setting the "nonSupportedUpdateAlertCancelled"
 * preference and tracking an ignore event for the UpdateInfo captured at construction.
 */
package app.appupdate;

import android.content.DialogInterface;

import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;

public final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {

    public final UpdateInfo info;

    public UpdateDialogCancelListener(UpdateInfo info) {
        this.info = info;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        final UpdateInfo info = this.info;
        final AppUpdateModuleImpl appUpdateModuleImpl = AppUpdateManager.INSTANCE.getAppUpdateModule();
        // apply() queues the write asynchronously, so the tracker call below runs without waiting
        // for it to reach disk.
        AppUpdateManager.INSTANCE.getAppUpdateModule().getPreferences().edit().putBoolean("nonSupportedUpdateAlertCancelled", true).apply();
        AppUpdateManager.INSTANCE.tracker(info.getUpdateId(), UpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED);
    }
}
