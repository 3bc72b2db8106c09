/*
 * Finds one view of the analytics settings activity by resource id. The kind fixed at construction
 * picks which view, and the result is returned untyped as Any?.
 */
package app.ui.settings

import com.zoho.mail.task.R
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity

// Looks up one view of the analytics activity, selected by kind.
internal class AnalyticsViewLookup(
    private val activity: ZennonixAnalyticsSettingsActivity,
    private val kind: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        // Each call runs findViewById again, so nothing is cached, and an id absent from the
        // current layout gives null. Kind 6, any negative kind and any kind above 6 fall to
        // consoleLogsTitle.
        return when (kind) {
            0 -> activity.findViewById<SwitchCompat>(R.id.anonymousSwitch)
            1 -> activity.findViewById<Group>(R.id.anonymousTitle)
            2 -> activity.findViewById<SwitchCompat>(R.id.switch_logs)
            3 -> activity.findViewById<Group>(R.id.consoleLogsDesc)
            4 -> activity.findViewById<SwitchCompat>(R.id.switch_remote_logger)
            5 -> activity.findViewById<AppCompatCheckBox>(R.id.tracking_user_id)
            else -> activity.findViewById<Group>(R.id.consoleLogsTitle)
        }
    }
}
