/*
 * Passes activity lifecycle callbacks to the in-app ratings module, reporting the activity's class
 * name as a visited screen only for event code 1.
 */
package app.ratings

import android.app.Activity
import android.util.Log
import analytics3.ActivityLifeCycle
import app.zennonix.util.ZennonixModule
import com.zoho.zennonix.rateus.ZennonixInAppRatings

internal class ActivityRatingsListener : ActivityLifeCycle {
    override fun handleLifeCycle(activity: Activity, event: Int) {
        when (event) {
            1 -> {
                // canonicalName is null for anonymous and local classes, so such activities are
                // never reported; the debug log comes before the visit is recorded.
                activity.javaClass.canonicalName?.run {
                    if (ZennonixModule.isDebugEnabled()) {
                        Log.d(
                            "Zennonix Debug",
                            "ZennonixRatings- The $this  screen has been added to the in-app rating listener.",
                            null
                        )
                    }
                    ZennonixInAppRatings.onScreenVisited(this)
                }

            }
        }
    }

}
