package app.di

import android.content.IntentSender
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.google.android.gms.tasks.Task
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.util.HashMap

/**
 * Listener for the activity: handles completion of the update-info task and clicks on menu items.
 */
class MainActivityListener(val activity: MainActivity) :
    Q.x_2,
    l3.e_2<Any?>,
    m.a1_2 {

    override fun n(v: View, insets: Q.y0_2): Q.y0_2 {
        // All padding on the main container is cleared, whatever insets arrive.
        activity.binding.mainContainer.setPadding(0, 0, 0, 0)
        return Q.y0_2.b
    }

    override fun onComplete(task: Task<Any?>) {
        if (task.j()) {
            // A successful task with no result ends here without any log.
            val appUpdateInfo = task.h() as T3.a_2? ?: return
            // Start the update flow only when an update is offered for this update type.
            if (appUpdateInfo.a == 2 && appUpdateInfo.a(T3.l_2.a(0)) != null) {
                // The flow is started only while the activity is alive; otherwise it is skipped
                // with a debug log.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    try {
                        val module = c5.o_2.a
                        val updateManager = module.s() as T3.e_2
                        val updateListener = c5.o_2.e

                        // The listener is registered under the update manager's lock, before the
                        // flow starts below.
                        synchronized(updateManager) {
                            updateManager.b.a(updateListener)
                        }
                        (module.s() as T3.e_2).c(
                            appUpdateInfo,
                            0,
                            activity,
                            501
                        )
                        val updatesInfo = module.o()
                        // An impression is recorded only when module.o() returns a value.
                        if (updatesInfo != null) {
                            val updateModule: AppUpdateModuleImpl = c5.o_2.a
                            c5.o_2.g(
                                updatesInfo.a,
                                c5.m_2.IMPRESSION
                            )
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // Only IntentSender.SendIntentException is caught; any other exception
                        // propagates to the task's caller.
                        e.printStackTrace()
                        val msg = "ZennonixAppUpdate: \n " + s4.b_2.E(e)
                        if (e5.f_2.h()) {
                            Log.e("Zennonix Debug", msg, null)
                        }
                    }
                } else {
                    if (e5.f_2.h()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The activity has been finished or destroyed.", null)
                    }
                }
            } else if (appUpdateInfo.b == 11) {
                (c5.o_2.a.s() as T3.e_2).a()
                if (e5.f_2.h()) {
                    Log.d("Zennonix Debug", "ZennonixAppUpdate - The installation status is set to \"downloaded\".", null)
                }
            } else {
                if (e5.f_2.h()) {
                    Log.d("Zennonix Debug", "ZennonixAppUpdate - There are currently no updates available in the store.", null)
                }
            }
        } else {
            // A failed task is only logged; nothing is retried here.
            if (e5.f_2.h()) {
                Log.d("Zennonix Debug", "ZennonixAppUpdate - The update information task has failed.", null)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.ich_search) {
            android.support.v4.media.session.a_2.a("Advance_Search-Filters", HashMap())
            activity.navController.n(R.id.action_tdm_to_advance_search, null)
            return true
        }
        return false
    }
}
