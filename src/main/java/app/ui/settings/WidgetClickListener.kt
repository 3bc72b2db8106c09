package app.ui.settings

import android.view.View
import com.zoho.zennonix.ui.ZennonixWidget

// Every kind of click on the widget triggers the same update.
internal class WidgetClickListener(private val widget: ZennonixWidget, private val kind: Int) : View.OnClickListener {
    /**
     * kind is ignored, so every registered view shares this action.
     */
    override fun onClick(v: View?) {
        widget.updateTrackingStatus()
    }
}
