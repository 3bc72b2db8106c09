package attachments

import android.graphics.Bitmap
import com.zoho.quartz.core.model.RecordingResult

// A screen recording attached to the feedback, with its first frame as the thumbnail.
class VideoAttachment(
    val recordingResult: RecordingResult,
    var bitmap: Bitmap?
) : Attachment()
