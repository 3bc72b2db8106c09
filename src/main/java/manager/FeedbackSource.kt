package manager

import java.util.ArrayList

// Stores a feedback entry for sending; the returned row id keys the later upload.
internal interface FeedbackSource {
    suspend fun insertFeedback(
        feedInfo: String,
        source: String,
        type: String,
        description: String,
        logs: StringBuilder,
        summary: StringBuilder,
        attachments: ArrayList<*>
    ): Int
}
