/*
 * Loads an attachment's image through Glide as a bitmap and writes it to Downloads via
 * AttachmentAdapter.saveImageToDownloads. target.get() blocks until loading ends, so this must run
 * off the main thread.
 */
package attachments

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.bumptech.glide.load.model.GlideUrl

fun saveAttachmentThumbnail(itemView: View, authHeader: GlideUrl, attachment: Attachment) {
                                try {
                                  val target = Glide.with(itemView.context)
                                    .asBitmap()
                                    .load(authHeader)
                                    .submit()
                                  try {
                                    val bitmap: Bitmap = target.get()
                                    AttachmentAdapter.saveImageToDownloads(bitmap,attachment.fn)
                                  } finally {
                                    // In finally, so the target is cleared even when saving
                                    // throws, and only after the bitmap has been written.
                                    Glide.with(itemView.context).clear(target)
                                  }
                                } catch (e: Exception) {
                                }

}
