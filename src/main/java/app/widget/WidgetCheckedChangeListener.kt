/*
 * Routes a checked-state change to one of two targets chosen by kind: the configuration activity
 * or a chip's own listener. The target passed to the constructor must match the kind, because each
 * branch casts it and a mismatch throws ClassCastException.
 */
package app.widget

import android.view.KeyEvent
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity

// kind 0 stores the compact-mode switch state; any other kind forwards to the chip's listener
class WidgetCheckedChangeListener(target: KeyEvent.Callback, kind: Int) : CompoundButton.OnCheckedChangeListener {
    private val target: KeyEvent.Callback = target

    private val kind: Int = kind

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val target = target
        when (kind) {
            0 -> {
                (target as WidgetConfigurationActivity).compactMode = isChecked
                return
            }
            else -> {
                // If the chip has no listener here, the change is dropped.
                val listener: CompoundButton.OnCheckedChangeListener? = (target as Chip).j
                listener?.onCheckedChanged(buttonView, isChecked)
                return
            }
        }
    }
}
