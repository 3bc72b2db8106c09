/*
 * Handles the confirm button of the two sign-out dialogs built by SettingsOptionClickListener.
 * Both types first check the active network's capabilities, and without Wi-Fi or cellular they
 * show a toast and close the dialog. With a network, type 0 logs the event, starts
 * SettingsViewModel.signOut and shows a loading dialog stored on the fragment, which
 * SettingsActionResultHandler later hides. The other type only closes the dialog and calls
 * setLoading(true).
 */
package app.settings.lambdas

import android.app.Dialog
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import android.support.v4.media.session.a_2 as Analytics
import com.zoho.mail.task.features.settings.view.SettingsFragment
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import java.util.HashMap
import kotlinx.coroutines.launch

// Confirms a sign-out dialog; proceeds only when Wi-Fi or cellular transport is available.
class SignOutDialogClickListener(private val fragment : SettingsFragment , private val dialog: Dialog , private val type:Int) : View.OnClickListener{
    override fun onClick(p0: View?) {
        when(type){
            0->{
                val connectivityManager =
                    fragment.requireContext().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val capability =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // With no active network the capabilities are null, which makes both comparisons
                // false and takes the toast branch. A network with only another transport, such as
                // Ethernet, also fails this test.
                if (capability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true || capability?.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) == true
                ){
                    dialog.dismiss()
                    Analytics.logEvent("Sign_Out-Settings", HashMap<String, String>())
                    val settingsViewModel = fragment.settingsViewModel.value as SettingsViewModel
                    // The coroutine runs in viewModelScope, so it outlives this dialog and the
                    // fragment's view but is cancelled when the view model is cleared.
                    settingsViewModel.viewModelScope.launch {
                        settingsViewModel.signOut()
                    }
                    // The dialog is stored in fragment.dialog so that SettingsActionResultHandler
                    // can hide it once the sign-out result arrives.
                    fragment.dialog = Dialog(fragment.requireContext())
                    fragment.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // The loading dialog cannot be cancelled or closed by an outside touch, so it
                    // stays up until that result handler hides it.
                    fragment.dialog?.setCancelable(false)
                    fragment.dialog?.setContentView(com.zoho.mail.task.R.layout.signout_load_dialog)
                    fragment.dialog?.setCanceledOnTouchOutside(false)
                    fragment.dialog?.show()
                    fragment.setLoading(true)
                }else{
                    Toast.makeText(fragment.requireContext(), fragment.getString(com.zoho.mail.task.R.string.in_fine), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }
            else->{
                val connectivityManager =
                    fragment.requireContext().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val capability =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (capability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true || capability?.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) == true
                ){
                    dialog.dismiss()
                    // Unlike type 0, this branch starts no sign-out call and shows no loading
                    // dialog.
                    fragment.setLoading(true)
                }else{
                    Toast.makeText(fragment.requireContext(), fragment.getString(com.zoho.mail.task.R.string.in_fine), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }
        }
    }
}
