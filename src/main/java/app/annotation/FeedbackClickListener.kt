/*
 * Handles clicks on the feedback screen, with the kind fixed at construction choosing the action:
 * 0 closes the screen, while 1 and every other value open the diagnostics screen.
 */
package app.annotation

import android.content.Intent
import android.view.View
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel

class FeedbackClickListener(
    val activity: IZAFeedbackActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val act = activity
        when (kind) {
            0 -> {
                // Shared state is cleared only when the view model is marked initialized;
                // otherwise the activity just finishes.
                if (act.viewModel.initialized) {
                    ZennonixFeedbackViewModel.clearState()
                }
                act.finish()
            }
            1 -> {
                // Because initialized is reset before leaving, a later kind 0 click skips
                // clearState unless something sets the flag true again.
                act.viewModel.initialized = false
                act.startActivity(
                    Intent(act, IZAFeedbackDiagnosticsActivity::class.java)
                        .putExtra("isLogs", true)
                )
            }
            else -> {
                // Same as kind 1 except the extra is false, so kinds 2, -1 or 99 all land here.
                act.viewModel.initialized = false
                act.startActivity(
                    Intent(act, IZAFeedbackDiagnosticsActivity::class.java)
                        .putExtra("isLogs", false)
                )
            }
        }
    }
}
