/*
 * Routes each settings option click by its type. Some types navigate through NavHelper, some open
 * a browser intent or the feedback activity, two build sign-out confirmation dialogs and two start
 * contact or group sync. The dialogs wire their confirm button to SignOutDialogClickListener and
 * their cancel button to DialogDismissListener. The sync types observe the data sync view model
 * through SettingsActionResultHandler, which shows the outcome toasts. The two owner fields are
 * the only state, and they are kept per listener instance.
 */
package app.settings.lambdas

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textview.MaterialTextView
import app.notification.feed.DialogDismissListener
import android.support.v4.media.session.a_2 as Analytics
import config.ApiConfig as TaskListConst
import com.zoho.mail.task.R
import com.zoho.mail.task.features.settings.view.SettingsFragment
import navigation.NavHelper
import windowstyle.WindowStyler
import feedback.FeedbackManager
import java.net.URL

// Click handler for the settings screen options; type selects the option.
class SettingsOptionClickListener(private val fragment: SettingsFragment, private val type: Int) : View.OnClickListener {

    /**
     * Holds the last view lifecycle owner used to observe contactResponse. The check compares by
     * identity, so a recreated fragment view brings a new owner and one fresh registration.
     */
    private var contactObserverOwner: LifecycleOwner? = null
    /**
     * Plays the same role as contactObserverOwner, for groupResponse.
     */
    private var groupObserverOwner: LifecycleOwner? = null

    override fun onClick(p0: View?) {

        when (type) {

            0 -> {
                // Types 0 and 5 build the same kind of dialog but differ in layout, cancel handler
                // type, sign-out listener type and whether an outside touch cancels it.
                val dialog = Dialog(fragment.requireContext())
                // Loading is turned off before the dialog shows. SignOutDialogClickListener sets
                // it back to true when the user confirms while a network is available.
                fragment.setLoading(false)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // With setCanceledOnTouchOutside(false) below, Back and outside touches do not
                // close this dialog, so it closes only through its two buttons.
                dialog.setCancelable(false)
                dialog.setContentView(com.zoho.mail.task.R.layout.sign_out_dialog)

                val window = dialog.window
                window?.let { WindowStyler.applyBackground(0, it) }
                val logoutButton = dialog.findViewById<MaterialTextView>(com.zoho.mail.task.R.id.logout_button)
                val removeButton = dialog.findViewById<MaterialTextView>(com.zoho.mail.task.R.id.cancel_zani_account)

                // The !! assertions throw if the layout lacks these ids, because findViewById
                // returns null when no view matches.
                removeButton!!.setOnClickListener(DialogDismissListener(dialog, 2))

                logoutButton!!.setOnClickListener(SignOutDialogClickListener(fragment, dialog, 1))
                dialog.setCanceledOnTouchOutside(false)

                dialog.show()
            }

            1 -> {
                NavHelper.findNavController(fragment).navigate(R.id.to_webView, null)
            }

            2 -> {
                Analytics.logEvent("Sync_Contacts-Settings", HashMap<String, String>())
                Toast.makeText(fragment.context, fragment.getString(R.string.contact_sync_toast), Toast.LENGTH_SHORT)
                    .show()
                // The fetch starts before the observer is attached. LiveData delivers its current
                // value to a newly active observer, so a result that was already posted still
                // reaches the handler.
                fragment.dataSyncViewModel.fetchUserList()
                // The observer is bound to the view lifecycle, so it is dropped when the view is
                // destroyed; it is registered only once per view lifecycle.
                val contactOwner = fragment.viewLifecycleOwner
                if (contactObserverOwner !== contactOwner) {
                    contactObserverOwner = contactOwner
                    fragment.dataSyncViewModel.contactResponse.observe(contactOwner,  Observer(SettingsActionResultHandler(fragment , 0)))
                }


            }

            3 -> {
                Analytics.logEvent("Sync_Groups-Settings", HashMap<String, String>())
                fragment.dataSyncViewModel.fetchGroupList(true)
                Toast.makeText(fragment.context, fragment.getString(R.string.group_sync_toast), Toast.LENGTH_SHORT)
                    .show()
                // Uses the same one-registration check as the contact branch, with
                // groupObserverOwner.
                val groupOwner = fragment.viewLifecycleOwner
                if (groupObserverOwner !== groupOwner) {
                    groupObserverOwner = groupOwner
                    fragment.dataSyncViewModel.groupResponse.observe(groupOwner,  Observer(SettingsActionResultHandler(fragment ,1)))
                }


            }

            4 -> {
                Analytics.logEvent("User_Settings-Settings", HashMap<String, String>())
                NavHelper.findNavController(fragment).navigate(R.id.to_userSettings, null)
            }

            5 -> {

                val dialog = Dialog(fragment.requireContext())
                fragment.setLoading(false)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(com.zoho.mail.task.R.layout.sign_out_zani_accounts)

                val window = dialog.window
                window?.let { WindowStyler.applyBackground(0, it) }
                val logoutZaniAccount =
                    dialog.findViewById<MaterialTextView>(com.zoho.mail.task.R.id.logout_button)
                val zaniCaneelButton =
                    dialog.findViewById<MaterialTextView>(com.zoho.mail.task.R.id.cancel_zani_account)
                zaniCaneelButton!!.setOnClickListener(DialogDismissListener(dialog, 1))
                logoutZaniAccount!!.setOnClickListener(SignOutDialogClickListener(fragment, dialog, 0))
                // setCanceledOnTouchOutside(true) also turns cancelable back on. This dialog
                // therefore closes on an outside touch or on Back, despite setCancelable(false)
                // above.
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()

            }

            6 -> {
                Analytics.logEvent("Terms_Of_Service-Settings", HashMap<String, String>())
                val url = "https://www.vendor.example/en-in/terms.html"
                val intent = Intent(Intent.ACTION_VIEW)
                // The view intent needs an app that handles web URLs. startActivity throws
                // ActivityNotFoundException when none is installed.
                intent.data = Uri.parse(url)
                fragment.startActivity(intent)
            }

            7 -> {
                Analytics.logEvent("About_Task-Settings", HashMap<String, String>())
                NavHelper.findNavController(fragment).navigate(R.id.to_aboutTask, null)
            }

            8 -> {
                NavHelper.findNavController(fragment).navigate(R.id.to_accountsSettings, null)
            }

            9 -> {
                Analytics.logEvent("Privacy_Policy-Settings", HashMap<String, String>())
                // Accounts on the EU domain open the EU privacy page
                if ((TaskListConst.baseUrl.split(".").last() == "eu/")
                ) {
                    val url: URL

                    url = URL("https://www.vendor-eu.example/privacy.html?nocookie=True")
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
                } else {
                    val url: URL

                    url = URL("https://www.vendor.example/privacy.html?nocookie=True")
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
                }
            }

            10 -> {
                Analytics.logEvent("Feedback-Settings", HashMap<String, String>())
                FeedbackManager.openFeedbackActivity(fragment.requireActivity(), "0", 0)
            }

            11 -> {
                NavHelper.findNavController(fragment).navigate(R.id.to_calLinking, null)
            }

            12 -> {
                NavHelper.findNavController(fragment).navigate(R.id.to_calSelection, null)
            }

            else -> {

                // Any type above 12 navigates the same way as type 12. SettingsStateObserver
                // passes 13, which lands here.
                NavHelper.findNavController(fragment).navigate(R.id.to_calSelection, null)
            }

        }
    }
}
