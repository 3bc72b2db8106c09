/*
 * Handles the rating dialog's buttons, with the choice code fixed when RatingsDialogFragment
 * builds each button: 1 marks the popup cancelled, 2 opens the feedback screen, and any other
 * value opens the app's Play Store page. Every branch then dismisses the dialog and pops the
 * "appticsrateus" back-stack entry inclusively.
 */
package app.ratings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import feedback.FeedbackManager

class RatingsDialogClickListener(
        private val dialog: RatingsDialogFragment,
        private val choice: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (choice) {
            1 -> {
                // Stores the same flag that RatingsDialogFragment.onCancel sets, so pressing
                // cancel and dismissing by back or outside tap are recorded alike.
                ZennonixInAppRatings.preferences
                        .edit().putBoolean ("isPopupCancelled", true).apply()
                dialog.dismiss()
                dialog.requireActivity().supportFragmentManager.popBackStack("appticsrateus", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            2 -> {
                FeedbackManager.openFeedbackActivity(dialog.requireActivity(), "2", 0)
                dialog.dismiss()
                dialog.requireActivity().supportFragmentManager.popBackStack("appticsrateus", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            else -> {
                dialog.requireActivity().run {
                    // The URL is built from the running package name, so it points at whichever
                    // app hosts this code.
                    val intent = Intent(Intent.ACTION_VIEW, run {
                        Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
                    })
                    // NEW_TASK lets the store page open as its own task rather than inside this
                    // activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                dialog.dismiss()
                dialog.requireActivity().supportFragmentManager.popBackStack("appticsrateus", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }
}
