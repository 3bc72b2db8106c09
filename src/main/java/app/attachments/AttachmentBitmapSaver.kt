package app.attachments

import android.graphics.Bitmap
import android.view.View
import app.annotation.Logger
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.Glide
import com.zoho.mail.task.features.common.attachments.view.FullAttachmentViewer
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class AttachmentBitmapSaver(
    private val viewer: FullAttachmentViewer,
    private val view: View?,
    private val source: GlideUrl,
    private val attachment: Attachment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save() {
        try {
            // get() waits for the load to finish and throws on failure. The catch logs the message
            // and swallows it; cancellation is passed on to the caller.
            val bitmap: Bitmap = Glide.with(view!!.context).asBitmap().load(source).submit().get()
            FullAttachmentViewer.saveImageToDownloads(bitmap, attachment.fn)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.debug("Trace is ${e.message}")
        }
    }
}
