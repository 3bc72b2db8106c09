/*
 * Shows the view model's attachment list in the feedback screen's RecyclerView. The list is read
 * again on each count and bind, so whoever changes it must notify this adapter. Each bind sets the
 * row and remove-button listeners again, so a recycled row acts on the attachment it shows now.
 */
package feedbackui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.annotation.AttachmentClickListener
import app.annotation.AttachmentViewHolder
import app.annotation.TaskClickListener
import attachments.ImageAttachment
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

// The feedback screen's attachment rows: thumbnail, name and size; a tap opens the attachment, the remove button drops it.
internal class AttachmentAdapter(val activity: IZAFeedbackActivity) : RecyclerView.Adapter<AttachmentViewHolder>() {

    /**
     * Counts the live list, so an empty list shows no rows.
     */
    override fun getItemCount() = activity.viewModel.attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_feedback_attachment, parent, false)
        return AttachmentViewHolder(activity, view)
    }

    /**
     * The attachment is picked by position at bind time. Only image attachments fill the icon,
     * name and size; this method leaves those views untouched for any other kind.
     */
    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val attachment = activity.viewModel.attachments[position]
        if (attachment is ImageAttachment) {
            holder.view.findViewById<ImageView>(R.id.file_icon)!!.setImageBitmap(attachment.bitmap)
            holder.view.findViewById<TextView>(R.id.file_name)!!.text = attachment.imageName
            holder.view.findViewById<TextView>(R.id.file_size)!!.text = attachment.imageSize
        }
        holder.view.setOnClickListener(TaskClickListener(position, 0, activity, attachment))
        holder.view.findViewById<ImageView>(R.id.remove)!!.setOnClickListener(AttachmentClickListener(activity, attachment, 1))
    }
}
