/*
 * Reacts to each w_2 emission from the adapter by switching the screen's empty state and the
 * feedbackDao view according to the adapter's item count; emissions whose a is neither V_2 nor T_2
 * change nothing.
 */
package app.settings.lambdas

import B0.T_2
import B0.V_2
import B0.w_2
import com.zoho.mail.task.features.settings.view.ContactListScreen
import util.ViewUtils

class ContactListLoadStateObserver(
    private val screen: ContactListScreen
) : suspend (w_2) -> Unit {
    override suspend operator fun invoke(loadState: w_2) {
        // Once loading has stopped, show the empty state if the adapter has no items
        if (loadState.a is V_2 || loadState.a is T_2) {
            screen.run {
                val binding = binding
                // The adapter is the source of these emissions, so it is expected to be non-null
                // here; zero items turns the empty state on.
                if (adapter!!.itemCount == 0) {
                    updateEmptyState(true)
                    // With an empty list, feedbackDao is shown only when the screen's initialized
                    // flag is true and hidden otherwise.
                    if (initialized) {
                        ViewUtils.show(binding.feedbackDao)
                    } else {
                        ViewUtils.hide(binding.feedbackDao)
                    }
                } else {
                    updateEmptyState(false)
                }
            }
        }
    }
}
