package feedback

import android.app.Activity
import android.util.Log
import app.zennonix.util.ZennonixModule
import analytics3.ActivityLifeCycle
import lifecycle.ActivityLifeCycleEvent

internal class ShakeLifecycleListener(private val shakeFeedbackManager: ShakeFeedbackManager) : ActivityLifeCycle {
    override fun onLifecycleEvent(activity: Activity, eventType: ActivityLifeCycleEvent) {
        // The first event starts listening for shakes, the second one stops it.
        when (eventType.ordinal) {
            // registerShakeSensor itself returns early when shake feedback is off. Ordinals other
            // than 0 and 1 are ignored.
            0 -> shakeFeedbackManager.registerShakeSensor()
            1 -> {
                // When no SensorManager was ever created, this call does nothing.
                shakeFeedbackManager.sensorManager?.unregisterListener(shakeFeedbackManager.shakeDetector)
                if (ZennonixModule.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Unregistered SensorManager.", null)
                }
            }
        }
    }
}
