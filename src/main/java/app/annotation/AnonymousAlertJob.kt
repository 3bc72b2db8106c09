package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import feedback.FeedbackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AnonymousAlertJob(activity: IZAFeedbackActivity) {
    val accountName = withContext(Dispatchers.IO) { FetchAccountNameJob(activity) }
    // The preference defaults to false, so the alert shows only when it is set and no account name is
    // found.
    if (FeedbackManager.module.preference.getBoolean("anonymousAlertByDefault",false)
        && accountName == null) {
        activity.showAnonymousAlert()
    }
}
