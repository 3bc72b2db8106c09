/*
 * Builds the rate-us alert dialog from an optional "theme" argument and wires each button to a
 * RatingsDialogClickListener carrying its choice code. Cancelling the dialog without pressing a
 * button stores isPopupCancelled as true in the ratings preferences.
 */
package app.ratings

import com.zoho.mail.task.R
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RatingsDialogFragment : DialogFragment() {

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        arguments?.getLong("criteriaid")
        ZennonixInAppRatings.preferences
            .edit().putBoolean ("isPopupCancelled", true).apply()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val criteriaId = arguments?.getLong("criteriaid")
        // A missing argument bundle gives theme 0, and so does a bundle without the key, because
        // getInt defaults to 0.
        val theme = arguments?.getInt("theme") ?: 0
        // Falls back to AlertDialogBuilder when MaterialAlertDialogBuilder's class cannot be loaded at
        // runtime.
        val dialog =  try {
                    MaterialAlertDialogBuilder(requireActivity(), theme)
                }catch (e : NoClassDefFoundError){
            AlertDialogBuilder(requireActivity(), theme)
        }
            .setTitle(getString(R.string.feedback_rating_dialog_title))
            .setMessage(getString(R.string.feedback_rate_us_helptext))
            .setPositiveButton(getString(R.string.rateus)
            , RatingsDialogClickListener(this, 0))
            .setNegativeButton(getString(R.string.cancel_btn)
            , RatingsDialogClickListener(this, 1))
        // The feedback button appears only when a feedback module id is registered, so choice 2
        // cannot be reached otherwise.
        if(ZennonixModule.getModuleId(ModuleName.FEEDBACK) != null){
            dialog.setNeutralButton(getString(R.string.feedback),
                    RatingsDialogClickListener(this, 2))
        }
        return dialog.create()
    }
}
