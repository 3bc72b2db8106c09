/*
 * Serves MainActivity as three listeners: it clears the app bar's padding on window insets, acts
 * on the result of an in-app update information request, and handles toolbar menu clicks. The
 * update path takes the shared module and install state listener from AppUpdateManager, registers
 * that listener and starts a flexible update flow on the activity. When no flexible update is
 * offered but a download has finished, it completes the install instead. Each outcome is logged
 * only when isDebugEnabled() is true; otherwise failures and no-update cases end silently.
 */
package app.di

import android.content.IntentSender
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.appupdate.AppUpdateManager
import app.appupdate.UpdateEvent
import app.zennonix.util.isDebugEnabled
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.util.HashMap

class MainActivityListener(val activity: MainActivity) :
    OnApplyWindowInsetsListener,
    OnCompleteListener<AppUpdateInfo>,
    Toolbar.OnMenuItemClickListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // All padding on the app bar is cleared, whatever insets arrive.
        activity.binding.appBarLayout.setPadding(0, 0, 0, 0)
        // Returning CONSUMED stops these insets from being passed on to the app bar's children.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onComplete(task: Task<AppUpdateInfo>) {
        if (task.isSuccessful) {
            // A successful task with a null result ends here without any log.
            val appUpdateInfo = task.result ?: return
            // Start the update flow only when an update is offered for this update type.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                // The update flow is started on this activity, so a finishing or destroyed
                // activity skips it and only logs.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    try {
                        val module = AppUpdateManager.appUpdateModule
                        val updateManager = module.updateManager as com.google.android.play.core.appupdate.AppUpdateManager
                        val updateListener = AppUpdateManager.installStateListener

                        // The install state listener is registered before the flow starts, so
                        // install progress from that flow reaches it. Registration is synchronized
                        // on the update manager instance.
                        synchronized(updateManager) {
                            updateManager.registerListener(updateListener)
                        }
                        (module.updateManager as com.google.android.play.core.appupdate.AppUpdateManager).startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            activity,
                            501
                        )
                        // The impression is tracked only after startUpdateFlowForResult returns.
                        // If that call throws, the catch below runs and nothing is tracked for the
                        // attempt.
                        val updatesInfo = module.getUpdateInfo()
                        // An impression is recorded only when getUpdateInfo() returns a value.
                        if (updatesInfo != null) {
                            val updateModule: AppUpdateModuleImpl = AppUpdateManager.appUpdateModule
                            AppUpdateManager.tracker(
                                updatesInfo.updateId,
                                UpdateEvent.IMPRESSION
                            )
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // Only IntentSender.SendIntentException is caught here. It is printed and
                        // logged, and any other exception leaves onComplete.
                        e.printStackTrace()
                        val msg = "ZennonixAppUpdate: \n " + Log.getStackTraceString(e)
                        if (isDebugEnabled()) {
                            Log.e("Zennonix Debug", msg, null)
                        }
                    }
                } else {
                    if (isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The activity has been finished or destroyed.", null)
                    }
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                (AppUpdateManager.appUpdateModule.updateManager as com.google.android.play.core.appupdate.AppUpdateManager).completeUpdate()
                // This branch is reached only when the available-and-allowed test failed. An
                // update already downloaded is installed, and no new flow is started.
                if (isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixAppUpdate - The installation status is set to \"downloaded\".", null)
                }
            } else {
                if (isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixAppUpdate - There are currently no updates available in the store.", null)
                }
            }
        } else {
            if (isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixAppUpdate - The update information task has failed.", null)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Only the search item is handled. Returning true marks the click as consumed, and false
        // leaves any other item to other handlers.
        if (item.itemId == R.id.ich_search) {
            android.support.v4.media.session.a_2.a("Advance_Search-Filters", HashMap<String, String>())
            activity.navController.navigate(R.id.action_tdm_to_advance_search, null)
            return true
        }
        return false
    }
}
