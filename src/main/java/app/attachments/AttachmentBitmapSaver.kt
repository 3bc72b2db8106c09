package app.attachments

import android.graphics.Bitmap
import android.view.View
import app.annotation.Logger
import app.image.AttachmentSource
import com.bumptech.glide.Glide
import com.zoho.mail.task.features.common.attachments.view.FullAttachmentViewer
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment

class AttachmentBitmapSaver(
    private val viewer: FullAttachmentViewer,
    private val view: View,
    private val source: AttachmentSource,
    private val attachment: Attachment
) {
    suspend fun save() {
        try {
            // get() waits for the load to finish and throws on failure. The catch logs the message
            // and swallows it, so save never throws.
            val bitmap: Bitmap = Glide.with(view.context).asBitmap().load(source).k().e().submit().get()
            viewer.saveBitmap(bitmap, attachment.fn)
        } catch (e: Exception) {
            Logger.debug("Trace is ${e.message}")
        }
    }
}
