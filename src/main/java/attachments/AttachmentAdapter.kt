/*
 * Shows a task's attachments as cards, each with a thumbnail, file name, download button and
 * remove button. Every bind loads the thumbnail through Glide from the request RequestFactory
 * builds for the attachment id, then wires the buttons to click handlers that call back into this
 * adapter and its AttachmentViewerFragment. showActions decides whether the remove button appears.
 * The companion writes a bitmap into the shared Downloads collection and is called by
 * saveAttachmentThumbnail.
 */
package attachments

import android.graphics.Bitmap
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.adapters.ClickHandler
import app.annotation.Logger
import app.task.RequestFactory
import com.bumptech.glide.Glide
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import androidx.viewbinding.ViewBindings
import databinding.AttachmentListItemBinding
import java.io.OutputStream

class AttachmentAdapter(
  val portalId: String,
  val projectId: String,
  val attachments: ArrayList<Attachment>,
  val listener: AttachmentViewerFragment,
  val ownerId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Read only while binding, so a change shows on rows once they are rebound, for example after
   * notifyDataSetChanged.
   */
  var showActions=true

  override fun getItemCount() = attachments.size
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // onCreateViewHolder only ever returns AttachmentViewHolder, so this cast holds for every row.
    holder as AttachmentViewHolder
    val attachment = attachments[position]
    val id = attachment.id

    val authHeader = RequestFactory.createThumbnailRequest(id)


    // start() makes the spinner animate while it stands in as the placeholder.
    val circularProgressDrawable = CircularProgressDrawable(holder.itemView.context).apply {
      strokeWidth = 5f
      centerRadius = 30f
      start()
    }

    // Glide ties the load to the thumbnail view, so a recycled row's earlier load is replaced by
    // this one.
    Glide.with(holder.itemView.context)
      .load(authHeader)
      .placeholder(circularProgressDrawable)
      .centerCrop()
      .into(holder.binding.thumbnail)


    holder.binding.title.text = attachment.fn

    // The same request object used for the thumbnail is handed to the download button's handler.
    val clickLister =
      ClickHandler(this, authHeader, attachment, 13)

    holder.binding.downloadButton.setOnClickListener(clickLister)
    holder.binding.removeButton.visibility = when (showActions) {
      true -> View.VISIBLE
      false -> View.GONE
    }

    // Kind 0 opens the remove confirmation; kind 1 falls to AttachmentClickListener's other branch
    // and opens the full viewer.
    val clickLister2 = AttachmentClickListener(this, attachment, 0)
    holder.binding.removeButton.setOnClickListener(clickLister2)
    val clickLister3 = AttachmentClickListener(this, attachment, 1)

    holder.binding.thumbnail.setOnClickListener(clickLister3)


  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.attachment_list_item, parent, false)
    // Binds the item's child views; fails on the first one that is missing
    var missingId = 2131362081
    val thumbnail = ViewBindings.findChildViewById<View>(view, 2131362081) as ImageView?
    if (thumbnail != null) {
      missingId = 2131362092
      val title = ViewBindings.findChildViewById<View>(view, 2131362092) as TextView?
      if (title != null) {
        missingId = 2131362325
        val removeButton = ViewBindings.findChildViewById<View>(view, 2131362325) as ImageView?
        if (removeButton != null) {
          missingId = 2131362404
          val downloadButton = ViewBindings.findChildViewById<View>(view, 2131362404) as ImageView?
          if (downloadButton != null) {
            // The root must be a CardView; any other root type throws a ClassCastException here.
            val binding = AttachmentListItemBinding(view as CardView, thumbnail, title, removeButton, downloadButton)
            return AttachmentViewHolder(this, binding)
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }


  companion object {
    /**
     * Needs API 29 or later for MediaStore.Downloads and RELATIVE_PATH. The entry is named
     * imageFile and typed image/png whatever extension that name has.
     */
    fun saveImageToDownloads(bitmap: Bitmap, imageFile: String) {
      var uri: Uri? = null
      try {
        val values = ContentValues().apply {
          put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile)
          put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
          put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val contentResolver = ToDoApplication.appContext.contentResolver
        // If insert or openOutputStream returns null, nothing is written and no message is shown.
        uri =
          contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        uri?.let {
          // use closes the stream even if compress throws; PNG is lossless, so the quality
          // argument 100 has no effect.
          contentResolver.openOutputStream(it)?.use { outputStream: OutputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
          }
        }
      } catch (e: java.lang.Exception) {
        // Failures are logged, the partly created entry is removed and the user is shown a
        // short message.
        Logger.log("Trace is ", e.message, "message")
        // runCatching keeps a failed delete from throwing out of this catch block.
        uri?.let { runCatching { ToDoApplication.appContext.contentResolver.delete(it, null, null) } }
        // Posting to the main looper lets this method run on a worker thread, where a Toast could
        // not be shown directly.
        Handler(Looper.getMainLooper()).post {
          Toast.makeText(ToDoApplication.appContext, "Could not save the image", Toast.LENGTH_SHORT).show()
        }
      }
    }
  }



}
