package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import feedback.FeedbackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.StringUtils2

internal suspend fun InitMailSpinnerJob(activity: IZAFeedbackActivity) {
    val accountName = withContext(Dispatchers.IO) { FetchEmailAddressesJob (activity)}
    // Entries are added only while a is empty, so repeated calls never duplicate them.
    if (activity.viewModel.a.isEmpty()) {
        val isFeedbackEnabled = FeedbackManager.isEnabled
        if (isFeedbackEnabled) {
            activity.viewModel.a.add(activity.getString(2132017236))
        }
        if (accountName != null && !StringUtils2.isEmpty(accountName)) {
            activity.viewModel.a.add(accountName)
        }
        // finish() does not return, so the adapter and selection below are still set.
        if (!isFeedbackEnabled && !FeedbackManager.isFeatureEnabled) {
            if (activity.viewModel.a.isEmpty()) {
                activity.finish()
            }
        }
        if (FeedbackManager.isFeatureEnabled) {
            activity.viewModel.a.add(activity.getString(2132017217))
        }
    }
    val mailLayout = activity.mailLayout
    mailLayout.adapter = AccountSpinnerAdapter(activity)
    mailLayout.onItemSelectedListener = MailSpinnerListener(activity)

    // A stored selection other than -1 is restored, and the default choice is skipped.
    if(activity.viewModel.e() != -1) {
        mailLayout.setSelection(activity.viewModel.e())
        return
    }

    activity.viewModel.o(0)

    if (!FeedbackManager.isEnabled) {
        activity.viewModel.o(0)
    } else if (activity.viewModel.a.size == 3 || activity.viewModel.a.size == 2 && !activity.viewModel.a.contains(
            activity.getString(2132017217))) {
        activity.viewModel.o(1)
    } else {
        activity.viewModel.o(0)
    }
    mailLayout.setSelection(activity.viewModel.e())
}
