package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.quartz.core.model.RecordingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import attachment.ImageAttachment

suspend fun AttachRecordingJob(activity: IZAFeedbackActivity, recordingResult: RecordingResult) {
    // The bitmap is loaded on IO first, so it is loaded even when attaching fails.
    val bitmap = withContext(Dispatchers.IO) {
        LoadBitmapJob(activity,recordingResult)
    }
    // A null from m() counts as not attached, so nothing is added.
    val isRecordingAttached = activity.m()?.attachRecordingResult(recordingResult) == true
    if (isRecordingAttached) {
        val attachment = ImageAttachment(recordingResult, bitmap)
        activity.viewModel.d().add(attachment)
        IZAFeedbackActivity.j(activity, activity.attachmentHeader, activity.attachmentsList)
    }
}
