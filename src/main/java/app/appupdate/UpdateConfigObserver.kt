/*
 * Handles a single app update config response: the observer detaches itself, stores the new JSON
 * or falls back to the cached copy, then passes through gates kept in shared preferences. These
 * are the ignore flag, the reminder interval, a change in the checked version and the remind-click
 * limit. When an update exists, it picks the custom alert fragment, a Play in-app update, the
 * flexible flow or the native dialog fragment by alert type and option. Without an update, options
 * "4" and "5" show a plain AlertDialog.
 */
package app.appupdate

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import app.zennonix.util.isDebugEnabled
import app.di.MainActivityListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.mail.task.MainActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class UpdateConfigObserver(updateUrl: String, val activity: MainActivity) : Observer<JSONObject?> {
    override fun onChanged(response: JSONObject?) {
        var jsonResponse = response
        var isCachedResponse = false
        val appUpdates = AppUpdateManager.appUpdateModule
        // The observer removes itself before doing anything else, so later emissions do not run
        // the flow again; another check needs a newly registered observer.
        appUpdates.appUpdateManager.removeObserver(this)

        // A null response is skipped here, since valueOf(null) gives "null". When a new response
        // differs from the cache, the ignore flag, last-shown date and remind clicks are cleared.
        if (jsonResponse != null && AppUpdateManager.cachedUpdateData != null && AppUpdateManager.cachedUpdateData != java.lang.String.valueOf(jsonResponse)) {
            appUpdates.preferences.edit()
                .putBoolean("isUpdateIgnored", false)
                .putString("updateLastShownDate", "")
                .putInt("remindMeLaterClicks", 0)
                .apply()
            logDebug("ZennonixAppUpdate - Reset the reminder and ignore click.")
        }

        // A fresh response replaces the stored copy and is tagged "V2". Without one, the cached
        // string is parsed and isCachedResponse is set, which later limits cached data to the
        // force option "3".
        if (jsonResponse != null) {
            appUpdates.preferences.edit()
                .putString("lastNetworkResponse", jsonResponse.toString())
                .putString("cachedFromAPIVersion", "V2")
                .apply()
            logDebug("ZennonixAppUpdate - New AppUpdate config response has been stored.")
        } else {
            val cachedData = AppUpdateManager.cachedUpdateData
            logDebug("ZennonixAppUpdate - App update data is fetched from the local cache.")
            if (cachedData != null) {
                jsonResponse = JSONObject(cachedData)
                isCachedResponse = true
            }
        }

        if (jsonResponse == null) {
            logDebug("ZennonixAppUpdate - The app update alert data is currently unavailable.")
            return
        }

        val config = AppUpdateManager.parseUpdateInfo(jsonResponse)
        // Option "0" stops the flow before hasupdate is even read.
        if (config.option == "0") {
            logDebug("ZennonixAppUpdate - \"Do Nothing\" option is configured.")
            return
        }

        // optBoolean gives false when the key is absent, so a response without the flag falls
        // through to the option "4"/"5" branch.
        val hasUpdate = jsonResponse.optBoolean("hasupdate")
        val localContext = activity
        if (hasUpdate) {
            val updateConfig = AppUpdateManager.parseUpdateInfo(jsonResponse)
            val reminderDays = updateConfig.reminderDays
            appUpdates.saveUpdateInfo(updateConfig)
            // Because && binds tighter than ||, this returns when the option is "4"
            // (case-insensitive), when the data is cached and the option is not "3", or when alert
            // type 2 is not supported on this activity. For example, cached data with option "3"
            // still proceeds.
            if (updateConfig.option.equals("4", true)
                || isCachedResponse && updateConfig.option != "3" || updateConfig.alertType == 2 && !appUpdates.isSupportedOn(
                    localContext
                )) {
                logDebug("ZennonixAppUpdate - Verify conditions based on options and alert type.")
                return
            }

            val checkedVersion = appUpdates.preferences.getString("updateCheckedVersion", "") ?: ""
            // A stored value that differs from the current appId means the app changed since it
            // was recorded; cached data is then not shown. An empty stored value never blocks.
            if (checkedVersion != "" && checkedVersion != appUpdates.appId && isCachedResponse) {
                logDebug("ZennonixAppUpdate - force update skipped.")
                return
            }

            val storedCheckedVersion = appUpdates.preferences.getString("updateCheckedVersion", "")
            // For each new appId, the ignore flag and last-shown date are cleared and the appId is
            // recorded, so an update ignored on an older version can appear again;
            // remindMeLaterClicks is left unchanged here.
            if (storedCheckedVersion == null || storedCheckedVersion != appUpdates.appId) {
                appUpdates.preferences.edit()
                    .putBoolean("isUpdateIgnored", false)
                    .putString("updateLastShownDate", "")
                    .putString("updateCheckedVersion", appUpdates.appId)
                    .apply()
                logDebug("ZennonixAppUpdate - If the app version has been updated, reset preferences accordingly.")
            }

            val isIgnored = appUpdates.preferences.getBoolean("isUpdateIgnored", false)
            val newVersionToUpdate = updateConfig.version
            if (isIgnored) {
                val versionToUpdate = appUpdates.preferences.getString("versionToUpdate", "")
                // An ignored update stays hidden only while the offered version is the same and
                // the option is neither "2" nor "3".
                if (versionToUpdate != null && versionToUpdate == newVersionToUpdate && updateConfig.option != "3" && updateConfig.option != "2") {
                    logDebug("ZennonixAppUpdate - Previously, the app update was ignored.")
                    return
                }
            }

            // This stored version is what the ignore check above compares against on later runs.
            appUpdates.preferences.edit().putString("versionToUpdate", newVersionToUpdate).apply()
            logDebug("ZennonixAppUpdate - Updated the preference in the current version of the app.")
            val lastShownDate = appUpdates.preferences.getString("updateLastShownDate", "")
            // The return inside this inline lambda leaves onChanged itself, while parse errors are
            // caught, logged and the flow continues to show the alert.
            val result = runCatching {
                if (!lastShownDate.isNullOrEmpty()) {
                    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val currentDate = sdf.format(Date())
                    val date1 = sdf.parse(currentDate)
                    val date2 = sdf.parse(lastShownDate)
                    if (date1 != null && date2 != null) {
                        // Integer division truncates; for example, a difference of 3.5 days of
                        // milliseconds gives 3, and with reminderDays of 7, 3 < 7 returns unless
                        // the option is "3".
                        val days = ((date1.time - date2.time) / (1000 * 60 * 60 * 24)).toInt()
                        if (days < reminderDays.toInt() && updateConfig.option != "3") {
                            logDebug("ZennonixAppUpdate - Reminder for $reminderDays days has not been completed yet.")
                            return
                        }
                    }
                }
            }
            result.onFailure {
                logError("ZennonixAppUpdate:\n${Log.getStackTraceString(it)}")
            }

            val remindMeLaterClicks = appUpdates.preferences.getInt("remindMeLaterClicks",0)
            // With a maxRemindClicks of 3 and 3 stored clicks, the option becomes the force option
            // "3"; a limit of 0 disables the switch.
            if (updateConfig.option == "2" && updateConfig.maxRemindClicks != 0 && remindMeLaterClicks >= updateConfig.maxRemindClicks) {
                logDebug("ZennonixAppUpdate - Switch to a force update once the \"remind me\" clicks threshold is reached.")
                updateConfig.option = "3"
            }

            val localAppUpdates = AppUpdateManager.appUpdateModule
            // When versionCode is below 21, Play alert type 2 is demoted to the custom alert type
            // 1.
            if (updateConfig.alertType == 2 && localAppUpdates.versionCode < 21) {
                updateConfig.alertType = 1
                logDebug("ZennonixAppUpdate - Modified the alert type to Zennonix custom if the app is running on a pre-Lollipop device.")
            }
            // The custom type 1 shows the fragment for any option, while type 2 with option "3"
            // starts the in-app update directly; any exception is logged and not rethrown.
            if (updateConfig.alertType == 1 || updateConfig.alertType == 2&& updateConfig.option == "3") {
                try {
                    if (updateConfig.alertType == 2 && updateConfig.option == "3") {
                        AppUpdateManager.startInAppUpdate(activity)
                    } else {
                        AppUpdateManager.showAppUpdate(localContext, updateConfig)
                    }
                } catch (e: Exception) {
                    val stackTrace = "ZennonixAppUpdate: \n " + Log.getStackTraceString(e)
                    logError(stackTrace)
                }
                return
            } else if (updateConfig.alertType == 2) {
                // For the remaining type 2 cases, option "1" waits for Play's appUpdateInfo task
                // and hands its result to MainActivityListener, option "2" starts the in-app
                // update and other options do nothing.
                if (updateConfig.option == "1") {
                    // The module's updateManager is cast to Play Core's AppUpdateManager to reach
                    // its appUpdateInfo task.
                    val appUpdateInfo = (AppUpdateManager.appUpdateModule.updateManager as com.google.android.play.core.appupdate.AppUpdateManager).appUpdateInfo
                    logDebug("ZennonixAppUpdate - Enter into Flexible update flow.")
                    appUpdateInfo.addOnCompleteListener(
                        MainActivityListener(activity)
                    )
                    return
                } else if (updateConfig.option == "2") {
                    AppUpdateManager.startInAppUpdate(localContext)
                    return
                } else {
                    return
                }
            } else {
                val supportFragmentManager = localContext.supportFragmentManager
                // Any other alert type shows AppUpdateDialogFragment under its own tag; an
                // impression is tracked only when a new one is shown.
                if (supportFragmentManager.findFragmentByTag("appupdatealertnative") == null) {
                    val dialogFragment = AppUpdateDialogFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("updateData", updateConfig)
                    dialogFragment.arguments = bundle
                    dialogFragment.show(supportFragmentManager, "appupdatealertnative")
                    val action = UpdateEvent.IMPRESSION
                    AppUpdateManager.tracker(updateConfig.updateId, action)
                    return
                } else {
                    logDebug("ZennonixAppUpdate - The SupportFragmentManager is null.")
                    return
                }
            }
        } else if (config.option == "4" || config.option == "5") {
            appUpdates.saveUpdateInfo(config)
            if (config.option == "0") {
                logDebug("ZennonixAppUpdate - \"Do Nothing\" option is configured.")
                return
            } else if (appUpdates.preferences.getBoolean("nonSupportedUpdateAlertCancelled", false)) {
                logDebug("ZennonixAppUpdate - Non supported alert were ignored.")
                return
            } else {
                // This uses the same Material fallback as the custom fragment, but with theme 0
                // and no logging.
                val builder = try {
                    MaterialAlertDialogBuilder(localContext, 0)
                } catch (e: NoClassDefFoundError) {
                    AlertDialog.Builder(localContext)
                }
                val title = builder.setTitle(config.title)
                val message = title.setMessage(config.message)

                // Option "5" gets an update button handled by UpdateDialogClickListener with index
                // 0. Option "4" has no button and cannot be cancelled, so the dialog stays up.
                if (config.option == "5") {
                    val listener = UpdateDialogClickListener(0,config)
                    message.setPositiveButton(config.updateButtonText, listener)
                } else {
                    message.setCancelable(false)
                }

                val dialog = message.create()
                // Since the option "4" dialog is not cancelable, this listener can fire only for
                // option "5".
                dialog.setOnCancelListener(UpdateDialogCancelListener(config))
                dialog.show()
                logDebug("ZennonixAppUpdate - Displays a non-supported \"install later\" or \"freeze\" alert.")
            }
        } else {
            logDebug("ZennonixAppUpdate - An update is not available for this app version.")
        }
    }
}

/**
 * Both helpers write to Logcat only when isDebugEnabled() is true, under one shared tag.
 */
private fun logDebug(message: String) {
    if (isDebugEnabled()) {
        Log.d("Zennonix Debug", message, null)
    }
}

private fun logError(message: String) {
    if (isDebugEnabled()) {
        Log.e("Zennonix Debug", message, null)
    }
}
