/*
 * Handles checked-state changes from the widget's switches. Kinds 0 to 2 ignore the new state and
 * re-run the tracking update, while other kinds pass it to the remote logger.
 */
package app.ui.settings

import android.widget.CompoundButton
import com.zoho.zennonix.ui.ZennonixWidget

// Forwards the switches of the widget, selected by kind.
internal class WidgetSwitchListener(
    private val widget: ZennonixWidget,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0, 1, 2 -> {
                widget.updateTrackingStatus()
            }

            else -> {
                // Kind 3, every higher kind and any negative kind land here.
                widget.settingAction.setRemoteLoggerEnabled(isChecked)
            }
        }
    }
}
