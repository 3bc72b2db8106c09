/*
 * Turns accelerometer readings into shake gestures and, after enough of them, offers the user a
 * bug report dialog. Each reading is reduced to a g-force magnitude and compared with
 * FeedbackManager.shakeThreshold. Readings that pass are debounced and counted through
 * shakeCounter and lastShakeTime. When the count reaches FeedbackManager.shakeCount, shake
 * feedback is on, a suitable foreground activity exists and no dialog is showing, it captures a
 * screenshot, shows the dialog and sets FeedbackManager.isDialogShowing.
 */
package feedback

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.appupdate.UpdateDialogClickListener
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import common.AlertCancelListener
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ZennonixGlobals
import ui.DialogCancelListener
import kotlin.math.sqrt

internal class ShakeDetector : SensorEventListener {
    private var shakeCounter: Int = 0
    private var lastShakeTime: Long = 0

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            val values = it.values
            val x = values[0]
            val y = values[1]
            val z = values[2]
            val gForceX = x / SensorManager.GRAVITY_EARTH
            val gForceY = y / SensorManager.GRAVITY_EARTH
            val gForceZ = z / SensorManager.GRAVITY_EARTH
            // Magnitude in units of Earth gravity: a phone at rest reads about (0, 0, 9.81),
            // giving about 1.0, which is below the default threshold of 1.5. A reading of (0, 0,
            // 19.6) gives about 2.0 and counts.
            val gForce = sqrt(gForceX * gForceX + gForceY * gForceY + gForceZ * gForceZ)
            if (gForce > FeedbackManager.shakeThreshold) {
                val currentTime = System.currentTimeMillis()
                // Readings within 500 ms of the last counted shake are ignored and don't move
                // lastShakeTime, so one jolt spanning many sensor events counts once.
                if (lastShakeTime + 500 > currentTime) {
                    return
                } else {
                    // A gap over 2000 ms starts a new sequence. With a count of 3, shakes at 0,
                    // 600 and 1200 ms reach 3 and trigger, while shakes at 0, 600 and 3000 ms
                    // restart at 1 on the third. The first shake resets, since lastShakeTime
                    // starts at 0.
                    if (lastShakeTime + 2000 < currentTime) {
                        shakeCounter = 0
                    }
                    lastShakeTime = currentTime
                    shakeCounter++
                    if (shakeCounter >= FeedbackManager.shakeCount) {
                        // The counter resets once the count is reached even when no dialog is
                        // shown below, so another full sequence is needed.
                        shakeCounter = 0
                        if (FeedbackManager.sharedPreferences.getBoolean("dontShowShakePopUp", true)) {
                            val activity = FeedbackManager.module.getAppActivity()
                            if (activity != null &&
                                activity !is IZAFeedbackActivity &&
                                activity !is IZAFeedbackDiagnosticsActivity &&
                                activity !is IZAImageAnnotationActivity &&
                                !FeedbackManager.isDialogShowing
                            ) {
                                try {
                                    // If the capture fails, no dialog appears, and the counter has
                                    // already been reset.
                                    val screenshotFile = FeedbackManager.captureScreenshot(activity) ?: return
                                    val localContext = ZennonixGlobals.createLocalizedContext(activity)
                                    val builder = AlertDialog.Builder(activity, ZennonixModule.popupThemeRes)
                                    builder.setMessage(localContext.resources.getString(R.string.ZappticsUserFeedbackPopupRaiseBugMessage))
                                    builder.setPositiveButton(localContext.resources.getString(R.string.za_str_cancel), UpdateDialogClickListener(2, activity))
                                    builder.setNegativeButton(localContext.resources.getString(R.string.ZappticsSendScreenshotAction), AlertCancelListener(3))
                                    // Screens marked as secure can't be annotated, so the bug reporter option is left out.
                                    if (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != WindowManager.LayoutParams.FLAG_SECURE) {
                                        builder.setNeutralButton(localContext.resources.getString(R.string.ZappticsAddDescAction), OpenBugReporterListener(activity, screenshotFile))
                                    }
                                    val alertDialog = builder.create()
                                    alertDialog.setOnDismissListener(DialogDismissListener())
                                    alertDialog.setOnCancelListener(DialogCancelListener(1))
                                    alertDialog.show()
                                    // The flag is set only after show() returns, so a failure
                                    // while building or showing the dialog leaves it false.
                                    FeedbackManager.isDialogShowing = true
                                } catch (throwable: Throwable) {
                                    val message = "ZennonixFeedback: \n" + throwable.stackTraceToString()
                                    if (ZennonixModule.isDebugEnabled()) {
                                        Log.e("Zennonix Debug", message, null)
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
