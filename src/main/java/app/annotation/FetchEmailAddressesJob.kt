package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

/**
 * Returns fetchFeedbackSession()'s result. InitMailSpinnerJob calls it on Dispatchers.IO.
 */
internal suspend fun FetchEmailAddressesJob(activity: IZAFeedbackActivity) = activity.viewModel.fetchFeedbackSession()
