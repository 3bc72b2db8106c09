package feedback

import attachments.Attachment

// The feedback form as saved under "feed_state" while the screen is away.
data class FeedState(
    val feedbackMessage: String,
    val attachments: List<Attachment>,
    val accounts: List<String>,
    val selectedIndex: Int,
    val logsEnabled: Boolean,
    val diagnosticsEnabled: Boolean,
    val guestAccounts: List<String>
)
