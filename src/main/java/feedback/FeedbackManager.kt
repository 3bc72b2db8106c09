/*
 * Gathers shared feedback state and helpers used by the shake, dialog and sending code in this
 * package. The shake flag lives in the module's feedback preferences under "dontShowShakePopUp",
 * which ShakeDetector and ShakeFeedbackManager also read with the same default of true.
 * captureScreenshot writes the PNG that OpenBugReporterListener later hands to the annotation
 * screen under the same file name. feedbackRowId and feedbackRowIdKey carry the stored row to the
 * WorkManager job.
 */
package feedback

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.util.Log
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import app.zennonix.util.ZennonixModule
import java.io.File
import java.io.FileOutputStream

internal object FeedbackManager {
    val isEnabled = true
    val isFeatureEnabled = true
    var isDialogShowing = false
    val module = ZennonixFeedbackModuleImpl
    val diagnosticsProvider: () -> Any? = { null }
    var shakeThreshold = 1.5f
    var shakeCount = 3
    /**
     * Set by FeedbackSendCoroutine to the row id of the latest stored feedback, and -1 until then.
     */
    var feedbackRowId = -1
    val feedbackRowIdKey = "feedbackRowId"
    val isDebugEnabled = true

    val sharedPreferences: SharedPreferences
        get() = module.getFeedbackPreferences()

    /**
     * Orientation is sent as the enum ordinal turned into a string, and type also as a string. An
     * empty screen name is sent when no app activity is known.
     */
    fun openFeedbackActivity(activity: Activity, source: String, feedbackType: Int) {
        val intent = Intent(activity, IZAFeedbackActivity::class.java)
        val manager = module
        intent.putExtra("previousScreenName", manager.getAppActivity()?.localClassName.orEmpty())
        intent.putExtra("orientation", manager.getSessionInfo().orientation.ordinal.toString())
        intent.putExtra("source", source)
        intent.putExtra("type", feedbackType.toString())
        activity.startActivity(intent)
        manager.getAppActivity()
    }

    var isShakeEnabled: Boolean
        get() = sharedPreferences.getBoolean("dontShowShakePopUp", true)
        set(value) {
        sharedPreferences.edit().putBoolean("dontShowShakePopUp", value).apply()
        val message = "ZennonixFeedback - Updated isShakeForFeedbackEnabled: ${FeedbackManager.sharedPreferences.getBoolean("dontShowShakePopUp", true)}"
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", message, null)
        }
    }

    /**
     * Draws the window's root view into a bitmap the size of the display and saves it as a PNG in
     * the cache directory under one fixed name, so each capture replaces the last. Any failure,
     * including out-of-memory, is logged in debug mode and turned into null.
     */
    fun captureScreenshot(activity: Activity): File? {
        return try {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            activity.window.decorView.rootView.draw(canvas)
            val file = File(module.getAppContext().cacheDir, "SampleZennonixReportBug.png")
            val outputStream = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            } finally {
                outputStream.close()
            }
            file
        } catch (throwable: Throwable) {
            val message = "ZennonixFeedback: \n" + throwable.stackTraceToString()
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            null
        }
    }

    fun isSystemLogsEnabled(): Boolean = DiagnosticInfoRegistry.hasPendingInfo

    fun isDiagnosticInfoEnabled(): Boolean = DiagnosticInfoRegistry.hasDiagnosticInfo
}
