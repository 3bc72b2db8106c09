package app.appupdate;

import com.google.android.play.core.install.zza;
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;

public final class UpdateStatusHandler {

    /**
     * Reacts to install state changes. Statuses other than 2, 6 and 11 are ignored.
     */
    public final void handleInstallState(zza installStatus) {
        final AppUpdateModuleImpl appUpdateModuleImpl = UpdateManager.module;
        // Install status: 2 = downloading, 6 = canceled, 11 = downloaded
        switch (installStatus.a) {
            // Both logging branches need stored update info. When none is saved they fall through
            // and record nothing.
            case 6: {
                final UpdateInfo info = UpdateManager.module.getUpdateInfo();
                if (info != null) {
                    // Cancellation is reported to UpdateManager before the ignore event is logged.
                    UpdateManager.onUpdateCanceled();
                    UpdateManager.logEvent(info.updateId, UpdateEvent.IGNORE_CLICKED);
                    return;
                }
                break;
            }
            case 2: {
                final UpdateInfo info = UpdateManager.module.getUpdateInfo();
                if (info != null) {
                    UpdateManager.logEvent(info.updateId, UpdateEvent.UPDATE_CLICKED);
                    return;
                }
                break;
            }
            case 11:
                UpdateManager.onUpdateDownloaded.invoke();
                return;
        }
    }

}
