/*
 * Declares what a host app supplies to the update flow: version and installer lookups, an app id,
 * event tracking, a support check, storage for the current UpdateInfo and preferences, and two
 * update managers.
 */
package app.appupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.lifecycle.MutableLiveData;

import com.google.android.play.core.appupdate.AppUpdateManager;

import org.json.JSONObject;

public interface UpdateDelegate {
    /**
     * Declared to throw NameNotFoundException, so callers must handle the package lookup failing.
     */
    String getVersionName() throws PackageManager.NameNotFoundException;
    int getVersionCode();
    String getAppId();
    void trackEvent(String appId, UpdateEvent event);
    boolean isSupportedOn(Context context);
    void saveUpdateInfo(UpdateInfo info);
    UpdateInfo getUpdateInfo();
    SharedPreferences getPreferences();
    MutableLiveData<JSONObject> getAppUpdateManager();
    AppUpdateManager getUpdateManager();
    String getInstallerPackageName() throws PackageManager.NameNotFoundException;
}
