/*
 * Pushes an observed value into one view of the analytics settings activity. The kind fixed at
 * construction picks the view, so this one class serves seven bindings.
 */
package app.ui.settings

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity

// Applies an observed state value to one view of the analytics activity, selected by kind.
internal class AnalyticsStateBinder(
    private val activity: ZennonixAnalyticsSettingsActivity,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Kinds 0, 4 and 5, and every other kind, cast the value to Boolean and set a checked
        // state. Kinds 1 to 3 cast it to Int for visibility, so a null or a value of the other
        // type makes the cast throw.
        when (kind) {
            0 -> {
                activity.logsSwitch.isChecked = value as Boolean
            }

            1 -> {
                activity.crashUIGroup.visibility = value as Int
            }

            2 -> {
                activity.userUIGroup.visibility = value as Int
            }

            3 -> {
                activity.logsUIGroup.visibility = value as Int
            }

            4 -> {
                activity.userIdCheckBox.isChecked = value as Boolean
            }

            5 -> {
                activity.crashTrackingSwitch.isChecked = value as Boolean
            }

            else -> {
                // Kind 6 reaches this branch, as does any negative kind or any kind above 6.
                activity.usageTrackingSwitch.isChecked = value as Boolean
            }
        }
    }
}
