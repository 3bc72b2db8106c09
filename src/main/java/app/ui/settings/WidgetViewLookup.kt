/*
 * Resolves one view of the widget's settings layout, chosen by the kind fixed at construction, and
 * returns it untyped as Any?. Kinds 0 to 14 search the view returned by
 * ZennonixWidget.widgetViewOf for a resource id. Every other kind inflates zennonix_settings_item
 * into the widget itself.
 */
package app.ui.settings

import com.zoho.mail.task.R
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.zoho.zennonix.ui.ZennonixWidget

// Looks up one view of the widget, selected by kind; the last kind inflates the widget layout.
internal class WidgetViewLookup(
    private val widget: ZennonixWidget,
    private val kind: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        // Nothing is cached: each invoke repeats widgetViewOf and findViewById, and an id missing
        // from that view gives null.
        return when (kind) {
            0 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.groupTitle)
            1 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.buttonNegative)
            2 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.buttonPositive)
            3 -> ZennonixWidget.widgetViewOf(widget).findViewById<SwitchCompat>(R.id.switch_logs)
            4 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.switchDesc)
            5 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.defaultView)
            6 -> ZennonixWidget.widgetViewOf(widget).findViewById<SwitchCompat>(R.id.anonymousSwitch)
            7 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.anonymousSwitchDesc)
            8 -> ZennonixWidget.widgetViewOf(widget).findViewById<Group>(R.id.anonymousTitle)
            9 -> ZennonixWidget.widgetViewOf(widget).findViewById<Group>(R.id.consoleLogsDesc)
            10 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.performanceSwitchDesc)
            11 -> ZennonixWidget.widgetViewOf(widget).findViewById<SwitchCompat>(R.id.switch_remote_logger)
            12 -> ZennonixWidget.widgetViewOf(widget).findViewById<TextView>(R.id.switchRemoteLoggerDesc)
            13 -> ZennonixWidget.widgetViewOf(widget).findViewById<CheckBox>(R.id.tracking_user_id)
            14 -> ZennonixWidget.widgetViewOf(widget).findViewById<Group>(R.id.consoleLogsTitle)
            else -> {
                // When activityOf gives null, the widget's own context is used for inflation
                // instead.
                val activity = ZennonixWidget.activityOf(widget)
                // Passing the widget as root attaches the inflated layout to it. View.inflate then
                // returns that root, so the caller receives the widget itself rather than the new
                // child.
                View.inflate(activity ?: widget.context, R.layout.zennonix_settings_item, widget)
            }
        }
    }
}
