package util

import android.net.Uri
import attachments.ImageAttachment
import org.json.JSONObject

// Reads a feedback attachment as ZennonixFeedbackViewModel.saveFeedState writes it; null when a field is missing.
object NullChecks {
    fun parseImageAttachment(json: String): ImageAttachment? {
        return runCatching {
            val attachmentObject = JSONObject(json)
            ImageAttachment(
                Uri.parse(attachmentObject.getString("uri")),
                attachmentObject.getString("imageName"),
                attachmentObject.getString("imageSize"),
                null,
                Uri.parse(attachmentObject.getString("originalUri"))
            )
        }.getOrNull()
    }
}
