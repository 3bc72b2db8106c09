/*
 * Routes a dialog button click to one of three actions chosen by kind, each reading payload as a
 * different type, so whoever builds the listener must pair kind with the matching payload.
 */
package app.appupdate;

import android.app.Activity;
import android.content.DialogInterface;

import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;
import com.zoho.zennonix.crash.ZennonixCrashTracker;

import feedback.FeedbackManager;

import org.json.JSONObject;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object payload;

    public UpdateDialogClickListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Object value = payload;
        // kind 0 expects an UpdateInfo, kind 1 a JSONObject and any other value an Activity; a
        // mismatched payload fails with ClassCastException at the cast.
        switch (kind) {
            default:
                FeedbackManager.INSTANCE.openFeedbackActivity((Activity) value, "1", 12);
                break;
            case 1:
                ZennonixCrashTracker.onSendReportClicked((JSONObject) value);
                return;
            case 0:
                final UpdateInfo updateInfo = (UpdateInfo)value;
                final AppUpdateModuleImpl appUpdateModuleImpl = AppUpdateManager.INSTANCE.getAppUpdateModule();
                AppUpdateManager.INSTANCE.getAppUpdateModule().getPreferences().edit().putBoolean("nonSupportedUpdateAlertCancelled", true).apply();
                AppUpdateManager.INSTANCE.tracker(updateInfo.getUpdateId(), UpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED);
                break;
        }
    }
}
