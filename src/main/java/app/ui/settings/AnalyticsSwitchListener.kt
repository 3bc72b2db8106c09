/*
 * Relays a checked-state change from one switch of the analytics settings activity to its view
 * model. The kind fixed at construction selects which of four setters receives the new state.
 */
package app.ui.settings

import android.widget.CompoundButton
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity

// Forwards the settings switches of the analytics activity, selected by kind.
internal class AnalyticsSwitchListener(
    private val activity: ZennonixAnalyticsSettingsActivity,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // buttonView is ignored, so the kind alone decides the target. The view model is fetched
        // again on each change rather than held.
        when (kind) {
            0 -> {
                activity.getViewModel().updateUserIdSwitchState(isChecked)
            }

            1 -> {
                activity.getViewModel().updateCrashTrackingSwitchState(isChecked)
            }

            2 -> {
                activity.getViewModel().updateTrackingState(isChecked)
            }

            else -> {
                // Kind 3 and every kind outside 0 to 2 toggle the remote logger.
                activity.getViewModel().setRemoteLoggerEnabled(isChecked)
            }
        }
    }
}
