/*
 * Handles a tap on one of the two list filters in the widget configuration screen. It stores the
 * chosen list type and the switch's current compact-mode state on the activity, then rebinds the
 * layout.
 */
package app.widget

import android.view.View
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity
import databinding.ActivityWidgetConfigurationBinding

// kind 0 selects the "today" list, any other kind the "delayed" list
class WidgetFilterClickListener(activity: WidgetConfigurationActivity, binding: ActivityWidgetConfigurationBinding, kind: Int) : View.OnClickListener {
    private val activity: WidgetConfigurationActivity = activity

    private val binding: ActivityWidgetConfigurationBinding = binding

    private val kind: Int = kind

    override fun onClick(v: View) {
        val binding = binding
        val activity = activity
        when (kind) {
            0 -> {
                activity.listType = "today"
                // Both branches copy the switch state, so a filter tap also refreshes compactMode
                // from the current switch position.
                activity.compactMode = binding.slideButton.isChecked
                // listType is set before bindListType, so the binding receives the new value.
                WidgetConfigurationActivity.bindListType(binding, activity.listType)
                return
            }
            else -> {
                activity.listType = "delayed"
                activity.compactMode = binding.slideButton.isChecked
                WidgetConfigurationActivity.bindListType(binding, activity.listType)
                return
            }
        }
    }
}
