package app.di

import account.flows.AuthManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textview.MaterialTextView
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import kotlinx.coroutines.launch
import navigation.Destination
import navigation.DestinationChangedListener
import navigation.NavigationController

/**
 * Sets the action bar, drawer lock and progress views each time the navigation destination
 * changes. Destinations not listed hide progress views and unlock the drawer.
 */
class MainNavigationListener(val activity: MainActivity) : DestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavigationController,
        destination: Destination,
        arguments: Bundle?
    ) {
        when (destination.id) {
            R.id.nav_modify_task_fragment -> {
                activity.hideProgressViews()
                activity.supportActionBar?.show()
                activity.setDrawerLocked(false)
            }

            // Edit and detail screens hide the action bar, while the modify screen shows it.
            // Otherwise the three branches match.
            R.id.nav_edit_task_fragment, R.id.nav_task_detail_fragment -> {
                activity.hideProgressViews()
                activity.supportActionBar?.hide()
                activity.setDrawerLocked(false)
            }

            R.id.nav_comment_attachments_page, R.id.nav_show_all_list_fragment -> {
                activity.supportActionBar?.show()
                activity.setDrawerLocked(false)
                activity.hideProgressViews()
            }

            // This is the only destination that locks the drawer and shows the bottom app bar and
            // fab. It also leaves the progress views untouched.
            R.id.nav_todo_list_fragment -> {
                val textView: TextView = activity.binding.navContent.userDisplayName as MaterialTextView
                val data: UserData? = AuthManager.getCurrentUser()
                // With no current user the display name becomes null.
                textView.text = data?.getDisplayName()
                val navContent = activity.binding.navContent
                // The avatar is bound in a coroutine on the activity's lifecycleScope, so the work
                // is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch {
                    navContent.bindUserAvatar()
                }
                activity.setDrawerLocked(true)
                activity.binding.bottomAppBar.visibility = View.VISIBLE
                activity.binding.fab.visibility = View.VISIBLE
                activity.supportActionBar?.show()
            }

            else -> {
                activity.hideProgressViews()
                activity.setDrawerLocked(false)
            }
        }
    }
}
