package app.annotation

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import attachments.Attachment
import attachments.ImageAttachment
import attachments.VideoAttachment

internal class AttachmentViewHolder(val activity: IZAFeedbackActivity, val view:View):RecyclerView.ViewHolder(view) {

    companion object{
        /**
         * This is only valid for video attachments, because the cast to VideoAttachment throws for any other
         * type. If getQuartzVideoHelper() returns null, nothing opens.
         */
        fun openVideoEditor(activity: IZAFeedbackActivity, attachment: Attachment){
            val annotationViewModel  = activity.viewModel
            annotationViewModel.initialized = false
            val quartzVideoHelper  = activity.getQuartzVideoHelper()
            quartzVideoHelper?.startVideoEditorActivity((attachment as VideoAttachment).recordingResult)
        }


        /**
         * initialized is cleared before dispatch, even for attachment types that match neither branch and
         * so do nothing.
         */
        fun openAttachment(activity: IZAFeedbackActivity,attachment: Attachment, position: Int){
            activity.viewModel.initialized = false
            when(attachment){
                is ImageAttachment->{
                    val intent = Intent(activity,IZAImageAnnotationActivity::class.java)
                    intent.data = attachment.uri
                    intent.putExtra("attachmentPosition",position)
                    intent.putExtra("fileName",attachment.imageName)
                    // The result returns under request code 501, with position and fileName
                    // carried as extras.
                    activity.startActivityForResult(intent, 501)
                }
                is VideoAttachment->{
                    val   quartzVideoHelper = activity.getQuartzVideoHelper()
                    quartzVideoHelper?.startVideoPlayerActivity(attachment.recordingResult)
                }
            }
        }

    }
}
