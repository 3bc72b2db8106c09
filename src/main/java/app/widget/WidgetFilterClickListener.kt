package app.widget

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity
import app.notifications.ItemBinding

// kind 0 selects the "today" list, any other kind the "delayed" list
class WidgetFilterClickListener(activity: WidgetConfigurationActivity, binding: ItemBinding, kind: Int) : View.OnClickListener {
    private val activity: WidgetConfigurationActivity = activity

    private val binding: ItemBinding = binding

    private val kind: Int = kind

    /**
     * Both branches read the compact switch at click time, so the mode chosen so far is kept when
     * the list type changes.
     */
    override fun onClick(v: View) {
        val binding = binding
        val activity = activity
        when (kind) {
            0 -> {
                activity.listType = "today"
                activity.compactMode = (binding.compactSwitch as SwitchCompat).isChecked
                // Runs after listType is set, so the binding shows the new selection.
                WidgetConfigurationActivity.bindListType(binding, activity.listType)
                return
            }
            else -> {
                activity.listType = "delayed"
                activity.compactMode = (binding.compactSwitch as SwitchCompat).isChecked
                WidgetConfigurationActivity.bindListType(binding, activity.listType)
                return
            }
        }
    }
}
