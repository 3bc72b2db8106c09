package app.creation.ui

import androidx.fragment.app.Fragment
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen

// Takes a custom field's committed text on either creation form and keeps the form's creationData in step.
class CustomFieldListener(private val screen: Fragment) : StringCallback {
    override fun onResult(value: String) {
        if (screen is FullCreationScreen) {
            screen.creationData = screen.creationData.copy(customField = screen.customFieldsList)
        } else {
            val form = screen as WidgetFullCreationScreen
            form.creationData = form.creationData.copy(customField = form.customFields)
        }
    }
}
