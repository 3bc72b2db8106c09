/*
 * Loads a preview bitmap for the recording on Dispatchers.IO, then asks the activity's video
 * helper to attach the recording. A VideoAttachment pairing the recording with that bitmap is
 * added to the view model and the list is redrawn only when the helper returns true.
 */
package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.quartz.core.model.RecordingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import attachments.VideoAttachment

suspend fun AttachRecordingJob(activity: IZAFeedbackActivity, recordingResult: RecordingResult) {
    // The bitmap is loaded before the helper is asked, so it is loaded even if the helper rejects
    // the recording.
    val bitmap = withContext(Dispatchers.IO) {
        LoadBitmapJob(activity,recordingResult)
    }
    // A null from getQuartzVideoHelper() counts as not attached, so nothing is added.
    val isRecordingAttached = activity.getQuartzVideoHelper()?.attachRecordingResult(recordingResult) == true
    if (isRecordingAttached) {
        val attachment = VideoAttachment(recordingResult, bitmap)
        activity.viewModel.attachments.add(attachment)
        activity.updateAttachmentList(activity.attachmentHeader, activity.attachmentsList)
    }
}
