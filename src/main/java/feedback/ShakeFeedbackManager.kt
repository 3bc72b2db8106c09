/*
 * Starts accelerometer listening for ShakeDetector when shake feedback is on in preferences. The
 * SensorManager is fetched once and kept in sensorManager, where ShakeLifecycleListener finds it
 * to unregister the detector. Sensor type 1 is the accelerometer, sampled at SENSOR_DELAY_NORMAL.
 */
package feedback

import android.content.Context
import android.hardware.SensorManager
import android.util.Log
import app.zennonix.util.ZennonixModule

internal class ShakeFeedbackManager(private val context: Context, val shakeDetector: ShakeDetector) {
    var sensorManager: SensorManager? = null

    fun registerShakeSensor() {
        val isEnabled = FeedbackManager.sharedPreferences.getBoolean("dontShowShakePopUp", true)
        if (!isEnabled) {
            return
        }
        sensorManager ?: run {
            sensorManager = context.getSystemService("sensor") as SensorManager
        }
        sensorManager!!.registerListener(shakeDetector, sensorManager!!.getDefaultSensor(1), SensorManager.SENSOR_DELAY_NORMAL)
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixFeedback - Registered SensorManager.", null)
        }
    }
}
