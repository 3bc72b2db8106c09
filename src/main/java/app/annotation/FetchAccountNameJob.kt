package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

/**
 * Returns fetchFeedbackSession()'s result. AnonymousAlertJob treats null as no account.
 */
internal suspend fun FetchAccountNameJob(activity: IZAFeedbackActivity) = activity.viewModel.fetchFeedbackSession()
