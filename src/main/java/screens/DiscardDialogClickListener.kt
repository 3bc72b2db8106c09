package screens

import android.app.Dialog
import android.view.View
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import navigation.NavHelper

// The discard prompt of the widget's full creation form: type 0 keeps the draft and leaves, any other type drops it and leaves.
class DiscardDialogClickListener(private val screen: WidgetFullCreationScreen, private val dialog: Dialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> screen.saveDraftState()
            else -> screen.submitted = true
        }
        dialog.dismiss()
        screen.customFieldAdapter?.clearSelections()
        NavHelper.findNavController(screen).popBackStack()
    }
}
