/*
 * Writes the annotated bitmap as a PNG into the app cache, under the file name the caller passed
 * in the intent. It then switches to the main thread to pass the file on through
 * sendAttachmentResult.
 */
package app.annotation

import android.graphics.Bitmap
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun IZAImageAnnotationActivity.saveAnnotationBitmap(
    progressDialog: AlertDialog
) {
    // A missing fileName extra throws here.
    val fileName = this.intent.getStringExtra("fileName")!!
    val file = File(cacheDir, fileName)

    val outputStream = FileOutputStream(file)
    scribblingView.getBitmapOfZAImageAnnotation()
        .compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    outputStream.flush()
    outputStream.close()

    withContext(Dispatchers.Main) {
        sendAttachmentResult(fileName, progressDialog, file)
    }
}
