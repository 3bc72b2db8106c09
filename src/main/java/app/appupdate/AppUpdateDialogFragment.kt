package app.appupdate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import app.alertdialog.BuiltAlertDialog
import app.dialogs.DialogBuilder
import app.listeners.ClickDispatcher
import app.themeddialogs.ThemedDialogBuilder

class AppUpdateDialogFragment : DialogFragment() {

    /**
     * Resolved on first access. It throws if the "updateData" argument is absent, so onCancel and
     * onCreateDialog need fragment arguments.
     */
    val lazyData = lazy { requireArguments().getParcelable<UpdateInfo>("updateData")!! }
    val dialogData: UpdateInfo
        get() = lazyData.value

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling counts as ignoring. Prompt state is reset before IGNORE_CLICKED is sent.
        AppUpdateHelper.resetPromptState()
        AppUpdateHelper.sendEvent(dialogData.updateId, UpdateEvent.IGNORE_CLICKED)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = try {
            ThemedDialogBuilder(requireActivity(), 0)
        } catch (e: NoClassDefFoundError) {
            DialogBuilder(requireActivity())
        }.title(dialogData.title)
            .message(dialogData.message)
            .primaryButton(
                dialogData.primaryText,
                CrashTracker(this, 0),
            )

        // "2" adds a secondary button and "1" adds secondary and tertiary buttons. Other values
        // show only the primary button.
        val userSelectionRequirement = dialogData.userSelectionRequirement
        if (userSelectionRequirement == "2") {
            builder.secondaryButton(
                dialogData.secondaryText,
                CrashTracker(this, 1),
            )
        } else if (userSelectionRequirement == "1") {
            builder.secondaryButton(dialogData.secondaryText, CrashTracker(this, 2))
            builder.tertiaryButton(dialogData.tertiaryText, CrashTracker(this, 3))
        }

        // The dialog can't be cancelled in modes "3" and "2".
        if (userSelectionRequirement == "3" || userSelectionRequirement == "2") {
            setCancelable(false)
        }

        return builder.build()
    }

    override fun onResume() {
        super.onResume()
        // Attach the click handler to the dialog's action button.
        val dialog = getDialog() as BuiltAlertDialog?
        if (dialog != null) {
            val actionButton = dialog.controller.actionButton
            actionButton?.setOnClickListener(ClickDispatcher(14, this, dialog))
        }
    }
}
