/*
 * Dispatches drawer and toolbar clicks in MainActivity by clickAction. Depending on the value, a
 * click navigates to a page, opens or closes the drawer, asks dataSyncViewModel to reload tags or
 * groups, or builds a profile dialog. All navigation goes through activity.navController. The
 * quick-create path reads the task list view model's current values at click time, so it sees
 * whatever was last posted to them.
 */
package app.di

import account.flows.AuthManager
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.core.ztaskwidgets.AvatarView
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import androidx.core.content.ContextCompat
import app.task.RequestFactory
import app.todolist.callbacks.TaskListToQuickCreationArgs
import windowstyle.WindowStyler

class MainDrawerClickListener(val activity: MainActivity, val clickAction: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Values 0 to 6 have their own branches. Any other value, negative ones included, reloads
        // the group list in the else branch, so an unexpected value never throws here.
        when (clickAction) {
            0 -> {
                activity.navController.navigate(R.id.create_task_page, null)
            }

            1 -> {
                activity.dataSyncViewModel.fetchTagsList(true)
                val map = HashMap<String, String>()
                map["LHS_Clicked"] = "tag reload"
                android.support.v4.media.session.a_2.a("Reload_Tags-LHSView", map)
            }

            2 -> {
                // If personalTaskId holds no group id, the current user's zuid is used instead. With no
                // user, toString() on the null result gives the text "null".
                var s: String? = activity.taskListViewModel.personalTaskId.value
                if (s == null) {
                    val data: UserData? = AuthManager.getCurrentUser()
                    s = data?.zuid.toString()
                }
                // A null bucket key becomes an empty string through orEmpty(), so the navigation
                // args never carry null for the current view.
                val currentView = activity.taskListViewModel.selectedBucketKeyLiveData.value.orEmpty()
                val data = QuickCreationData(s)
                val action = TaskListToQuickCreationArgs(currentView, data)
                activity.navController.navigate(action)
            }

            3 -> {
                activity.binding.drawerLayout.open()
            }

            4 -> {
                // Navigation is requested before the drawer closes. Value 3 only opens the drawer,
                // and value 0 navigates without touching it.
                activity.navController.navigate(R.id.setting_fragment, null)
                activity.binding.drawerLayout.close()
            }

            5 -> {
                // Each click creates a new Dialog and replaces activity.dialog.
                activity.dialog = Dialog(activity)
                val profileDialog = activity.dialog!!
                profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val window = profileDialog.window
                if (window != null) {
                    WindowStyler.applyBackground(0, window)
                }
                profileDialog.setContentView(R.layout.layout_account_profile)
                profileDialog.setCancelable(true)
                profileDialog.setCanceledOnTouchOutside(true)
                // The !! calls throw NullPointerException if layout_account_profile lacks any of
                // these ids.
                val nameView: TextView =
                    profileDialog.findViewById<MaterialTextView>(R.id.user_name_text)!!
                // getCurrentUser is called separately for the name, the email and the thumbnail.
                // With no signed-in user, the name and email views get null text.
                val data: UserData? = AuthManager.getCurrentUser()
                nameView.text = data?.displayName
                val emailView: TextView =
                    profileDialog.findViewById<MaterialTextView>(R.id.user_email_text)!!
                val data2: UserData? = AuthManager.getCurrentUser()
                emailView.text = data2?.email
                val data3: UserData? = AuthManager.getCurrentUser()
                // A null user turns zuid into the text "null" before it reaches
                // createThumbnailRequest.
                val thumbnailRequest =
                    RequestFactory.createThumbnailRequest(data3?.zuid.toString())
                val context = profileDialog.findViewById<AvatarView>(R.id.profile_pic)!!.context
                val requestBuilder = Glide.with(context).load(thumbnailRequest)
                val context2 = profileDialog.findViewById<AvatarView>(R.id.profile_pic)!!.context
                // Glide shows default_input until the thumbnail loads, then crops the result to a
                // circle before setting it on profile_pic.
                val glideRequest = requestBuilder.placeholder(
                    ContextCompat.getDrawable(context2, R.drawable.default_input)
                ).circleCrop()
                glideRequest.into(profileDialog.findViewById<ImageView>(R.id.profile_pic)!!)
                // show() runs only after every view is filled. The user can dismiss the dialog
                // with back or by touching outside it.
                profileDialog.show()
            }

            6 -> {
                activity.navController.navigate(R.id.about_page, null)
            }

            else -> {
                activity.dataSyncViewModel.fetchGroupList(true)
                val map = HashMap<String, String>()
                map["LHS_Clicked"] = "group reload"
                android.support.v4.media.session.a_2.a("Reload_Groups-LHSView", map)
            }
        }
    }
}
