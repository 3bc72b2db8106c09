/*
 * Handles the dialog button that opens the image annotation screen for a captured screenshot.
 * onClick passes the screenshot's file URI as the intent data, along with the same fixed file name
 * that captureScreenshot writes and the current app activity's class name (empty if none). It also
 * sends the session orientation ordinal, source 1 and type 0 as Int extras, then logs in debug
 * mode.
 */
package feedback

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import app.zennonix.util.ZennonixModule
import java.io.File

class OpenBugReporterListener(activity: Activity, imageFile: File) : DialogInterface.OnClickListener {

    private val imageFile = imageFile
    private val activity = activity

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val uri = Uri.fromFile(imageFile)
        val intent = Intent(activity, IZAImageAnnotationActivity::class.java)
        intent.data = uri
        intent.putExtra("attachmentPosition", -1)
        intent.putExtra("fileName", "SampleZennonixReportBug.png")
        val module = FeedbackManager.module
        intent.putExtra(
            "previousScreenName",
            module.getAppActivity()?.localClassName.orEmpty()
        )
        intent.putExtra("orientation", module.getSessionInfo().orientation.ordinal)
        intent.putExtra("source", 1)
        intent.putExtra("type", 0)
        activity.startActivity(intent)
        if (ZennonixModule.isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixFeedback - Open Bug Reporter.", null)
        }
    }
}
