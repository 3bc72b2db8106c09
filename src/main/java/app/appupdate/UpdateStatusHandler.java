/*
 * Turns Play Core install state updates into update-flow actions: a cancel resets state and tracks
 * an ignore, a download in progress tracks an update click, and a finished download fires the
 * downloaded callback.
 */
package app.appupdate;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;

public final class UpdateStatusHandler implements InstallStateUpdatedListener {

    @Override
    public void onStateUpdate(InstallState state) {
        handleInstallState(state);
    }

    public final void handleInstallState(InstallState installStatus) {
        final AppUpdateModuleImpl appUpdateModuleImpl = AppUpdateManager.INSTANCE.getAppUpdateModule();
        // Install status: 2 = downloading, 6 = canceled, 11 = downloaded
        switch (installStatus.installStatus()) {
            // info is read before resetUpdateState, so the tracked id comes from the state held
            // before the reset; with no stored info nothing happens.
            case 6: {
                final UpdateInfo info = AppUpdateManager.INSTANCE.getAppUpdateModule().getUpdateInfo();
                if (info != null) {
                    AppUpdateManager.INSTANCE.resetUpdateState();
                    AppUpdateManager.INSTANCE.tracker(info.getUpdateId(), UpdateEvent.IGNORE_CLICKED);
                    return;
                }
                break;
            }
            case 2: {
                // Tracked on each downloading status received while info is stored.
                final UpdateInfo info = AppUpdateManager.INSTANCE.getAppUpdateModule().getUpdateInfo();
                if (info != null) {
                    AppUpdateManager.INSTANCE.tracker(info.getUpdateId(), UpdateEvent.UPDATE_CLICKED);
                    return;
                }
                break;
            }
            // Needs no stored UpdateInfo; statuses other than 6, 2 and 11 fall out of the switch
            // with no action.
            case 11:
                AppUpdateManager.INSTANCE.getOnUpdateDownloaded().invoke();
                return;
        }
    }

}
