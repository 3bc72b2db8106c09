package app.appupdate

import android.app.Activity
import android.os.Bundle
import androidx.core.os.BundleCompat
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Entry to the in-app update module: its state in preferences and its event tracking.
object AppUpdateManager {

    val appUpdateModule: AppUpdateModuleImpl
        get() = AppUpdateModuleImpl

    // A dismissed alert starts the reminder period again from today and counts one more remind click.
    fun resetUpdateState() {
        val preferences = appUpdateModule.preferences
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())
        preferences.edit()
            .putString("updateLastShownDate", today)
            .putInt("remindMeLaterClicks", preferences.getInt("remindMeLaterClicks", 0) + 1)
            .apply()
    }

    fun tracker(updateId: String, action: UpdateEvent) {
        appUpdateModule.trackEvent(updateId, action)
    }

    // Registered with Play's update manager while a flexible update runs.
    val installStateListener = UpdateStatusHandler()

    // A flexible update that finished downloading is installed at once.
    val onUpdateDownloaded: () -> Unit = { appUpdateModule.updateManager.completeUpdate() }

    // The last update config stored from the network, read when a fetch brings none.
    val cachedUpdateData: String?
        get() = appUpdateModule.preferences.getString("lastNetworkResponse", null)

    fun parseUpdateInfo(json: JSONObject): UpdateInfo = appupdate.parseUpdateInfo(json)

    // Play's immediate update for option "2"; MainActivity.onActivityResult reads request code 500.
    fun startInAppUpdate(activity: Activity) {
        val updateManager = appUpdateModule.updateManager
        updateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                updateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 500)
                appUpdateModule.getUpdateInfo()?.let { tracker(it.updateId, UpdateEvent.IMPRESSION) }
            }
        }
    }

    fun retrieveUpdateData(arguments: Bundle?, key: String): UpdateInfo =
        BundleCompat.getParcelable(arguments!!, key, UpdateInfo::class.java)!!
}
