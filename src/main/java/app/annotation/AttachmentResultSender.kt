/*
 * Hands the saved annotation file back from IZAImageAnnotationActivity, either by opening
 * IZAFeedbackActivity or by returning a result, then closes the progress dialog and finishes the
 * activity. saveAnnotationBitmap calls it on the main thread after the file is written.
 */
package app.annotation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import androidx.appcompat.app.AlertDialog
import java.io.File

fun IZAImageAnnotationActivity.sendAttachmentResult(
    fileName: String,
    progressDialog: AlertDialog,
    file: File
) {
    val intent = Intent(this, IZAFeedbackActivity::class.java)
    intent.data = Uri.fromFile(file)
    intent.putExtra(
        "attachmentPosition",
        this.intent.getIntExtra("attachmentPosition", -1)
    )
    intent.putExtra("fileSize", file.length())
    // A position of -1 means the caller sent none, so the feedback screen is started fresh with
    // the caller's extras. Any other position, e.g. 2, returns the intent to the caller with
    // RESULT_OK.
    if (this.intent.getIntExtra("attachmentPosition", -1) == -1) {
        intent.putExtra(
            "orientation",
            this.intent.getStringExtra("orientation")
        )
        intent.putExtra("type", this.intent.getStringExtra("type"))
        intent.putExtra("source", this.intent.getStringExtra("source"))
        intent.putExtra(
            "previousScreenName",
            this.intent.getStringExtra("previousScreenName")
        )
        intent.putExtra("fileName", fileName)
        this.startActivity(intent)
    } else {
        this.setResult(Activity.RESULT_OK, intent)
    }
    if (progressDialog.isShowing) {
        progressDialog.dismiss()
    }
    finish()
}
