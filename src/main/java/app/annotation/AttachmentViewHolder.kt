package app.annotation

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import y5.a_2
import y5.b_2
import y5.c_2

class AttachmentViewHolder(val activity: IZAFeedbackActivity, val view:View):RecyclerView.ViewHolder(view) {

    companion object{
        /**
         * This is only valid for video attachments, because the cast to b_2 throws for any other
         * type. If m() returns null, nothing opens.
         */
        fun openVideoEditor(activity: IZAFeedbackActivity, attachment: c_2){
            val annotationViewModel  = activity.viewModel
            annotationViewModel.q(false)
            val quartzVideoHelper  = activity.m()
            quartzVideoHelper?.startVideoEditorActivity((attachment as b_2).b())
        }


        /**
         * q(false) runs before dispatch, even for attachment types that match neither branch and
         * so do nothing.
         */
        fun openAttachment(activity: IZAFeedbackActivity,attachment: c_2, position: Int){
            activity.viewModel.q(false)
            when(attachment){
                is a_2->{
                    val intent = Intent(activity,IZAImageAnnotationActivity::class.java)
                    intent.data = attachment.b()
                    intent.putExtra("attachmentPosition",position)
                    intent.putExtra("fileName",attachment.a())
                    // The result returns under request code 501, with position and fileName
                    // carried as extras.
                    activity.startActivityForResult(intent, 501)
                }
                is b_2->{
                    val   quartzVideoHelper = activity.m()
                    quartzVideoHelper?.startVideoPlayerActivity(attachment.b())
                }
            }
        }

    }
}
