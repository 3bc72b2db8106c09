/*
 * On a click, checks whether the active network offers Wi-Fi or cellular transport. If it does,
 * the switch's current checked state goes to the callback. Otherwise a short no-internet toast
 * appears and the switch is reset to layoutChecked. Only those two transport types count, so any
 * other transport is treated as no connection.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet

class NetworkCheckClickListener(
    private val sheet: TaskDetailMoreBottomSheet,
    private val callback: (Boolean) -> Unit,
    private val heightEditText: SwitchMaterial,
    private val layoutChecked: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val connectivityManager = sheet.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // With no active network or null capabilities, the run block yields null, and the
        // comparison with true turns that into false.
        val hasConnection = capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } == true

        if (hasConnection) {
            callback(heightEditText.isChecked)
        } else {
            Toast.makeText(sheet.requireContext(), R.string.no_internet, Toast.LENGTH_SHORT).show()
            // A switch toggles itself before its click listener runs, so this restores the state
            // it had before the click.
            heightEditText.isChecked = layoutChecked
        }
    }
}
