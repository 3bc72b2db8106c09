package app.annotation

import android.view.View
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import attachments.Attachment

/**
 * The attachment must be the one this click belongs to. Mode 0 also requires it to be a video
 * attachment.
 */
internal class AttachmentClickListener(val activity: IZAFeedbackActivity, val attachment: Attachment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // mode 0 opens the video editor, any other mode removes the attachment
        when(mode){
            0->{
                // openVideoEditor casts to VideoAttachment, so any other attachment type throws
                // ClassCastException here.
                AttachmentViewHolder.openVideoEditor(activity,attachment)
            }
            else->{
                val annotationViewModel  = activity.viewModel
                annotationViewModel.attachments.remove(attachment)
                activity.updateAttachmentList(
                    activity.attachmentHeader,
                    activity.attachmentsList
                )
            }
        }

    }

}
