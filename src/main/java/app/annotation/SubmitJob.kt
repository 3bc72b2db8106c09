package app.annotation

import androidx.appcompat.widget.AppCompatSpinner
import attachments.Attachment
import attachments.VideoAttachment
import com.zoho.quartz.core.exception.ErrorCode
import com.zoho.quartz.ui.helper.QuartzVideoHelper
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

// Uploads the attached screen recording with the sender's details; the link it gives goes with the feedback.
internal fun SubmitJob(
    activity: IZAFeedbackActivity,
    quartzVideoHelper: QuartzVideoHelper,
    attachment: Attachment,
    mailSpinner: AppCompatSpinner
): SubmitResult {
    val issueInfo = activity.viewModel.buildIssueInfo(mailSpinner)
    val feedbackLink = quartzVideoHelper.uploadRecording((attachment as VideoAttachment).recordingResult, issueInfo)
        ?: return FailedResult(ErrorCode.UPLOAD_FAILED)
    return SuccessResult(feedbackLink)
}
