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
        final AppUpdateModuleImpl appUpdateModuleImpl = UpdateManager.module;
        UpdateManager.module.getPreferences().edit().putBoolean("nonSupportedUpdateAlertCancelled", true).apply();
        UpdateManager.logEvent(info.updateId, UpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED);
    }
}
