package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

/**
 * Returns f()'s result. InitMailSpinnerJob calls it on Dispatchers.IO.
 */
internal suspend fun FetchEmailAddressesJob(activity: IZAFeedbackActivity) = activity.viewModel.f()
