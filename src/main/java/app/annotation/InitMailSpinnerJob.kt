/*
 * Builds the view model's account list once, binds the mail spinner to an AccountsAdapter and a
 * MailSpinnerListener, and then sets the selection. A stored selectedIndex is restored. Otherwise
 * a default index is worked out from which entries made it into the list. The account name is
 * fetched on Dispatchers.IO before the list is touched.
 */
package app.annotation

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import feedback.FeedbackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import feedbackui.AccountsAdapter
import android.text.TextUtils

internal suspend fun InitMailSpinnerJob(activity: IZAFeedbackActivity) {
    val accountName = withContext(Dispatchers.IO) { FetchEmailAddressesJob (activity)}
    // Entries are added only while accountsList is empty, so repeated calls never duplicate them.
    if (activity.viewModel.accountsList.isEmpty()) {
        val isFeedbackEnabled = FeedbackManager.isEnabled
        if (isFeedbackEnabled) {
            activity.viewModel.accountsList.add(activity.getString(2132017236))
        }
        // A blank name is skipped like null, so it never takes up a slot in the list.
        if (accountName != null && !TextUtils.isEmpty(accountName)) {
            activity.viewModel.accountsList.add(accountName)
        }
        if (!isFeedbackEnabled && !FeedbackManager.isFeatureEnabled) {
            if (activity.viewModel.accountsList.isEmpty()) {
                activity.finish()
            }
        }
        if (FeedbackManager.isFeatureEnabled) {
            activity.viewModel.accountsList.add(activity.getString(2132017217))
        }
    }
    val mailLayout = activity.mailLayout
    mailLayout.adapter = AccountsAdapter(activity)
    mailLayout.onItemSelectedListener = MailSpinnerListener(activity)

    // -1 means nothing has been chosen yet. A stored index returns early and skips the default
    // logic below.
    if(activity.viewModel.selectedIndex != -1) {
        mailLayout.setSelection(activity.viewModel.selectedIndex)
        return
    }

    activity.viewModel.selectedIndex = 0

    if (!FeedbackManager.isEnabled) {
        activity.viewModel.selectedIndex = 0
    } else if (activity.viewModel.accountsList.size == 3 || activity.viewModel.accountsList.size == 2 && !activity.viewModel.accountsList.contains(
            activity.getString(2132017217))) {
        // For example, with feedback enabled, a name found and the feature on, the list has three
        // entries and index 1, the name, is chosen. Two entries without the feature entry also
        // give index 1.
        activity.viewModel.selectedIndex = 1
    } else {
        activity.viewModel.selectedIndex = 0
    }
    mailLayout.setSelection(activity.viewModel.selectedIndex)
}
