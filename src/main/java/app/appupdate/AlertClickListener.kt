/*
 * Handles taps on an update alert's buttons, whether they come from a dialog or from a view; both
 * paths run one handler. That handler reads the alert's UpdateInfo from the fragment's arguments,
 * acts according to kind, records the matching event through AppUpdateManager, and dismisses the
 * fragment unless the update is forced.
 */
package app.appupdate

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment

// Buttons of the update alerts: kind 0 updates from the store page, 1 reminds later, any other kind ignores.
internal class AlertClickListener(val fragment: DialogFragment, val kind: Int) : View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * The dialog and button index are ignored, so the kind fixed at construction decides the
     * action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        onClick(null)
    }

    override fun onClick(view: View?) {
        // This throws if the arguments or the "updateData" parcelable is missing.
        val updateData = AppUpdateManager.retrieveUpdateData(fragment.arguments, "updateData")
        when (kind) {
            0 -> {
                val activity = fragment.requireActivity()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                AppUpdateManager.tracker(updateData.updateId, UpdateEvent.UPDATE_CLICKED)
                // A forced update ("3") keeps the alert open.
                if (updateData.option != "3") {
                    fragment.dismiss()
                }
            }
            1 -> {
                AppUpdateManager.resetUpdateState()
                AppUpdateManager.tracker(updateData.updateId, UpdateEvent.REMIND_LATER_CLICKED)
                fragment.dismiss()
            }
            else -> {
                // Unlike remind later, this also sets isUpdateIgnored; both branches restart the
                // reminder date and count one more remind click.
                AppUpdateManager.resetUpdateState()
                AppUpdateManager.appUpdateModule.preferences.edit().putBoolean("isUpdateIgnored", true).apply()
                AppUpdateManager.tracker(updateData.updateId, UpdateEvent.IGNORE_CLICKED)
                fragment.dismiss()
            }
        }
    }
}
