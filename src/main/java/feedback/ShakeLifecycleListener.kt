package feedback

import android.app.Activity
import android.util.Log
import app.zennonix.util.ZennonixModule
import analytics3.ActivityLifeCycle

internal class ShakeLifecycleListener(private val shakeFeedbackManager: ShakeFeedbackManager) : ActivityLifeCycle {
    override fun handleLifeCycle(activity: Activity, event: Int) {
        // A resume (1) starts listening for shakes, a pause (2) stops it.
        when (event) {
            // registerShakeSensor itself returns early when shake feedback is off. Other events
            // are ignored.
            1 -> shakeFeedbackManager.registerShakeSensor()
            2 -> {
                // When no SensorManager was ever created, this call does nothing.
                shakeFeedbackManager.sensorManager?.unregisterListener(shakeFeedbackManager.shakeDetector)
                if (ZennonixModule.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Unregistered SensorManager.", null)
                }
            }
        }
    }
}
