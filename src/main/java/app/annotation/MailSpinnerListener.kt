package app.annotation

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import feedback.FeedbackManager

internal class MailSpinnerListener(val activity: IZAFeedbackActivity): AdapterView.OnItemSelectedListener {

    /**
     * The first selection event is not treated as a user choice, so the anonymous alert is never triggered by it.
     */
    var hasSelectedBefore = false

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The preference counts as true when it has never been set.
        if(position == 0 && hasSelectedBefore && FeedbackManager.module.preference.getBoolean("anonymousAlertPopup", true)) {
            if(activity.viewModel.accountsList.contains(activity.getString(2132017236))) {
                activity.showAnonymousAlert()
            }
        }
        hasSelectedBefore = true
        // The last entry opens the Google account chooser
        if (position == activity.viewModel.accountsList.size - 1 && FeedbackManager.isFeatureEnabled) {
            val intent = AccountManager.newChooseAccountIntent(
                null as Account?, null as MutableList<Account>?, arrayOf("com.google"), null as String?,
                null as String?, null as Array<String?>?, null as Bundle?
            )
            // The account picked in the chooser comes back under request code 502.
            activity.startActivityForResult(intent, 502)
        } else {
            // Every other position is kept as the chosen entry.
            activity.viewModel.selectedIndex = position
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
