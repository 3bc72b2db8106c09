package app.annotation

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

// Shared callback whose behaviour is selected by kind; kind 0 is the feedback screen's attach menu.
class DispatchingCallback(val kind: Int, val target: Any) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as IZAFeedbackActivity).onAttachMenuItemClick(item)
    }
}
