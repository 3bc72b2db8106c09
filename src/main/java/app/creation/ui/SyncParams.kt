package app.creation.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.CustomField

// Directions to the options sheet of a choice custom field, carrying the field as "options" (read by CreationOptionsBottomSheetArgs).
class SyncParams(val options: CustomField) : NavDirections {
    override val actionId: Int
        get() = R.id.action_customField_Bk

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("options", options) }
}
