/*
 * Shows an update prompt built from the UpdateInfo stored under "updateData" in the fragment's
 * arguments. The option string decides which buttons appear and whether the dialog can be
 * dismissed. Every button routes to AlertClickListener with an index: 0 for the update button, 1
 * for later and 2 for ignore. Cancelling resets AppUpdateManager's update state and reports an
 * IGNORE_CLICKED event.
 */
package app.appupdate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AppUpdateDialogFragment : DialogFragment() {

    /**
     * The arguments are read once, on first access, and the !! makes a missing entry fail at that
     * point.
     */
    val lazyData = lazy { requireArguments().getParcelable<UpdateInfo>("updateData")!! }
    val dialogData: UpdateInfo
        get() = lazyData.value

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This runs only when the dialog is cancellable, so never in modes "3" or "2".
        AppUpdateManager.resetUpdateState()
        AppUpdateManager.tracker(dialogData.updateId, UpdateEvent.IGNORE_CLICKED)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = try {
            MaterialAlertDialogBuilder(requireActivity(), 0)
        } catch (e: NoClassDefFoundError) {
            // This fallback is used when the Material builder class can't be loaded at runtime.
            AlertDialog.Builder(requireActivity())
        }.setTitle(dialogData.title)
            .setMessage(dialogData.message)
            .setPositiveButton(
                dialogData.updateButtonText,
                AlertClickListener(this, 0),
            )

        val userSelectionRequirement = dialogData.option
        // Mode "2" offers update and later, and "1" adds ignore as a neutral button. Any other
        // value, such as "3", keeps only the update button.
        if (userSelectionRequirement == "2") {
            builder.setNegativeButton(
                dialogData.laterButtonText,
                AlertClickListener(this, 1),
            )
        } else if (userSelectionRequirement == "1") {
            builder.setNegativeButton(dialogData.laterButtonText, AlertClickListener(this, 1))
            builder.setNeutralButton(dialogData.ignoreButtonText, AlertClickListener(this, 2))
        }

        // The dialog can't be cancelled in modes "3" and "2".
        if (userSelectionRequirement == "3" || userSelectionRequirement == "2") {
            setCancelable(false)
        }

        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        // Attach the click handler to the dialog's action button.
        val dialog = getDialog() as AlertDialog?
        if (dialog != null) {
            val actionButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // Setting a view listener replaces the button's default handler, so a click no longer
            // dismisses the dialog automatically. The button only exists once the dialog is shown,
            // which is why this is done here.
            actionButton?.setOnClickListener(AlertClickListener(this, 0))
        }
    }
}
