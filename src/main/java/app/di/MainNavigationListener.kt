/*
 * Adjusts MainActivity's chrome each time the navigation controller reaches a new destination:
 * action bar visibility, the drawer through toggleDrawer, progress views, and on the task list the
 * drawer header's user name and picture. Branches are chosen by destination id. Any unlisted
 * destination only hides progress views and calls toggleDrawer(true), leaving the action bar as it
 * was.
 */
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
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.launch

class MainNavigationListener(val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (destination.id) {
            R.id.nav_modify_task_fragment -> {
                activity.hideProgressViews()
                activity.supportActionBar?.show()
                activity.toggleDrawer(true)
            }

            R.id.nav_edit_task_fragment, R.id.nav_task_detail_fragment -> {
                activity.hideProgressViews()
                activity.supportActionBar?.hide()
                activity.toggleDrawer(true)
            }

            R.id.nav_comment_attachments_page, R.id.nav_show_all_list_fragment -> {
                activity.supportActionBar?.show()
                activity.toggleDrawer(true)
                activity.hideProgressViews()
            }

            // The task list is the only branch that passes false to toggleDrawer and skips
            // hideProgressViews. It also sets the bottom app bar and the fab visible.
            R.id.taskListFragment -> {
                val textView: TextView = activity.binding.navDrawer.userName as MaterialTextView
                val data: UserData? = AuthManager.getCurrentUser()
                textView.text = data?.displayName
                val navContent = activity.binding.navDrawer
                // The profile image work runs in the activity's lifecycleScope, so it is cancelled
                // if the activity is destroyed first.
                activity.lifecycleScope.launch {
                    ProfileImageCoroutine(navContent, null).invokeSuspend(Unit)
                }
                activity.toggleDrawer(false)
                activity.binding.bottomAppBar.visibility = View.VISIBLE
                activity.binding.fab.visibility = View.VISIBLE
                activity.supportActionBar?.show()
            }

            else -> {
                activity.hideProgressViews()
                activity.toggleDrawer(true)
            }
        }
    }
}
